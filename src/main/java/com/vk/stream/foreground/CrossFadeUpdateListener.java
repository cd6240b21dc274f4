/*
 * On each frame of the fade, sets the Exo player's volume to the animated value and the projector
 * player's volume to one minus that value, so the two always add up to 1.
 */
package com.vk.stream.foreground;

import android.animation.ValueAnimator;

class CrossFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CrossFadeFunction crossFade;

    CrossFadeUpdateListener(CrossFadeFunction crossFade) {
        this.crossFade = crossFade;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float aValue = (float) animation.getAnimatedValue();
        if (crossFade.seeService.getMediaPlayerExo() != null) {
            crossFade.seeService.getMediaPlayerExo().setVolume(aValue);
        }
        if (crossFade.seeService.getMediaPlayerProjector() != null) {
            // At value 0.25 the Exo player is at 0.25 and the projector at 0.75; at the end the
            // projector is at full volume.
            crossFade.seeService.getMediaPlayerProjector().setVolume(1 - aValue);
        }
    }
}
