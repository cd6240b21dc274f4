/*
 * Ignores the timer tick and maps it to RTMPHelper.getRTMPFromRedirect for the service's current
 * RTMP URL, so a timer chain moves on to resolving the redirected address. The model is read when
 * the tick arrives, so it must already be set on the service by then.
 */
package com.vk.stream.foreground;

import com.orhanobut.logger.Logger;
import com.vk.stream.helpers.RTMPHelper;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

class RtmpRedirectFunction implements Function<Long, ObservableSource<String>> {
    final SeeService seeService;

    RtmpRedirectFunction(SeeService seeService) {
        this.seeService = seeService;
    }

    @Override
    public ObservableSource<String> apply(Long aLong) throws Exception {
        Logger.d("eeerrbbb flatMap playRtmp mVideoStateModel.getUrlRtmp()=" +
                seeService.mVideoStateModel.getUrlRtmp());
        return RTMPHelper.getRTMPFromRedirect(
                seeService.mVideoStateModel.getUrlRtmp());
    }
}
