/*
 * Renders one user in the navigation list. Every constructor funnels into initView, which inflates
 * the row layout into the view itself, fixes a 60dp height and applies full-width RecyclerView
 * layout params. bindModel then fills the name and avatar and records the user id, which callers
 * read back with getUserId.
 */
package com.vk.stream.widgets.navigation;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.vk.stream.R;
import com.vk.stream.helpers.Helper;
import com.vk.stream.models.UserModel;

import de.hdodenhof.circleimageview.CircleImageView;

public class NavigationUserView extends NavigationBaseActionView {

    public static final String TAG = "NAVIGATION_USER_VIEW";

    /**
     * Id of the bound user, 0 until bindModel or setUserId runs.
     */
    private int mUserId;

    private TextView mName;

    private CircleImageView mUserIcon;

    public NavigationUserView(Context context) {
        super(context);
        initView(context);
    }

    public NavigationUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NavigationUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public NavigationUserView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing attachToRoot as true puts the inflated children directly inside this view, which
        // is why the findViewById calls below can locate them.
        inflater.inflate(R.layout.navigation_user_view, this, true);

        mName = (TextView) findViewById(R.id.navUserText);
        mUserIcon = (CircleImageView) findViewById(R.id.navUserImage);

        setHeightDp(60);

        // Only below API 19 is 16dp of horizontal padding added in code, converted to pixels for
        // the device's density. Newer versions keep whatever padding the layout supplies.
        if (Build.VERSION.SDK_INT < 19) {
            int padding = Helper.convertDpToPixel(16, getContext());
            setPadding(padding, 0, padding, 0);
        }

        // RecyclerView params are set on the row itself, matching the parent's width and wrapping
        // its height, so the row can be added to a RecyclerView without further setup.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The id is stored first so callers can identify the row even before Picasso finishes loading
     * the medium photo asynchronously into the circular image.
     */
    public void bindModel(UserModel user, boolean isActive, int pos) {
        setUserId(user.getId());
        mName.setText(UserModel.combineNameTrimmed(user));
        Picasso.with(getContext()).load(user.getPhotoMedium()).into(mUserIcon);
    }

    public int getUserId() {
        return mUserId;
    }

    public void setUserId(int userId) {
        mUserId = userId;
    }
}
