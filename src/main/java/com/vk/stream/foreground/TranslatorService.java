/*
 * Runs a live audio and video broadcast from the device cameras as an Android service that a
 * screen binds to and that keeps running without that screen. The bound screen supplies a view and
 * an activity through setView and setActivity. createStreamer builds the StreamerGL capture
 * pipeline off the main thread, and startTranslation asks StreamsService to open a stream.
 * handleTranslationState then starts, or tears down, everything tied to a live stream: the
 * foreground notification, duration and statistics timers, the streaming connection, a partial
 * wake lock, the orientation lock, and the heartbeat and event subscriptions. Streamer.Listener
 * callbacks report connection and capture changes back into the service, which updates the view's
 * status, schedules reconnects after a drop and stops the broadcast if the lost-connection timer
 * fires first. Throughout, mConnectionId == -1 means no connection exists, and each subscription
 * field is non-null only while its stream is running.
 */
package com.vk.stream.foreground;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.location.Location;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.fragments.translate.TranslateContract;
import com.vk.stream.helpers.Formatter;
import com.vk.stream.helpers.UtilLocation;
import com.vk.stream.models.SpectatorsModel;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.StreamOptonsModel;
import com.vk.stream.models.TranslationEventModel;
import com.vk.stream.models.events.ToastEvent;
import com.vk.stream.nums.CameraDevice;
import com.vk.stream.nums.CameraOrientations;
import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.NotifyService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StatService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.UserService;
import com.dorsara.libstream.AudioConfig;
import com.dorsara.libstream.CameraConfig;
import com.dorsara.libstream.ConnectionConfig;
import com.dorsara.libstream.FocusMode;
import com.dorsara.libstream.Streamer;
import com.dorsara.libstream.StreamerGL;
import com.dorsara.libstream.StreamerGLBuilder;
import com.dorsara.libstream.VideoConfig;
import com.dorsara.streamer.CameraInfo;
import com.dorsara.streamer.CameraManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements Streamer.Listener, so the streaming library reports connection changes through
 * onConnectionStateChanged and capture changes through onVideoCaptureStateChanged and
 * onAudioCaptureStateChanged. getHandler supplies it with a handler on the main looper.
 */
public class TranslatorService extends Service implements Streamer.Listener {

    static public final String TAG = "TRANSLATOR_SERVICE";
    static public final String GOTO_TRANSLATION = "GOTO_TRANSLATION";
    static public final String STOP_TRANSLATION = "STOP_TRANSLATION";
    /**
     * Default upper bound, in pixels, for each side of the camera preview size. getStreamOptions
     * may replace it, and getVideoSizes reads it through createStreamer, so a new value only
     * affects a streamer built after the change.
     */
    private int mMaxDimenCamera = 1024;
    /**
     * Default upper bound for each side of the encoded video size. getStreamOptions sets it to the
     * same value as mMaxDimenCamera.
     */
    private int mMaxDimenVideo = 1024;
    /**
     * Bits per second handed to getVideoConfig when the streamer is first built. getStreamOptions
     * may replace it with the server value or the saved setting; setUpdateProps reads the setting
     * directly instead of this field.
     */
    private int mBitRate = 1000000;
    /**
     * Stays false on devices below Lollipop. On newer devices createStreamer sets it from
     * allowCamera2Support before the builder runs, and it picks both the camera list query and the
     * focus-mode fields that get filled.
     */
    private boolean mUseCamera2 = false;
    /**
     * Mirrors the last state passed to onVideoCaptureStateChanged. It starts as STOPPED, so the
     * first updateStreamer call starts capture at once instead of waiting for a stop callback.
     */
    private Streamer.CAPTURE_STATE mCaptureState = Streamer.CAPTURE_STATE.STOPPED;

    /**
     * The bound screen. Every method that touches UI checks it for null and does nothing without
     * it, and createStreamer emits without building anything when it is null.
     */
    private TranslateContract.View mView;

    /**
     * Last connection status shown to the user. It is null until the first connection callback, so
     * handleConnectionStatus pushes nothing to a freshly attached view before then.
     */
    private TranslateContract.ConnectionStatus prevConnectionsStatus = null;

    public TranslateContract.View getView() {
        return this.mView;
    }

    public void setView(TranslateContract.View mView) {
        this.mView = mView;
    }

    /**
     * The injected services are filled by Live.getServices().inject(this) in onCreate, so they are
     * null for any call that comes before onCreate.
     */
    @Inject
    StatService mStatService;

    @Inject
    SettingsService mSettingsService;

    @Inject
    StreamsService mStreamsService;

    @Inject
    UserService mUserService;

    @Inject
    EventBus mEventBus;

    @Inject
    NotifyService mNotifyService;

    /**
     * Non-null exactly while the lock is held. acquireWake and releaseWake use this to keep one
     * acquire paired with one release.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * Each subscription field is non-null only while its stream runs. The stop methods unsubscribe
     * and null the field, and the start methods check for null so they never subscribe twice.
     */
    private Subscription mUpdateSubsription;
    private Subscription mStreamOptionsSubscription;
    private Subscription mStreamEventsSubscription;

    private FocusMode mFocusMode;
    private Handler mHandler;
    private Formatter mFormatter;

    /**
     * Size applied to the TextureView. It is computed from the container size and the rotated
     * preview size, so the preview covers the container with its aspect ratio kept.
     */
    private Streamer.Size mSurfaceSize;
    /**
     * The video and preview sizes of the camera chosen in createStreamer. setUpdateProps reuses
     * them when capture restarts, so they must be set before updateStreamer runs.
     */
    private Streamer.Size mCurVideoSize;
    private Streamer.Size mCurPreviewSize;

    private Subscription mHeartBeatSubscription;


    /**
     * Needed by the builder as context, for the display rotation, for orientation locking and for
     * toast strings. Code that uses it without a null check assumes setActivity has been called.
     */
    AppCompatActivity mActivity;

    private StreamModel mStreamModel;

    private StreamerGL mStreamerGL;
    private StreamerGLBuilder builder;
    private Subscription mStatisticsSubscription;
    private Subscription mConnectionLostSubscription;
    private Subscription mDurationBeatSubscription;
    /**
     * Seconds counted by the duration timer since the last startDuration. It is reset to 0 on each
     * start and pushed to StreamsService on every tick.
     */
    private int mDuration;
    /**
     * Returned from onBind, so every client that binds gets the same binder, which hands back this
     * service instance.
     */
    private MyBinder mBinder = new MyBinder();
    /**
     * Id of the connection created on mStreamerGL. The value -1 means none, which createConnection
     * requires before it creates one and which startForegroundTranslation checks.
     */
    private int mConnectionId = -1;
    /**
     * The value -200 marks that no orientation has been recorded. orientationOnResume acts only
     * after handleRotations has stored a real value here.
     */
    int mOrientationOnPause = -200;

    /**
     * Injection must come first, because every injected service used later is null until then. The
     * handler is bound to the main looper, so the runnables networkWaiter and the reconnect code
     * post to it run on the main thread.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Live.getServices().inject(this);
        mHandler = new Handler(Looper.getMainLooper());
        mFormatter = new Formatter(getResources().getConfiguration().locale);

        Logger.t(TAG).d("onCreate");
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed. The Intent may then
     * be null, and it is not read here.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Logger.t(TAG).d("fbcos onStartCommand ");
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.t(TAG).d("fbcos onBind");

        return mBinder;
    }

    /**
     * Releases any orientation lock when the screen unbinds, by passing needLock=false, so the
     * activity can rotate freely again.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        handleRotations(false);
        Logger.t(TAG).d("fbcos onUnbind intent=" + intent);

        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        Logger.t(TAG).d("onRebind intent=" + intent);
    }

    /**
     * Stops work first (wake lock, stream, connection, heartbeat, streamer, notification) and only
     * then clears the model, view and activity. stopTranslation still needs mStreamModel to be set
     * when it is called. Its callbacks arrive later, after mView is null, so their handleUIState
     * calls do nothing.
     */
    @Override
    public void onDestroy() {
        Logger.t(TAG).d("onDestroy");
        releaseWake();
        stopTranslation();
        releaseConnection();
        stopHeartBeat();
        releaseStreamer();
        stopForegroundTranslation();
        setTranslationModel(null);
        setView(null);
        setActivity(null);
        stopConnectionLost();

        super.onDestroy();
    }

    public void stopForegroundTranslation() {
        mNotifyService.stopForegroundTranslation(this);
    }


    /**
     * Re-syncs a newly attached view with the service: the active user, the last connection status
     * and the current UI state. It does nothing without a view.
     */
    public void start() {
        this.handleUser();
        this.handleConnectionStatus();
        this.handleUIState();
    }

