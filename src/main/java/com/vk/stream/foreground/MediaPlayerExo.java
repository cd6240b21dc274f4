package com.vk.stream.foreground;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import com.orhanobut.logger.Logger;
import com.vk.stream.fragments.see.LiveMediaController;
import com.vk.stream.models.VideoStateModel;
import com.vk.stream.nums.PlaybackState;

/**
 * HLS/MP4 player on the platform MediaPlayer. Its callbacks arrive on the looper of the thread
 * that called init() (the main thread in SeeService), so the listener is called directly.
 */
public class MediaPlayerExo implements MediaPlayerInteface {

    public static final String TAG = "MEDIA_PLAYER_EXO";

    private Context mContext;
    private Surface mSurface;
    private VideoStateModel mVideoStateModel;
    /**
     * Starts at 0, so playback starts muted like the service; kept across init() calls.
     */
    private float mVolume;

    private MediaPlayer mMediaPlayer;
    /**
     * True from loadAndPlay() until stop, failure, completion or release.
     */
    private boolean mRunning;
    private boolean mPrepared;

    private MediaListener mMediaListener;

    public MediaPlayerExo(Context context) {
        mContext = context;
    }

    /**
     * Drops any earlier player and creates a new one.
     */
    @Override
    public void init() {
        Logger.t(TAG).d("init mMediaPlayer=" + mMediaPlayer);
        release(true);
        final MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Logger.t(TAG).d("onPrepared");
                if (mp != mMediaPlayer || !mRunning) {
                    return;
                }
                mPrepared = true;
                mp.setVolume(mVolume, mVolume);
                mp.start();
                if (mMediaListener != null) {
                    mMediaListener.setVideoSizes(mp.getVideoWidth(), mp.getVideoHeight());
                    mMediaListener.updateState(PlaybackState.PLAYING);
                }
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                Logger.t(TAG).d("onVideoSizeChanged " + width + " " + height);
                if (mp == mMediaPlayer && mMediaListener != null) {
                    mMediaListener.setVideoSizes(width, height);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Logger.t(TAG).d("onError what=" + what + " extra=" + extra);
                if (mp == mMediaPlayer) {
                    fail();
                }
                // Handled here, so no completion follows.
                return true;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Logger.t(TAG).d("onCompletion");
                if (mp == mMediaPlayer && mRunning) {
                    mRunning = false;
                    if (mMediaListener != null) {
                        mMediaListener.updateState(PlaybackState.ENDED);
                    }
                }
            }
        });
        mMediaPlayer = mediaPlayer;
        mPrepared = false;
        mRunning = false;
    }

    /**
     * Needs init() first, since the player is created there.
     */
    @Override
    public void setSurface(Surface surface) {
        mSurface = surface;
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    /**
     * STARTED is reported before loading, PLAYING once prepared, FAILED if the source can't be
     * loaded. Needs init() and setVideoStateModel() first.
     */
    @Override
    public void loadAndPlay() {
        Logger.t(TAG).d("loadAndPlay url=" + mVideoStateModel.getUrl());

        if (mMediaListener != null) {
            mMediaListener.updateState(PlaybackState.STARTED);
        }

        mRunning = true;
        try {
            mMediaPlayer.setDataSource(mContext, Uri.parse(mVideoStateModel.getUrl()));
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.t(TAG).d("loadAndPlay e=" + e);
            fail();
        }
    }

    private void fail() {
        mRunning = false;
        mPrepared = false;
        if (mMediaListener != null) {
            mMediaListener.updateState(PlaybackState.FAILED);
        }
    }

    @Override
    public void setVolume(float volume) {
        Logger.t(TAG).d("setVolume volume= " + volume);
        mVolume = volume;
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public float getVolume() {
        return mVolume;
    }

    /**
     * Playback position in milliseconds; 0 until prepared.
     */
    @Override
    public long getPos() {
        if (mMediaPlayer != null && mPrepared) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void setPos(long pos) {
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.seekTo((int) pos);
        }
    }

    /**
     * The fast path drops the listeners first, so nothing is reported; the slow one stops first,
     * then releases. Either way init() must run before reuse.
     */
    @Override
    public void release(boolean fast) {
        Logger.t(TAG).d("release fast=" + fast);
        MediaPlayer mediaPlayer = mMediaPlayer;
        if (mediaPlayer != null) {
            if (fast) {
                mediaPlayer.setOnPreparedListener(null);
                mediaPlayer.setOnVideoSizeChangedListener(null);
                mediaPlayer.setOnErrorListener(null);
                mediaPlayer.setOnCompletionListener(null);
            } else {
                stop();
            }
            mRunning = false;
            mPrepared = false;
            mMediaPlayer = null;
            mediaPlayer.release();
        }
    }

    @Override
    public void attachMediaController(LiveMediaController liveMediaController) {

    }

    @Override
    public void stop() {
        if (mMediaPlayer != null && mRunning) {
            mRunning = false;
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                Logger.t(TAG).d("stop e=" + e);
            }
            mPrepared = false;
        }
    }

    /**
     * False before loadAndPlay(), and after a stop, failure, completion or release.
     */
    @Override
    public boolean isActuallyRunning() {
        return mMediaPlayer != null && mRunning;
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

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        mMediaListener = mediaListener;
    }
}
