/*
 * Pairs each of three bit rates with a display label that groups digits by spaces, so b1000000
 * holds 1000000 and shows "1 000 000".
 */
package com.vk.stream.nums;

public enum CameraBitRate {

    b2000000(2000000,"2 000 000"),
    b1000000(1000000,"1 000 000"),
    b500000(500000,"500 000");

    private int mBitRate;
    private String mReadableName;

    CameraBitRate(int bitRate, String readableName) {

        mBitRate = bitRate;
        mReadableName = readableName;
    }

    public String getReadableName() {

        return mReadableName;
    }


    public int getBitRate() {

        return mBitRate;
    }
}
