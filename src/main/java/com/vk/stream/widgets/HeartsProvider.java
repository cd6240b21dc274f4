/*
 * Contract for widgets that animate a heart bitmap on each emitHeart call.
 */
package com.vk.stream.widgets;

import android.graphics.Bitmap;

public interface HeartsProvider {

    void emitHeart(Bitmap bitmap, int width, int height, boolean self, int id);

}
