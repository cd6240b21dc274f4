/*
 * Hosts FlyDrawable5 as its own full-size background and forwards heart emission and release to
 * it. The heart and id arguments are not passed on.
 */
package com.vk.stream.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.orhanobut.logger.Logger;

public class Fly5 extends FrameLayout implements HeartsProvider {

    public static final String TAG = "HEART";

    private FlyDrawable5 mFlyDrawable5;

    public Fly5(Context context) {
        super(context);
        Logger.d("Constructor");
        initView(context);
    }

    public Fly5(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public Fly5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Fly5(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        Logger.d("Init");
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        mFlyDrawable5 = new FlyDrawable5(getContext());
        // The drawable is the view's background, so it is sized to the view's bounds and drawn
        // with it.
        setBackground(mFlyDrawable5);
    }

    public void release() {
        mFlyDrawable5.release();
    }

    @Override
    public void emitHeart(Bitmap bitmap, int width, int height, boolean heart, int id) {
        // Only the bitmap and its target size reach the drawable.
        mFlyDrawable5.emitHeart(bitmap, width, height);
    }



}
