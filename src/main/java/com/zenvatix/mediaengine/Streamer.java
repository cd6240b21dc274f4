/*
 * Captures video from the legacy camera or from screen projection, plus microphone audio, and
 * hands frames and samples to native streaming methods declared here. Camera preview frames and
 * ImageReader screen frames both enter onPreviewFrame, which limits them to mFPS and leaves at
 * most one pending frame in mFramesQueue. The VideoProcess thread takes that frame under the
 * Streamer lock and either renders it through a GL shader into an offscreen PBuffer or passes it
 * unchanged to addFrame, a VideoEncoder and the frame callback. A Timer thread reports per-second
 * counters, adjusts encoder bitrate and resets the counters. startPreview or startScreenCapture
 * must run before startStream, because they set the sizes, rotation and mFPS that openStream
 * receives.
 */
package com.zenvatix.mediaengine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Deprecation warnings are suppressed because the class is built on the legacy
 * android.hardware.Camera API.
 */
@SuppressWarnings("deprecation")
public class Streamer extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback
{
    
    /**
     * Runs once when the class is initialized, so it runs before any constructor or static native
     * method of this class can be used.
     */
    static
    {
        Player3.init();
    }
    
    private final static String TAG = "Streamer";
    
    /**
     * Color codes passed to addFrame and VideoEncoder; camera frames are requested as YV12 and
     * tagged YVU420, while screen frames and GL output are tagged BGR32.
     */
    public static final int COLOR_YUV420 = 0; // [y*w*h][u*w*h/4][v*w*h/4]
    public static final int COLOR_YVU420 = 1; // [y*w*h][v*w*h/4][u*w*h/4]
    public static final int COLOR_NV12   = 2; // [y*w*h][u,v,u,v]
    public static final int COLOR_RGB32  = 3; // RGB32
    public static final int COLOR_BGR32  = 4; // BGR32
    
    private SurfaceHolder mHolder;
    private Camera mCamera;
    /**
     * Camera index; setCamera clamps it to 0..mNumCameras-1, and startPreview opens index 0
     * through Camera.open() with no argument.
     */
    public int mCurrentCamera = 0;
    public int mNumCameras;
    /**
     * Capture size actually granted by the camera, or the screen capture size after the portrait
     * swap; it can differ from the stream size below.
     */
    public int mCamWidth;
    public int mCamHeight;
    /**
     * Requested output size passed to openStream, PBuffer and VideoEncoder.
     */
    public int mStreamWidth;
    public int mStreamHeight;
    public int mFPS;
    /**
     * A negative value asks setRotation to pick 270 for a front camera and 90 otherwise.
     */
    public int mUserRotation = -1;
    /**
     * Effective rotation in degrees, always reduced modulo 360 by setRotation.
     */
    public int mRotation;
    public int mShaderOrientation = 0;
    /**
     * Lowest camera index with each facing, or -1 when the device has none.
     */
    public int mFirstFrontCamera = -1;
    public int mFirstBackCamera = -1;
    public boolean mIsFrontCamera = false;
    
    /**
     * Frames accepted since mStartTime, used by the rate limiter in onPreviewFrame and reset at
     * least every two seconds.
     */
    private long mFrames = 0;
    /**
     * Per-second counters reported by the timer and zeroed at the end of each tick; in surface
     * mode mEncodedFrames is taken from the encoder instead.
     */
    private long mCamFrames = 0;
    private long mFilteredFrames = 0;
    private long mEncodedFrames = 0;
    private long mStartTime = 0;
    /**
     * Flags are volatile because the camera callback, timer and VideoProcess threads read them
     * without always holding the Streamer lock.
     */
    private volatile boolean mCameraStarted = false;
    private volatile boolean mSurfaceSet = false;
    private volatile boolean mSurfaceCreated = false;
    private volatile boolean mStreamStarted = false;
    private volatile boolean mNewShader = false;
    private volatile boolean mNewShaderParams = false;
    private volatile boolean mSendVisible = false;
    private volatile boolean mDenoise = false;
    /**
     * Tells the worker to call configStream again; setDenoise sets it too.
     */
    private volatile boolean mNewRotation = false;
    private volatile boolean mPreviewMirror = true;
    private volatile boolean mRGBMode = false;
    private volatile boolean mMuteSound = false;
    /**
     * When true, setRotation restarts ImageReader screen capture so the new orientation takes
     * effect.
     */
    private boolean mReCreateVirtualDisplay = false;
    /**
     * Forced to false below API 21 by the constructor.
     */
    private boolean mUseMediaCodec = true;
    /**
     * When true, the virtual display renders straight into the encoder's input surface and frames
     * never pass through mFramesQueue.
     */
    private boolean mMediaCodec_UseSurface = false;
    private MediaProjection mMediaProjection;
    ImageReader mImageReader;
    Handler mHandler;
    public static MediaProjectionManager mMediaProjectionManager;
    private Intent mResultData;
    private int mResultCode;
    private VirtualDisplay mVirtualDisplay;
    private int mScreenDensity;
    /**
     * Last frame streamed without the shader; the timer resends it when no new frame arrived in
     * the previous second.
     */
    private byte[] mLastFrame;
    
    /**
     * An empty string means no GL pass; process_frame tears the renderer down when the code
     * becomes empty.
     */
    private String mShaderCode = "";
    private Bitmap[] mTextures;
    private String[] mShaderParams;
    private float[] mShaderParamValues;
    
    private IFrameCallback mFrameListener;
    /**
     * Holds at most one pending frame, because onPreviewFrame offers only when it is empty; it is
     * also the monitor for wait and notify with the worker.
     */
    private BlockingQueue<byte[]> mFramesQueue = new LinkedBlockingQueue<byte[]>();
    /**
     * Built during field initialization, so the worker thread starts as soon as a Streamer is
     * constructed; release sets it to null.
     */
    VideoProcess mVideoProcess = new VideoProcess(this);
    private AudioWorker mAudioWorker;
    private GLView mPreview;
    private ViewGroup mPreviewVG;
    private VideoEncoder mVideoEncoder;
    private boolean mUseOpenSL = false;
    private boolean mStartOpenSLWithStream = false;
    private boolean mMixToSpeaker = false;
    private int mMixerSampleRate;
    private int mMixerBufferSize;
    private Timer mTimer;
    
