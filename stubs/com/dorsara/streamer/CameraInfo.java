// Stand-in for the publishing library's description of a device camera: id, facing, record sizes,
// frame rate ranges and exposure compensation range.
package com.dorsara.streamer;

import com.dorsara.libstream.Streamer;

public class CameraInfo {
    public String cameraId;
    public boolean lensFacingBack;
    public Streamer.Size[] recordSizes;
    public Streamer.FpsRange[] fpsRanges;
    public int minExposure;
    public int maxExposure;
    public float exposureStep;
}
