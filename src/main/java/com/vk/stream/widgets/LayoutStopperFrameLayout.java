/*
 * A frame layout whose requestLayout can be switched off, so layout requests from it or its
 * children stop here instead of travelling up to parent views.
 */
package com.vk.stream.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Layout that can block layout passing to parents
 */
public class LayoutStopperFrameLayout extends FrameLayout {

    private boolean doLayout = true;

    public LayoutStopperFrameLayout(Context context) {
        super(context);
    }

    public LayoutStopperFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutStopperFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPropagateRequestLayout(boolean flag) {
        doLayout = flag;
    }

    /**
     * With the flag false the request is dropped entirely, so this view itself is not marked for
     * relayout either. The flag defaults to true.
     */
    @Override
    public void requestLayout() {
        if (doLayout) {
            super.requestLayout();
        }
    }
}
