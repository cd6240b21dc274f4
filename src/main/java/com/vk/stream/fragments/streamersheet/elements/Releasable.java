/*
 * Contract for views that hold work which can be dropped by calling release().
 */
package com.vk.stream.fragments.streamersheet.elements;

public interface Releasable {
    void release();
}
