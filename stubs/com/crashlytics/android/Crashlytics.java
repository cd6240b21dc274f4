// Stand-in for Crashlytics (crash reporting): there is no crash collector to send to, so the kit
// reports nothing and leaves the process's uncaught-exception handling as it is.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
