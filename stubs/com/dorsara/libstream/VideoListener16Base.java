// Stand-in for the publishing library's video capture base. Instead of draining a camera-fed
// hardware encoder, it runs a capture thread that takes a frame from the encoder stand-in at the
// configured frame rate, puts it into the StreamBuffer and reports the capture state.
package com.dorsara.libstream;

import android.util.Log;

/**
 * The capture loop advances a running deadline by 1000 divided by the encoder's frame rate for
 * each frame, and resets the deadline when it falls behind. It recomputes the reported rate from
 * the frames counted in each window of at least a second. An encoder exception ends the loop with
 * ENCODER_FAIL.
 */
public class VideoListener16Base {
    private static final String TAG = "VideoListener16Base";

    protected final StreamBuffer mStreamBuffer;
    protected final Streamer.Listener mListener;
    protected VideoEncoder mEncoder;

    private Thread mThread;
    private volatile boolean mRunning;
    private volatile double mFps;

    public VideoListener16Base(StreamBuffer streamBuffer, Streamer.Listener listener) {
        mStreamBuffer = streamBuffer;
        mListener = listener;
    }

    public void start(VideoEncoder videoEncoder) {
        if (videoEncoder == null) {
            throw new IllegalArgumentException();
        }
        mEncoder = videoEncoder;
        mRunning = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                capture();
            }
        }, "StreamerVideoCapture");
        mThread.start();
        setVideoCaptureState(Streamer.CAPTURE_STATE.STARTED);
    }

    private void capture() {
        long next = System.currentTimeMillis();
        long windowStart = next;
        int windowFrames = 0;
        try {
            while (mRunning) {
                getVideoFrame();
                windowFrames++;
                long now = System.currentTimeMillis();
                if (now - windowStart >= 1000) {
                    mFps = windowFrames * 1000.0 / (now - windowStart);
                    windowStart = now;
                    windowFrames = 0;
                }
                next += (long) (1000 / mEncoder.getFps());
                long sleep = next - System.currentTimeMillis();
                if (sleep > 0) {
                    Thread.sleep(sleep);
                } else {
                    next = System.currentTimeMillis();
                }
            }
        } catch (InterruptedException e) {
            // released
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            if (mRunning) {
                mRunning = false;
                setVideoCaptureState(Streamer.CAPTURE_STATE.ENCODER_FAIL);
            }
        }
        mFps = 0;
    }

    /**
     * Moves one encoded frame into the stream buffer.
     */
    protected void getVideoFrame() {
        mStreamBuffer.put(true, mEncoder.encodeFrame(), System.currentTimeMillis());
    }

    double getFps() {
        return mFps;
    }

    /**
     * Stops the capture thread; the state always ends as STOPPED.
     */
    public void release() {
        mRunning = false;
        if (mThread != null) {
            mThread.interrupt();
            try {
                mThread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mThread = null;
        }
        mFps = 0;
        setVideoCaptureState(Streamer.CAPTURE_STATE.STOPPED);
    }

    protected void setVideoCaptureState(final Streamer.CAPTURE_STATE state) {
        Streamer.post(mListener, new Runnable() {
            @Override
            public void run() {
                mListener.onVideoCaptureStateChanged(state);
            }
        });
    }
}
