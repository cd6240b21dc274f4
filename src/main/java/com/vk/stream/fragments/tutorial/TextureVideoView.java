package com.vk.stream.fragments.tutorial;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.orhanobut.logger.Logger;

/**
 * Loops a video inside a TextureView, scaled as ScaleType says. setDataSource prepares the player
 * at once; play starts it as soon as both the player is prepared and the surface is available,
 * whichever comes last. A source that can't be opened or decoded is logged and the view stays
 * empty: every later call then does nothing.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    public static final String TAG = "TEXTURE_VIDEO_VIEW";

    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    private ScaleType mScaleType = ScaleType.CENTER_CROP;

    private int mVideoWidth;
    private int mVideoHeight;

    private boolean mIsDataSourceSet;
    private boolean mIsVideoPrepared;
    private boolean mIsViewAvailable;
    private boolean mIsPlayCalled;

    public TextureVideoView(Context context) {
        super(context);
        initView();
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setSurfaceTextureListener(this);
    }

    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
        updateTextureViewSize();
    }

    /**
     * Fits the video to the view's current size. TextureView stretches the picture over the whole
     * view; the transform undoes the stretch and applies the scale type around the centre.
     */
    public void updateTextureViewSize() {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        if (mVideoWidth == 0 || mVideoHeight == 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        float scale;
        switch (mScaleType) {
            case CENTER_CROP:
            default:
                // The video covers the view; the overflow on one axis is cut off.
                scale = Math.max(viewWidth / mVideoWidth, viewHeight / mVideoHeight);
                break;
        }
        float scaleX = mVideoWidth * scale / viewWidth;
        float scaleY = mVideoHeight * scale / viewHeight;
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, viewWidth / 2, viewHeight / 2);
        setTransform(matrix);
    }

    public void setDataSource(Context context, Uri uri) {
        initPlayer();
        try {
            mMediaPlayer.setDataSource(context, uri);
            mIsDataSourceSet = true;
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.t(TAG).e(e, "setDataSource " + uri);
            mIsDataSourceSet = false;
        }
    }

    private void initPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            mMediaPlayer.reset();
        }
        mIsVideoPrepared = false;
        mIsPlayCalled = false;
        mMediaPlayer.setLooping(true);
        if (mSurface != null) {
            mMediaPlayer.setSurface(mSurface);
        }
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mIsVideoPrepared = true;
                // The background video plays without sound.
                mp.setVolume(0f, 0f);
                startIfReady();
            }
        });
        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                mVideoWidth = width;
                mVideoHeight = height;
                updateTextureViewSize();
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Logger.t(TAG).d("onError what=" + what + " extra=" + extra);
                // After an error the player needs a new source, so nothing starts it again.
                mIsDataSourceSet = false;
                mIsVideoPrepared = false;
                return true;
            }
        });
    }

    /**
     * Asks for playback. It begins now if the player and the surface are ready, otherwise as soon
     * as they are.
     */
    public void play() {
        if (!mIsDataSourceSet) {
            return;
        }
        mIsPlayCalled = true;
        startIfReady();
    }

    private void startIfReady() {
        if (mMediaPlayer != null && mIsPlayCalled && mIsVideoPrepared && mIsViewAvailable && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    public void pause() {
        mIsPlayCalled = false;
        if (mMediaPlayer != null && mIsVideoPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    /**
     * A stopped player has to be given its source again before it can play.
     */
    public void stop() {
        mIsPlayCalled = false;
        if (mMediaPlayer != null && mIsVideoPrepared) {
            mMediaPlayer.stop();
        }
        mIsVideoPrepared = false;
        mIsDataSourceSet = false;
    }

    public void release() {
        mIsPlayCalled = false;
        mIsVideoPrepared = false;
        mIsDataSourceSet = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
        mIsViewAvailable = true;
        updateTextureViewSize();
        startIfReady();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        updateTextureViewSize();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        mIsViewAvailable = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public enum ScaleType {
        CENTER_CROP
    }
}
