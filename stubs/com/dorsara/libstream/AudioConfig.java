// Stand-in for the publishing library's audio settings (source, channels, sample rate) that the
// encoder stand-in uses to pace the audio it generates.
package com.dorsara.libstream;

import android.media.MediaRecorder;

public class AudioConfig {
    public int audioSource = MediaRecorder.AudioSource.MIC;
    public int channelCount = 1;
    public int sampleRate = 44100;

    /**
     * Bit rate in bits per second for the given sample rate, channel count and bits kept per
     * sample after compression.
     */
    public static int calcBitRate(int sampleRate, int channelCount, int bitsPerSample) {
        return sampleRate * channelCount * bitsPerSample;
    }
}