    private IFPSCallback fpsCallback;
    
    public void setFpsCallback(IFPSCallback fpsCallback)
    {
        this.fpsCallback = fpsCallback;
    }
    
    /**
     * Called once per second on the Timer thread with the counts from the last second and the
     * encoder's failure count, or 0 when no encoder exists.
     */
    public interface IFPSCallback
    {
        void onFPSUpdate(long camFrames, long filteredFrames, long encodedFrames, int failures);
    }
    
    /**
     * Called on the VideoProcess thread with either the shader output (stream size, rgb true) or
     * the unprocessed frame (capture size, rgb equal to mRGBMode).
     */
    public interface IFrameCallback
    {
        void frameCallback(byte[] data, int width, int height, boolean rgb);
    }
    
    // ////////////////////////////////////////////////////////////////////////
    
    public native void configStream(int width, int height, int rotation, int denoise);
    
    /**
     * startStream treats any non-zero result as failure.
     */
    public native int openStream(String url, int fps, int v_bitrate, int a_bitrate, int streamWidth, int streamHeight,
            int camWidth, int camHeight, int rotation, int denoise, int useMediaCodec);
    
    public native void addFrame(byte[] buffer, int colorFormat);
    
    public native void addAudio(byte[] buffer);
    
    public native void closeStream();
    
    /**
     * Callers take the absolute value of a negative result before using it as an encoder bitrate.
     */
    public native int pmeGetBitrate();
    
    public native int pmeGetRealBitrate();
    
    public native int pmeGetSocketFullness();
    
    public native void pmeConfigARS(int v_bitrate_low, int v_bitrate_high, int up_step);
    
    public static native void setStreamerAudioFilter(String coeff_str);
    
    public static native String getFilter(byte[] frame);
    
    public static native void startOpenSL(int mixer_samplerate, int buffer_size, int mixToSpeaker);
    
    public static native void stopOpenSL();
    
    public static native void setMICVolume(float volume);
    
    public static native void setMP3Volume(float volume);
    
    public static native int setMP3(String filename);
    
    public static native void setMP3Play(int play);
    
    public static native double getMP3Duration();
    
    public static native double getMP3Position();
    
    public static native int getMP3Error();
    
    // ////////////////////////////////////////////////////////////////////////
    
    @SuppressWarnings("ResourceType")
    public Streamer(Context context)
    {
        super(context);
        
        // One CameraInfo object is reused for every index; the checks keep only the first match
        // for each facing.
        Camera.CameraInfo caminfo = new Camera.CameraInfo();
        mNumCameras = Camera.getNumberOfCameras();
        
        for (int i = 0; i < mNumCameras; i++)
        {
            Camera.getCameraInfo(i, caminfo);
            
            if ((mFirstFrontCamera < 0) && (caminfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT))
                mFirstFrontCamera = i;
            if ((mFirstBackCamera < 0) && (caminfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK))
                mFirstBackCamera = i;
        }
        
        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        mHolder = getHolder();
        // The surface callbacks below attach the preview display and start or stop the camera
        // preview.
        mHolder.addCallback(this);
        
        PackageManager pm = context.getPackageManager();
        // These feature flags are only logged.
        boolean is_lowlatency = pm.hasSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY);
        boolean is_pro = pm.hasSystemFeature(PackageManager.FEATURE_AUDIO_PRO);
        Log.i(TAG, "audio features: lowLatency=" + is_lowlatency + ", audioPro=" + is_pro);

        AudioManager am = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
        // The result is not used; the mixer sample rate is fixed at 44100 below.
        am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
        String SAMPLES_PER_BUFFER = am.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
        // The property can be absent, so 512 frames is the fallback.
        if(SAMPLES_PER_BUFFER == null) SAMPLES_PER_BUFFER = "512";
        mMixerSampleRate = 44100;
        // A reported size of 1026 frames becomes 513 & ~3 = 512 in the next step, while 512 or
        // less is kept as reported.
        mMixerBufferSize = Integer.parseInt(SAMPLES_PER_BUFFER);
        // Large buffers are halved and aligned down to a multiple of 4
        if(mMixerBufferSize > 512) mMixerBufferSize = (mMixerBufferSize/2) & ~3;
        
        // MediaCodec use needs API 21 or later here; setUseMediaCodec refuses to change it on
        // older versions.
        if(Build.VERSION.SDK_INT < 21) mUseMediaCodec = false;

