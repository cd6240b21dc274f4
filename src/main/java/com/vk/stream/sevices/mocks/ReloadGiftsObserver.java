/*
 * On each Long it forces a network gift reload for video and owner 0 and hands the result to
 * ReloadGiftsResultObserver. Errors print a stack trace.
 */
package com.vk.stream.sevices.mocks;

import io.reactivex.observers.DisposableObserver;

class ReloadGiftsObserver extends DisposableObserver<Long> {
    final GiftsServiceMock mService;

    ReloadGiftsObserver(GiftsServiceMock service) {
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
        mService.loadGifts(0, 0, 0, true).subscribe(new ReloadGiftsResultObserver(this));
    }
}
