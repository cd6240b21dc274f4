/*
 * Holds requested sample rate, channel count and bit rate, and build() creates an encoder, adjusts
 * those requests to what the encoder reports it supports, then applies them. The setters only
 * store values. build() writes the adjusted sample rate and channel count back into the builder's
 * fields, so a later build starts from the adjusted values.
 */
package com.dorsara.libstream;

public class AudioEncoderBuilder {
    protected int mSampleRate = 44100;
    protected int mChannelCount = 1;
    /**
     * Computed once from the defaults 44100 and 1; the rate and channel setters do not recompute
     * it.
     */
    protected int mBitRate =
            AudioConfig.calcBitRate(mSampleRate, mChannelCount, 2);

    public void setSampleRate(int sampleRate) {
        mSampleRate = sampleRate;
    }

    public void setChannelCount(int channelCount) {
        mChannelCount = channelCount;
    }

    public void setBitRate(int bitRate) {
        mBitRate = bitRate;
    }

    public AudioEncoder build() {
        AudioEncoder audioEncoder = AudioEncoder.createAudioEncoder();

        // If creation yields null, nothing is configured and null is returned.
        if (audioEncoder != null) {
            int sampleRates[] = audioEncoder.getSupportedSampleRates();
            if (sampleRates != null) {
                boolean sampleRateSupported = false;
                for (int value : sampleRates) {
                    if (value == mSampleRate) {
                        sampleRateSupported = true;
                        break;
                    }
                }
                // Fall back to the first rate the encoder supports
                if (!sampleRateSupported) {
                    mSampleRate = sampleRates[0];
                }
                audioEncoder.setSampleRate(mSampleRate);
            }

            int maxInputChannels = audioEncoder.getMaxInputChannelCount();
            // Only lowers the count: requesting 2 channels with a maximum of 1 gives 1, while a
            // request below the maximum is kept.
            if (maxInputChannels < mChannelCount) {
                mChannelCount = maxInputChannels;
            }
            audioEncoder.setChannelCount(mChannelCount);

            audioEncoder.setAACProfile(2);
            audioEncoder.setBitRate(mBitRate);
        }
        return audioEncoder;
    }
}
