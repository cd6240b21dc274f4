/*
 * Lists the three autoplay choices; each stores a string resource id that getReadableName resolves
 * into display text through the caller's Context.
 */
package com.vk.stream.nums;

import android.content.Context;

import com.vk.stream.R;

public enum Autoplay
{
    ALWAYS(R.string.settings_autoplay_always),
    ONLY_WIFI(R.string.settings_autoplay_wifi),
    NEVER(R.string.settings_autoplay_never);

    private int mReadableName;

    Autoplay(int readableName) {

        mReadableName = readableName;
    }

    public String getReadableName(Context context) {

        return context.getString(mReadableName);
    }
}
