/*
 * Holds five public string constants, each having its own name as its value, and no methods.
 */
package com.vk.stream.helpers;

public class LH {

    public static final String LIFECYCLE = "LIFECYCLE";
    public static final String VKAPI = "VKAPI";
    public static final String STREAMS_LIST_STATE = "STREAMS_LIST_STATE";
    public static final String STREAMS_SERVICE = "STREAMS_SERVICE";
    public static final String STREAMS_RECYCLE = "STREAMS_RECYCLE";

}
