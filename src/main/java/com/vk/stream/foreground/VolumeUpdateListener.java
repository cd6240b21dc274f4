/*
 * Applies each animated float as the current player's volume through the service's setVolume,
 * which ignores it when no player is selected.
 */
package com.vk.stream.foreground;

import android.animation.ValueAnimator;

class VolumeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SeeService seeService;
    VolumeUpdateListener(final SeeService seeService){
       this.seeService=seeService;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float aValue = (float) animation.getAnimatedValue();
        seeService.setVolume(aValue);
    }
}
