package com.vk.stream.helpers;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates the target's layout width and height from the values given in setParams to the
 * target ones, asking for a new layout at each step.
 */
public class ResizeAnimation extends Animation {

    private View mView;
    private int mFromWidth;
    private int mToWidth;
    private int mFromHeight;
    private int mToHeight;

    public ResizeAnimation(View view) {
        mView = view;
    }

    public void setParams(int fromWidth, int toWidth, int fromHeight, int toHeight) {
        mFromWidth = fromWidth;
        mToWidth = toWidth;
        mFromHeight = fromHeight;
        mToHeight = toHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        mView.getLayoutParams().width = (int) (mFromWidth + (mToWidth - mFromWidth) * interpolatedTime);
        mView.getLayoutParams().height = (int) (mFromHeight + (mToHeight - mFromHeight) * interpolatedTime);
        mView.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
