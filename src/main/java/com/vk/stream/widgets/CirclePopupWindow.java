/*
 * A PopupWindow base class that opens and closes with a circular reveal, growing from or shrinking
 * to the top-left corner of its content view. The content view's attach callback starts the
 * opening animation, and dismiss() starts the closing one. The real PopupWindow dismissal happens
 * only when that closing animation ends or is cancelled. All these paths share the anim field,
 * which holds the running animator. Below API 21 no animation runs, and opening and closing take
 * effect at once.
 */
package com.vk.stream.widgets;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.orhanobut.logger.Logger;

public abstract class CirclePopupWindow extends PopupWindow {
    public static final String TAG = "CIRCLE_POPUP_WINDOW";

    /**
     * doAnim sets this to the running animator. It is reset to null when the animator ends, is
     * cancelled, or the content view detaches. dismiss() reads it to tell whether an animation is
     * in flight.
     */
    Animator anim = null;

    @SuppressWarnings("deprecation")
    public CirclePopupWindow(Context context) {
        super(context);
        Logger.t(TAG).d("Circle constructor");
        mContext = context;
        makeInits();
    }

    public CirclePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        makeInits();
    }

    public CirclePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        makeInits();
    }

    private Context mContext;

    @SuppressWarnings("deprecation")
    public Context getContext() {
        return mContext;
    }

    public void makeInits() {
        Logger.t(TAG).d("Circle makeInits");
        // A transparent background drawable is set so the popup window draws no fill of its own.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getContentView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                Logger.t(TAG).d("onViewAttachedToWindow!!!");
                doAnim(false);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                Logger.t(TAG).d("onViewDetachedFromWindow!!!");
                // Clearing anim on detach means a later dismiss() will start a new closing
                // animation instead of being ignored.
                anim = null;
            }
        });
    }

    @TargetApi(21)
    @SuppressWarnings("deprecation")
    @Override
    public void dismiss() {

        Logger.t(TAG).d("dismiss 1");
        // While any animation is running, including the opening reveal, this call does nothing.
        // Otherwise it starts the closing animation, and the window is actually dismissed when
        // that animation finishes.
        if (anim == null) {
            doAnim(true);
        }
    }

    @TargetApi(21)
    public void doAnim(final boolean reverse) {
        if (Build.VERSION.SDK_INT >= 21) {
            WindowManager wm = (WindowManager) getContentView().getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;
            // The radius is 1.1 times the larger screen side. For example, on a 1080×1920 display
            // dim is 1920, so the full radius is 2112.
            int dim = width > height ? width : height;
            float startRadius;
            float endRadius;
            if (reverse) {
                startRadius = Float.valueOf(dim) * 1.1f;
                endRadius = 0;
            } else {
                startRadius = 0;
                endRadius = Float.valueOf(dim) * 1.1f;
            }

            Logger.t(TAG).d("startRadius=" + startRadius + " endRadius=" + endRadius);

            // Cancelling fires the old listener's onAnimationCancel, which sets anim to null and,
            // if that animation was a close, dismisses the window. Doing this before assigning the
            // new animator keeps that null from overwriting it.
            if (anim != null) {
                anim.cancel();
            }

            anim = ViewAnimationUtils.createCircularReveal(
                    getContentView(),
                    0,
                    0,
                    startRadius,
                    endRadius);


            // Both opening and closing take 300 ms.
            anim.setDuration(300);
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Logger.t(TAG).d("onAnimationEnd");
                    anim = null;
                    if (reverse) {
                        // Calling CirclePopupWindow.super.dismiss() skips the overridden
                        // dismiss(), which would otherwise start another closing animation.
                        CirclePopupWindow.super.dismiss();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancelled closing animation still dismisses the window, so an interrupted
                    // close does not leave the popup showing.
                    anim = null;
                    if (reverse) {
                        CirclePopupWindow.super.dismiss();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            getContentView().setVisibility(View.VISIBLE);
            anim.start();

        } else {
            // Below API 21, closing dismisses at once and opening only makes the content visible.
            if (reverse) {
                super.dismiss();
            } else {
                getContentView().setVisibility(View.VISIBLE);
            }
        }
    }
}
