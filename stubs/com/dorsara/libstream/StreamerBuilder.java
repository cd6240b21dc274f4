// Stand-in for the publishing library's common streamer builder: the settings every streamer
// needs and the encoder stand-ins made from them.
package com.dorsara.libstream;

import android.content.Context;

/**
 * Subclasses call verify(), create the encoders they need, and then pass them with the shared
 * settings to the new streamer through setEncodingSetup.
 */
public abstract class StreamerBuilder {
    protected int mMaxBufferItems = 100;
    protected Context mContext;
    protected Streamer.Listener mListener;
    protected AudioConfig mAudioConfig = new AudioConfig();
    protected VideoConfig mVideoConfig = new VideoConfig();
    protected String mUserAgent;

    public void setMaxBufferItems(int maxBufferItems) {
        mMaxBufferItems = maxBufferItems;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setListener(Streamer.Listener listener) {
        mListener = listener;
    }

    public void setAudioConfig(AudioConfig audioConfig) {
        mAudioConfig = audioConfig;
    }

    public void setVideoConfig(VideoConfig videoConfig) {
        mVideoConfig = videoConfig;
    }

    public void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }

    protected boolean verify() {
        return mContext != null && mListener != null && mMaxBufferItems > 0 && mAudioConfig != null;
    }

    protected AudioEncoder createAudioEncoder() {
        return Streamer.buildAudioEncoder(mAudioConfig);
    }

    protected VideoEncoder createVideoEncoder() {
        return VideoEncoder.createVideoEncoder(mVideoConfig);
    }

    protected void setEncodingSetup(Streamer streamer, AudioEncoder audioEncoder, VideoEncoder videoEncoder) {
        streamer.setContext(mContext);
        streamer.setListener(mListener);
        streamer.setVideoEncoder(videoEncoder);
        streamer.setAudioEncoder(audioEncoder);
        streamer.setAudioSource(mAudioConfig.audioSource);
        streamer.setUserAgent(mUserAgent);
    }

    public abstract Streamer build();
}
