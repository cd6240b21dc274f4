// Stand-in for Google Play services' GoogleApiAvailability: the push stand-in (gcm, iid) is part of
// the app itself, so it is always available.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability sInstance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return sInstance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** The stand-in never reports a failure that the user could fix. */
    public boolean isUserResolvableError(int errorCode) {
        return false;
    }
}
