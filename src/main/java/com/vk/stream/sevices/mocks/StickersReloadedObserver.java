/*
 * Final step of the chain: it receives the sticker packs, which loadStickers has already stored,
 * logs on completion and ignores any error.
 */
package com.vk.stream.sevices.mocks;

import com.orhanobut.logger.Logger;
import com.vk.stream.models.StickerPackModel;

import rx.Subscriber;

import java.util.List;

class StickersReloadedObserver extends Subscriber<List<StickerPackModel>> {
    final ReloadStickersAfterGiftsObserver mParent;

    StickersReloadedObserver(ReloadStickersAfterGiftsObserver parent) {
        mParent = parent;
    }

    @Override
    public void onCompleted() {
        Logger.t(GiftsServiceMock.TAG).d("eriozz cacherx loadStickers onCompleted");
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(List<StickerPackModel> stickerPackModels) {

    }
}
