// Stand-in for the publishing library's builder of the GL camera streamer.
package com.dorsara.libstream;

import android.util.Log;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

/**
 * build(mode) checks the setup and makes only the encoders the mode uses, leaving the other null.
 * It then copies the camera, surface and orientation settings onto a new StreamerGL sized by the
 * maximum buffer items.
 */
public class StreamerGLBuilder extends StreamerBuilder {
    private static final String TAG = "BuilderGL";

    private final List<CameraConfig> mCameras = new ArrayList<>();
    private String mCameraId;
    private boolean mCamera2;
    private FocusMode mFocusMode;
    private Surface mSurface;
    private Streamer.Size mSurfaceSize;
    private int mVideoOrientation = StreamerGL.ORIENTATIONS.LANDSCAPE;
    private int mDisplayRotation;

    public void setCamera2(boolean camera2) {
        mCamera2 = camera2;
    }

    public void setFocusMode(FocusMode focusMode) {
        mFocusMode = focusMode;
    }

    public void setCameraId(String cameraId) {
        mCameraId = cameraId;
    }

    public void addCamera(CameraConfig cameraConfig) {
        mCameras.add(cameraConfig);
    }

    public void setSurface(Surface surface) {
        mSurface = surface;
    }

    public void setSurfaceSize(Streamer.Size surfaceSize) {
        mSurfaceSize = surfaceSize;
    }

    public void setVideoOrientation(int videoOrientation) {
        mVideoOrientation = videoOrientation;
    }

    public void setDisplayRotation(int displayRotation) {
        mDisplayRotation = displayRotation;
    }

    /**
     * Cameras are needed as well, and the selected one must be among them.
     */
    @Override
    protected boolean verify() {
        if (!super.verify() || mCameras.isEmpty()) {
            return false;
        }
        if (mCameraId == null) {
            return true;
        }
        for (CameraConfig camera : mCameras) {
            if (mCameraId.equals(camera.cameraId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public StreamerGL build() {
        return build(Streamer.MODE.AUDIO_VIDEO);
    }

    /**
     * Returns null when the setup is not valid or an encoder the mode needs can't be made.
     */
    public StreamerGL build(Streamer.MODE mode) {
        if (!verify()) {
            Log.e(TAG, "Build failed: setup is not valid");
            return null;
        }
        AudioEncoder audioEncoder = null;
        VideoEncoder videoEncoder = null;
        if (mode != Streamer.MODE.VIDEO_ONLY) {
            audioEncoder = createAudioEncoder();
            if (audioEncoder == null) {
                Log.e(TAG, "Build failed: can't create audio encoder");
                return null;
            }
        }
        if (mode != Streamer.MODE.AUDIO_ONLY) {
            videoEncoder = createVideoEncoder();
            if (videoEncoder == null) {
                Log.e(TAG, "Build failed: can't create video encoder");
                return null;
            }
        }
        StreamerGL streamer = new StreamerGL(mMaxBufferItems);
        setEncodingSetup(streamer, audioEncoder, videoEncoder);
        streamer.setCameras(mCameras, mCameraId);
        streamer.setSurface(mSurface);
        streamer.setSurfaceSize(mSurfaceSize);
        streamer.setVideoOrientation(mVideoOrientation);
        streamer.setDisplayRotation(mDisplayRotation);
        return streamer;
    }
}
