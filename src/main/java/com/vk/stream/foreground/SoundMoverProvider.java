/*
 * Receives each volume value a SoundMover fade computes, frame by frame.
 */
package com.vk.stream.foreground;

public interface SoundMoverProvider {
    void setVolume(float f);
}
