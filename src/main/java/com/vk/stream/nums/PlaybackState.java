/*
 * Enumerates seven playback states as plain constants with no attached data.
 */
package com.vk.stream.nums;

public enum PlaybackState
{
    STARTED,
    PLAYING,
    PAUSED,
    FAILED,
    STOPPED,
    CREATED,
    ENDED
}
