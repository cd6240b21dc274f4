/*
 * Enumerates three video types, MP4, RTMP and HLS, as plain constants.
 */
package com.vk.stream.nums;

public enum VideoType {

    MP4,
    RTMP,
    HLS
}
