/*
 * Second step of the chain: once a gift list arrives, it loads stickers through the parent's
 * service. Stickers therefore load only after gifts are emitted.
 */
package com.vk.stream.sevices.mocks;

import com.vk.stream.models.GiftModel;

import rx.Subscriber;

import java.util.List;

class ReloadStickersAfterGiftsObserver extends Subscriber<List<GiftModel>> {
    final ReloadGiftsAndStickersObserver mParent;

    ReloadStickersAfterGiftsObserver(ReloadGiftsAndStickersObserver parent) {
        mParent = parent;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(List<GiftModel> giftModels) {
        mParent.mService.loadStickers(true).subscribe(new StickersReloadedObserver(this));
    }
}
