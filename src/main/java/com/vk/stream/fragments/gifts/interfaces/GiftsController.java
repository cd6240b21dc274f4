/*
 * Lets a gift page register its cell views and read or set the selected gift id.
 */
package com.vk.stream.fragments.gifts.interfaces;

import com.vk.stream.fragments.gifts.elements.GiftGift;

public interface GiftsController {
    void addGiftView(GiftGift giftGift);
    int getSelectedGift();
    void setSelectedGift(int gift);
}
