/*
 * Receives the forced gift reload. Storing has already happened in loadGifts' map, so onNext needs
 * nothing, and errors only print a stack trace.
 */
package com.vk.stream.sevices.mocks;

import com.vk.stream.models.GiftModel;

import rx.Subscriber;

import java.util.List;

class ReloadGiftsResultObserver extends Subscriber<List<GiftModel>> {
    final ReloadGiftsObserver mParent;

    ReloadGiftsResultObserver(ReloadGiftsObserver parent) {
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
    }
}
