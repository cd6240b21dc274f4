/*
 * Implements MediaPlayerInteface with bodies that do nothing: init, the setters, loadAndPlay,
 * stop, release and attach all return without effect, and each getter returns a fixed value.
 */
package com.vk.stream.foreground;

import android.view.Surface;

import com.vk.stream.fragments.see.LiveMediaController;
import com.vk.stream.models.VideoStateModel;

public class MediaPlayerVitamio implements MediaPlayerInteface {

    @Override
    public void init() {

    }

    @Override
    public void setSurface(Surface surface) {

    }

    @Override
    public void setVolume(float volume) {

    }

    @Override
    public float getVolume() {
        // Volume and position always read as 0, whatever was passed to the setters.
        return 0;
    }

    @Override
    public long getPos() {
        return 0;
    }

    @Override
    public void setPos(long pos) {

    }

    @Override
    public void setVideoStateModel(VideoStateModel videoStateModel) {

    }

    @Override
    public VideoStateModel getVideoStateModel() {
        // Returns null rather than the model given to setVideoStateModel(), which is not stored.
        return null;
    }

    @Override
    public void setMediaControllerProvider(MediaControllerProvider mediaControllerProvider) {

    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {

    }

    @Override
    public void loadAndPlay() {

    }

    @Override
    public boolean isActuallyRunning() {
        // Always false, since nothing here ever starts playback.
        return false;
    }

    @Override
    public void release(boolean fast) {

    }

    @Override
    public void attachMediaController(LiveMediaController liveMediaController) {

    }

    @Override
    public void stop() {

    }
}
