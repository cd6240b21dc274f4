// Stand-in for the SDK class com.vk.sdk.VKAccessTokenTracker (token tracker): told of every change of the stored access token while tracking.
package com.vk.sdk;

/**
 * Between startTracking and stopTracking, onVKAccessTokenChanged runs on the thread that changed the
 * token (sign-in result or logout): oldToken is the one replaced (null if none), newToken the new one
 * (null after a logout).
 */
public abstract class VKAccessTokenTracker {

    public abstract void onVKAccessTokenChanged(VKAccessToken oldToken, VKAccessToken newToken);

    public void startTracking() {
        VKSdk.addTracker(this);
    }

    public void stopTracking() {
        VKSdk.removeTracker(this);
    }
}
