/*
 * Receives the resolved RTMP URL, writes it back into the service's model, and starts the
 * projector player on the RTMP surface with that model. Errors and completion are ignored, so a
 * failed redirect leaves the projector untouched.
 */
package com.vk.stream.foreground;

import com.orhanobut.logger.Logger;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

class RtmpUrlObserver extends DisposableObserver<String> {
    final SeeService seeService;

    RtmpUrlObserver(SeeService seeService) {
        this.seeService = seeService;
    }

    @Override
    public void onNext(@NonNull String newRtmpUrl) {
        Logger.d("eeerrbbb onNext playRtmp newRtmpUrl=" + newRtmpUrl);
        // Updated first because setVideoStateModel below hands this same model, now holding the
        // resolved URL, to the projector.
        seeService.mVideoStateModel.setUrlRtmp(newRtmpUrl);
        seeService.getMediaPlayerProjector().setMediaListener(seeService);
        seeService.getMediaPlayerProjector().init();
        seeService.getMediaPlayerProjector().setSurface(seeService.getSurfaceRtmp());
        seeService.getMediaPlayerProjector().setVideoStateModel(seeService.mVideoStateModel);//its rtmp
        seeService.getMediaPlayerProjector().loadAndPlay();
    }

    @Override
    public void onError(@NonNull Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