    /**
     * Does nothing while a stream model exists, so repeated taps cannot open a second stream. When
     * nav is true the last known location goes with the request; otherwise null is sent.
     */
    public void startTranslation(String name, boolean nav, boolean comments, boolean privacy) {
        Logger.t(TAG).d("yuuasus startTranslation ");
        if (mStreamModel == null) {
            Location lastLocation = null;
            if (nav) {
                lastLocation = UtilLocation.getLastKnownLoaction(true, getApplicationContext());
                if (lastLocation != null) {
                    Logger.t(TAG).d("location getProvider=" + lastLocation.getProvider());
                    Logger.t(TAG).d("location getLatitude=" + lastLocation.getLatitude());
                    Logger.t(TAG).d("location getLongitude=" + lastLocation.getLongitude());
                } else {
                    Logger.t(TAG).d("location = null");
                }
            }
            // Lets connection callbacks through again; stopTranslation had set this flag to mute
            // them.
            mPauseStreamerConnectionEvents=false;
            mStreamsService
                    .startStream(name, lastLocation, comments, privacy)
                    .subscribe(new Subscriber<StreamModel>() {
                        // onNext has already stored the model by now. The display rotation at
                        // start is saved so handleRotations can use it, and then the UI and the
                        // live-stream resources follow the new model's status.
                        @Override
                        public void onCompleted() {
                            Logger.t(TAG).d("yuuasus startStream onCompleted mStreamModel=" + mStreamModel.getStreamUrl());
                            mStatService.trackGAEvent("Stream", "Translation started", "", 0);
                            if (mActivity != null) {
                                mSettingsService.setOrientationOnTranslationStart(mActivity.getWindowManager().getDefaultDisplay().getRotation());
                            }
                            handleUIState();
                            handleTranslationState();
                        }

                        // The model is cleared and the UI reset only when an activity is attached,
                        // because the toast needs its string resources. Without an activity, the
                        // failure is only logged.
                        @Override
                        public void onError(Throwable e) {
                            Logger.t(TAG).d("onError startTranslation ");
                            Logger.t(TAG).e(e.getMessage());
                            e.printStackTrace();
                            if (mActivity != null) {
                                mEventBus.post(ToastEvent.build(mActivity.getString(R.string.smth_wrong_network)));
                                mStreamModel = null;
                                handleUIState();
                            }
                        }

                        // Builds the connection address as the stream URL, a slash, then the
                        // stream key: URL U and key K give "U/K". createConnection requires this
                        // value to be non-empty.
                        @Override
                        public void onNext(StreamModel streamModel) {
                            mStreamModel = streamModel;
                            mConnUri = mStreamModel.getStreamUrl() + "/" + mStreamModel.getStreamKey();

                            Logger.t(TAG).d("lilin startTranslation onNext mStreamModel=" + mStreamModel);
                        }
                    });

        }
    }

    /**
     * True only when a model exists and its status is in the G_LIVE set.
     */
    public boolean isTranslating() {
        if (mStreamModel != null && StreamModel.G_LIVE.contains(mStreamModel.getStatus())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Acts only while live. Connection callbacks are muted before the connection is released, so
     * the DISCONNECTED that the release causes does not start the lost timer or schedule a
     * reconnect. Then the server is asked to end the stream.
     */
    public void stopTranslation() {
        Logger.t(TAG).d("opaasd stopTranslation");
        if (mStreamModel != null && StreamModel.G_LIVE.contains(mStreamModel.getStatus())) {

            Logger.t(TAG).d("fbcos stopTranslation mStreamModel.getStatus()=" + mStreamModel.getStatus());
            mPauseStreamerConnectionEvents=true;
            releaseConnection();
            mStreamsService
                    .stopStream(mStreamModel.getId())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Void>() {
                        // handleTranslationState checks mStreamModel's status again here; the
                        // teardown branch runs once that status is no longer in G_LIVE.
                        @Override
                        public void onCompleted() {
                            Logger.t(TAG).d("opaasd onCompleted stopTranslation 1");
                            handleUIState();
                            handleTranslationState();
                        }

                        // On failure the lost-connection timer and the duration counter are
                        // stopped explicitly before the UI and the stream state are refreshed.
                        @Override
                        public void onError(Throwable e) {
                            Logger.t(TAG).d("opaasd onError stopTranslation");
                            stopConnectionLost();
                            stopDuration();
                            handleUIState();
                            handleTranslationState();
                        }

                        @Override
                        public void onNext(Void aVoid) {
                            Logger.t(TAG).d("opaasd onNext stopTranslation");
                        }
                    });
        }
    }

    /**
     * Clears the model first, so handleTranslationState takes its teardown branch. Because the
     * model is already null, stopHeartBeat and stopStreamEvents skip their StreamsService calls
     * and only unsubscribe locally.
     */
    public void resetTranslation() {
        mStreamModel = null;
        releaseConnection();
        handleUIState();
        handleTranslationState();
    }

    /**
     * Changes only the saved camera choice, which createStreamer reads on its next build. It
     * toggles between BACK and FRONT, and any value other than BACK becomes BACK.
     */
    public void flipConfig() {
        if (mSettingsService.getCameraDevice() == CameraDevice.BACK) {
            Logger.t(TAG).d("iiio set CameraDevice.FRONT");
            mSettingsService.setCameraDevice(CameraDevice.FRONT);
        } else {
            Logger.t(TAG).d("iiio set CameraDevice.BACK");
            mSettingsService.setCameraDevice(CameraDevice.BACK);

        }

    }

    /**
     * With forceOn the saved torch flag is set to true; otherwise the flag is toggled.
     */
    public void switchTorchConfig(boolean forceOn) {
        if (forceOn) {
            mSettingsService.setTorchOn(true);
        } else {
            if (mSettingsService.isTorchOn()) {
                mSettingsService.setTorchOn(false);
            } else {
                mSettingsService.setTorchOn(true);
            }
        }
    }

    /**
     * Switches cameras on the running streamer. It requires mStreamerGL to be built, and since
     * both cameras were added to the builder it can swap between them.
     */
    public void flip() {
        Logger.t(TAG).d("opaasd flip()");
        this.mStreamerGL.flip();
    }

    /**
     * Uses the legacy Camera.Parameters from the streamer. When the parameters or the current
     * flash mode are null, nothing changes, and that case is only logged; otherwise the torch is
     * set on or off and the parameters are written back.
     */
    public void torch(boolean forceOn) {
        Logger.t(TAG).d("torch forceOn=" + forceOn);
        Camera.Parameters param = mStreamerGL.getCameraParameters();
        if (param == null) {
            Logger.t(TAG).d("torch param == null");
        } else {

            String mode = param.getFlashMode();
            if (mode == null) {
                Logger.t(TAG).d("torch getFlashMode == null");
            } else {
                Logger.t(TAG).d("torch forceOn=" + forceOn);
                if (forceOn) {
                    Logger.t(TAG).d("torch setFlashMode=FLASH_MODE_TORCH");
                    param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                } else {
                    param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }
                this.mStreamerGL.setCameraParameters(param);

            }

        }

    }

    /**
     * Maps the model to one of three view states: finished when the status is in G_FINISHED,
     * translating for any other status, and not started when there is no model.
     */
    public void handleUIState() {
        Logger.t(TAG).d("yuuasus handleUIState mStreamModel=" + mStreamModel);
        if (this.mView != null) {
            if (mStreamModel != null) {
                if (StreamModel.G_FINISHED.contains(mStreamModel.getStatus())) {
                    Logger.t(TAG).d("fbcos mStreamModel isEnded=true");
                    this.mView.setTranslatingEnd(mStreamModel);
                } else {
                    Logger.t(TAG).d("fbcos mStreamModel isEnded=false, reconnect");
                    this.mView.setTranslating();

                }
            } else {
                Logger.t(TAG).d("fbcos mTranslationModel=NULL");
                this.mView.setTranslateNoStarted();
            }
        }
    }

    /**
     * Safe to call repeatedly, because most start steps check their own guard. Each call does
     * reset the duration to 0 and restart the statistics timer. The notification is started before
     * createConnection because startForegroundTranslation acts only while mConnectionId is still
     * -1.
     */
    public void handleTranslationState() {
        Logger.t(TAG).d("fbcos handleTranslationState mStreamModel=" + mStreamModel);

        if (mStreamModel != null && StreamModel.G_LIVE.contains(mStreamModel.getStatus())) {
            startForegroundTranslation();
            startDuration();
            startStatistics();
            createConnection();
            acquireWake();
            handleRotations(true);
            startHeartBeat();
            startStreamEvents();
            stopConnectionLost();
        } else {
            // Any model that is not live, or a missing model, tears down everything in the start
            // branch plus the stream-options request and the streamer itself.
            stopStatistics();

            releaseConnection();
            stopDuration();
            stopGetStreamOptions();
            stopConnectionLost();
            releaseStreamer();
            stopHeartBeat();
            stopStreamEvents();
            releaseWake();

            stopForegroundTranslation();
        }

    }

    /**
     * Tells StreamsService to stop the heartbeat for the current stream id, if there is a model,
     * then drops the local subscription.
     */
    public void stopHeartBeat() {
        Logger.t(TAG).d("siold stopHeartBeat");
        if (mStreamModel != null) {
            mStreamsService.stopHeartBeat(mStreamModel.getId());
        }

        if (mHeartBeatSubscription != null) {
            mHeartBeatSubscription.unsubscribe();
            mHeartBeatSubscription = null;
        }

    }

    public void stopStreamEvents() {
        if (mStreamModel != null) {
            mStreamsService.stopStreamEvents(mStreamModel.getId());
        }

        if (mStreamEventsSubscription != null) {
            mStreamEventsSubscription.unsubscribe();
            mStreamEventsSubscription = null;
        }
    }

    /**
     * Requires mStreamModel to be non-null, because it reads the id. A second call while
     * subscribed does nothing.
     */
    private void startStreamEvents() {
        Logger.t(TAG).d("fbcos startStreamEvents mStreamEventsSubscription=" + mStreamEventsSubscription);
        if (mStreamEventsSubscription == null) {
            mStreamEventsSubscription = mStreamsService
                    .startStreamEvents(mStreamModel.getId())
                    .subscribe(new Subscriber<TranslationEventModel>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(TranslationEventModel translationEventModel) {

                        }
                    });
        }
    }

