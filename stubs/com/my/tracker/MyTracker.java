// Stand-in for MyTracker (analytics): keeps the tracker's state in the process (whether it was
// initialised and how many activities are started) and sends nothing anywhere.
package com.my.tracker;

import android.app.Activity;
import android.content.Context;

public class MyTracker {

    private static MyTrackerParams sParams;
    private static boolean sInitialized;
    private static int sStartedActivities;

    private MyTracker() {
    }

    public static synchronized void createTracker(String sdkKey, Context context) {
        sParams = new MyTrackerParams(sdkKey);
        sInitialized = false;
        sStartedActivities = 0;
    }

    /** Null until createTracker has run. */
    public static synchronized MyTrackerParams getTrackerParams() {
        return sParams;
    }

    public static synchronized void initTracker() {
        // Without createTracker there is no tracker to start.
        sInitialized = sParams != null;
    }

    public static synchronized void onStartActivity(Activity activity) {
        if (sInitialized) {
            sStartedActivities++;
        }
    }

    public static synchronized void onStopActivity(Activity activity) {
        if (sInitialized && sStartedActivities > 0) {
            sStartedActivities--;
        }
    }
}
