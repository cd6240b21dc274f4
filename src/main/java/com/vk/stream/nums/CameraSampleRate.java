/*
 * Pairs each sample-rate constant with an integer rate and a space-grouped label; the constructor
 * stores its first argument, named bitRate, as the sample rate.
 */
package com.vk.stream.nums;

public enum CameraSampleRate {

    b44100(44100,"44 100"),
    b22100(22100,"22 100"),
    b500000(10100,"10 100");

    private int mSampleRate;
    private String mReadableName;

    CameraSampleRate(int bitRate, String readableName) {

        mSampleRate = bitRate;
        mReadableName = readableName;
    }

    public String getReadableName() {

        return mReadableName;
    }


    public int getSampleRate() {

        return mSampleRate;
    }
}
