package com.vk.stream.fragments.see;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Playback control holder of a recorded stream. SeeView hands it to the current player; the players
 * of this app accept it and draw no controls of their own into it.
 */
public class LiveMediaController extends FrameLayout {

    public LiveMediaController(Context context) {
        super(context);
    }

    public LiveMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
