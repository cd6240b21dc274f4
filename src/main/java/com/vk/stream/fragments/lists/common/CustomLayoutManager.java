/*
 * Subclasses LinearLayoutManager with only a context constructor, adding no behavior of its own.
 */
package com.vk.stream.fragments.lists.common;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class CustomLayoutManager extends LinearLayoutManager {
    public CustomLayoutManager(Context context) {
        super(context);
    }
}
