/*
 * Common FrameLayout base for navigation rows. It adds a heightDp value that callers set and read,
 * which nothing here applies to layout, and a helper that finds the Activity behind a context.
 */
package com.vk.stream.widgets.navigation;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NavigationBaseActionView extends FrameLayout {

    private float heightDp;

    public NavigationBaseActionView(Context context) {
        super(context);
    }

    public NavigationBaseActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavigationBaseActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public NavigationBaseActionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public float getHeightDp() {
        return heightDp;
    }

    public void setHeightDp(float heightDp) {
        this.heightDp = heightDp;
    }

    /**
     * Unwraps ContextWrapper layers recursively until it finds an Activity. It returns null for a
     * null context or when the chain ends in a context that is neither an Activity nor a
     * ContextWrapper.
     */
    private static Activity scanForActivity(Context cont) {
        if (cont == null)
            return null;
        else if (cont instanceof Activity)
            return (Activity) cont;
        else if (cont instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper) cont).getBaseContext());

        return null;
    }
}
