package com.vk.stream.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The stickers panel's top layout. It is LayoutStopperFrameLayout under the name the stickers
 * screen and its layout use: setPropagateRequestLayout(false) drops layout requests.
 */
public class GiftFrameLayout extends LayoutStopperFrameLayout {

    public GiftFrameLayout(Context context) {
        super(context);
    }

    public GiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
