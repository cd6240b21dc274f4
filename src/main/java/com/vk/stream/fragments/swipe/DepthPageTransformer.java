package com.vk.stream.fragments.swipe;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Depth effect for the stream pager: the page on the left slides away as usual, and the page on the
 * right waits in place behind it, fading and shrinking towards MIN_SCALE the further away it is.
 * SwipeView sets reverse drawing order, so the right page is drawn underneath.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();

        if (position < -1) {
            // Far off-screen to the left.
            page.setAlpha(0f);
        } else if (position <= 0) {
            // The page moving to the left keeps the default slide.
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else if (position <= 1) {
            // The page on the right is held in place against the slide. For example, at position
            // 0.5 it is half transparent and scaled to 0.875.
            page.setAlpha(1 - position);
            page.setTranslationX(pageWidth * -position);
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        } else {
            // Far off-screen to the right.
            page.setAlpha(0f);
        }
    }
}
