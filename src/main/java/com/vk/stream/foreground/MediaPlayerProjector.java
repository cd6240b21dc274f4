/*
 * Drives an engine Player for live playback and reports its progress to a MediaListener. init()
 * must run before setSurface() and loadAndPlay(), which use the Player without a null check, and
 * loadAndPlay() also needs a video state model for its URL. Engine events arrive through a
 * callback that posts listener updates to the main looper: a new resolution means PLAYING with the
 * new sizes, and a stop means FAILED. release(true) drops the Player reference, so later volume,
 * stop and running checks skip it until init() runs again.
 */
package com.vk.stream.foreground;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Surface;

import com.orhanobut.logger.Logger;
import com.zenvatix.mediaengine.Player;
import com.vk.stream.fragments.see.LiveMediaController;
import com.vk.stream.models.VideoStateModel;
import com.vk.stream.nums.PlaybackState;

public class MediaPlayerProjector implements MediaPlayerInteface {

    public static final String TAG = "MEDIA_PLAYER_PROJECTOR";


    private Context mContext;
    private Surface mSurface;
    private VideoStateModel mVideoStateModel;
    /**
     * Stored even when no Player exists, for example after release(true), so it survives until a
     * later init().
     */
    private float mVolume;

    private Player gMediaPlayerProjector;
    /**
     * Kept per instance, not per Player, so a release followed by init() restores mVolume rather
     * than muting again.
     */
    private boolean mFirstTime;

    private MediaListener mMediaListener;
    private Activity mActivity;

    public MediaPlayerProjector(Context context) {
        mContext = context;
        mFirstTime = true;
    }

    @Override
    public void init() {
        Logger.t(TAG).d("xoiasisf  init gMediaPlayerProjector=" + gMediaPlayerProjector);
        // Each call replaces the field with a fresh Player without stopping or releasing the
        // previous one; only stop() and release() do that.
        gMediaPlayerProjector = new Player();
        // Only the first Player made by this instance starts muted; later init() calls
        // reapply mVolume.
        if (mFirstTime) {
            mFirstTime = false;
            gMediaPlayerProjector.setVolume(0);
        } else {
            gMediaPlayerProjector.setVolume(mVolume);
        }
        gMediaPlayerProjector.setLateCallback(new Player.IEventCallback() {
            @Override
            public void pmeEvent(int event, int param) {
                // Events other than the four cases fall through with no effect, and LATE and OPEN
                // are only logged.
                switch (event) {
                    case Player.PME_EVENT_LATE:
                        Logger.t(TAG).d("xoiasisf pmeEvent PME_EVENT_LATE");
                        break;
                    case Player.PME_EVENT_NEW_RESOLUTION:
                        Logger.t(TAG).d("xoiasisf pmeEvent PME_EVENT_NEW_RESOLUTION " + gMediaPlayerProjector.getVideoWidth() + " " + gMediaPlayerProjector.getVideoHeight());
                        // Each new-resolution event reports PLAYING. Width and height are read
                        // at event time, not when the post runs.
                        final int videoWidth = gMediaPlayerProjector.getVideoWidth();
                        final int videoHeight = gMediaPlayerProjector.getVideoHeight();
                        new Handler(mContext.getMainLooper()).post(new Runnable() {

                            @Override
                            public void run() {

                                if (mMediaListener != null) {
                                    mMediaListener.setVideoSizes(videoWidth, videoHeight);
                                    mMediaListener.updateState(PlaybackState.PLAYING);
                                }

                            }
                        });
                        break;
                    case Player.PME_EVENT_OPEN:
                        Logger.t(TAG).d("xoiasisf pmeEvent PME_EVENT_OPEN");
                        break;
                    case Player.PME_EVENT_STOP:
                        Logger.t(TAG).d("xoiasisf pmeEvent PME_EVENT_STOP");
                        // The engine stopping is reported as FAILED, posted to the main looper the
                        // same way as the resolution case.
                        new Handler(mContext.getMainLooper()).post(new Runnable() {

                            @Override
                            public void run() {
                                if (mMediaListener != null) {
                                    mMediaListener.updateState(PlaybackState.FAILED);
                                }
                            }
                        });
                        break;
                }
            }
        });
    }

