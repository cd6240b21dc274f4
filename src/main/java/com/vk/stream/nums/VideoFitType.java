/*
 * Enumerates three video fitting modes as plain constants with no data.
 */
package com.vk.stream.nums;

public enum VideoFitType {

    CROP,
    FIT,
    FIT_ONE_DIMEN
}