    /**
     * Requires a non-null mStreamModel. Each SpectatorsModel emission is only logged, and errors
     * end the subscription without clearing the field, so a later call will not resubscribe until
     * stopHeartBeat runs.
     */
    private void startHeartBeat() {
        Logger.t(TAG).d("fbcos startHeartBeat mHeartBeatSubscription=" + mHeartBeatSubscription);

        if (mHeartBeatSubscription == null) {
            mHeartBeatSubscription = mStreamsService
                    .startHeartBeat(mStreamModel.getId())
                    .subscribe(new Subscriber<SpectatorsModel>() {
                        @Override
                        public void onCompleted() {
                            Logger.t(TAG).d("podb onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.t(TAG).d("podb onError");
                        }

                        @Override
                        public void onNext(SpectatorsModel spectatorsModel) {
                            Logger.t(TAG).d("siold onNext spectatorsModel.status=" + spectatorsModel.getStatus());

                        }
                    });
        }
    }

    /**
     * A partial wake lock keeps the CPU running while the screen is off, so encoding and sending
     * continue. The null check keeps at most one lock held.
     */
    private void acquireWake() {
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
            mWakeLock.acquire();
        }
    }

    public void releaseWake() {
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }


    private void handleUser() {
        if (mView != null) {
            mView.setUser(mUserService.getActiveAppUser(), false);
        }
    }


    /**
     * Replays the last known status to the view. It does nothing until a first connection callback
     * has set a status.
     */
    private void handleConnectionStatus() {
        if (mView != null && prevConnectionsStatus != null) {
            mView.setConnectionStatus(prevConnectionsStatus);
        }
    }


