/*
 * When subscribed, releases both players, Exo with false and the projector with true, then
 * completes without emitting. Downstream steps therefore run only after both release calls have
 * returned.
 */
package com.vk.stream.foreground;

import com.orhanobut.logger.Logger;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class ReleaseMediaPlayerOnSubscribe implements ObservableOnSubscribe<Void> {
    final SeeService seeService;
    ReleaseMediaPlayerOnSubscribe(SeeService seeService){
        this.seeService=seeService;
    }

    @Override
    public void subscribe(ObservableEmitter<Void> observable) {
        Logger.t(SeeService.TAG).d("xoiasisf releaseMediaPlayer");
        seeService.getMediaPlayerExo().release(false);
        seeService.getMediaPlayerProjector().release(true);
        observable.onComplete();
    }
}
