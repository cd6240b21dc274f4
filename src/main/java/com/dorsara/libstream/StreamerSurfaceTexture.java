package com.dorsara.libstream;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.Log;

/**
 * Class provides implementation of video pipeline based on Android API 18+ interfaces to given audio and video encoders
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class StreamerSurfaceTexture extends Streamer {
    private static final String TAG = "StreamerST";

    private VideoListenerSurfaceTexture listenerSurfaceTexture;

    /**
     * Constructor to setup the initial state of internal buffers.
     *
     * @param items    The number of buffered items taken from audio and video encoders.
     */
    protected StreamerSurfaceTexture(int items) {
        init(items);
    }

    @Override
    public void startVideoCapture() {
        Log.d(TAG, "startVideoCapture");
        // The listener is created only once, so repeated calls do nothing while it exists.
        if (null == listenerSurfaceTexture) {
            // A null stream buffer marks a released streamer, which cannot be started again.
            if (mStreamBuffer == null) {
                throw new IllegalStateException("After release(), the streamer is no longer available");
            }
            if (mVideoEncoder == null) {
                mVideoEncoder = createVideoEncoder();
                if (mVideoEncoder == null) {
                    throw new RuntimeException("VideoEncoder is null, check if streamer was built with AUDIO_ONLY mode");
                }
            }
            listenerSurfaceTexture = new VideoListenerSurfaceTexture(mStreamBuffer, mListener);
            listenerSurfaceTexture.start(mVideoEncoder);
            // This is assigned after start() returns, even when start failed and already released
            // the listener.
            mVideoListener = listenerSurfaceTexture;
        }
    }

    public SurfaceTexture getSurfaceTexture() {
        return listenerSurfaceTexture!=null?listenerSurfaceTexture.getSurfaceTexture():null;
    }


    @Override
    public void flip() {
        // This pipeline has no camera to flip, so the call always throws.
        throw new IllegalStateException();
    }

    /**
     * Releases the streamer and drops the video listener.
     */
    @Override
    public void release() {
        super.release();
        // Cleared so that getSurfaceTexture() returns null after release.
        listenerSurfaceTexture = null;
    }
}
