/*
 * Finishes a play request once the upstream completes: it stores the video state model and both
 * surfaces on the service, then starts playback. With forceRtmp it starts the RTMP path at once.
 * Otherwise it starts the Exo player on the HLS URL when there is one, and still schedules the
 * RTMP path after 5000 ms. Errors are only printed, and onNext carries no data.
 */
package com.vk.stream.foreground;

import android.text.TextUtils;
import android.view.Surface;

import com.orhanobut.logger.Logger;
import com.vk.stream.models.VideoStateModel;

import io.reactivex.observers.DisposableObserver;

class PlayObserver extends DisposableObserver<Void> {
    final SeeService seeService;
    final VideoStateModel videoStateModel;
    final Surface surfaceExo;
    final Surface surfaceRtmp;
    final boolean forceRtmp;

    PlayObserver(final SeeService seeService, VideoStateModel videoStateModel, Surface surfaceExo,
                 Surface surfaceRtmp, boolean forceRtmp) {
        this.seeService = seeService;
        this.videoStateModel = videoStateModel;
        this.surfaceExo = surfaceExo;
        this.surfaceRtmp = surfaceRtmp;
        this.forceRtmp = forceRtmp;
    }

    @Override
    public void onNext(Void aVoid) {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
        // Stored before anything starts, because playRtmp, RtmpRedirectFunction and
        // RtmpUrlObserver all read the RTMP URL from the service's model later.
        seeService.mVideoStateModel = videoStateModel;
        seeService.setSurfaceExo(surfaceExo);
        seeService.setSurfaceRtmp(surfaceRtmp);
        if (forceRtmp) {
            seeService.playRtmp(0);
        } else {
            // A null or empty HLS URL skips the Exo player entirely and leaves only the delayed
            // RTMP start.
            if (!TextUtils.isEmpty(seeService.mVideoStateModel.getUrlHls())) {
                Logger.t(SeeService.TAG).d("vvuyyaysd play AT EXO");
                seeService.getVideoView().showLoading(true, false);
                seeService.setMediaPlayerCurrent(seeService.getMediaPlayerExo());
                seeService.setCurrentSurface(seeService.getSurfaceExo());
                // The service becomes the player's listener, so the player's state changes reach
                // SeeService.updateState.
                seeService.getMediaPlayerCurrent().setMediaListener(seeService);
                seeService.getMediaPlayerCurrent().init();
                seeService.getMediaPlayerCurrent().setSurface(seeService.getCurrentSurface());
                seeService.getMediaPlayerCurrent().setVideoStateModel(seeService.mVideoStateModel);
                seeService.getMediaPlayerCurrent().loadAndPlay();
            }
            // Runs whether or not the Exo player was started, so in either case the RTMP player
            // begins loading 5000 ms later.
            seeService.playRtmp(5000);
        }
    }
}