    /**
     * Acts only when an activity is attached. With the LOCK_IF_TRANSLATING setting and needLock
     * true, it records the current orientation and then requests orientation value 14. Every other
     * case requests SCREEN_ORIENTATION_UNSPECIFIED.
     */
    private void handleRotations(boolean needLock) {
        if (mActivity != null) {
            Logger.t(TAG).d("fop needLock=" + needLock);
            switch (mSettingsService.getOrientationOnTranslationStart()) {
                default:
                    switch (mActivity.getWindowManager().getDefaultDisplay().getRotation()) {
                        case 0:
                            break;
                        case 1:
                            break;
                        case 2:
                            break;
                        case 3:
                            break;
                    }
                    if (mSettingsService.getCameraOrientations() == CameraOrientations.LOCK_IF_TRANSLATING) {

                        if (needLock) {

                            // The current orientation is stored before the request, so
                            // orientationOnResume can tell later whether the screen came back in a
                            // different orientation.
                            mOrientationOnPause = getScreenOrientation();
                            if (mSettingsService.getCameraOrientations() == CameraOrientations.LOCK_IF_TRANSLATING) {
                                mActivity.setRequestedOrientation(14);
                            } else {
                                Logger.t(TAG).d("fop do SENSOR");
                                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                            }
                        } else {
                            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        }
                    } else {
                        Logger.t(TAG).d("fop do SENSOR");

                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                    break;
            }
        }
    }


    /**
     * Only logs the recorded orientation while live with a built streamer; it changes no state.
     */
    public void orientationOnPause() {
        if (mStreamerGL != null && mStreamModel != null && StreamModel.G_LIVE.contains(mStreamModel.getStatus())) {
            Logger.t(TAG).d("mlaesa do orientationOnPause mOrientationOnPause=" + mOrientationOnPause);
        }
    }

    /**
     * When a recorded orientation exists and differs from the current one, it requests the
     * recorded orientation and then value 14 again, the same request handleRotations makes when
     * locking. It requires mActivity to be set.
     */
    public void orientationOnResume() {
        if (mStreamerGL != null && mStreamModel != null && StreamModel.G_LIVE.contains(mStreamModel.getStatus())) {
            Logger.t(TAG).d("mlaesa do orientationOnResume mOrientationOnPause=" + mOrientationOnPause);
            Logger.t(TAG).d("mlaesa do orientationOnResume getScreenOrientation()=" + getScreenOrientation());
            if (mOrientationOnPause != -200) {
                if (mOrientationOnPause != getScreenOrientation()) {
                    Logger.t(TAG).d("mlaesa do orientationOnResume DOO ROTATION");
                    mActivity.setRequestedOrientation(mOrientationOnPause);
                    mActivity.setRequestedOrientation(14);
                }
            }
        }
    }

    /**
     * Works out the device's natural orientation from the rotation and the pixel size, then maps
     * the rotation to an ActivityInfo constant. On a portrait-natural phone at ROTATION_90 with
     * 1920x1080 pixels, width > height, so the first branch gives SCREEN_ORIENTATION_LANDSCAPE.
     * Square screens fall into the second branch.
     */
    private int getScreenOrientation() {
        int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int orientation;
        // if the device's natural orientation is portrait:
        if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width ||
                (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height) {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    Log.e(TAG, "Unknown screen orientation. Defaulting to " +
                            "portrait.");
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        }
        // if the device's natural orientation is landscape or if the device
        // is square:
        else {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    Log.e(TAG, "Unknown screen orientation. Defaulting to " +
                            "landscape.");
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }

        return orientation;
    }

    private boolean mNeedReconnect = false;
    private String mConnUri;
    private boolean mRecreateOnStop;
    private Surface mSurface;

    /**
     * mConnTime, mPrevTime and mPrevBytes are the baseline set on CONNECTED. The statistics tick
     * advances mPrevTime and mPrevBytes to get bytes and bits per second.
     */
    private long mConnTime;

    private long mPrevTime;

    private long mPrevBytes;

    /**
     * The last seen packet-loss counters. The statistics tick updates them only when the streamer
     * reports different values, and the video count is shown in the debug data.
     */
    private long mAudioPacketsLost;

    private long mVideoPacketsLost;
    private boolean mAfterReconnection = false;
    private Streamer.CONNECTION_STATE mConnectionState;
    /**
     * While true, onConnectionStateChanged ignores every callback: no status update, no reconnect,
     * no lost timer.
     */
    private boolean mPauseStreamerConnectionEvents;


    /**
     * Creates a connection only when a model exists, no connection is open, the streamer is built,
     * the status is live and mConnUri is non-empty. If any of these fails it quietly does nothing,
     * so callers can call it freely. The streamer returns -1 when creation fails.
     */
    public void createConnection() {


        Logger.t(TAG).d("opaasd createConnection cur  mConnectionId=" + mConnectionId + " mStreamerGL=" + mStreamerGL + " mStreamModel=" + mStreamModel + " mStreamModel.sratus=" + mStreamModel.getStatus());

        if (mStreamModel != null && mConnectionId == -1) {

            if (mStreamerGL != null && StreamModel.G_LIVE.contains(mStreamModel.getStatus())) {
                if (!mConnUri.isEmpty()) {
                    Logger.t(TAG).d("opaasd createConnection streamUrl=" + mStreamModel.getStreamUrl());
                    final Streamer.MODE mode = Streamer.MODE.AUDIO_VIDEO;
                    Logger.t(TAG).d("opaasd createConnection mode=" + mode);
                    ConnectionConfig conn = new ConnectionConfig();
                    conn.uri = mConnUri;
                    conn.mode = mode;
                    mConnectionId = mStreamerGL.createConnection(conn);

                    Logger.t(TAG).d("opaasd createConnection mConnectionId=" + mConnectionId);

                    Logger.t(TAG).d("opaasd connectionId_ =" + mConnectionId);

                    if (mConnectionId != -1) {
                        Logger.t(TAG).d("opaasd connectionId_ OK!");
                    }
                }
            }
        }

    }

    /**
     * Any exception from the streamer is logged and swallowed, and the id is reset to -1 either
     * way, so createConnection can run again afterwards.
     */
    public void releaseConnection() {
        Logger.t(TAG).d("opaasd releaseConnection cur  mConnectionId=" + mConnectionId);

        if (mStreamerGL != null && mConnectionId != -1) {
            try {
                mStreamerGL.releaseConnection(mConnectionId);
            } catch (Exception e) {
                Logger.t(TAG).d("opaasd releaseConnection Exception e=" + e.toString());
            }
            mConnectionId = -1;
        }
    }

    /**
     * stopRecord and the two capture stops share one try block, so an exception there skips the
     * rest of that block.
     */
    public void releaseStreamer() {
        Logger.t(TAG).d("opaasd releaseStreamer");
        if (mStreamerGL != null) {
            try {
                Logger.t(TAG).d("opaasd releaseStreamer stopRecord");
                mStreamerGL.stopRecord();
                mStreamerGL.stopAudioCapture();
                mStreamerGL.stopVideoCapture();
            } catch (Exception e1) {
                Logger.t(TAG).d("opaasd releaseStreamer Exception e1=" + e1.toString());
            }

            // release() is in its own try block so it still runs, and the field is still cleared,
            // after a failure in the stop calls above.
            try {
                mStreamerGL.release();
            } catch (Exception e) {
            }
            mStreamerGL = null;
        }
    }

    /**
     * Starts the foreground notification only when no connection is open; once a connection exists
     * this does nothing.
     */
    public void startForegroundTranslation() {
        Logger.t(TAG).d("ffof startForegroundTranslation mConnectionId=" + mConnectionId);

        if (mConnectionId == -1) {
            mNotifyService.startForegroundTranslation(this);
        }
    }


    /**
     * Returns a cold Observable: nothing is built until it is subscribed. The build runs on an io
     * thread and the surface sizing on the main thread, and each subscription emits a single null
     * and completes. An existing streamer is reused; it is not rebuilt.
     */
    public Observable<Void> createStreamer(Surface surface) {
        Logger.t(TAG).d("opaasd createStreamer 1");

        // Without a view there is no container size, so an Observable that emits one null is
        // returned and no streamer is built.
        if (mView == null) {
            return Observable.just(null);
        } else {


            this.mSurface = surface;
            final CameraDevice camDevice = mSettingsService.getCameraDevice();
            final int sampleRate = mSettingsService.getSampleRate().getSampleRate();

            Logger.t(TAG).d("torch = false");

            Logger.t(TAG).d("buildStreamerGl 2");
            // The container size, the camera choice and the sample rate are read on the calling
            // thread, before the work moves to the io thread.
            final Streamer.Size containerSize = this.mView.getSurfaceContainerSize();

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                this.mUseCamera2 = allowCamera2Support(getApplicationContext());
            }

            Observable<Void> buildStreamerGl = Observable
                    .create(new Observable.OnSubscribe<Void>() {
                        @Override
                        public void call(Subscriber<? super Void> subscriber) {
                            Logger.t(TAG).d("opaasd createStreamer call buildStreamerGl");
                            // The builder needs mActivity as context and for the camera list and
                            // display rotation, so setActivity must have been called before
                            // subscribing.
                            if (mStreamerGL == null) {

                                Logger.t(TAG).d("opaasd createStreamer buildStreamerGl 3");
                                builder = new StreamerGLBuilder();
                                Logger.t(TAG).d("opaasd createStreamer buildStreamerGl 4");

                                builder.setUserAgent("LarixBroadcaster/1.06-1059");
                                builder.setListener(TranslatorService.this);
                                builder.setContext(mActivity);

                                List<CameraInfo> cameraInfoList = CameraManager.getCameraList(mActivity, mUseCamera2);

                                List<CameraParamsHolder> list = getVideoSizes(
                                        mMaxDimenVideo,
                                        mMaxDimenCamera,
                                        cameraInfoList);
                                CameraParamsHolder curCamera = null;

                                // getVideoSizes always returns the back holder at index 0 and the
                                // front holder at index 1, so these get calls never go out of
                                // range, though either entry may be null.
                                CameraParamsHolder cameraParamsBack = list.get(0);
                                CameraParamsHolder cameraParamsFront = list.get(1);
                                if (camDevice == CameraDevice.FRONT) {
                                    if (list.get(1) != null) {
                                        curCamera = list.get(1);
                                    }
                                } else if (camDevice == CameraDevice.BACK) {
                                    if (list.get(0) != null) {
                                        curCamera = list.get(0);
                                    }
                                }
                                // Falls back to the back camera, then the front, when the saved
                                // choice is missing. At least one camera must exist, because
                                // curCamera is dereferenced next.
                                if (curCamera == null) {
                                    curCamera = cameraParamsBack != null ? cameraParamsBack : cameraParamsFront;
                                }

                                int maxBufferItems = 200;
                                builder.setMaxBufferItems(maxBufferItems);


                                mCurVideoSize = curCamera.videoSize;
                                mCurPreviewSize = curCamera.previewSize;
                                builder.setCamera2(mUseCamera2);


                                // The camera2 path fills the numeric focus fields and the legacy
                                // path fills the String fields ending in 16. Exposure compensation
                                // is set to 0 in both cases.
                                mFocusMode = new FocusMode();
                                if (mUseCamera2) {
                                    // Video mode
                                    mFocusMode.focusMode = 3;
                                    mFocusMode.awbMode = CaptureRequest.CONTROL_AWB_MODE_AUTO;
                                    mFocusMode.antibandingMode = CaptureRequest.CONTROL_AE_ANTIBANDING_MODE_AUTO;
                                } else {
                                    // Video mode
                                    mFocusMode.focusMode16 = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
                                    mFocusMode.awbMode16 = Camera.Parameters.WHITE_BALANCE_AUTO;
                                    mFocusMode.antibandingMode16 = Camera.Parameters.ANTIBANDING_AUTO;

                                }

                                mFocusMode.exposureCompensation = 0;

                                builder.setFocusMode(mFocusMode);


                                builder.setCameraId(curCamera.cameraId);

                                Logger.t(TAG).d("ddff videoConfig=" + mCurVideoSize.width + " " + mCurVideoSize.height);

                                // The encoder size is the chosen video size rotated to match the
                                // current orientation, at mBitRate.
                                final VideoConfig videoConfig = getVideoConfig(mCurVideoSize, mBitRate);

                                final AudioConfig audioConfig = getAudioConfig(sampleRate);
                                builder.setVideoConfig(videoConfig);
                                builder.setAudioConfig(audioConfig);

                                builder.setSurface(mSurface);
                                // Video orientation follows the resource configuration as this
                                // build runs: portrait gives PORTRAIT, and anything else gives
                                // LANDSCAPE.
                                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                                    builder.setVideoOrientation(StreamerGL.ORIENTATIONS.PORTRAIT);
                                else
                                    builder.setVideoOrientation(StreamerGL.ORIENTATIONS.LANDSCAPE);

                                builder.setDisplayRotation(mActivity.getWindowManager().getDefaultDisplay().getRotation());


                                // The preview size is rotated for the current orientation and then
                                // scaled to cover the view container; see calculateSurfaceSize.
                                mSurfaceSize = calculateSurfaceSize(containerSize, calculateVideoSize(mCurPreviewSize));

                                builder.setSurfaceSize(mSurfaceSize);

                                // Both cameras that exist are registered with the builder, not
                                // only the chosen one, which flip needs in order to switch cameras
                                // later. Each is configured with its preview size.
                                if (cameraParamsBack != null) {
                                    Logger.t(TAG).d("ddff add back camera backCameraParams.cameraId=" + cameraParamsBack.cameraId + " backCameraParams.previewSize=" + cameraParamsBack.previewSize.width + " " + cameraParamsBack.previewSize.height);
                                    CameraConfig front = getCameraConfig(
                                            cameraParamsBack.cameraId,
                                            cameraParamsBack.fpsRange,
                                            cameraParamsBack.previewSize);
                                    builder.addCamera(front);
                                }

                                if (cameraParamsFront != null) {
                                    Logger.t(TAG).d("ddff add front camera frontCameraParams.cameraId=" + cameraParamsFront.cameraId + " frontCameraParams.previewSize=" + cameraParamsFront.previewSize.width + " " + cameraParamsFront.previewSize.height);

                                    CameraConfig front = getCameraConfig(
                                            cameraParamsFront.cameraId,
                                            cameraParamsFront.fpsRange,
                                            cameraParamsFront.previewSize);
                                    builder.addCamera(front);
                                }

                                mStreamerGL = builder.build(Streamer.MODE.AUDIO_VIDEO);
                                Logger.t(TAG).d("opaasd createStreamer buildStreamerGl 13");
                            }
                            // Emits even when the streamer already existed, so callers still get
                            // the surface-size step below.
                            subscriber.onNext(null);
                            subscriber.onCompleted();


                        }
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Func1<Void, Void>() {
                        // Runs on the main thread because it changes TextureView layout params; it
                        // applies the size computed during the build.
                        @Override
                        public Void call(Void aVoid) {
                            setSurfaceSize(mSurfaceSize);

                            return null;
                        }
                    });



            return buildStreamerGl;
        }
    }

    /**
     * Resizes the TextureView to the given size. The view's layout params must be
     * FrameLayout.LayoutParams. Without a view or a TextureView it does nothing.
     */
    private void setSurfaceSize(Streamer.Size size){
        if (mView != null) {
            if (mView.getSurfaceView() != null) {
                TextureView textureView = mView.getSurfaceView();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textureView.getLayoutParams();
                params.width = size.width;
                params.height = size.height;
                textureView.setLayoutParams(params);

            }
        }
    }

    /**
     * Returns false for one specific device model, when any camera reports LEGACY hardware
     * support, or when the camera list cannot be read; otherwise true. With no cameras at all the
     * loop never runs and the result is true. For cameras reporting FULL and LEGACY, the LEGACY
     * one makes it false.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean allowCamera2Support(Context context) {
        boolean allowCamera2 = true;

        String manufacturer = Build.MANUFACTURER, model = Build.MODEL;
        Log.d(TAG, manufacturer + " " + model);
        if (manufacturer.equalsIgnoreCase("motorola") && model.equalsIgnoreCase("clark_retus"))
            allowCamera2 = false;
        else {
            android.hardware.camera2.CameraManager manager = (android.hardware.camera2.CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            try {
                for (String cameraId : manager.getCameraIdList()) {
                    CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                    int support = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                    switch (support) {
                        case CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED: {
                            Log.d(TAG, "Camera " + cameraId + " has LIMITED Camera2 support");
                            break;
                        }
                        case CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL: {
                            Log.d(TAG, "Camera " + cameraId + " has FULL Camera2 support");
                            break;
                        }
                        case CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY: {
                            Log.d(TAG, "Camera " + cameraId + " has LEGACY Camera2 support");
                            break;
                        }
                        default: {
                            Log.d(TAG, "Camera " + cameraId + " has LEVEL_3 or greater Camera2 support");
                            break;
                        }
                    }
                    // A single LEGACY camera turns camera2 off for all cameras; later cameras
                    // cannot turn it back on.
                    if (support == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY)
                        allowCamera2 = false;
                }
            } catch (CameraAccessException e) {
                // If the camera service cannot be queried, the method falls back to the legacy
                // camera API.
                Log.e(TAG, Log.getStackTraceString(e));
                allowCamera2 = false;
            }
        }
        return allowCamera2;
    }


    /**
     * Sets only the camera id and uses the preview size as the camera's videoSize.
     */
    public CameraConfig getCameraConfig(String cameraId, Streamer.FpsRange fpsRange, Streamer.Size cameraPreviewSize) {
        CameraConfig cameraConfig = new CameraConfig();
        cameraConfig.cameraId = cameraId;
        cameraConfig.videoSize = cameraPreviewSize;

        return cameraConfig;
    }

    /**
     * Requests a key frame every 1 unit of the encoder's key-frame interval at 25 fps. The size is
     * rotated by calculateVideoSize, so 1280x720 becomes 720x1280 in portrait.
     */
    public VideoConfig getVideoConfig(Streamer.Size cameraRecordSize, int bitRate) {
        VideoConfig config = new VideoConfig();
        config.keyFrameInterval = 1;
        config.bitRate = bitRate;
        config.fps = 25.0f;
        config.videoSize = calculateVideoSize(cameraRecordSize);
        return config;
    }

    /**
     * Mono audio from the camcorder source at the sample rate taken from settings.
     */
    public AudioConfig getAudioConfig(int sampleRate) {
        AudioConfig config = new AudioConfig();
        config.audioSource = MediaRecorder.AudioSource.CAMCORDER;
        config.channelCount = 1;
        config.sampleRate = sampleRate;
        return config;
    }


    /**
     * Scores each size whose sides both fit within maxDimen: larger sizes score higher, and a
     * closer match to the screen's aspect ratio scores much higher. The highest score wins. At
     * least one size must fit, or map.lastEntry() is null and getValue() throws. Both aspect
     * ratios are taken as long side over short side, so the device's orientation does not matter.
     */
    private Streamer.Size getPerfectSize(Streamer.Size[] sizes, int maxDimen, Streamer.Size findItSize) {

        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int heightPix = metrics.heightPixels;
        int widthPix = metrics.widthPixels;
        TreeMap<Integer, Streamer.Size> map = new TreeMap<Integer, Streamer.Size>();


        for (int i = 0; i < sizes.length; i++) {
            Streamer.Size backRecordSizeIter = sizes[i];
            if (backRecordSizeIter.height <= maxDimen && backRecordSizeIter.width <= maxDimen) {
                double videoAspect;
                double screenAspect;
                if (backRecordSizeIter.width > backRecordSizeIter.height) {
                    videoAspect = (float) backRecordSizeIter.width / (float) backRecordSizeIter.height;
                } else {
                    videoAspect = (float) backRecordSizeIter.height / (float) backRecordSizeIter.width;
                }

                if (widthPix > heightPix) {
                    screenAspect = (float) widthPix / (float) heightPix;
                } else {
                    screenAspect = (float) heightPix / (float) widthPix;
                }
                Logger.t(TAG).d("ddff getPerfectSize screenAspect=" + screenAspect);
                Logger.t(TAG).d("ddff getPerfectSize videoAspect=" + videoAspect);

                // An exact aspect match gives a difference of 0. Replacing it with 0.0001 keeps
                // the division below finite and makes an exact match score very high.
                double aspectDiff = Math.abs(screenAspect - videoAspect);
                if (aspectDiff == 0) {
                    aspectDiff = 0.0001;
                }
                Logger.t(TAG).d("ddff aspectDiff =" + aspectDiff);
                // On a 1920x1080 screen (aspect 1.7778), 1280x720 has a difference of 0, replaced
                // by 0.0001, so it scores 10000 * 2000 = 20,000,000. 640x480 (aspect 1.3333) has a
                // difference of 0.4444, so it scores 2.25 * 1120 = 2520.
                int score = (int) ((1 / aspectDiff) * (backRecordSizeIter.width + backRecordSizeIter.height));
                Logger.t(TAG).d("ddff getPerfectSize=" + backRecordSizeIter.width + " " + backRecordSizeIter.height + " score=" + score);

                // Sizes are keyed by score, so a later size with the same score replaces the
                // earlier one.
                map.put(score, backRecordSizeIter);
            }
        }
        Streamer.Size calcSize = map.lastEntry().getValue();


        // When findItSize is given and appears in sizes, it overrides the scored choice, even if
        // it is larger than maxDimen.
        if (findItSize != null) {
            for (int i = 0; i < sizes.length; i++) {
                if ((sizes[i].width == findItSize.width) && sizes[i].height == findItSize.height) {
                    Logger.t(TAG).d("ddff getPerfectSize GOT THE SAME");
                    calcSize = sizes[i];
                    break;
                }
            }
        }
        return calcSize;
    }

    /**
     * Returns the first range in the array after logging each one. The array must not be empty;
     * callers check this first.
     */
    private Streamer.FpsRange getPerfectFps(Streamer.FpsRange[] fpss, int maxFps) {

        for (int i = 0; i < fpss.length; i++) {
            Streamer.FpsRange fpsRangeIter = fpss[i];
            Logger.t(TAG).d("fpsRangeIter.fps_max=" + fpsRangeIter.fpsMax + " fpsRangeIter.fps_min" + fpsRangeIter.fpsMin);


        }
        Streamer.FpsRange calcFpsRange = fpss[0];
        return calcFpsRange;
    }

    /**
     * This returns a list whose index 0 is the back holder and index 1 the front holder, and a
     * camera that is not found gets null in its place. If several cameras face the same way, the last one in
     * cameraInfoList is used.
     */
    private List<CameraParamsHolder> getVideoSizes(int maxDimenVideo, int maxDimenPreview, List<CameraInfo> cameraInfoList) {

        Logger.t(TAG).d("ddff  maxDimenVideo=" + maxDimenVideo + " maxDimenPreview=" + maxDimenPreview);


        CameraParamsHolder cameraParamsBack = null;
        CameraParamsHolder cameraParamsFront = null;

        cameraParamsFront = new CameraParamsHolder();
        cameraParamsBack = new CameraParamsHolder();

        CameraInfo cameraInfoBack = null;
        CameraInfo cameraInfoFront = null;

        for (CameraInfo cameraInfo : cameraInfoList) {
            Logger.t(TAG).d("ddff cameraInfo=" + cameraInfo.cameraId + " lensFacingBack" + cameraInfo.lensFacingBack);
            if (cameraInfo.lensFacingBack) {
                Logger.t(TAG).d("ddff cameraInfo FOUND BACK");

                cameraInfoBack = cameraInfo;
            } else {
                Logger.t(TAG).d("ddff cameraInfo FOUND FRONT");

                cameraInfoFront = cameraInfo;
            }
        }

        // Only sizes that both cameras support are considered, so switching cameras keeps the same
        // set of sizes. With only one camera, its own sizes are used.
        Streamer.Size[] sameSize = cameraInfoBack == null
                ? (cameraInfoFront == null ? null : cameraInfoFront.recordSizes)
                : (cameraInfoFront == null ? cameraInfoBack.recordSizes : keepOnlySame(cameraInfoBack.recordSizes, cameraInfoFront.recordSizes));


        // Holds the back camera's preview size so the front camera can be matched to it below. It
        // stays null when there is no back camera.
        Streamer.Size findItSize = null;

        if (cameraInfoBack != null) {
            Logger.t(TAG).d("ddff backCameraInfo!=null");
            cameraParamsBack.maxExposure = cameraInfoBack.maxExposure;
            cameraParamsBack.minExposure = cameraInfoBack.minExposure;
            cameraParamsBack.exposureStep = cameraInfoBack.exposureStep;
            if (sameSize != null && sameSize.length != 0) {
                // Back preview and back video are scored separately, with their own maximum
                // dimensions, from the same shared size list.
                cameraParamsBack.previewSize = getPerfectSize(sameSize, maxDimenPreview, null);
                cameraParamsBack.videoSize = getPerfectSize(sameSize, maxDimenVideo, null);
                findItSize = cameraParamsBack.previewSize;
            }
            Logger.t(TAG).d("ddff  cameraParamsBack.previewSize=" + cameraParamsBack.previewSize.width + "  " + cameraParamsBack.previewSize.height);
            Logger.t(TAG).d("ddff  cameraParamsBack.videoSize=" + cameraParamsBack.videoSize.width + "  " + cameraParamsBack.videoSize.height);
            Logger.t(TAG).d("ddff  findItSize=" + findItSize.width + "  " + findItSize.height);

            if (cameraInfoBack.fpsRanges != null && cameraInfoBack.fpsRanges.length != 0) {
                cameraParamsBack.fpsRange = getPerfectFps(cameraInfoBack.fpsRanges, 1000);
            }
            cameraParamsBack.cameraId = cameraInfoBack.cameraId;

        }
        if (cameraInfoFront != null) {
            Logger.t(TAG).d("ddff frontCameraInfo!=null");

            cameraParamsFront.maxExposure = cameraInfoFront.maxExposure;
            cameraParamsFront.minExposure = cameraInfoFront.minExposure;
            cameraParamsFront.exposureStep = cameraInfoFront.exposureStep;
            if (sameSize != null && sameSize.length != 0) {
                // When a back camera exists, both front sizes come out equal to the back preview
                // size, because sameSize always contains it and findItSize overrides the score.
                // Switching cameras therefore keeps the same frame size.
                cameraParamsFront.previewSize = getPerfectSize(sameSize, maxDimenPreview, findItSize);
                cameraParamsFront.videoSize = getPerfectSize(sameSize, maxDimenVideo, findItSize);
            }
            Logger.t(TAG).d("ddff  cameraParamsFront.videoSizeHolderFront=" + cameraParamsFront.previewSize.width + "  " + cameraParamsFront.previewSize.height);
            Logger.t(TAG).d("ddff  cameraParamsFront.videoSizeHolderFront=" + cameraParamsFront.videoSize.width + "  " + cameraParamsFront.videoSize.height);

            if (cameraInfoFront.fpsRanges != null && cameraInfoFront.fpsRanges.length != 0) {
                cameraParamsFront.fpsRange = getPerfectFps(cameraInfoFront.fpsRanges, 1000);
            }
            cameraParamsFront.cameraId = cameraInfoFront.cameraId;
        }

        List<CameraParamsHolder> listCameraParams = new ArrayList<>();
        // Index 0 holds the back holder and index 1 the front; a camera that was not found gets
        // null.
        listCameraParams.add(cameraInfoBack != null ? cameraParamsBack : null);
        listCameraParams.add(cameraInfoFront != null ? cameraParamsFront : null);

        return listCameraParams;
    }

    /**
     * Keeps each back size that has an equal front size, in back-list order. The test compares
     * width and height, not object identity. A front list that repeats a size adds that size more
     * than once.
     */
    private Streamer.Size[] keepOnlySame(Streamer.Size[] resBack, Streamer.Size[] resFront) {
        List<Streamer.Size> listSame = new ArrayList<>();
        for (Streamer.Size sizeBack : resBack) {
            for (Streamer.Size sizeFront : resFront) {
                if (sizeBack.width == sizeFront.width && sizeBack.height == sizeFront.height) {
                    listSame.add(sizeBack);
                }
            }
        }
        Streamer.Size[] infoSizes = listSame.toArray(new Streamer.Size[listSame.size()]);
        return infoSizes;
    }

    /**
     * Re-applies the video config, using the bitrate from settings, along with the surface,
     * orientation, display rotation and surface size to the existing streamer. It requires the
     * streamer, mCurVideoSize, mCurPreviewSize and mActivity to be set; any exception is logged
     * and swallowed.
     */
    private void setUpdateProps() {
        if (mView != null) {
            try {

                final VideoConfig videoConfig = getVideoConfig(mCurVideoSize, mSettingsService.getBitRate().getBitRate());
                mStreamerGL.changeVideoConfig(videoConfig);
                AudioConfig audioConfig = new AudioConfig();
                mStreamerGL.changeAudioConfig(audioConfig);
                mStreamerGL.setSurface(mSurface);
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                    mStreamerGL.setVideoOrientation(StreamerGL.ORIENTATIONS.PORTRAIT);
                else
                    mStreamerGL.setVideoOrientation(StreamerGL.ORIENTATIONS.LANDSCAPE);


                Logger.d("ddff update prev mCurPreviewSize=" + mCurPreviewSize.width + " " + mCurPreviewSize.height);
                mStreamerGL.setDisplayRotation(mActivity.getWindowManager().getDefaultDisplay().getRotation());
                Streamer.Size containerSize = this.mView.getSurfaceContainerSize();

                mSurfaceSize = calculateSurfaceSize(containerSize, calculateVideoSize(mCurPreviewSize));

                mStreamerGL.setSurfaceSize(mSurfaceSize);

                setSurfaceSize(mSurfaceSize);
            } catch (Exception e) {
                Logger.d("ddff update e=" + e);
            }
        }
    }

    /**
     * Called from onVideoCaptureStateChanged after a stop that updateStreamer requested. The flag
     * is cleared first, so a later STOPPED callback does not restart capture again.
     */
    private void updateStreamerPartTwo() {
        mRecreateOnStop = false;
        Logger.t(TAG).d("opaasd updateStreamer Part Two");
        if (mStreamerGL != null && mView != null) {
            if (mSurface != null) {
                if (mCaptureState == Streamer.CAPTURE_STATE.STOPPED) {
                    setUpdateProps();
                    mStreamerGL.startVideoCapture();
                    mStreamerGL.startAudioCapture();
                }
            }
        }
    }

    /**
     * With capture stopped, it applies the new surface and starts capture directly. Otherwise it
     * stops capture and leaves the restart to updateStreamerPartTwo. It does nothing without both
     * a streamer and a view.
     */
    public void updateStreamer(Surface surface) {
        if (mStreamerGL != null && mView != null) {
            this.mSurface = surface;

            Logger.t(TAG).d("opaasd updateStreamer");
            if (mCaptureState == Streamer.CAPTURE_STATE.STOPPED) {
                Logger.t(TAG).d("opaasd updateStreamer mCaptureState STOPPED");

                setUpdateProps();

                mStreamerGL.startAudioCapture();
                mStreamerGL.startVideoCapture();
            } else {
                Logger.t(TAG).d("opaasd updateStreamer mCaptureState not STOPPED");
                // capture restarts from onVideoCaptureStateChanged once it has stopped
                mRecreateOnStop = true;
                try {
                    mStreamerGL.stopVideoCapture();
                    mStreamerGL.stopAudioCapture();
                } catch (Exception e) {
                    Logger.t(TAG).d("opaasd updateStreamer mCaptureState not STOPPED Exception=" + e.toString());
                }
            }


        }

    }


    /**
     * Swaps width and height in portrait, so a camera size of 1280x720 becomes 720x1280; in any
     * other orientation the size is copied unchanged.
     */
    private Streamer.Size calculateVideoSize(Streamer.Size cameraSize) {
        Streamer.Size videoSize;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            videoSize = new Streamer.Size(cameraSize.height, cameraSize.width);
        } else {
            videoSize = new Streamer.Size(cameraSize.width, cameraSize.height);
        }
        Logger.t(TAG).d("ddff calculateVideoSize videoSize=" + videoSize.width + " " + videoSize.height);
        return videoSize;
    }

