/*
 * Bound service that owns two players, Exo and projector, and keeps playback running apart from
 * any screen. Clients bind through SeeBinder, attach a VideoView and controller, then call play
 * with a model and a surface. play cancels earlier work, releases both players on an io thread
 * and, 50 ms later on the main thread, picks a player by the model's type and starts it. Players
 * report back through updateState, which drives the loading indicator, resumes from a saved
 * position and starts a Reconnector on failure. Mute, audio focus, volume fades and the foreground
 * notification are handled here too.
 */
package com.vk.stream.foreground;

import android.animation.ValueAnimator;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.view.Surface;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.MainActivity;
import com.vk.stream.R;
import com.vk.stream.fragments.see.LiveMediaController;
import com.vk.stream.fragments.video.VideoView;
import com.vk.stream.models.VideoStateModel;
import com.vk.stream.nums.PlaybackState;
import com.vk.stream.nums.PlayerType;
import com.vk.stream.sevices.SettingsService;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SeeService extends Service implements MediaListener,
        ReconnectorProvider, SoundMoverProvider, MediaControllerProvider {

    public static final String TAG = "SEE_SERVICE";
    private SeeBinder mBinder = new SeeBinder();
    private LiveMediaController mLiveMediaController;
    private VideoView mVideoView;
    /**
     * Pending release-then-start chain from play. cleanUp unsubscribes it, so a newer play call
     * cancels an older one before the older one can start a player.
     */
    private Subscription mVideoReleaseSubscriprion;
    /**
     * Starts true, so playback is silent until setMuted(false). It is re-applied whenever focus is
     * regained.
     */
    private boolean mMuted = true;
    private Surface mSurfaceExo;
    private Surface mSurfaceRtmp;
    private ValueAnimator mFadeAnimator;
    /**
     * Records whether requestAudioFocus was granted, so claimAudio and returnAudio call the
     * AudioManager only when the state actually changes.
     */
    private boolean mAudioFocusGranted;
    private PowerManager.WakeLock mWakeLock;
    @Inject
    SettingsService mSettingsService;
    private Reconnector mReconnector;
    private SoundMover mSoundMover;
    /**
     * Points at mMediaPlayerExo or mMediaPlayerProjector, or is null after cleanUp. Volume,
     * running checks and the resume seek all go through it.
     */
    private MediaPlayerInteface mMediaPlayerCurrent;
    private MediaPlayerInteface mMediaPlayerExo;
    private MediaPlayerInteface mMediaPlayerProjector;
    /**
     * Surface from the last play call, reused by restart.
     */
    private Surface mSurface;
    /**
     * Package-visible so that the helper classes can read and replace it; cleanUp sets it to null.
     */
    VideoStateModel mVideoStateModel;
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener;

    /**
     * Returned from onBind so that a bound client can reach this service instance directly through
     * getService.
     */
    public class SeeBinder extends Binder {
        public SeeService getService() {
            return SeeService.this;
        }
    }

    @Override
    public LiveMediaController getLiveMediaController() {
        return mLiveMediaController;
    }

    /**
     * Callback from the current player. PLAYING hides the loading indicator and seeks to a saved
     * failure position. FAILED saves the current position and starts a reconnect. STARTED shows
     * the loading indicator, and ENDED is only logged.
     */
    @Override
    public void updateState(final PlaybackState playbackState) {
        Logger.t(TAG).d("myasd updateState");
        if (mVideoStateModel != null) {
            mVideoStateModel.setPlayerState(playbackState);
        }
        if (playbackState == PlaybackState.PLAYING) {
            Logger.t(TAG).d("myasd updateState PlaybackState.PLAYING");
            if (mVideoView != null) {
                mVideoView.showLoading(false, false); //stop loading because started already
                mVideoView.videoPrepared();
            }
            long failPos = 0;
            if (mVideoStateModel != null) {
                failPos = mVideoStateModel.getFailPos();
            }
            Logger.t(TAG).d("myasd updateState PlaybackState.PLAYING failPos=" + failPos);
            // A nonzero value means this PLAYING follows a failure. For example, a failure at
            // position 42000 stores 42000, restart replays the same model object, and here the
            // player seeks to 42000. The mark is then reset to 0 so that later PLAYING events do
            // not seek again.
            if (failPos != 0) {
                mMediaPlayerCurrent.setPos(failPos);
                mVideoStateModel.setFailPos(0);
            }
        } else if (playbackState == PlaybackState.FAILED) {
            Logger.t(TAG).d("myasd updateState PlaybackState.FAILED");
            // The older Reconnector is detached from this provider before being dropped, so it can
            // no longer act on the service once a new one takes over.
            if (mReconnector != null) {
                Logger.t(TAG).d("myasd updateState clear old mReconnector");
                mReconnector.setReconnectorProvider(null);
                mReconnector = null;
            }
            if (mVideoStateModel != null) {
                mVideoStateModel.setFailPos(mVideoStateModel.getCurPos());
            }
            // A reconnect starts only while a VideoView is attached; without one, a failure just
            // records the position.
            if (mVideoView != null) {
                mReconnector = new Reconnector();
                mReconnector.setReconnectorProvider(this);
                mReconnector.reconnectNow();
                mVideoView.showLoading(true, false);
            }
        } else if (playbackState == PlaybackState.STARTED) {
            Logger.t(TAG).d("myasd updateState PlaybackState.STARTED");
            if (mVideoView != null) {
                mVideoView.showLoading(true, false);
            }
        } else if (playbackState == PlaybackState.ENDED) {
            Logger.t(TAG).d("myasd updateState PlaybackState.STARTED");
        }
    }

    @Override
    public boolean isActuallyRunning() {
        boolean state = false;
        if (mMediaPlayerCurrent != null) {
            state = mMediaPlayerCurrent.isActuallyRunning();
        }
        return state;
    }

    @Override
    public void showLoading(boolean show) {
        mVideoView.showLoading(show, false);
    }

    @Override
    public void restart() {
        if (mVideoStateModel != null && mSurface != null) {
            Logger.t(TAG).d("myasdnn restart mVideoStateModel.getCurPos()="
                    + mVideoStateModel.getCurPos());
            play(mVideoStateModel, mSurface);
            mVideoView.showLoading(true, false);
        }
    }

    @Override
    public void setVideoSizes(int videoWidth, int videoHeight) {
        if (mVideoView != null) {
            Logger.t(TAG).d("myasd rtryr setVideoSizes width=" + videoWidth + " height=" + videoHeight);
            // Zero or negative sizes are ignored, so the view keeps its current size.
            if (videoWidth > 0 && videoHeight > 0) {
                mVideoView.setVideoSize(videoWidth, videoHeight);
                mVideoView.textureViewSizeSet();
            }
        }
    }

    @Override
    public void onCreate() {
        Logger.t(TAG + "LIFECYCLE").d("onCreate ");
        super.onCreate();
        Live.getServices().inject(this);
        mMediaPlayerExo = new MediaPlayerExo(getApplicationContext());
        mMediaPlayerProjector = new MediaPlayerProjector(getApplicationContext());
        handleAudio();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Logger.t(TAG + "LIFECYCLE").d("onStartCommand ");
        // START_NOT_STICKY: the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    /**
     * Only builds the focus listener; it is handed to the AudioManager later, in claimAudio and
     * returnAudio.
     */
    private void handleAudio() {
        mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        Logger.d("AUDIOFOCUS_GAIN");
                        // Re-applies the stored flag, so regaining focus brings the sound back
                        // only if the user had unmuted.
                        setMuted(mMuted, true);
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        Logger.d("AUDIOFOCUS_LOSS");
                        setMuted(true, true);
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        Logger.d("AUDIOFOCUS_LOSS_TRANSIENT");
                        setMuted(true, true);
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        Logger.d("AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                        break;
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                        Logger.d("AUDIOFOCUS_GAIN_TRANSIENT");
                        break;
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                        Logger.d("AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
                        break;
                }
            }
        };
    }

    /**
     * Requests full focus on the music stream once; further calls while focus is granted do
     * nothing. Any result other than granted or failed leaves the flag as it was.
     */
    private void claimAudio() {
        if (getApplicationContext() != null) {
            if (!mAudioFocusGranted) {
                AudioManager am = (AudioManager) getApplicationContext()
                        .getSystemService(Context.AUDIO_SERVICE);
                int result = am.requestAudioFocus(mOnAudioFocusChangeListener,
                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    mAudioFocusGranted = true;
                } else if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                    mAudioFocusGranted = false;
                }
            }
        }
    }

    /**
     * Abandons focus only if it was granted, then clears the flag so that the next unmute asks for
     * it again.
     */
    private void returnAudio() {
        if (getApplicationContext() != null) {//TODO NEED IT?
            if (mAudioFocusGranted) {
                AudioManager am = (AudioManager) getApplicationContext()
                        .getSystemService(Context.AUDIO_SERVICE);
                am.abandonAudioFocus(mOnAudioFocusChangeListener);
                mAudioFocusGranted = false;
            }
        }
    }

    public void play(final VideoStateModel videoStateModel, final Surface surface) {
        // Must run first: it cancels a pending start from an earlier call and detaches the
        // players' listeners, so a slow earlier chain cannot start a player over this one.
        cleanUp();
        int delay = 50;
        // Release runs on the io scheduler, the delay holds the start back by 50 ms after release
        // completes, and the player is started on the main thread.
        mVideoReleaseSubscriprion = releaseMediaPlayer(true).delay(delay, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {

                    @Override
                    public void onCompleted() {
                        mVideoStateModel = videoStateModel;
                        mSurface = surface;
                        if (mVideoStateModel.getPlayerType() == PlayerType.EXO) {
                            Logger.t(TAG).d("xoiasisf play AT EXO");
                            mMediaPlayerCurrent = mMediaPlayerExo;
                        } else if (mVideoStateModel.getPlayerType() == PlayerType.VITAMIO) {
                            Logger.t(TAG).d("xoiasisf play AT VITAMIO");
                            // VITAMIO returns with no player selected, so mMediaPlayerCurrent
                            // stays null and nothing plays.
                            return;
                        } else if (mVideoStateModel.getPlayerType() == PlayerType.PROJECTOR) {
                            Logger.t(TAG).d("xoiasisf utrafc play AT PROJECTOR");
                            mMediaPlayerCurrent = mMediaPlayerProjector;
                        }
                        // init comes first, then surface, listener, controller provider and model;
                        // loadAndPlay comes last, once the player is fully wired.
                        mMediaPlayerCurrent.init();
                        mMediaPlayerCurrent.setSurface(surface);
                        mMediaPlayerCurrent.setMediaListener(SeeService.this);
                        mMediaPlayerCurrent.setMediaControllerProvider(SeeService.this);
                        mMediaPlayerCurrent.setVideoStateModel(mVideoStateModel);
                        mMediaPlayerCurrent.loadAndPlay();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Void aVoid) {

                    }
                });
    }

    public void setSurface(Surface surface) {
        // Swaps the running player's output surface without a restart and is ignored when no
        // player is selected. mSurface is not changed, so restart still uses the surface from
        // play.
        if (mMediaPlayerCurrent != null) {
            mMediaPlayerCurrent.setSurface(surface);
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    /**
     * Cancels the pending start and detaches listeners, controller providers and models from both
     * players. It then drops the current player, the Reconnector and the model. Players are not
     * stopped or released here; stopPlayback and completeRelease do that.
     */
    private void cleanUp() {
        if (mVideoReleaseSubscriprion != null) {
            mVideoReleaseSubscriprion.unsubscribe();
            mVideoReleaseSubscriprion = null;
        }
        mMediaPlayerExo.setMediaListener(null);
        mMediaPlayerExo.setMediaControllerProvider(null);
        mMediaPlayerProjector.setMediaListener(null);
        mMediaPlayerProjector.setMediaControllerProvider(null);
        mMediaPlayerExo.setVideoStateModel(null);
        mMediaPlayerProjector.setVideoStateModel(null);
        mMediaPlayerCurrent = null;
        if (mReconnector != null) {
            Logger.t(TAG).d("myasd updateState clear old mReconnector");
            mReconnector.setReconnectorProvider(null);
            mReconnector = null;
        }
        mVideoStateModel = null;
    }

    public void stopPlayback() {
        cleanUp();
        if (mMediaPlayerExo != null) {
            mMediaPlayerExo.stop();
        }
        if (mMediaPlayerProjector != null) {
            mMediaPlayerProjector.stop();
        }
    }

    /**
     * Cold observable: nothing is released until it is subscribed. Each subscription releases both
     * players with true, asks for garbage collection and then completes without emitting.
     */
    public Observable<Void> releaseMediaPlayer(final boolean onPaused) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                Logger.t(TAG).d("xoiasisf releaseMediaPlayer");
                mMediaPlayerExo.release(true);
                mMediaPlayerProjector.release(true);
                System.gc();
                Runtime.getRuntime().gc();
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Acquires a partial wake lock, which keeps the CPU running with the screen off, at most once.
     * releaseWake clears the field so that it can be acquired again.
     */
    private void acquireWake() {
        if (mWakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            mWakeLock = powerManager.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
            mWakeLock.acquire();
        }
    }

    private void releaseWake() {
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.t(TAG + "LIFECYCLE").d("onBind");
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.t(TAG + "LIFECYCLE").d("onUnbind intent=" + intent);
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        Logger.t(TAG + "LIFECYCLE").d("onRebind intent=" + intent);
    }

    /**
     * Leaves the foreground, hands back audio focus, then stops and releases both players.
     */
    @Override
    public void onDestroy() {
        Logger.t(TAG + "LIFECYCLE").d("onDestroy");
        stopForegroundTranslation();
        returnAudio();
        completeRelease();
        super.onDestroy();
    }

    public void stopForegroundTranslation() {
        // true also removes the ongoing notification.
        stopForeground(true);
    }

    /**
     * Puts the service in the foreground with an ongoing, maximum-priority notification. Tapping
     * it opens MainActivity in a new task with the action GOTO_CURRENT_STREAM.
     */
    public void startForegroundTranslation() {
        Logger.t(TAG).d("startForegroundTranslation");
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setAction("GOTO_CURRENT_STREAM");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_icon);
        // The launcher icon is scaled to 128 by 128 for the large icon, and setOngoing stops the
        // user from swiping the notification away.
        Notification notification = new NotificationCompat.Builder(this)
                .setContentTitle("VK Live you are watching broadcasting")
                .setTicker("VK Live Translation")
                .setContentText("You are watching broadcasting")
                .setSmallIcon(R.drawable.ic_status_bar)
                .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_MAX).build();
        startForeground(199, notification);
    }

    /**
     * While the view is null, updateState skips all view updates and a failure starts no
     * reconnect.
     */
    public void setVideoView(VideoView videoView) {
        mVideoView = videoView;
    }

    public void setMediaController(LiveMediaController mediaController) {
        Logger.t(TAG).d("SeeService setMediaController mediacontroller mMediaPlayerCurrent=" + mMediaPlayerCurrent);
        this.mLiveMediaController = mediaController;
    }

    /**
     * Final teardown used by onDestroy: clears state, stops both players, then releases both with
     * false and asks for garbage collection.
     */
    public void completeRelease() {
        cleanUp();
        stopPlayback();
        mMediaPlayerExo.release(false);
        mMediaPlayerProjector.release(false);
        System.gc();
        Runtime.getRuntime().gc();
    }

    /**
     * Stores the flag first so that focus callbacks read the new value. Unmuting claims focus and
     * muting returns it. With a current player and animate set, a SoundMover fades from the
     * player's volume to 0 or 1 with a duration of 500; for example, unmuting from 0 fades 0 to 1.
     * Without animate the end volume is set at once. With no player, only the flag and focus
     * change.
     */
    public void setMuted(boolean mute, boolean animate) {
        mMuted = mute;
        float endVolume = mute ? 0 : 1;
        // The previous SoundMover is detached so that it stops driving the volume against the new
        // fade.
        if (mSoundMover != null) {
            mSoundMover.setSoundMoverProvider(null);
            mSoundMover = null;
        }
        if (!mute) {
            claimAudio();
        } else {
            returnAudio();
        }
        if (mMediaPlayerCurrent != null) {
            if (animate) {
                mSoundMover = new SoundMover();
                mSoundMover.setSoundMoverProvider(this);
                mSoundMover.stopFade(mMediaPlayerCurrent.getVolume(),
                        endVolume, 500);
            } else {
                setVolume(endVolume);
            }
        }
    }

    @Override
    public void setVolume(float volume) {
        if (mMediaPlayerCurrent != null) {
            mMediaPlayerCurrent.setVolume(volume);
        }
    }

    public MediaPlayerInteface getMediaPlayerCurrent() {
        return mMediaPlayerCurrent;
    }

    /**
     * Lets PlayObserver select the Exo player directly, without going through play.
     */
    void setMediaPlayerCurrent(MediaPlayerInteface mediaPlayer) {
        mMediaPlayerCurrent = mediaPlayer;
    }

    MediaPlayerInteface getMediaPlayerExo() {
        return mMediaPlayerExo;
    }

    MediaPlayerInteface getMediaPlayerProjector() {
        return mMediaPlayerProjector;
    }

    VideoView getVideoView() {
        return mVideoView;
    }

    boolean isMuted() {
        return mMuted;
    }

    /**
     * Shared with CrossFadeFunction so that a new cross-fade can cancel the one before it.
     */
    ValueAnimator getFadeAnimator() {
        return mFadeAnimator;
    }

    void setFadeAnimator(ValueAnimator fadeAnimator) {
        mFadeAnimator = fadeAnimator;
    }

    Surface getSurfaceExo() {
        return mSurfaceExo;
    }

    void setSurfaceExo(Surface surface) {
        mSurfaceExo = surface;
    }

    Surface getSurfaceRtmp() {
        return mSurfaceRtmp;
    }

    void setSurfaceRtmp(Surface surface) {
        mSurfaceRtmp = surface;
    }

    /**
     * Returns mSurface, the same field that play stores and restart reuses.
     */
    Surface getCurrentSurface() {
        return mSurface;
    }

    void setCurrentSurface(Surface surface) {
        mSurface = surface;
    }

    // After the delay, resolves the RTMP redirect and starts the projector player on the result
    void playRtmp(int delay) {
        // The timer emits once, after delay ms, on RxJava 2's computation scheduler. The redirect
        // lookup is subscribed from there, and the projector is started on the main thread.
        io.reactivex.Observable.timer(delay, TimeUnit.MILLISECONDS)
                .flatMap(new RtmpRedirectFunction(this))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new RtmpUrlObserver(this));
    }

}
