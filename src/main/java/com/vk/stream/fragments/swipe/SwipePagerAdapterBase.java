package com.vk.stream.fragments.swipe;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Base of the stream pager adapter. Pages are fragments that are created by getItem, destroyed
 * when they leave the offscreen limit and restored from their saved state when they come back.
 */
public abstract class SwipePagerAdapterBase extends FragmentStatePagerAdapter {

    public SwipePagerAdapterBase(FragmentManager fm) {
        super(fm);
    }
}
