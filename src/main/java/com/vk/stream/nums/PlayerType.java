/*
 * Enumerates four player types as plain constants without fields or methods.
 */
package com.vk.stream.nums;

public enum PlayerType {

    VLC,
    VITAMIO,
    EXO,
    PROJECTOR
}
