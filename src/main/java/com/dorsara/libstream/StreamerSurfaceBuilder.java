/*
 * Assembles a StreamerSurface from the settings held by the StreamerBuilder base. It checks the
 * setup with verify(), then creates the audio and/or video encoder that the chosen mode needs.
 * When every created encoder has an underlying encoder, it hands the encoders, context, listener,
 * audio source, user agent and encoding setup to the streamer.
 */
package com.dorsara.libstream;

import android.annotation.TargetApi;
import android.util.Log;

/**
 * Use to build {@link StreamerSurface} instance
 *
 */
@TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
public class StreamerSurfaceBuilder extends StreamerBuilder {
    private static final String TAG = "BuilderSurface";

    /**
     * Return Streamer instance
     *
     * @return Streamer instance
     */
    @Override
    public StreamerSurface build() {
        // Default mode builds both an audio and a video encoder.
        return build(Streamer.MODE.AUDIO_VIDEO);
    }

    /**
     * Return Streamer instance
     *
     * @param mode Operation mode
     * @return Streamer instance, or null if the builder setup is not valid
     */
    public StreamerSurface build(Streamer.MODE mode) {
        StreamerSurface streamer = null;
        AudioEncoder audioEncoder = null;
        VideoEncoder videoEncoder = null;

        // Created before verification and discarded below when verify() fails.
        streamer = new StreamerSurface(mMaxBufferItems);

        // Turns false if any required encoder is missing, so both checks still run and each
        // failure gets logged.
        boolean fine = true;
        if (verify()) {
            // Audio is needed for AUDIO_VIDEO and AUDIO_ONLY; the video check below covers
            // AUDIO_VIDEO and VIDEO_ONLY.
            if (mode != Streamer.MODE.VIDEO_ONLY) {
                audioEncoder = createAudioEncoder();
                if (audioEncoder == null || audioEncoder.getEncoder() == null) {
                    Log.e(TAG, "Build failed: can't create audio encoder");
                    fine = false;
                }
            }
            if (mode != Streamer.MODE.AUDIO_ONLY) {
                videoEncoder = createVideoEncoder();
                if (videoEncoder == null || videoEncoder.getEncoder() == null) {
                    Log.e(TAG, "Build failed: can't create video encoder");
                    fine = false;
                }
            }

            if (fine) {
                streamer.setContext(mContext);
                streamer.setListener(mListener);
                streamer.setVideoEncoder(videoEncoder);
                streamer.setAudioEncoder(audioEncoder);
                streamer.setAudioSource(mAudioConfig.audioSource);
                streamer.setUserAgent(mUserAgent);
                setEncodingSetup(streamer);
            } else {
                // Releases whichever encoder was created, e.g. audio built but video failed, so
                // its resources are not held.
                if (audioEncoder != null) {
                    audioEncoder.release();
                }
                if (videoEncoder != null) {
                    videoEncoder.release();
                }
            }
        } else {
            streamer = null;
        }

        return streamer;
    }

}
