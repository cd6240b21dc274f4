/*
 * Builds the "+N" cell by inflating its layout into itself, injecting its services and fixing
 * wrap-content row params. Each of the four constructors funnels into initView, so the view is set
 * up the same way whether it is created in code or from XML.
 */
package com.vk.stream.fragments.spect.elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.helpers.DelimiterDigits;
import com.vk.stream.sevices.StreamsService;

import javax.inject.Inject;

/**
 * Cell after the spectator avatars telling how many more spectators there are, e.g. "+1 234".
 */
public class MoreSpect extends FrameLayout {
    public static final String TAG = "MORE_SPECT";
    @Inject
    StreamsService mStreamsService;
    private TextView mCount;

    public MoreSpect(Context context) {
        super(context);
        initView(context);
    }

    public MoreSpect(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MoreSpect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public MoreSpect(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's children hang directly under this FrameLayout and
        // findViewById below can reach the count text.
        inflater.inflate(R.layout.more_spect, this, true);
        mCount = (TextView) findViewById(R.id.moreSpectCount);
        // Construction depends on Live.getActivityComponent() returning a component at that
        // moment.
        Live.getActivityComponent().inject(this);
        // Same cell size rule as UserSpect: both sides wrap content.
        this.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }

    public void bindModel(int count) {
        // Called on each bind, so a reused cell always gets its new count; for example 1234
        // becomes "+1 234" and 0 becomes "+0".
        mCount.setText("+" + DelimiterDigits.getDelimited(count));
    }
}
