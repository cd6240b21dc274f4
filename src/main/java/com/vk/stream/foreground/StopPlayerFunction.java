/*
 * Rx mapping step that shuts down the Exo player: it stops and releases it, then detaches its
 * listener and model so it no longer reports to the service. The input passes through unchanged.
 */
package com.vk.stream.foreground;

import com.orhanobut.logger.Logger;

import io.reactivex.functions.Function;

class StopPlayerFunction implements Function<Object, Object> {
    final SeeService seeService;
    StopPlayerFunction(SeeService seeService){
        this.seeService=seeService;
    }

    @Override
    public Object apply(Object o) throws Exception {
        Logger.d("vvuyyaysd do fade 2");
        seeService.getMediaPlayerExo().stop();
        seeService.getMediaPlayerExo().release(false);
        seeService.getMediaPlayerExo().setMediaListener(null);
        seeService.getMediaPlayerExo().setVideoStateModel(null);
        return o;
    }
}