    @Override
    public void setSurface(Surface surface) {
        mSurface = surface;
        gMediaPlayerProjector.setSurface(mSurface);
    }

    @Override
    public void loadAndPlay() {
        Logger.t(TAG).d("xoiasisf loadAndPlay");

        // STARTED goes out before open(), so the listener already has it if open or play throw;
        // PLAYING follows only once the engine reports a resolution.
        if (mMediaListener != null) {
            mMediaListener.updateState(PlaybackState.STARTED);
        }

        gMediaPlayerProjector.open(mVideoStateModel.getUrl());
        gMediaPlayerProjector.play();
    }


    private void fastRelease() {
        Logger.t(TAG).d("xoiasisf fastRelease");

        if (gMediaPlayerProjector != null) {
            // The callback is detached first, then the Player is stopped and released;
            // release(false) uses the opposite order and stops while the callback is still
            // attached.
            gMediaPlayerProjector.setLateCallback(null);
            gMediaPlayerProjector.stop();

            Logger.t(TAG).d("xoiasisf  1 projector stop = " + System.currentTimeMillis());
            gMediaPlayerProjector.release();
            Logger.t(TAG).d("xoiasisf  1 projector release = " + System.currentTimeMillis());

            // Nulling the field makes setVolume, stop and isActuallyRunning treat the player as
            // absent, and makes a second fastRelease do nothing.
            gMediaPlayerProjector = null;
        }
    }

    @Override
    public void setVolume(final float volume) {
        Logger.t(TAG).d("ioausdff vitamio setVolume volume= " + volume);
        // Stored even without a Player, so any init() after the first applies it.
        mVolume = volume;
        if (gMediaPlayerProjector != null) {
            gMediaPlayerProjector.setVolume(volume);
        }
    }

    @Override
    public float getVolume() {
        return mVolume;
    }

    @Override
    public long getPos() {
        // Position is not tracked for this player: it always reads 0, and setPos ignores its
        // argument.
        return 0;
    }

    @Override
    public void setPos(long pos) {

    }

    @Override
    public void release(boolean fast) {
        Logger.t(TAG).d("vytrds mExoPlayer releaseMediaPlayer fast=" + fast);
        if (fast) {
            fastRelease();
        } else {
            // Unlike fastRelease, the field keeps the released Player, so isActuallyRunning and
            // stop() still call into it afterwards.
            if (gMediaPlayerProjector != null) {
                gMediaPlayerProjector.stop();
                gMediaPlayerProjector.setLateCallback(null);
                gMediaPlayerProjector.release();
            }
        }
    }

    @Override
    public void attachMediaController(LiveMediaController liveMediaController) {

    }

    @Override
    public void stop() {
        if (gMediaPlayerProjector != null) {
            gMediaPlayerProjector.stop();
        }
    }

    @Override
    public boolean isActuallyRunning() {

        boolean result = false;
        if (gMediaPlayerProjector != null) {
            // Running means a Player exists and reports not stopped; with no Player the result is
            // false.
            result = !gMediaPlayerProjector.isStopped() ? true : false;
        }

        return result;
    }

    @Override
    public VideoStateModel getVideoStateModel() {
        return mVideoStateModel;
    }

    @Override
    public void setMediaControllerProvider(MediaControllerProvider mediaControllerProvider) {

    }

    @Override
    public void setVideoStateModel(VideoStateModel videoStateModel) {
        mVideoStateModel = videoStateModel;
    }

    public MediaListener getMediaListener() {
        return mMediaListener;
    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        // Each posted Runnable reads this field when it runs, so replacing or clearing it changes
        // who receives events that are still queued.
        mMediaListener = mediaListener;
    }
}
