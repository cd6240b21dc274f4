/*
 * Holds two camera orientation choices, each storing a string resource id that getReadableName
 * turns into localized text through the given Context.
 */
package com.vk.stream.nums;

import android.content.Context;

import com.vk.stream.R;

public enum CameraOrientations
{
    LOCK_IF_TRANSLATING(R.string.settings_camera_lock),
    KEEP_ROTATING(R.string.settings_camera_rotate);

    private int mReadableNameResorce;

    CameraOrientations(int readableNameResorce) {

        mReadableNameResorce = readableNameResorce;
    }

    public String getReadableName(Context context) {

        return context.getString(mReadableNameResorce);
    }
}
