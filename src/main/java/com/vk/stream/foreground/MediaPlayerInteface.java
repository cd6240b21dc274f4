/*
 * Contract for a playback backend: it is set up with init, a surface, volume, a video state model
 * and a listener, then loadAndPlay starts it. isActuallyRunning reports activity, and stop and
 * release end it, with release taking a fast flag. Position and a media controller can also be
 * exchanged.
 */
package com.vk.stream.foreground;

import android.view.Surface;

import com.vk.stream.fragments.see.LiveMediaController;
import com.vk.stream.models.VideoStateModel;

public interface MediaPlayerInteface {
    void init();

    void setSurface(Surface surface);

    void setVolume(float volume);

    float getVolume();

    long getPos();

    void setPos(long pos);

    void setVideoStateModel(VideoStateModel videoStateModel);

    VideoStateModel getVideoStateModel();

    void setMediaControllerProvider(MediaControllerProvider mediaControllerProvider);

    void setMediaListener(MediaListener mediaListener);

    void loadAndPlay();

    boolean isActuallyRunning();

    void release(boolean fast);

    void attachMediaController(LiveMediaController liveMediaController);

    void stop();
}
