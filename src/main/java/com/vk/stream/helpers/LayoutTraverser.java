/*
 * Visits every view below a root, depth-first in child order, and calls the given Processor on
 * each one. build stores the processor, and traverse recurses through nested ViewGroups.
 */
package com.vk.stream.helpers;

import android.view.View;
import android.view.ViewGroup;

/**
 * Walks a view tree depth-first and hands every descendant of the root to the processor.
 */
public class LayoutTraverser {

    public interface Processor {
        void process(View view);
    }

    private final Processor mProcessor;

    private LayoutTraverser(Processor processor) {
        mProcessor = processor;
    }

    public static LayoutTraverser build(Processor processor) {
        return new LayoutTraverser(processor);
    }

    public void traverse(ViewGroup root) {
        // The child count is read once before the loop, so the processor should not add or remove
        // children of the group being walked.
        final int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = root.getChildAt(i);
            // Each parent reaches the processor before its own children, in pre-order; the root
            // passed to traverse is never handed over itself.
            mProcessor.process(child);
            if (child instanceof ViewGroup) {
                traverse((ViewGroup) child);
            }
        }
    }
}
