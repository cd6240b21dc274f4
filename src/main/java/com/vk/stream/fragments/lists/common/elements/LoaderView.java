package com.vk.stream.fragments.lists.common.elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vk.stream.R;
import com.vk.stream.helpers.Helper;
import com.vk.stream.helpers.ProgressWrapper;

/**
 * "Loading more" footer row of a stream list: a centred spinner. It has no model.
 */
public class LoaderView extends FrameLayout {

    public LoaderView(Context context) {
        super(context);
        initView(context);
    }

    public LoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Full-width RecyclerView row, 56dp tall.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, Helper.convertDpToPixel(56, context)));
        // The spinner is white, so the row takes the stream cards' dark background.
        setBackgroundColor(ContextCompat.getColor(context, R.color.live_grey_dark));
        ProgressWrapper.setProgress(this);
    }
}