    /**
     * Rotations 0 and 2 give PORTRAIT, and 1 and 3 give LANDSCAPE. Any other value keeps the
     * PORTRAIT default. It requires mActivity.
     */
    private int calculateGLOrientation() {
        int streamerGLorientation = StreamerGL.ORIENTATIONS.PORTRAIT;
        int rotation = this.mActivity.getWindowManager().getDefaultDisplay().getRotation();

        if (rotation == 0) {
            streamerGLorientation = StreamerGL.ORIENTATIONS.PORTRAIT;
        }
        if (rotation == 1) {
            streamerGLorientation = StreamerGL.ORIENTATIONS.LANDSCAPE;
        }
        if (rotation == 2) {
            streamerGLorientation = StreamerGL.ORIENTATIONS.PORTRAIT;
        }
        if (rotation == 3) {
            streamerGLorientation = StreamerGL.ORIENTATIONS.LANDSCAPE;
        }
        return streamerGLorientation;
    }

    /**
     * Scales the video size by whichever container-to-video ratio is larger, so the result covers
     * the container and may spill past one side. For a 1080x1800 container and 720x1280 video the
     * ratios are 1.5 and 1.40625; 1.5 wins, giving 1080x1920, which is 120 px taller than the
     * container.
     */
    private Streamer.Size calculateSurfaceSize(Streamer.Size containerSize, Streamer.Size videoSize) {
        float mainAcpect;
        float widthAspect;
        float heigtAspect;
        int surfaceWidthCalculated;
        int surfaceHeightCalculated;

        Logger.t(TAG).d("ddff calculateSurfaceSize videoSize.width=" + videoSize.width + " videoSize.height=" + videoSize.height);
        Logger.t(TAG).d("ddff calculateSurfaceSize containerSize.width=" + containerSize.width + " containerSize.height=" + containerSize.height);

        widthAspect = ((float) containerSize.width / (float) videoSize.width);
        heigtAspect = ((float) containerSize.height / (float) videoSize.height);
        Logger.t(TAG).d("ddff widthAspect=" + widthAspect + " heigtAspect=" + heigtAspect);

        if (widthAspect > heigtAspect) {
            mainAcpect = widthAspect;
        } else {
            mainAcpect = heigtAspect;
        }

        Logger.t(TAG).d("ddff mainAcpect=" + mainAcpect);

        // The scaled sizes are truncated to int by the cast, not rounded.
        surfaceWidthCalculated = (int) (((float) videoSize.width) * mainAcpect);
        surfaceHeightCalculated = (int) (((float) videoSize.height) * mainAcpect);

        Streamer.Size surfaceSize = new Streamer.Size(surfaceWidthCalculated, surfaceHeightCalculated);
        Logger.t(TAG).d("ddff calculateSurfaceSize surfaceSize.width=" + surfaceSize.width + " surfaceSize.height=" + surfaceSize.height);

        return surfaceSize;
    }

