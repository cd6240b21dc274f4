/*
 * Launches heart bitmaps from a pool of 13 ImageViews stacked at the bottom centre of a full-size
 * overlay. The pool is filled by a runnable posted during construction, so it stays empty until
 * that runnable runs on the UI thread. Each emitHeart call takes the first image whose
 * translationY is 0 and animates it up and sideways while it fades out. The end action resets its
 * translation to 0, which puts it back in the pool.
 */
package com.vk.stream.widgets;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.orhanobut.logger.Logger;
import com.vk.stream.helpers.Helper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Сердечки по бокам
 */
public class Fly9 extends FrameLayout implements HeartsProvider {

    public static final String TAG = "HEART";
    /**
     * The pool. An entry counts as free only while its translationY is exactly 0.
     */
    private List<ImageView> mImageViews = new ArrayList<>();
    private int mStickerWidth;
    private DecelerateInterpolator mDecelerateInterpolator = new DecelerateInterpolator();
    private Animator.AnimatorListener mAnimatorListener;
    private AccelerateInterpolator mAccelerateInterpolator = new AccelerateInterpolator();
    private Random mRandom = new Random();

    public Fly9(Context context) {
        super(context);
        Logger.d("Constructor");
        initView(context);
    }

    public Fly9(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public Fly9(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Fly9(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        Logger.d("Init");
        // Side length of every pooled image, 42 dp converted to pixels. It is also used to offset
        // the flight targets.
        mStickerWidth = Helper.convertDpToPixel(42, getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

        post(new Runnable() {
            @Override
            public void run() {
                if (getContext() != null) {
                    // The pool size is fixed, so at most 13 hearts fly at once and an emission
                    // made while all of them are busy is dropped.
                    for (int i = 0; i < 13; i++) {
                        final ImageView imageView = new ImageView(getContext());
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mStickerWidth, mStickerWidth);
                        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                        imageView.setLayoutParams(params);
                        imageView.setScaleType(ImageView.ScaleType.CENTER);
                        addView(imageView);
                        mImageViews.add(imageView);
                    }
                }
            }
        });

    }

    public void release() {

    }

    @Override
    public void emitHeart(Bitmap bitmap, int width, int height, boolean self, final int id) {
        for (final ImageView imageView : mImageViews) {
            // Before the first layout the width is 0 and nothing is emitted, which also keeps
            // nextInt below from getting a zero bound.
            if (getWidth() == 0)
                break;
            if (imageView.getTranslationY() == 0) {
                imageView.setImageBitmap(bitmap);
                imageView.setAlpha(1.0f);

                // The heart rises between 70% and 100% of the height, less the sticker side; e.g.
                // a height of 1000 px and a side of 126 px give 574 to 873 px. The height must be
                // at least 4 px so that (int)(height*0.3) is a positive bound for nextInt.
                int cY = (int) (getHeight() * 0.7f) + mRandom.nextInt((int) (getHeight() * 0.3f)) - mStickerWidth;
                // The sideways shift is the distance of a random point from the centre minus half
                // the side; e.g. a width of 1080 and a side of 126 give -63 to 477 px.
                int cX = Math.abs(getWidth() / 2 - mRandom.nextInt(getWidth())) - mStickerWidth / 2;
                imageView.animate().setDuration(1500 + mRandom.nextInt(1000)).translationX(cX).setInterpolator(mDecelerateInterpolator).translationY(-cY).alpha(0.0f).withLayer().withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        imageView.animate().cancel();
                        imageView.animate().setListener(null);
                        imageView.setTranslationY(0);
                        imageView.setTranslationX(0);
                    }
                }).start();
                break;
            }
        }
    }
}
