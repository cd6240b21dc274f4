package com.vk.stream.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blur-related functions.
 */
public class Blurrer {

    private static final float BLUR_RADIUS = 13.5f;
    private static final float BITMAP_SCALE = 0.1f;

    /**
     * Blurs the given Bitmap image
     * @param context Application context.
     * @param image to blur
     * @return blurred bitmap
     */
    @SuppressLint("NewApi") public static Bitmap blur(Context context, Bitmap image) {

        Bitmap bmp = null;

        try {

            // Callers always get a bitmap when blurring throws.
            bmp = StackBlur.fastblur(image, 0.2f, 10);

        } catch (Exception e) {

            Bitmap.Config conf = Bitmap.Config.ARGB_8888;

            // Fall back to a small empty bitmap
            bmp = Bitmap.createBitmap(10, 10, conf);

            // On failure this returns a blank 10x10 ARGB_8888 bitmap instead of the source image.
            return bmp;

        }

        return bmp;
    }

}