    /**
     * Supplies the main-looper handler created in onCreate.
     */
    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Skipped entirely while mPauseStreamerConnectionEvents is true. mConnectionState is stored
     * first, and the statistics tick reads it to decide whether to query byte counters.
     */
    @Override
    public void onConnectionStateChanged(int connectionId, Streamer.CONNECTION_STATE connection_state, Streamer.STATUS status) {
        if (!mPauseStreamerConnectionEvents) {
            mConnectionState = connection_state;
            switch (connection_state) {
                // INITIALIZED, CONNECTED and SETUP all show RECONNECTING, and only RECORD shows
                // CONNECTED, so the user sees connected only once data is being recorded to the
                // server.
                case INITIALIZED:
                    Logger.t(TAG + " LIFECYCLE", 1).d("opaasd OnConnectionStateChanged=INITIALIZED");
                    prevConnectionsStatus = TranslateContract.ConnectionStatus.RECONNECTING;
                    handleConnectionStatus();
                    break;
                case CONNECTED:
                    Logger.t(TAG + " LIFECYCLE", 1).d("opaasd OnConnectionStateChanged=CONNECTED");
                    Logger.t(TAG + " LIFECYCLE", 1).d("opaasd CONNECTED  mConnectionLostSubscription=" + mConnectionLostSubscription);
                    // A new connection resets the bytes-per-second baseline to the streamer's
                    // current byte count and cancels any pending lost-connection timer.
                    if (mStreamerGL != null) {
                        mConnTime = System.currentTimeMillis();
                        mPrevTime = mConnTime;
                        mPrevBytes = mStreamerGL.getBytesSent(mConnectionId);
                        stopConnectionLost();
                        mNeedReconnect = false;
                        prevConnectionsStatus = TranslateContract.ConnectionStatus.RECONNECTING;
                        handleConnectionStatus();
                    }
                    break;
                case SETUP:
                    Logger.t(TAG + " LIFECYCLE", 1).d("opaasd OnConnectionStateChanged=SETUP");
                    prevConnectionsStatus = TranslateContract.ConnectionStatus.RECONNECTING;
                    handleConnectionStatus();
                    break;
                case RECORD:
                    Logger.t(TAG + " LIFECYCLE", 1).d("opaasd OnConnectionStateChanged=RECORD mAfterReconnection=" + mAfterReconnection);

                    prevConnectionsStatus = TranslateContract.ConnectionStatus.CONNECTED;
                    handleConnectionStatus();
                    break;
                // Marks that a drop happened, drops the connection id so createConnection can run
                // again, and starts the lost-connection timer only if one is not already running.
                // Repeated drops therefore do not push the deadline back.
                case DISCONNECTED:
                    Logger.t(TAG + " LIFECYCLE", 1).d("opaasd OnConnectionStateChanged=DISCONNECTED");
                    mAfterReconnection = true;
                    releaseConnection();
                    mConnectionId = -1;
                    Logger.t(TAG, 1).d("yuio DISCONNECTED mConnectionLostSubscription=" + mConnectionLostSubscription);

                    // stop the translation if the connection is not restored within 30 seconds
                    if (mConnectionLostSubscription == null) {
                        mConnectionLostSubscription = Observable
                                .interval(30000, TimeUnit.MILLISECONDS)
                                .onBackpressureDrop()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<Long>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();

                                    }

                                    // The interval's first tick comes 30000 ms after the
                                    // subscription. Unsubscribing right after stopping keeps it
                                    // from firing again.
                                    @Override
                                    public void onNext(Long aLong) {
                                        Logger.t(TAG, 1).d("opaasd mConnectionLostSubscription do stop");
                                        stopTranslation();
                                        stopConnectionLost();
                                    }
                                });

                    }

