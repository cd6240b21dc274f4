package com.vk.stream.widgets.fancy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter base of FancyCoverFlow. Subclasses build their items in getCoverFlowItem; getView only
 * hands that over, so the flow's transformations apply to the item itself.
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

    @Override
    public final View getView(int position, View reusableView, ViewGroup parent) {
        return getCoverFlowItem(position, reusableView, parent);
    }

    /**
     * reusableView is a view this adapter returned earlier, or null.
     */
    public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);
}
