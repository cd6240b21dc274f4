/*
 * Rx mapping step that marks the view as showing an RTMP video and, when sound is on, starts a
 * one-second cross-fade between the two players. Its input passes through unchanged. The animator
 * is stored on the service so that a later fade can cancel an earlier one, and its frames go to
 * CrossFadeUpdateListener.
 */
package com.vk.stream.foreground;

import android.animation.ValueAnimator;

import com.orhanobut.logger.Logger;
import com.vk.stream.nums.VideoType;

import io.reactivex.functions.Function;

class CrossFadeFunction implements Function<Object, Object> {
    final SeeService seeService;

    CrossFadeFunction(SeeService seeService) {
        this.seeService = seeService;
    }

    @Override
    public Object apply(Object o) throws Exception {
        seeService.getVideoView().videoPrepared(VideoType.RTMP);
        if (!seeService.isMuted()) {
            // An earlier fade is detached and cancelled first, so two animators never write the
            // volumes at the same time.
            if (seeService.getFadeAnimator() != null) {
                seeService.getFadeAnimator().removeAllUpdateListeners();
                seeService.getFadeAnimator().cancel();
            }
            // Runs from 1 down to 0 over 1000 ms, and the update listener maps each value onto
            // both players.
            seeService.setFadeAnimator(ValueAnimator.ofFloat(1f, 0f));
            seeService.getFadeAnimator().setDuration(1000L);
            seeService.getFadeAnimator().addUpdateListener(new CrossFadeUpdateListener(this));
            seeService.getFadeAnimator().start();
        }
        Logger.d("vvuyyaysd do fade 1");
        return o;
    }
}
