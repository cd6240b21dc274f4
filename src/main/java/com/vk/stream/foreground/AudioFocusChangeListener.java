/*
 * Turns Android audio-focus changes into mute calls on the shared service, so sound follows focus.
 * A full gain re-applies the service's current mute flag with animation. Permanent and transient
 * losses force an animated mute. Ducking and transient-gain events are only logged and leave the
 * volume as it is.
 */
package com.vk.stream.foreground;

import android.media.AudioManager;

import com.orhanobut.logger.Logger;

class AudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
    final SeeService seeService;

    AudioFocusChangeListener(SeeService seeService) {
        this.seeService = seeService;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                Logger.d("AUDIOFOCUS_GAIN");
                // Passing isMuted() back in keeps the user's choice: setMuted claims focus and
                // fades up only when that flag is false.
                seeService.setMuted(seeService.isMuted(), true);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                Logger.d("AUDIOFOCUS_LOSS");
                seeService.setMuted(true, true);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Logger.d("AUDIOFOCUS_LOSS_TRANSIENT");
                seeService.setMuted(true, true);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Logger.d("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                Logger.d("AUDIOFOCUS_GAIN_TRANSIENT");
                break;
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                Logger.d("AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
                break;
        }
    }
}
