package com.vk.stream.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Parent type of the shared video holder. detachViewFromParent and attachViewToParent are made
 * public so VideoView can move the holder from one of these to another without a window detach,
 * which keeps its surfaces playing. The mover then calls informOnDetachListeners on the old parent
 * and informOnAttachListeners on the new one, and the owner hears it through its
 * VideoMoverListner.
 */
public class DetachableFrameLayout extends FrameLayout {

    private VideoMoverListner mVideoMoverListner;

    public DetachableFrameLayout(Context context) {
        super(context);
    }

    public DetachableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DetachableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * One listener at a time; a later call replaces it and null removes it.
     */
    public void setVideoMoverListner(VideoMoverListner videoMoverListner) {
        mVideoMoverListner = videoMoverListner;
    }

    public void informOnDetachListeners() {
        if (mVideoMoverListner != null) {
            mVideoMoverListner.onVideoDetached();
        }
    }

    public void informOnAttachListeners() {
        if (mVideoMoverListner != null) {
            mVideoMoverListner.onVideoAttached();
        }
    }

    @Override
    public void detachViewFromParent(View child) {
        super.detachViewFromParent(child);
    }

    @Override
    public void attachViewToParent(View child, int index, ViewGroup.LayoutParams params) {
        super.attachViewToParent(child, index, params);
    }

    public interface VideoMoverListner {
        void onVideoDetached();

        void onVideoAttached();
    }
}
