// Stand-in for the publishing library's camera enumeration. The device cameras are not reachable
// here, so it describes the stand-in's two generated cameras: a back one ("0") and a front one
// ("1") with the usual record sizes. Frame rate ranges are in frames per second for Camera2 and
// in thousandths of one for Camera1, as those APIs report them.
package com.dorsara.streamer;

import android.content.Context;

import com.dorsara.libstream.Streamer;

import java.util.ArrayList;
import java.util.List;

public class CameraManager {
    private static final int[][] RECORD_SIZES = {
            {1920, 1080}, {1280, 720}, {960, 540}, {800, 480}, {640, 480}, {640, 360}, {320, 240}};
    private static final int[][] FPS_RANGES = {{15, 30}, {30, 30}};

    public static List<CameraInfo> getCameraList(Context context, boolean useCamera2) {
        List<CameraInfo> list = new ArrayList<>();
        list.add(camera("0", true, useCamera2));
        list.add(camera("1", false, useCamera2));
        return list;
    }

    private static CameraInfo camera(String id, boolean back, boolean camera2) {
        CameraInfo info = new CameraInfo();
        info.cameraId = id;
        info.lensFacingBack = back;
        info.recordSizes = new Streamer.Size[RECORD_SIZES.length];
        for (int i = 0; i < RECORD_SIZES.length; i++) {
            info.recordSizes[i] = new Streamer.Size(RECORD_SIZES[i][0], RECORD_SIZES[i][1]);
        }
        int scale = camera2 ? 1 : 1000;
        info.fpsRanges = new Streamer.FpsRange[FPS_RANGES.length];
        for (int i = 0; i < FPS_RANGES.length; i++) {
            info.fpsRanges[i] = new Streamer.FpsRange(FPS_RANGES[i][0] * scale, FPS_RANGES[i][1] * scale);
        }
        info.minExposure = -12;
        info.maxExposure = 12;
        info.exposureStep = 1f / 6;
        return info;
    }
}
