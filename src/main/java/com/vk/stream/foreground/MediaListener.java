package com.vk.stream.foreground;

import com.vk.stream.nums.PlaybackState;

/**
 * Receives playback state and video size updates from a player.
 */
public interface MediaListener {
    void updateState(PlaybackState state);

    void setVideoSizes(int width, int height);
}
