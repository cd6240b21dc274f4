/*
 * Lists six maximum-dimension values; the constructor builds each label from the number itself, so
 * d720 shows a plain "720" with no separators.
 */
package com.vk.stream.nums;

public enum CameraDimensions {

    d1080(1080),
    d720(720),
    d480(480),
    d360(360),
    d240(240),
    d180(180);

    private int mMaxDimen;
    private String mReadableName;

    CameraDimensions(int maxDimen) {

        mMaxDimen = maxDimen;
        mReadableName = "" + maxDimen;
    }

    public String getReadableName() {

        return mReadableName;
    }


    public int getMaxDimen() {

        return mMaxDimen;
    }
}
