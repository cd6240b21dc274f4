/*
 * Feeds video to the encoder through OpenGL. start() creates an EGL context, configures the
 * encoder for surface input and wraps that input surface as an EGL window surface. It also creates
 * an external texture and a SurfaceTexture sized to the encoder frame. Each frame posted to
 * getSurfaceTexture() triggers onFrameAvailable, which draws the frame into the encoder surface
 * with its timestamp. On API 21+ encoder output arrives through the MediaCodec callback, and on
 * older APIs drawFrame polls for it. Any error sets the capture state and calls release(), which
 * tears down the encoder and then EGL.
 */
package com.dorsara.libstream;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;

import com.dorsara.libstream.gles.EglCore;
import com.dorsara.libstream.gles.FullFrameRect;
import com.dorsara.libstream.gles.Texture2dProgram;
import com.dorsara.libstream.gles.WindowSurface;

/**
 * Manages video recording based on API 18 features
 */

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
class VideoListenerSurfaceTexture extends VideoListener16Base implements SurfaceTexture.OnFrameAvailableListener  {
    private static final String TAG = "VideoListenerST";

    private EglCore mEglCore;
    private WindowSurface mEncoderSurface;

    /**
     * A 4x4 transform matrix, refilled from the input texture on every frame before drawing.
     */
    private final float[] mTmpMatrix = new float[16];

    private SurfaceTexture mInputTexture;
    private int mTextureId;

    private FullFrameRect mFullFrameBlit;

    public VideoListenerSurfaceTexture(StreamBuffer streamBuffer, Streamer.Listener listener) {
        super(streamBuffer, listener);
    }

    /**
     * Configures and starts the video encoder with a surface input
     */
    public void openEncoder() {
        // The surface colour format must be in the format before configure(), because the input
        // surface is only available for a surface-configured codec.
        mEncoder.getFormat().setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The MediaCodec callback must be set before configure() for asynchronous output.
            // Older APIs skip this and poll instead.
            mEncoder.getEncoder().setCallback(mMediaCodecCallback);
        }
        mEncoder.configure();

        // createInputSurface() is valid only between configure() and start(), so this step sits
        // between those two calls.
        mEncoderSurface = new WindowSurface(mEglCore, mEncoder.getEncoder().createInputSurface(), true);
        // The encoder format supplies the frame size, so the texture buffer and the viewport match
        // the encoded output, for example 1280x720.
        mPreviewSize = new Streamer.Size(mEncoder.getFormat().getInteger(MediaFormat.KEY_WIDTH),
                mEncoder.getFormat().getInteger(MediaFormat.KEY_HEIGHT));
        mEncoder.start();
    }

    public void start(VideoEncoder videoEncoder) {
        // A usable codec is required, because openEncoder dereferences it straight away.
        if (videoEncoder == null || videoEncoder.getEncoder()==null) {
            throw new IllegalArgumentException();
        }

        try {
            mEncoder = videoEncoder;
            // The EGL core must exist before openEncoder, because the encoder window surface is
            // built on it.
            mEglCore = new EglCore(null, EglCore.FLAG_RECORDABLE);

            openEncoder();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Before API 21 this BufferInfo is used when the encoder is polled for output.
                mBufferInfo = new MediaCodec.BufferInfo();
            }

            // The GL context must be current before the texture and shader program are created.
            mEncoderSurface.makeCurrent();
            // Create a texture object and create SurfaceTexture .
            mFullFrameBlit = new FullFrameRect(
                    new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT));
            mTextureId = mFullFrameBlit.createTextureObject();
            mInputTexture = new SurfaceTexture(mTextureId);
            mInputTexture.setDefaultBufferSize(mPreviewSize.width,mPreviewSize.height);
            // Each frame that arrives from now on is drawn by onFrameAvailable.
            mInputTexture.setOnFrameAvailableListener(this);
        } catch (Exception exception) {
            Log.e(TAG, Log.getStackTraceString(exception));
            // The SDK check comes first because MediaCodec.CodecException exists only from API 21.
            // The short-circuit keeps the instanceof test off older devices.
            setVideoCaptureState((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) &&
                    (exception instanceof MediaCodec.CodecException)
                    ? Streamer.CAPTURE_STATE.ENCODER_FAIL
                    : Streamer.CAPTURE_STATE.FAILED);
            release();
        }
    }

    /**
     * Returns the input texture whose frames are drawn into the encoder surface
     */
    public SurfaceTexture getSurfaceTexture() {
        return mInputTexture;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        try {
            drawFrame();
        } catch (Exception exception) {
            Log.e(TAG, Log.getStackTraceString(exception));
            setVideoCaptureState(Streamer.CAPTURE_STATE.FAILED);
            release();
        }
    }

    /**
     * Called on every call of onFrameAvailable to draw the input frame into the encoder surface;
     * before API 21 it also polls the encoder for output
     */
    private void drawFrame() {
        // release() nulls mEglCore, so frames that arrive after shutdown are ignored.
        if (mEglCore == null) {
            Log.d(TAG, "Skipping drawFrame after shutdown");
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getVideoFrame(); // no MediaCodec callback before API 21, so poll the encoder here
        }
        // Latch the data.
        mEncoderSurface.makeCurrent();

        // updateTexImage latches the newest frame into the texture and needs the encoder surface
        // context to be current.
        mInputTexture.updateTexImage();
        mInputTexture.getTransformMatrix(mTmpMatrix);

        // Draw it into the encoder surface.
        GLES20.glViewport(0, 0, mPreviewSize.width, mPreviewSize.height);
        mFullFrameBlit.drawFrame(mTextureId, mTmpMatrix);

        // The SurfaceTexture timestamp, in nanoseconds, becomes the frame's presentation time, so
        // encoder timing follows the producer.
        mEncoderSurface.setPresentationTime(mInputTexture.getTimestamp());
        mEncoderSurface.swapBuffers();
    }

    @Override
    public void release() {
        try {
            // STOPPED is set in finally, even when the encoder or EGL teardown throws.
            resetMediaFormat();
            releaseEncoder();

            releaseEgl();
        } catch (Exception exception) {
            Log.e(TAG, Log.getStackTraceString(exception));
        } finally {
            setVideoCaptureState(Streamer.CAPTURE_STATE.STOPPED);
        }
    }

    /**
     * Releases gl surfaces
     */
    private void releaseEgl() {
        // Objects are released in order from the input texture to the blit program, and the
        // EglCore goes last because the others depend on its context.
        if (mInputTexture != null) {
            mInputTexture.release();
            mInputTexture = null;
        }
        if (mEncoderSurface != null) {
            mEncoderSurface.release();
            mEncoderSurface = null;
        }

        if (mFullFrameBlit != null) {
            mFullFrameBlit.release(false);
            mFullFrameBlit = null;
        }

        if (mEglCore != null) {
            mEglCore.release();
            mEglCore = null;
        }
    }

    @Override
    public void start(Context context, String cameraIdStr, SurfaceHolder previewSurfaceHolder, SurfaceTexture previewSurfaceTexture, VideoEncoder videoEncoder) {
        // This listener only supports start(VideoEncoder), and camera-based starting is rejected.
        throw new IllegalStateException();
    }
}
