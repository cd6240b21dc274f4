/*
 * Declares a single no-argument method, removeGifts, for implementers to define.
 */
package com.vk.stream.fragments.gifts;

public interface GiftsRemover {
    void removeGifts();
}
