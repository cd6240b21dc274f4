/*
 * Callbacks Reconnector uses to check playback, restart it and toggle loading.
 */
package com.vk.stream.foreground;

public interface ReconnectorProvider {
    void restart();

    void showLoading(boolean loading);

    boolean isActuallyRunning();
}
