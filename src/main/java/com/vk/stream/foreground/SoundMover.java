/*
 * Fades a volume linearly between two values with a ValueAnimator, pushing each frame's value to a
 * SoundMoverProvider. The provider is set beforehand through setSoundMoverProvider and is shared
 * by every running fade; a fade clears it when it ends, so each new fade needs it set again.
 */
package com.vk.stream.foreground;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import java.util.Timer;
import java.util.TimerTask;

public class SoundMover {
    private static final String TAG = "SOUND_MOVER";

    private static final int INT_VOLUME_MAX = 100;
    private static final int INT_VOLUME_MIN = 1;
    private static final float FLOAT_VOLUME_MAX = 1f;
    private static final float FLOAT_VOLUME_MIN = 0f;
    private Timer mVolumeTimer;
    private TimerTask mTimerTask;
    private int iVolume;
    private boolean mVolumeTransition;
    private SoundMoverProvider mSoundMoverProvider;

    /**
     * Runs for duration milliseconds; with the linear interpolator a fade from 1 to 0 over 400 ms
     * reports about 0.5 at 200 ms. ValueAnimator needs a thread with a Looper.
     */
    public void stopFade(float startVolume, float endVolume, int duration) {
        final ValueAnimator anim = ValueAnimator.ofFloat(startVolume, endVolume);
        anim.setInterpolator(new LinearInterpolator());
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the provider when the fade finishes, and also after a cancel, since
                // cancelling a running ValueAnimator ends it too.
                if (mSoundMoverProvider != null) {
                    mSoundMoverProvider = null;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                final float cur = (float) valueAnimator.getAnimatedValue();
                if (mSoundMoverProvider != null) {
                    mSoundMoverProvider.setVolume(cur);
                } else {
                    // Setting the provider to null stops a running fade at its next frame.
                    anim.cancel();
                }

            }
        });
        anim.setDuration(duration);
        anim.start();
    }

    public SoundMoverProvider getSoundMoverProvider() {
        return mSoundMoverProvider;
    }

    public void setSoundMoverProvider(SoundMoverProvider soundMoverProvider) {
        this.mSoundMoverProvider = soundMoverProvider;
    }
}
