/*
 * Builds a StreamerSurfaceTexture by checking the builder settings with verify(), then creating
 * the audio and video encoders that the chosen mode needs. If every required encoder has a usable
 * codec, the streamer receives the context, listener, encoders, audio source, user agent and
 * encoding setup. If any encoder fails, the encoders already created are released.
 */
package com.dorsara.libstream;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;

/**
 * Builder class to configure and create an instance of streamer
 */

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class StreamerSurfaceTextureBuilder extends StreamerBuilder {
    private static final String TAG = "BuilderTexture";

    /**
     * Builds instance of streamer with default settings
     *
     * @return Created streamer object
     */
    @Override
    public StreamerSurfaceTexture build() {
        // The default mode asks for both an audio and a video encoder.
        return build(Streamer.MODE.AUDIO_VIDEO);
    }

    /**
     * Builds instance of streamer with given settings
     *
     * @param mode Parameter is used to configure output signal
     * @return Created streamer object, or null if verification failed
     */
    public StreamerSurfaceTexture build(Streamer.MODE mode) {
        AudioEncoder audioEncoder = null;
        VideoEncoder videoEncoder = null;
        StreamerSurfaceTexture streamer = null;
        boolean success = true;

        // The streamer is created before verify() and takes mMaxBufferItems as its internal buffer
        // size.
        streamer = new StreamerSurfaceTexture(mMaxBufferItems);
        success = verify();

        if (success) {
            // VIDEO_ONLY skips the audio encoder, and AUDIO_VIDEO creates both encoders.
            if (mode!= Streamer.MODE.VIDEO_ONLY) {
                audioEncoder = createAudioEncoder();
                // An encoder object whose underlying codec is null counts as a failure as well.
                if (audioEncoder == null || audioEncoder.getEncoder() == null) {
                    Log.e(TAG, "Build failed: can't create audio encoder");
                    success = false;
                }
            }
            // In AUDIO_ONLY mode videoEncoder stays null and is passed to the streamer as null.
            if (mode!= Streamer.MODE.AUDIO_ONLY) {
                videoEncoder = createVideoEncoder();
                if (videoEncoder == null || videoEncoder.getEncoder() == null) {
                    Log.e(TAG, "Build failed: can't create video encoder");
                    success = false;
                }
            }
            if (success == true) {
                streamer.setContext(mContext);
                streamer.setListener(mListener);
                streamer.setVideoEncoder(videoEncoder);
                streamer.setAudioEncoder(audioEncoder);
                streamer.setAudioSource(mAudioConfig.audioSource);
                streamer.setUserAgent(mUserAgent);
                setEncodingSetup(streamer);
            } else {
                // Releases whichever encoder was created, so a failed build does not keep holding
                // a codec.
                if (audioEncoder != null) {
                   audioEncoder.release();
                }
                if (videoEncoder != null) {
                    videoEncoder.release();
                }
            }
        } else {
            // When verify() fails, the caller receives null.
            streamer = null;
        }
        return streamer;
    }
}
