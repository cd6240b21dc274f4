/*
 * On a token refresh, injects NotifyService through the activity component when
 * Live.mActivityComponent is set, then asks NotifyService to register the device. Without a
 * component and without an earlier injection into this instance, the refresh only logs.
 */
package com.vk.stream.gcm;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.sevices.NotifyService;

import javax.inject.Inject;

public class MyInstanceIDListenerService extends InstanceIDListenerService {
    private static final String TAG = "MyInstanceIDLS";

    @Inject
    NotifyService mNotifyService;

    @Override
    public void onTokenRefresh() {

        Logger.t(TAG).d("iiioanm onTokenRefresh");

        if (Live.mActivityComponent != null)
            Live.getActivityComponent().inject(this);

        if(mNotifyService != null)
            mNotifyService.registerDevice();

    }

}
