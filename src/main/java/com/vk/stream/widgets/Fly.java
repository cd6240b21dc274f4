/*
 * A floating animation overlay. The full constructor adds a given view anchored at the bottom
 * centre, tints its image, and runs a decelerating 0-to-1 animation that moves the view upward
 * while it sways sideways along a sine curve. When the animation ends, the whole Fly removes
 * itself from its parent. Its measured size is always the width and height passed in. The
 * XML-style constructors leave mAnimView null, so they set nothing up and measure to 0 by 0.
 */
package com.vk.stream.widgets;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.vk.stream.helpers.ImageViewProvider;

public class Fly extends FrameLayout {
    public static final String TAG = "HEART";
    /**
     * An approximation of pi. Multiplied by mCounts, it sets how many half waves of sideways sway
     * happen over the run.
     */
    private float mP = 3.14f;
    private int mColor;

    private int mWidth;
    private int mHeight;
    private int mMiddleX;
    private int mDuration;
    private int mCounts;
    private View mAnimView;

    public Fly(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public Fly(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Fly(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public Fly(Context context,
               View animView,
               int width,
               int height,
               int color,
               int duration,
               int counts) {
        super(context);
        mCounts = counts;
        mColor = color;
        mDuration = duration;
        mWidth = width;
        mHeight = height;
        // Half the overlay width. This is the sway amplitude before the animated view's width is
        // subtracted.
        mMiddleX = mWidth / 2;
        mAnimView = animView;
        initView(context);
    }


    private void initView(Context context) {
        // Only the full constructor sets mAnimView before this runs, so the other constructors
        // return here with nothing added or animated.
        if (mAnimView == null) {
            return;
        }
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        mAnimView.setLayoutParams(params);

        LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        setLayoutParams(params);

        addView(mAnimView);

        // The animated view must implement ImageViewProvider. Any other view fails this cast with
        // a ClassCastException.
        ImageViewProvider imageViewProvider = (ImageViewProvider) mAnimView;
        imageViewProvider.getImageView().setColorFilter(mColor);

        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setInterpolator(new DecelerateInterpolator());

        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The parent is looked up at the end rather than stored, and a detached Fly is
                // left alone. A cancelled animation leaves the view in place, since
                // onAnimationCancel does nothing.
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(Fly.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // only every eleventh frame moves the view
                if (i > 10) {
                    i = 0;
                    // Example with mCounts 1, mWidth 200, mHeight 400, a 40×40 view and cur 0.5:
                    // curPi = 1.57 and sin ≈ 0.9999997. transX = (int)(60 × 0.9999997 × 0.5) = 29,
                    // and transY = −0.5 × 360 = −180. At cur 1, sin(3.14 × mCounts) is near zero,
                    // so the view ends near the centre line at the top.
                    float cur = (float) valueAnimator.getAnimatedValue();
                    float curPi = mP * mCounts * cur;
                    float curSin = (float) Math.sin(curPi);
                    int transX = (int) ((mMiddleX - mAnimView.getWidth()) * curSin * cur);
                    int transY = (int) (-cur * (mHeight - mAnimView.getHeight()));
                    mAnimView.setTranslationX(transX);
                    mAnimView.setTranslationY(transY);
                } else i++;
            }
        });

        anim.setDuration(mDuration);
        anim.start();
    }

    /**
     * Frame counter for the update listener. It persists across updates and is reset to 0 each
     * time the view moves.
     */
    int i = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions are forced to exactly mWidth by mHeight, whatever the parent offers.
        int heightSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);
        int widthSpec = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
        super.onMeasure(widthSpec, heightSpec);
    }
}
