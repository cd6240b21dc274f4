/*
 * Names the front and back camera choices, each mapped to a string resource that getReadableName
 * resolves through the supplied Context.
 */
package com.vk.stream.nums;

import android.content.Context;

import com.vk.stream.R;

public enum CameraDevice
{
    FRONT(R.string.settings_camera_front),
    BACK(R.string.settings_camera_back);

    private int mReadableName;

    CameraDevice(int readableName) {

        mReadableName = readableName;
    }

    public String getReadableName(Context context) {

        return context.getString(mReadableName);
    }
}
