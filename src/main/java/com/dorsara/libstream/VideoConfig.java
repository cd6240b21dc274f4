/*
 * Holds default video settings, which are public and mutable, with no frame size set.
 */
package com.dorsara.libstream;

public class VideoConfig {
    public int bitRate = 2000000;
    public float fps = 30.0f;
    public int keyFrameInterval = 2;
    public Streamer.Size videoSize = null;
}