                    prevConnectionsStatus = TranslateContract.ConnectionStatus.DISCONNECTED;
                    handleConnectionStatus();

                    // A reconnect attempt is scheduled only while the model is still live.
                    if (mStreamModel != null && StreamModel.G_LIVE.contains(mStreamModel.getStatus())) {
                        Logger.t(TAG + " LIFECYCLE", 1).d("opaasd OnConnectionStateChanged=DISCONNECTED ETO OBRIVVV!!!");

                        boolean needReconnect = true;
                        Logger.t(TAG + " LIFECYCLE", 1).d("opaasd OnConnectionStateChanged=DISCONNECTED needReconnect=" + needReconnect);
                        if (needReconnect) {
                            // Clears every pending runnable and message on the main handler,
                            // including an earlier reconnect or a networkWaiter poll, so only one
                            // delayed attempt is pending at a time.
                            mHandler.removeCallbacksAndMessages(null);

                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The status is checked again when the delayed reconnect runs,
                                    // because the stream may have been stopped during the 3000 ms
                                    // wait.
                                    if (mStreamModel != null && StreamModel.G_LIVE.contains(mStreamModel.getStatus())) {
                                        Logger.t(TAG + " LIFECYCLE", 1).d("opaasd reconnect Model OK");

                                        createConnection();
                                    }
                                }
                            }, 3000);
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Polls for internet access every 5000 ms. On success it recreates the connection. On failure
     * it schedules itself again, and an error ends the polling. Like the reconnect path, it first
     * clears every pending runnable on the main handler.
     */
    private void networkWaiter() {
        mHandler.removeCallbacksAndMessages(null);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.d("opaasd networkWaiter Model OK mConnectionId=" + mConnectionId);

                hasInternetAccess(getApplicationContext())
                        .subscribe(new Subscriber<Boolean>() {
                            @Override
                            public void onCompleted() {
                                Logger.d("opaasd onCompleted networkWaiter");

                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.d("opaasd onError networkWaiter e=" + e.toString());


                            }

                            @Override
                            public void onNext(Boolean isInternet) {
                                Logger.d("opaasd onNext networkWaiter Model OK mConnectionId=" + mConnectionId + " hasInet=" + isInternet);
                                if (isInternet) {

                                    releaseConnection();
                                    createConnection();
                                    Logger.d("opaasd onNext networkWaiter YYYYYEEE");

                                } else {
                                    Logger.d("opaasd onNext networkWaiter NOOOO");

                                    networkWaiter();

                                }
                            }
                        });

            }
        }, 5000);

    }

    /**
     * Checks only that an active network exists, not that it can reach the internet;
     * hasInternetAccess does that part.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Emits one Boolean and completes. The check runs on an io thread and the result is delivered
     * on the main thread. The context parameter is not read.
     */
    public Observable<Boolean> hasInternetAccess(final Context context) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (isNetworkAvailable()) {
                    HttpURLConnection urlc = null;
                    try {
                        // Opens an HTTP request to a public connectivity-check endpoint that
                        // answers 204 with an empty body. The connect timeout is 1500 ms.
                        urlc = (HttpURLConnection) new URL("http://clients3.google.com/generate_204").openConnection();
                        urlc.setRequestProperty("User-Agent", "Android");
                        urlc.setRequestProperty("Connection", "close");
                        urlc.setConnectTimeout(1500);
                        urlc.connect();
                        // True only for status 204 with a content length of 0, so a page served by
                        // a network that intercepts requests counts as no access. An IOException
                        // also yields false, and the connection is always disconnected in finally.
                        subscriber.onNext((urlc.getResponseCode() == 204 && urlc.getContentLength() == 0));
                        subscriber.onCompleted();
                    } catch (IOException e) {
                        subscriber.onNext(false);
                        subscriber.onCompleted();

                    } finally {
                        if (urlc != null) {
                            urlc.disconnect();
                        }
                    }
                } else {
                    Log.d("TRANSLATOR_SERVICE", "No network available!");
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());


    }


    /**
     * Records the new state first, so updateStreamer sees it.
     */
    @Override
    public void onVideoCaptureStateChanged(Streamer.CAPTURE_STATE capture_state) {
        Logger.t(TAG, 1).d("opaasd capture_state=" + capture_state);

        mCaptureState = capture_state;
        switch (capture_state) {
            case STARTED:
                Logger.t(TAG, 1).d("opaasd capture_state=STARTED");
                if (mView != null) {
                    // Capture has started, so the view is told to show the video view.
                    mView.setVideoViewVisibility(true);
                }
                break;
            case STOPPED:
                Logger.t(TAG, 1).d("opaasd capture_state=STOPPED mNeedReconnect=" + mNeedReconnect);
                // Finishes the restart that updateStreamer began once the old capture has fully
                // stopped.
                if (mRecreateOnStop) {
                    updateStreamerPartTwo();
                }
                break;
            default:
                // Any state other than STARTED or STOPPED stops recording and both captures when a
                // streamer exists.
                Logger.t(TAG, 1).d("opaasd capture_state=default");

                if (mStreamerGL != null) {
                    mStreamerGL.stopRecord();
                    mStreamerGL.stopVideoCapture();
                    mStreamerGL.stopAudioCapture();
                }


                break;
        }
    }

    /**
     * Only logs; audio capture state is not tracked.
     */
    @Override
    public void onAudioCaptureStateChanged(Streamer.CAPTURE_STATE capture_state) {
        Logger.t(TAG + " LIFECYCLE", 1).d("hhnn ");

    }

    public void setActivity(AppCompatActivity activity) {
        this.mActivity = activity;
    }

    public StreamerGL getStreamerGL() {
        return mStreamerGL;
    }

    /**
     * Replaces the streamer reference without releasing the previous one; use releaseStreamer to
     * release it.
     */
    public void setStreamerGL(StreamerGL streamerGL) {
        this.mStreamerGL = streamerGL;
    }

    public void setTranslationModel(StreamModel translationModel) {
        this.mStreamModel = translationModel;
    }

    /**
     * Does not return the stored object: it looks the stream up again in StreamsService by the
     * stored id, or returns null when there is no model.
     */
    public StreamModel getStreamModel() {
        return mStreamModel == null ? null : mStreamsService.getStream(mStreamModel.getId());
    }

    public CameraDevice getCameraDevice() {
        return mSettingsService.getCameraDevice();
    }

    /**
     * The counter is zeroed before any old timer is stopped, so every call restarts counting from
     * 0. interval(1000, 1000) ticks first after one second, then once a second.
     */
    public void startDuration() {
        mDuration = 0;
        stopDuration();

        this.mDurationBeatSubscription = Observable
                .interval(1000, 1000, TimeUnit.MILLISECONDS, Schedulers.io())
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        Logger.t(TAG).d("oooospps onCompleted");

                    }

                    @Override
                    public void onError(Throwable e) {

                        Logger.t(TAG).d("oooospps onError");
                    }

                    @Override
                    public void onNext(Long aLong) {
                        mDuration += 1;
                        if (mStreamModel != null) {
                            mStreamsService.setDurationLive(mDuration, mStreamModel.getId());
                        }

                    }
                });

    }


    /**
     * Restarts a one-second tick that samples fps and, while connected, byte counters, then posts
     * them to the view as debug data. Each call replaces any earlier timer.
     */
    public void startStatistics() {
        stopStatistics();
        mStatisticsSubscription = Observable
                .interval(1000, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (mStreamerGL != null) {
                            final double fps = mStreamerGL.getFps();
                            long
                                    bytesSentTotal = 0,
                                    bytesSentPerSecond = 0,
                                    bps = 0;

                            Logger.t(TAG).d("gtymam fps=" + fps);


                            // Byte counters are read only in CONNECTED, SETUP or RECORD. In other
                            // states the view receives zeros for the byte values and bits per
                            // second.
                            if (mConnectionState == Streamer.CONNECTION_STATE.CONNECTED
                                    || mConnectionState == Streamer.CONNECTION_STATE.SETUP
                                    || mConnectionState == Streamer.CONNECTION_STATE.RECORD) {
                                long curTime = System.currentTimeMillis();
                                bytesSentTotal = mStreamerGL.getBytesSent(mConnectionId);
                                bytesSentPerSecond = bytesSentTotal - mPrevBytes;
                                // The byte change is turned into bits per second: 125000 bytes
                                // over 1000 ms gives 8000 * 125000 / 1000 = 1,000,000. A zero time
                                // gap gives 0, which avoids dividing by zero.
                                bps = curTime - mPrevTime != 0 ? 8000 * (bytesSentTotal - mPrevBytes) / (curTime - mPrevTime) : 0;
                                mPrevTime = curTime;
                                mPrevBytes = bytesSentTotal;

                                Logger.t(TAG).d("gtymam mVideoPacketsLost=" + mVideoPacketsLost);
                                Logger.t(TAG).d("gtymam mStreamerGL.getVideoPacketsLost(mConnectionId)=" + mStreamerGL.getVideoPacketsLost(mConnectionId));

                                // The loss counters are copied only when they change, so the
                                // stored values always match the streamer's latest counts.
                                if ((mAudioPacketsLost != mStreamerGL.getAudioPacketsLost(mConnectionId)) || (mVideoPacketsLost != mStreamerGL.getVideoPacketsLost(mConnectionId))) {
                                    Logger.t(TAG).d("gtymam YELLOW STATUS");
                                    mAudioPacketsLost = mStreamerGL.getAudioPacketsLost(mConnectionId);
                                    mVideoPacketsLost = mStreamerGL.getVideoPacketsLost(mConnectionId);

                                }

                                Logger.t(TAG).d("gtymam bytesSentPerSecond=" + mFormatter.trafficToString(bytesSentPerSecond));
                                Logger.t(TAG).d("gtymam bytesSentTotal=" + mFormatter.trafficToString(bytesSentTotal));
                                Logger.t(TAG).d("gtymam bps=" + mFormatter.bandwidthToString(bps));
                            }
                            if (mView != null) {
                                final long finalBytesSentTotal = bytesSentTotal;
                                final long finalBytesSentPerSecond = bytesSentPerSecond;
                                final long finalBps = bps;

                                // mView must be a Fragment for this cast to succeed. The update is
                                // posted to the fragment's view, and mView is checked again inside
                                // the runnable because it may be cleared before the runnable runs.
                                if (((Fragment) mView).getView() != null) {
                                    ((Fragment) mView).getView().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mView != null) {
                                                mView.setDebugData(mVideoPacketsLost, fps, finalBytesSentTotal, finalBytesSentPerSecond, finalBps);
                                            }
                                        }
                                    });
                                }
                            }
                        }

                    }
                });

    }

    public void stopStatistics() {
        if (mStatisticsSubscription != null) {
            mStatisticsSubscription.unsubscribe();
            mStatisticsSubscription = null;
        }
    }

    public void stopConnectionLost() {
        if (mConnectionLostSubscription != null) {
            mConnectionLostSubscription.unsubscribe();
            mConnectionLostSubscription = null;
        }
    }

    public void stopDuration() {
        if (mDurationBeatSubscription != null) {
            mDurationBeatSubscription.unsubscribe();
            mDurationBeatSubscription = null;
        }
    }

    public int getDuration() {
        return mDuration;
    }

    public void stopGetStreamOptions() {
        if (mStreamOptionsSubscription != null) {
            mStreamOptionsSubscription.unsubscribe();
            mStreamOptionsSubscription = null;
        }
    }

    /**
     * Only one request runs at a time. Completion or an error clears the field, so the method can
     * be called again afterwards. Results are handled on the main thread, and the limits it sets
     * apply to the next createStreamer build.
     */
    public void getStreamOptions() {
        if (mStreamOptionsSubscription == null) {
            mStreamOptionsSubscription = mStreamsService
                    .getStreamOptions()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<StreamOptonsModel>() {
                        @Override
                        public void onCompleted() {
                            mStreamOptionsSubscription = null;
                        }

                        @Override
                        public void onError(Throwable e) {

                            mStreamOptionsSubscription = null;

                            if (mView != null && mActivity != null) {
                                mEventBus.post(ToastEvent.build(mActivity.getString(R.string.get_stream_oprions_error)));
                                mView.setTranslateNoStarted();
                            }

                        }

                        @Override
                        public void onNext(StreamOptonsModel streamOptonsModel) {
                            Logger.d("nnmmaee streamOptonsModel streamOptonsModel.getDisabled()=" + streamOptonsModel.getDisabled());
                            if (mView != null && mActivity != null) {
                                // A disabled value of 0 means streaming is allowed. Any other
                                // value shows the disabled toast and returns the view to not
                                // started.
                                if (streamOptonsModel.getDisabled() == 0) {


                                    if (streamOptonsModel.getWidth() > 0 && streamOptonsModel.getHeight() > 0) {
                                        Logger.d("nnmmaee SET mMaxDimenCamera from streamOptonsModel");

                                        // Both maximum dimensions take the larger server side:
                                        // width 1280 and height 720 give 1280. When either side is
                                        // 0 or below, the saved camera dimension setting is used
                                        // instead.
                                        mMaxDimenCamera = streamOptonsModel.getWidth() > streamOptonsModel.getHeight() ? streamOptonsModel.getWidth() : streamOptonsModel.getHeight();
                                        mMaxDimenVideo = streamOptonsModel.getWidth() > streamOptonsModel.getHeight() ? streamOptonsModel.getWidth() : streamOptonsModel.getHeight();

                                    } else {
                                        Logger.d("nnmmaee SET mMaxDimenCamera from SETTINGS");

                                        mMaxDimenCamera = mSettingsService.getCameraDimensions().getMaxDimen();
                                        mMaxDimenVideo = mSettingsService.getCameraDimensions().getMaxDimen();
                                    }

                                    // A positive server bitrate wins; otherwise the saved bitrate
                                    // setting is used.
                                    if (streamOptonsModel.getBitrate() > 0) {
                                        Logger.d("nnmmaee SET mBitRate from streamOptonsModel");
                                        mBitRate = streamOptonsModel.getBitrate();
                                    } else {
                                        Logger.d("nnmmaee SET mBitRate from SETTINGS");

                                        mBitRate = mSettingsService.getBitRate().getBitRate();

                                    }
                                    Logger.d("nnmmaee mBitRate=" + mBitRate);
                                    Logger.d("nnmmaee mMaxDimenCamera=" + mMaxDimenCamera);
                                    mView.setTranslateStarting();
                                } else {
                                    mEventBus.post(ToastEvent.build(mActivity.getString(R.string.get_stream_oprions_disabled)));
                                    mView.setTranslateNoStarted();
                                }

                            }
                        }
                    });
        }
    }


    /**
     * Returned from onBind. getService gives the bound client this service instance, which it
     * calls directly.
     */
    public class MyBinder extends Binder {
        public TranslatorService getService() {
            return TranslatorService.this;
        }
    }

    /**
     * This holds the per-camera selection. Its fields stay null or 0 when that camera had no
     * shared sizes.
     */
    public static class CameraParamsHolder {
        /**
         * Exposure limits and step are copied from the matching CameraInfo in getVideoSizes.
         */
        public int maxExposure;
        public int minExposure;
        public float exposureStep;
        public Streamer.Size videoSize;
        public Streamer.Size previewSize;
        public Streamer.FpsRange fpsRange;
        public String cameraId;

        public CameraParamsHolder() {
        }
    }


}
