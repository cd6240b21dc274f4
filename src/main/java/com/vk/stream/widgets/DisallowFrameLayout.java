/*
 * A FrameLayout that asks its parent chain not to intercept touches on every touch event it
 * receives, then dispatches the event normally. This keeps gestures that start inside it with its
 * children.
 */
package com.vk.stream.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.orhanobut.logger.Logger;

public class DisallowFrameLayout extends FrameLayout {

    public DisallowFrameLayout(Context context) {
        super(context);
    }

    public DisallowFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisallowFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DisallowFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Logger.d("reqqwer dispatchTouchEvent");
        // The request is repeated on every event because a ViewGroup clears the disallow flag when
        // a new ACTION_DOWN arrives. A view with no parent skips the request.
        if (getParent() != null) {
            Logger.d("reqqwer dispatchTouchEvent DO requestDisallowInterceptTouchEvent");
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean res = super.dispatchTouchEvent(ev);
        return res;
    }
}
