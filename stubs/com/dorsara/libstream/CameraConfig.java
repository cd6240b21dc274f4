// Stand-in for the publishing library's per-camera settings: which camera and its frame size.
package com.dorsara.libstream;

public class CameraConfig {
    public String cameraId;
    public Streamer.Size videoSize;
}
