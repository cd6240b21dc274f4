// Stand-in for MyTracker's parameters object (analytics): holds the settings of the tracker it
// belongs to.
package com.my.tracker;

public class MyTrackerParams {

    private final String mSdkKey;

    MyTrackerParams(String sdkKey) {
        mSdkKey = sdkKey;
    }
}
