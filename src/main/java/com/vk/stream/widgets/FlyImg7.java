package com.vk.stream.widgets;

import android.content.Context;
import android.widget.ImageView;

/**
 * One flying heart of Fly7. Fly7 sets its bitmap and image matrix and runs its animation. The
 * scale type is MATRIX, since an image matrix is only applied with it, so the bitmap is drawn at
 * its own size from the top-left corner.
 */
public class FlyImg7 extends ImageView {

    public FlyImg7(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }
}
