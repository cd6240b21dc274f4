/*
 * Navigation menu row that inflates navigation_action_view into itself. It caches the title, icon,
 * count text and count holder, so callers fill them through the getters instead of looking them
 * up. All four constructors run the same initView, so the row is ready right after construction.
 */
package com.vk.stream.widgets.navigation;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vk.stream.R;
import com.vk.stream.helpers.Helper;

public class NavigationActionView extends NavigationBaseActionView {

    private TextView mTitle;
    private ImageView mIcon;
    private TextView mCount;
    private FrameLayout mCountHolder;

    public NavigationActionView(Context context) {
        super(context);
        initView(context);
    }

    public NavigationActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NavigationActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public NavigationActionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.navigation_action_view, this, true);
        mTitle = (TextView) findViewById(R.id.menuMyText);
        mIcon = (ImageView) findViewById(R.id.menuMyIcon);
        mCount = (TextView) findViewById(R.id.menuMyCount);
        mCountHolder = (FrameLayout) findViewById(R.id.menuMyCountHolder);
        // Below API 19 the row gets 16 dp of left and right padding, converted to pixels; on newer
        // versions the padding is left unchanged.
        if (Build.VERSION.SDK_INT < 19) {
            int dp16 = Helper.convertDpToPixel(16, getContext());
            setPadding(dp16, 0, dp16, 0);
        }

    }

    public TextView getTitle() {
        return mTitle;
    }

    public ImageView getIcon() {
        return mIcon;
    }

    public TextView getCount() {
        return mCount;
    }

    public FrameLayout getCountHolder() {
        return mCountHolder;
    }
}
