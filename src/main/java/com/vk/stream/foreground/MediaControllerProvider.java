/*
 * Hands out a LiveMediaController; both players shown here accept a provider in empty methods.
 */
package com.vk.stream.foreground;

import com.vk.stream.fragments.see.LiveMediaController;

public interface MediaControllerProvider {
    LiveMediaController getLiveMediaController();
}
