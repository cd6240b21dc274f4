package com.vk.stream.foreground;

import com.vk.stream.nums.PlaybackState;

/**
 * Receives playback state and video size updates from a player.
 */
public interface MediaListener {
    void updateState(PlaybackState state);

    void setVideoSizes(int width, int height);

    /**
     * LiveReconnector's delay is over: playback should be loaded again. A listener that can
     * reload overrides this; by default the player is reported as starting over.
     */
    default void reset() {
        updateState(PlaybackState.STARTED);
    }

    /**
     * LiveReconnector gave up: playback failed for good.
     */
    default void setError() {
        updateState(PlaybackState.FAILED);
    }
}
