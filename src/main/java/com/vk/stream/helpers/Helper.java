package com.vk.stream.helpers;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Unit conversions and screen positions.
 */
public class Helper {

    /**
     * dp to px for the context's display density, rounded to the nearest pixel.
     */
    public static int convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * metrics.density);
    }

    /**
     * px to dp for the context's display density.
     */
    public static float convertPixelsToDp(float px, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return px / metrics.density;
    }

    /**
     * The view's place on the screen as {x, y, width, height}, in px.
     */
    public static int[] getPosOnScreen(View view, Context context) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new int[]{location[0], location[1], view.getWidth(), view.getHeight()};
    }

    /**
     * Height of the status bar in px, or 0 when the system does not define one.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
