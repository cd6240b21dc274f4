/*
 * Starts a chain on each Long it receives: a forced gift reload for ids 0, then a sticker load
 * once gifts arrive. Each step is an observer that holds its parent.
 */
package com.vk.stream.sevices.mocks;

import io.reactivex.observers.DisposableObserver;

class ReloadGiftsAndStickersObserver extends DisposableObserver<Long> {
    final GiftsServiceMock mService;

    ReloadGiftsAndStickersObserver(GiftsServiceMock service) {
        mService = service;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(Long aLong) {
        mService.loadGifts(0, 0, 0, true).subscribe(new ReloadStickersAfterGiftsObserver(this));
    }
}
