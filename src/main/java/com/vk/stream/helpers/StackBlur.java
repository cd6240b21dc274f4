package com.vk.stream.helpers;

import android.graphics.Bitmap;

/**
 * Stack blur: each pixel becomes the average of its neighbours within radius, weighted by a
 * triangle (weight radius + 1 at the pixel, falling by one per step). It runs as a horizontal
 * then a vertical pass over the four ARGB channels, keeping running sums so the cost does not
 * depend on the radius. Pixels past an edge repeat the edge pixel.
 */
public class StackBlur {

    /**
     * Returns a new bitmap: src scaled by scale, then blurred with radius (in pixels of the
     * scaled bitmap). src is left as it is.
     */
    public static Bitmap fastblur(Bitmap src, float scale, int radius) {
        int width = Math.max(1, Math.round(src.getWidth() * scale));
        int height = Math.max(1, Math.round(src.getHeight() * scale));

        Bitmap scaled = Bitmap.createScaledBitmap(src, width, height, false);
        Bitmap bitmap = scaled.copy(Bitmap.Config.ARGB_8888, true);
        if (scaled != src && scaled != bitmap) {
            scaled.recycle();
        }

        if (radius < 1) {
            return bitmap;
        }

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        int[] line = new int[Math.max(width, height)];
        int[] out = new int[line.length];

        for (int y = 0; y < height; y++) {
            System.arraycopy(pixels, y * width, line, 0, width);
            blurLine(line, out, width, radius);
            System.arraycopy(out, 0, pixels, y * width, width);
        }

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                line[y] = pixels[y * width + x];
            }
            blurLine(line, out, height, radius);
            for (int y = 0; y < height; y++) {
                pixels[y * width + x] = out[y];
            }
        }

        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Blurs the first n pixels of in into out. With T(i) the weighted sum at i, the sums move on
     * as T(i+1) = T(i) - left(i) + right(i), where left(i) covers i-r..i and right(i) covers
     * i+1..i+r+1.
     */
    private static void blurLine(int[] in, int[] out, int n, int r) {
        long divisor = (long) (r + 1) * (r + 1);
        for (int shift = 0; shift <= 24; shift += 8) {
            long total = 0;
            long left = 0;
            long right = 0;
            for (int k = -r; k <= r; k++) {
                total += (long) (r + 1 - Math.abs(k)) * channel(in, n, k, shift);
            }
            for (int k = -r; k <= 0; k++) {
                left += channel(in, n, k, shift);
            }
            for (int k = 1; k <= r + 1; k++) {
                right += channel(in, n, k, shift);
            }
            for (int i = 0; i < n; i++) {
                int value = (int) ((total + divisor / 2) / divisor);
                if (shift == 0) {
                    out[i] = value;
                } else {
                    out[i] |= value << shift;
                }
                total = total - left + right;
                int entering = channel(in, n, i + 1, shift);
                left = left - channel(in, n, i - r, shift) + entering;
                right = right - entering + channel(in, n, i + r + 2, shift);
            }
        }
    }

    private static int channel(int[] in, int n, int index, int shift) {
        if (index < 0) {
            index = 0;
        } else if (index >= n) {
            index = n - 1;
        }
        return (in[index] >>> shift) & 0xff;
    }
}
