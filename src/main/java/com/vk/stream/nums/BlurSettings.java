/*
 * Holds two fixed integer blur parameters, SAMPLE and RADIUS, as shared constants.
 */
package com.vk.stream.nums;

public class BlurSettings
{
    public static final int SAMPLE = 10;
    public static final int RADIUS = 5;
}
