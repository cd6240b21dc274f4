/*
 * Exposes one shared integer constant, DURATION, for the video-open animation.
 */
package com.vk.stream.nums;

public class VideoOpenAnimation
{
    public static final int DURATION = 250;
}