        // The task first runs one second after construction and then every second on the Timer's
        // own thread, until release cancels it.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run()
            {
                int failures = 0;
                // Read before the encoder may be released by stop or release on another thread.
                if(mVideoEncoder != null) failures = mVideoEncoder.mFailures;
                
                if(fpsCallback != null) fpsCallback.onFPSUpdate(mCamFrames, mFilteredFrames, mEncodedFrames, failures);
                
                // If streaming without surface input and no frame arrived in the last second, the
                // stored frame is pushed again so the stream keeps receiving video; that call also
                // counts in mCamFrames, which is zeroed at the end of this tick.
                if(mStreamStarted && !mMediaCodec_UseSurface && mCamFrames == 0 && mLastFrame != null) {
                    onPreviewFrame(mLastFrame, null);
                }
                
                int real_bitrate = pmeGetRealBitrate();
                int sock_fullness = pmeGetSocketFullness();
                // Copied to a local so a concurrent release cannot null it between the check and
                // the calls below.
                VideoEncoder encoder = mVideoEncoder;
                // In surface mode frames never reach process_frame, so the bitrate update and the
                // encoded-frame count are handled here instead.
                if(mMediaCodec_UseSurface  && encoder != null) {
                    int bitrate = pmeGetBitrate();
                    encoder.changeBitrate(bitrate < 0 ? -bitrate : bitrate);
                    mEncodedFrames = encoder.mEncodedFrames;
                    encoder.mEncodedFrames = 0;
                    
                    // Asks for a key frame when fewer than 5 frames were encoded and the measured
                    // bitrate stayed under 100 kbit/s during the last second.
                    if(mEncodedFrames < 5 && real_bitrate < 100000) encoder.requestKeyFrame();
                }

                Log.i("Streamer", "Target FPS: " + mFPS + ", Camera FPS: " + mCamFrames + ", Filtered FPS: " + mFilteredFrames + ", Encoded FPS: " + mEncodedFrames + " Bitrate: " + ((float)getBitrate()/1000.0) + " RealBitrate: " + ((float)real_bitrate/1000.0) + " SockFullness: " + ((float)sock_fullness/1000.0) + " Failures: " + failures);
                
                // Zeroing here makes each reported value a per-second rate.
                mEncodedFrames = mFilteredFrames = mCamFrames = 0;
            }
        }, 1000, 1000);
        
        setMP3Volume(0.2f);
    }
    
    public int getMixerBufferSize()
    {
        return mMixerBufferSize;
    }
    
    /**
     * Only records the flag and the screen density; the projection itself is created in
     * startScreenCapture from the data given to setCaptureRequestParams, and the static
     * mMediaProjectionManager must be set beforehand.
     */
    public boolean requestScreenCapture(WindowManager mWindowManager, boolean recreate_virtual_display)
    {
        if (Build.VERSION.SDK_INT < 21)
            return false;
        
        mReCreateVirtualDisplay = recreate_virtual_display;
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        mScreenDensity = metrics.densityDpi;
        
        return true;
    }
    
    /**
     * Stores the result of the screen capture permission request; getMediaProjection consumes it
     * on the first startScreenCapture.
     */
    public void setCaptureRequestParams(int resultCode, Intent resultData)
    {
        mResultCode = resultCode;
        mResultData = resultData;
    }
    
    public boolean startScreenCapture(int fps, int width, int height)
    {
        Log.i("Streamer", "screen FPS:" + fps + " W:" + width + " H:" + height);
        if (Build.VERSION.SDK_INT < 21)
            return false;
        // An existing capture is torn down first, which also keeps the setRotation call below from
        // re-entering this method, since both fields are then null.
        if (mVirtualDisplay != null || mImageReader != null)
            stopScreenCapture();
        
        synchronized (this)
        {
            synchronized (mFramesQueue)
            {
                // Drops a pending frame that could have the previous size.
                mFramesQueue.clear();
            }
            mFPS = fps;
            
            mCamWidth = width;
            mCamHeight = height;
            mStreamWidth = width;
            mStreamHeight = height;
            // Screen frames are RGBA, so the worker tags them BGR32 instead of YVU420.
            mRGBMode = true;
            
            // Re-applies the user rotation so a negative value resolves to 90 or 270 before the
            // portrait check.
            setRotation(mUserRotation);
            
            boolean portrait = (90 == mRotation || 270 == mRotation) ? true : false;
            
            // Example: width 1280, height 720 and rotation 90 give a capture size of 720x1280
            // while the stream size stays 1280x720.
            if (portrait)
            {
                int tmp = mCamWidth;
                mCamWidth = mCamHeight;
                mCamHeight = tmp;
            }
            
            Log.i("Streamer", "capture: " + width + "x" + height + " cam: " + mCamWidth + "x" + mCamHeight + "@" + mRotation);
        }
        
        // The projection is created once and reused by later restarts; stopScreenCapture keeps it,
        // and only release stops it.
        if (null == mMediaProjection)
        {
            mMediaProjection = mMediaProjectionManager.getMediaProjection(mResultCode, mResultData);
        }
        
        if (null == mMediaProjection)
        {
            Log.i("Streamer", "error: getMediaProjection failed");
            return false;
        }
        
        // Surface mode renders at stream size into the encoder's input surface, so no ImageReader,
        // queue or mLastFrame is involved.
        if(mUseMediaCodec && mMediaCodec_UseSurface) {
            mVideoEncoder = new VideoEncoder(mStreamWidth, mStreamHeight, mFPS, 400000, Streamer.COLOR_NV12, mMediaCodec_UseSurface);
            
            mHandler = new Handler(Looper.getMainLooper());
            mMediaProjection.registerCallback(new projection_cb(), mHandler);
            
            mVirtualDisplay = mMediaProjection.createVirtualDisplay("screencapture", mStreamWidth, mStreamHeight, mScreenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mVideoEncoder.videoEncoder.createInputSurface(), new display_cb(), mHandler);
        } else {
            // The ImageReader keeps at most 2 images at capture size, and its frames are pushed
            // through onPreviewFrame.
            mImageReader = ImageReader.newInstance(mCamWidth, mCamHeight, PixelFormat.RGBA_8888, 2);
            mImageReader.setOnImageAvailableListener(new ImageAvailableListener(), null);
            mVirtualDisplay = mMediaProjection.createVirtualDisplay("screencapture", mCamWidth, mCamHeight, mScreenDensity, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader.getSurface(), null, null);
        }
        
        // Success needs a virtual display plus either surface mode or an ImageReader.
        return (null != mVirtualDisplay && ((mUseMediaCodec && mMediaCodec_UseSurface) || null != mImageReader));
    }
    
    /**
     * Leaves mMediaProjection alive so the next startScreenCapture can reuse it.
     */
    public void stopScreenCapture()
    {
        if (Build.VERSION.SDK_INT < 21)
            return;
        if (mVirtualDisplay != null)
        {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        if (mImageReader != null)
        {
            mImageReader.close();
            mImageReader = null;
        }
    }
    
    private class ImageAvailableListener implements ImageReader.OnImageAvailableListener
    {
        @Override
        public void onImageAvailable(ImageReader reader)
        {
            try
            {
                // acquireLatestImage drops older queued images, so a slow consumer sees only the
                // newest screen.
                final Image image = reader.acquireLatestImage();
                if (image != null)
                {
                    // Frames from a display of the old size are dropped after a restart or
                    // rotation.
                    if (image.getWidth() != mCamWidth || image.getHeight() != mCamHeight)
                    {
                        Log.i("Streamer", "error: wrong capture frame size");
                        image.close();
                        return;
                    }
                    
                    Image.Plane[] planes = image.getPlanes();
                    ByteBuffer buffer = planes[0].getBuffer();
                    int rowStride = planes[0].getRowStride();
                    
                    // Copy the RGBA rows (4 bytes per pixel) without the row padding
                    byte[] data = new byte[mCamWidth * 4 * mCamHeight];
                    for (int y=0; y < mCamHeight; y++)
                    {
                        // Rows can be padded: with width 720 each row copies 2880 bytes, and if
                        // the row stride is 2944 the 64 extra bytes are skipped by repositioning
                        // at each row.
                        buffer.position(y * rowStride);
                        buffer.get(data, mCamWidth*y*4, mCamWidth * 4);
                    }
                    
                    // The image is closed before processing so the reader can reuse its buffer
                    // while the copy is handled.
                    image.close();
                    
                    onPreviewFrame(data, null);
                }
            }
            catch (Exception e)
            {
                // Any exception only drops this frame; capture continues with the next image.
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Both callback classes only log events; they do not stop or restart capture.
     */
    class projection_cb extends MediaProjection.Callback
    {
        @Override
        public void onStop()
        {
            Log.i("Streamer", "Projection stopped");
        }
    }
    
    class display_cb extends VirtualDisplay.Callback
    {
        @Override
        public void onPaused()
        {
            Log.i("Streamer", "info: display paused");
        }
        
        @Override
        public void onStopped()
        {
            Log.i("Streamer", "info: display stopped");
        }
    }
    
    private boolean supportsContinuousFocusMode(Camera.Parameters params)
    {
        for (String mode : params.getSupportedFocusModes())
        {
            if (mode.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Scores each preview size against the desired size and returns {0,0} when no size passes the
     * filters.
     */
    private int[] chooseCaptureSize(List<Size> supportedSizes, int desiredWidth, int desiredHeight)
    {
        ListIterator<Size> si = supportedSizes.listIterator();
        while (si.hasNext())
        {
            Size s = si.next();
        }
        
        // The start value 16777216 is larger than any reachable mark, since widths and heights are
        // limited to 4096 and a square adds only 300.
        int[] best_result = {0, 0};
        int best_mark = 16777216;
        boolean hires_set = false;
        si = supportedSizes.listIterator();
        while (si.hasNext())
        {
            Size s = si.next();
            if (s.width > 4096)
                continue;
            if (s.height > 4096)
                continue;
            if (s.width <= 176)
                continue;
            
            // The mark is the sum of width and height distances, and square sizes get 300 extra.
            int mark = Math.abs(s.width - desiredWidth) + Math.abs(s.height - desiredHeight);
            if (s.width == s.height) mark += 300;
            // A size at least as large as requested in both dimensions always beats smaller ones:
            // for a 1280x720 request, 1280x704 (mark 16) followed by 1920x1080 (mark 1000) yields
            // 1920x1080.
            if (s.width >= desiredWidth && s.height >= desiredHeight)
            {
                if (mark < best_mark || !hires_set)
                {
                    best_result[0] = s.width;
                    best_result[1] = s.height;
                    best_mark = mark;
                }
                hires_set = true;
            }
            else if (!hires_set && mark < best_mark)
            {
                best_result[0] = s.width;
                best_result[1] = s.height;
                best_mark = mark;
            }
        }
        
        Log.i("Streamer", "C: resolution: " + best_result[0] + "x" + best_result[1]);
        return best_result;
    }
    
    /**
     * Ranges use the camera API's frames per second times 1000; an empty list returns {1000,1000}.
     */
    private int[] chooseCaptureRate(List<int[]> supportedRates, int desiredFPSx1000)
    {
        int[] best_result = {1000, 1000};
        
        for (int[] s : supportedRates)
        {
            // The first range that contains the requested rate wins at once, for example
            // {24000,30000} for a request of 30000.
            if (s[0] <= desiredFPSx1000 && s[1] >= desiredFPSx1000)
            {
                best_result[0] = s[0];
                best_result[1] = s[1];
                break;
            }
            else if (best_result[0] == 1000 || (s[0] >= desiredFPSx1000 && s[0] < best_result[0]))
            {
                best_result[0] = s[0];
                best_result[1] = s[1];
            }
        }
        Log.i("Streamer", "C: fps range: " + best_result[0] / 1000 + "-" + best_result[1] / 1000 + " (" + desiredFPSx1000 / 1000 + " requested)");
        return best_result;
    }
    
    /**
     * Opens the camera and configures it; it returns true even when starting the preview throws,
     * since that error is only logged.
     */
    public synchronized boolean startPreview(int fps, int width, int height)
    {
        if (mCurrentCamera == 0)
        {
            mCamera = Camera.open(); // default camera
        }
        else
        {
            mCamera = Camera.open(mCurrentCamera);
        }
        
        Camera.CameraInfo caminfo = new Camera.CameraInfo();
        Camera.getCameraInfo(mCurrentCamera, caminfo);
        mIsFrontCamera = (caminfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) ? true : false;
        
        Camera.Parameters parameters = mCamera.getParameters();
        
        if (supportsContinuousFocusMode(parameters))
        {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        
        // YV12 stores Y then V then U, which matches the COLOR_YVU420 tag used when frames are
        // streamed.
        parameters.setPreviewFormat(ImageFormat.YV12);
        
        int[] cam_capture_size = chooseCaptureSize(parameters.getSupportedPreviewSizes(), width, height);
        // Tries the swapped orientation too and keeps it only when it is larger in both
        // dimensions.
        int[] cam_capture_size2 = chooseCaptureSize(parameters.getSupportedPreviewSizes(), height, width);
        if (cam_capture_size[0] < cam_capture_size2[0]
                && cam_capture_size[1] < cam_capture_size2[1])
            cam_capture_size = cam_capture_size2;
        
        parameters.setPreviewSize(cam_capture_size[0], cam_capture_size[1]);
        
        List<int[]> srates = parameters.getSupportedPreviewFpsRange();
        int[] cam_fps = chooseCaptureRate(srates, fps * 1000);
        
        parameters.setPreviewFpsRange(cam_fps[0], cam_fps[1]);
        
        mCamera.setParameters(parameters);
        // The size is read back from the camera so mCamWidth and mCamHeight match the frames
        // actually delivered.
        Size sz = mCamera.getParameters().getPreviewSize();
        
        // These values feed openStream, so startPreview must run before startStream.
        mFPS = fps;
        mCamWidth = sz.width;
        mCamHeight = sz.height;
        mStreamWidth = width;
        mStreamHeight = height;
        
        setRotation(mUserRotation);
        
        try
        {
            
            // The display is attached and the preview started only if the surface already exists;
            // otherwise surfaceChanged does it later.
            mCamera.setPreviewCallback(this);
            if (mSurfaceCreated && !mSurfaceSet)
            {
                mCamera.setPreviewDisplay(mHolder);
                mSurfaceSet = true;
            }
            if (mSurfaceSet && !mCameraStarted)
            {
                mCamera.startPreview();
                mCameraStarted = true;
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "Error setting camera preview: " + e.getMessage());
        }
        
        return true;
    }
    
    /**
     * Below API 21 both flags are left unchanged; the values take effect on the next startStream
     * or startScreenCapture.
     */
    public void setUseMediaCodec(boolean useMediaCodec, boolean mediaCodec_UseSurface)
    {
        if(Build.VERSION.SDK_INT < 21) {
            Log.i("Streamer", "MediaCodec: not supported");
            return;
        } else mUseMediaCodec = useMediaCodec;
        
        mMediaCodec_UseSurface = mediaCodec_UseSurface;
        
        Log.i("Streamer", "MediaCodec: " + mUseMediaCodec + " UseSurface: " + mMediaCodec_UseSurface);
    }
    
    
    /**
     * With OpenSL enabled, startStream starts no AudioWorker, and OpenSL is started and stopped
     * with the stream only when startOpenSLWithStream is true.
     */
    public void setOpenSLParams(boolean useOpenSL, boolean startOpenSLWithStream, boolean mixToSpeaker)
    {
        mUseOpenSL = useOpenSL;
        mStartOpenSLWithStream = startOpenSLWithStream;
        mMixToSpeaker = mixToSpeaker;
    }
    
    public void startOpenSL()
    {
        startOpenSL(mMixerSampleRate, mMixerBufferSize, mMixToSpeaker?1:0);
    }
    
    /**
     * Returns false if a stream is already running or openStream fails; the sizes, rotation and
     * mFPS come from the last startPreview or startScreenCapture.
     */
    public synchronized boolean startStream(String url, int v_bitrate, int a_bitrate)
    {
        if (mStreamStarted)
            return false;
        
        Log.i("Streamer", "url: " + url);
        
        int ret = openStream(url, mFPS, v_bitrate, a_bitrate, mStreamWidth, mStreamHeight, mCamWidth, mCamHeight, mRotation, mDenoise?1:0, mUseMediaCodec?1:0);
        
        if (ret != 0)
            return false;
        
        if (mUseMediaCodec) {
            // An encoder made by surface-mode screen capture is reused; otherwise a new
            // buffer-input encoder is created.
            if(mVideoEncoder == null) mVideoEncoder = new VideoEncoder(mStreamWidth, mStreamHeight, mFPS, v_bitrate, Streamer.COLOR_NV12, false);
            mVideoEncoder.start();
        }
        
        // A zero audio bitrate means no audio capture starts.
        if (a_bitrate != 0)
        {
            if (mUseOpenSL) {
                if(mStartOpenSLWithStream)
                    startOpenSL();
            }
            else {
                mAudioWorker = new AudioWorker();
                mAudioWorker.start();
            }
        }

        // Resetting the start time restarts the frame-rate limiter, and the flag is set last so
        // frames are streamed only after setup is done.
        mStartTime = System.nanoTime();
        mStreamStarted = true;
        return true;
    }
    
    public void setCamera(int num)
    {
        
        // Computed before clamping, so a request of -1 while on camera 0 still counts as a change
        // and reopens camera 0.
        boolean changed = (mCurrentCamera != num) ? true : false;
        mCurrentCamera = num;
        if (mCurrentCamera < 0)
            mCurrentCamera = 0;
        if (mCurrentCamera >= mNumCameras)
            mCurrentCamera = mNumCameras - 1;
        
        // Only a camera that is already open is reopened, with the previous mFPS and stream size.
        if (mCamera != null && changed)
        {
            release_camera();
            startPreview(mFPS, mStreamWidth, mStreamHeight);
        }
    }
    
    public int getTotalCameras()
    {
        return mNumCameras;
    }
    
    public int getCameraNum()
    {
        return mCurrentCamera;
    }
    
    public Camera getCamera()
    {
        return mCamera;
    }
    
    public int getBitrate()
    {
        // Returns 0 while no stream is running.
        return (mStreamStarted) ? pmeGetBitrate() : 0;
    }
    
    public void configARS(int v_bitrate_low, int v_bitrate_high, int up_step)
    {
        pmeConfigARS(v_bitrate_low, v_bitrate_high, up_step);
    }
    
    public void setFrameCallback(IFrameCallback callback)
    {
        mFrameListener = callback;
    }
    
    public void setRotation(int rotation)
    {
        mUserRotation = rotation;
        // Example: 450 becomes 90 after the modulo, while any negative value picks 270 for a front
        // camera or 90 for a back camera.
        mRotation = mUserRotation;
        
        if (mUserRotation < 0)
            mRotation = mIsFrontCamera ? 270 : 90;
        mRotation %= 360;
        
        // Only the ImageReader path is restarted, because surface mode leaves mImageReader null.
        if(mReCreateVirtualDisplay && mMediaProjection != null && mVirtualDisplay != null && mImageReader != null)
            startScreenCapture(mFPS, mStreamWidth, mStreamHeight);
        
        // The worker calls configStream on its next frame.
        if (mStreamStarted)
            mNewRotation = true;
    }
    
    public void setShaderOrientation(int shaderOrientation)
    {
        mShaderOrientation = shaderOrientation;
    }
    
    public void setDenoise(boolean denoise)
    {
        mDenoise = denoise;
        // Reuses the rotation flag so the worker calls configStream again with the new denoise
        // value.
        if (mStreamStarted)
            mNewRotation = true;
    }
    
    /**
     * Changes are handed to the worker through mNewShader and mNewShaderParams and applied on its
     * next frame.
     */
    public synchronized void setShader(Context ctx, ViewGroup previewVG, String shaderCode, Bitmap[] textures,
            String[] shaderParams, float[] shaderParamValues, boolean sendVisible)
    {
        mShaderCode = shaderCode;
        mTextures = textures;
        mSendVisible = sendVisible;
        
        // The GL preview view is created only once, and only for non-empty shader code with both a
        // container and a context.
        if (previewVG != null && ctx != null && mPreview == null && !mShaderCode.isEmpty())
        {
            mPreview = new GLView(ctx, true, false);
            mPreviewVG = previewVG;
            mPreviewVG.addView(mPreview);
            mPreview.mGLRender.setMirror(mPreviewMirror);
        }
        
        // Removing the shader also removes the preview view from its container.
        if (mShaderCode.isEmpty() && mPreview != null)
        {
            mPreviewVG.removeView(mPreview);
            mPreviewVG = null;
            mPreview = null;
        }
        
        setShaderParams(shaderParams, shaderParamValues);
        mNewShader = true;
    }
    
    public synchronized void setPreviewScaleMode(int mode)
    {
        if (mPreview != null)
            mPreview.mGLRender.setScaleMode(mode);
    }
    
    public synchronized void setPreviewRotaion(int rotaion)
    {
        if (mPreview != null)
            mPreview.mGLRender.setRotation(rotaion);
    }
    
    public synchronized void setPreviewMirror(boolean mirror)
    {
        // Stored so a preview created later by setShader starts with the same mirroring.
        mPreviewMirror = mirror;
        if (mPreview != null)
            mPreview.mGLRender.setMirror(mirror);
    }
    
    /**
     * The worker applies only the parameters on its next frame, without reloading the shader.
     */
    public synchronized void setShaderParams(String[] shaderParams, float[] shaderParamValues)
    {
        mShaderParams = shaderParams;
        mShaderParamValues = shaderParamValues;
        
        mNewShaderParams = true;
    }

    public View getShaderPreview()
    {
        return mPreview;
    }

    public void setMuteSound(boolean mute)
    {
        mMuteSound = mute;
    }
    
    public void setAudioFilter(String filterCoeffs)
    {
        setStreamerAudioFilter(filterCoeffs);
    }
    
    // ===================================================================
    
    private void release_camera()
    {
        // The callback is cleared before release, and the surface flags are reset so the next
        // startPreview attaches the display again.
        if (mCamera != null)
        {
            Log.d(TAG, "releasing camera");
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
            mSurfaceSet = false;
            mCameraStarted = false;
            Log.d(TAG, "done releasing camera");
        }
    }
    
    /**
     * Stops only the stream; camera, screen capture and the worker thread keep running, and the
     * encoder is released so the next startStream creates a new one.
     */
    public synchronized void stop()
    {
        mStreamStarted = false;
        
        if (mUseOpenSL) {
            if(mStartOpenSLWithStream)
                stopOpenSL();
        }
        
        if (mAudioWorker != null)
        {
            mAudioWorker.stop();
            mAudioWorker = null;
        }
        
        if(mVideoEncoder != null) {
            mVideoEncoder.release();
            mVideoEncoder = null;
        }
        
        closeStream();
    }
    
    /**
     * Full teardown: camera, capture, projection, audio, worker thread, encoder, stream and timer;
     * nothing in the class recreates the worker thread or the timer afterwards.
     */
    public void release()
    {
        release_camera();
        stopScreenCapture();
        if (mMediaProjection != null) {
            mMediaProjection.stop();
            mMediaProjection = null;
        }
        stopOpenSL();
        if (mAudioWorker != null)
        {
            mAudioWorker.stop();
            mAudioWorker = null;
        }
        if (mVideoProcess != null)
        {
            mVideoProcess.release();
            mVideoProcess = null;
        }
        if(mVideoEncoder != null)
        {
            mVideoEncoder.release();
            mVideoEncoder = null;
        }
        closeStream();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }
    
    // ===================================================================
    
    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        Log.d(TAG, "surfaceCreated");
        synchronized (this)
        {
            // Only records the state; startPreview or surfaceChanged attaches the display.
            mSurfaceCreated = true;
        }
    }
    
    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        Log.d(TAG, "surfaceDestroyed");
        synchronized (this)
        {
            try
            {
                // Stopping here lets the next surfaceChanged or startPreview attach the new
                // surface and restart the preview.
                if (mCameraStarted && mCamera != null)
                {
                    mCamera.stopPreview();
                    mCameraStarted = false;
                }
            }
            catch (Exception e)
            {
                // Ignore: tried to stop a non-existent preview
            }
            mSurfaceSet = false;
            mSurfaceCreated = false;
        }
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
    {
        Log.d(TAG, "surfaceChanged");
        
        // Make sure to stop the preview before resizing or reformatting it.
        
        if (holder.getSurface() == null)
        {
            // preview surface does not exist
            return;
        }
        
        synchronized (this)
        {
            try
            {
                // The preview is stopped first so it restarts on the surface's new size or format.
                if (mCameraStarted && mCamera != null)
                {
                    mCamera.stopPreview();
                    mCameraStarted = false;
                }
            }
            catch (Exception e)
            {
                // Ignore: tried to stop a non-existent preview
            }
            Log.d(TAG, "actual width: " + getWidth() + ", height: " + getHeight());
            Log.d(TAG, "width: " + w + ", height: " + h);
            
            // start preview with new settings
            try
            {
                // A camera opened before the surface existed gets its display and callback here.
                if (!mSurfaceSet && mCamera != null)
                {
                    mCamera.setPreviewDisplay(mHolder);
                    mSurfaceSet = true;
                }
                if (!mCameraStarted && mCamera != null)
                {
                    mCamera.setPreviewCallback(this);
                    mCamera.startPreview();
                    mCameraStarted = true;
                }
            }
            catch (Exception e)
            {
                Log.e(TAG, "Error starting camera preview: " + e.getMessage());
            }
        }
    }
    
    @Override
    public void onPreviewFrame(byte[] frame, Camera c1)
    {
        // Counted before any filtering, so the timer sees how many frames arrived from the source.
        mCamFrames++;
        
        // Frames pass only while streaming or while a shader preview exists, and only with a
        // running camera preview or virtual display.
        if (!(mStreamStarted || mPreview != null) || (!mCameraStarted && mVirtualDisplay == null))
            return;

        long deltaTime = System.nanoTime() - mStartTime;
        
        // Drop frames arriving faster than the target FPS
        if((mFrames*1000000000/mFPS) > deltaTime)
            return;

        // With mFPS 30 and 15 frames already accepted, the next frame passes only once 15 * 1e9 /
        // 30 = 500,000,000 ns (0.5 s) have elapsed.
        mFrames++;
        
        // Restarting the window every two seconds keeps the limiter tied to the recent rate
        // instead of the whole session.
        if (deltaTime > 2000000000)
        {
            mFrames = 0;
            mStartTime = System.nanoTime();
        }

        mFilteredFrames++;
        
        // The queue holds one frame: while one is pending a new frame is dropped, and notify still
        // wakes the worker in case it is waiting.
        synchronized (mFramesQueue)
        {
            if (mFramesQueue.size() > 0)
            {
                // discard frame: previous one is still pending
                mFramesQueue.notify();
                return;
            }
            else if (mFramesQueue.offer(frame))
            {
                mFramesQueue.notify();
            }
        }
        
        // Counts frames handed to the worker.
        mEncodedFrames++;
        
        return;
    }
    
    /**
     * Runs on its own thread and owns the GL renderer and PBuffer, which are created and released
     * only on this thread.
     */
    class VideoProcess implements Runnable
    {
        private Streamer mStreamerRef;
        private Thread mThread;
        volatile boolean mShouldExit = false;
        private GLRender mGLRender;
        private PBuffer mPBuffer;
        
        public VideoProcess(Streamer streamerRef)
        {
            mStreamerRef = streamerRef;
            mThread = new Thread(this, "VideoProcess");
            mThread.start();
        }
        
        /**
         * Wakes the worker from its wait, joins it, then empties and drops the queue.
         */
        public void release()
        {
            mShouldExit = true;
            synchronized (mFramesQueue)
            {
                mFramesQueue.notify();
            }
            try
            {
                mThread.join();
            }
            catch (InterruptedException e)
            {
            }
            mThread = null;
            mFramesQueue.clear();
            mFramesQueue = null;
        }
        
        @Override
        public void run()
        {
            byte[] frame = null;
            while (!mShouldExit)
            {
                // poll does not block, so an empty queue falls into wait until onPreviewFrame or
                // release calls notify.
                frame = mFramesQueue.poll();
                if (frame == null)
                {
                    synchronized (mFramesQueue)
                    {
                        try
                        {
                            mFramesQueue.wait();
                        }
                        catch (InterruptedException e)
                        {
                        }
                    }
                }
                else
                {
                    // Holding the Streamer lock keeps the synchronized setters from changing
                    // shader, sizes or preview halfway through a frame.
                    synchronized (mStreamerRef)
                    {
                        process_frame(frame);
                    }
                }
            }
            
            if (mPBuffer != null)
            {
                mPBuffer.release();
                mPBuffer = null;
                mGLRender = null;
            }
        }
        
        void process_frame(byte[] data)
        {
            // After the shader is removed, the stream is reconfigured back to capture size and
            // rotation, and the GL objects are dropped.
            if (mGLRender != null && mShaderCode.isEmpty())
            {
                configStream(mCamWidth, mCamHeight, mRotation, mDenoise ? 1 : 0);
                mPBuffer.release();
                mPBuffer = null;
                mGLRender = null;
                mNewRotation = false;
            }

            if (mNewRotation)
            {
                // When the shader output is sent, it already carries the rotation, so the stream
                // is configured at stream size with rotation 0; otherwise native code gets the
                // capture size and the rotation.
                if (mGLRender != null && mSendVisible)
                    configStream(mStreamWidth, mStreamHeight, 0, mDenoise ? 1 : 0);
                else
                    configStream(mCamWidth, mCamHeight, mRotation, mDenoise ? 1 : 0);
                if (mGLRender != null)
                    mGLRender.setRotation((mRotation + 180) % 360);
                mNewRotation = false;
            }

            // The GL pipeline is built lazily on this thread with an offscreen PBuffer at stream
            // size; the shader flags are cleared because the current shader and parameters are
            // applied here.
            if (mGLRender == null && !mShaderCode.isEmpty())
            {
                if (mSendVisible)
                    configStream(mStreamWidth, mStreamHeight, 0, mDenoise ? 1 : 0);
                else
                    configStream(mCamWidth, mCamHeight, mRotation, mDenoise ? 1 : 0);

                mPBuffer = new PBuffer(mStreamWidth, mStreamHeight);

                mGLRender = new GLRender(false);
                mGLRender.setShader(mShaderCode, mTextures, mShaderParams, mShaderParamValues);
                mGLRender.setScaleMode(1);
                mGLRender.setRotation((mRotation + 180) % 360);
                mGLRender.setMirror(true);
                mGLRender.setShaderOrientation(mShaderOrientation);
                mPBuffer.setRenderer(mGLRender);

                mNewShader = false;
                mNewShaderParams = false;
            }

            if (mGLRender != null)
            {
                if (mNewShader)
                {
                    if (mSendVisible)
                        configStream(mStreamWidth, mStreamHeight, 0, mDenoise ? 1 : 0);
                    else
                        configStream(mCamWidth, mCamHeight, mRotation, mDenoise ? 1 : 0);

                    mGLRender.setShader(mShaderCode, mTextures, mShaderParams, mShaderParamValues);
                    mNewShader = false;
                    mNewShaderParams = false;
                }
                if (mNewShaderParams)
                {
                    mGLRender.setShaderParams(mShaderParams, mShaderParamValues);
                    mNewShaderParams = false;
                }
                if(mGLRender.mShaderOrientation != mShaderOrientation) {
                    mGLRender.setShaderOrientation(mShaderOrientation);
                }

                // Without sendVisible the unprocessed frame is streamed, and the shader output is
                // used only for the preview and the callback.
                if(!mSendVisible && mStreamStarted)
                    addFrame(data, Streamer.COLOR_YVU420);

                mGLRender.addFrame(data, mCamWidth, mCamHeight, true, false, true);

                // Reads back the rendered PBuffer, which is streamed as BGR32 when sendVisible is
                // set.
                byte[] bitmap = mPBuffer.getBitmap();

                if(mSendVisible && mStreamStarted)
                    addFrame(bitmap, Streamer.COLOR_BGR32);

                if (mPreview != null)
                    mPreview.addFrameRGB(bitmap, mStreamWidth, mStreamHeight);

                if (mFrameListener != null)
                    mFrameListener.frameCallback(bitmap, mStreamWidth, mStreamHeight, true);
            }
            else
            {
                if (mFrameListener != null)
                    mFrameListener.frameCallback(data, mCamWidth, mCamHeight, mRGBMode);

                if (mStreamStarted)
                {
                    // Kept for the timer's resend when no new frame arrives.
                    mLastFrame = data;
                    // The encoder gets the current native bitrate on every frame; without an
                    // encoder the frame goes to native addFrame.
                    if(mVideoEncoder != null) {
                        int bitrate = pmeGetBitrate();
                        mVideoEncoder.changeBitrate(bitrate < 0 ? -bitrate : bitrate);
                        mVideoEncoder.addVideoFrame(data, mRGBMode ? COLOR_BGR32 : COLOR_YVU420);
                    } else {
                        addFrame(data, mRGBMode ? COLOR_BGR32 : COLOR_YVU420);
                    }
                }
            }
        }
    }
    
    class AudioWorker implements Runnable
    {
        private Thread mThread;
        volatile boolean shouldExit = false;
        private AudioRecord mAudioRecord;
        
        /**
         * Records 44100 Hz mono 16-bit PCM from the microphone with the minimum buffer size, then
         * starts the reading thread at priority 8.
         */
        public void start()
        {
            final int AUDIO_SAMPLERATE = 44100;
            int min_buffer_size = AudioRecord.getMinBufferSize(AUDIO_SAMPLERATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, AUDIO_SAMPLERATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, min_buffer_size);
            mAudioRecord.startRecording();
            
            mThread = new Thread(this, "CaptureThread");
            mThread.setPriority(8);
            mThread.start();
        }
        
        public void stop()
        {
            // The thread is joined before the recorder is stopped and released, so run is no
            // longer reading from it.
            shouldExit = true;
            try
            {
                mThread.join();
            }
            catch (InterruptedException e)
            {
            }
            mAudioRecord.stop();
            mAudioRecord.release();
            mAudioRecord = null;
            mThread = null;
        }
        
        @Override
        public void run()
        {
            final int FILTERED_SAMPLES = 1024;
            // 1024 samples of 2 bytes each make a 2048-byte chunk for each addAudio call.
            final int aLen = FILTERED_SAMPLES * 2;
            byte[] aBuffer = new byte[aLen];
            
            try
            {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            }
            catch (Exception e)
            {
            }
            
            while (!shouldExit)
            {
                int readed = 0;
                int to_read = aLen;
                
                try
                {
                    while (to_read > 0 && !shouldExit)
                    {
                        int bytes;
                        bytes = mAudioRecord.read(aBuffer, readed, to_read);
                        // Negative results are error codes, so nothing is counted and the read is
                        // retried.
                        if (bytes >= 0)
                        {
                            readed += bytes;
                            to_read -= bytes;
                        }
                    }
                    // A partial chunk is dropped when the loop ended because of exit.
                    if (to_read > 0)
                        continue;
                    
                    // Muting sends zeroed samples instead of none, so audio keeps flowing to the
                    // stream.
                    if (mMuteSound)
                        Arrays.fill(aBuffer, (byte) 0);
                    
                    addAudio(aBuffer);
                }
                catch (Throwable ex)
                {
                    // Any exception is logged and reading continues with the next chunk.
                    Log.i("Streamer", "CaptureThread: exception: " + ex.toString());
                }
            }
        }
    }
    
    public int setPlayerMp3(String filename)
    {
        Log.i("Streamer", "setPlayerMp3: " + filename);
        // Returns the native setMP3 result unchanged.
        return setMP3(filename);
    }
    
    public void playMp3()
    {
        Log.i("Streamer", "playMp3");
        // 1 starts playback here and pauseMp3 passes 0.
        setMP3Play(1);
    }
    
    public void pauseMp3()
    {
        Log.i("Streamer", "pauseMp3");
        setMP3Play(0);
    }
}
