/*
 * Returns the first cached fix found among the location providers, without requesting a new one.
 */
package com.vk.stream.helpers;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.annotation.Nullable;

import java.util.Iterator;
import java.util.List;

public class UtilLocation {
    @Nullable
    public static Location getLastKnownLoaction(boolean enabledProvidersOnly, Context mContext) {
        Location location = null;
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {

            List<String> list = locationManager.getProviders(enabledProvidersOnly);
            if (list != null) {
                Iterator<String> iterator = list.iterator();
                while (iterator.hasNext()) {
                    // Providers are tried in the order getProviders returns them, and the first
                    // non-null fix wins whatever its age or accuracy. If no provider has a fix,
                    // the result is null.
                    location = locationManager.getLastKnownLocation(iterator.next());
                    if (location != null) {
                        return location;
                    }
                }
            }
        }
        return location;
    }
}
