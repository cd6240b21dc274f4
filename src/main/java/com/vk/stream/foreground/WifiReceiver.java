package com.vk.stream.foreground;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.sevices.SettingsService;

import javax.inject.Inject;

/**
 * Records in SettingsService whether the active network is Wi-Fi.
 */
public class WifiReceiver extends BroadcastReceiver {

    @Inject
    SettingsService mSettingsService;


    /**
     * The receiver may be created before the application has built its services, so injection
     * runs when a broadcast arrives.
     */
    public WifiReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Live.getServices().inject(this);

        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMan.getActiveNetworkInfo();
        Logger.t("erasasdasd onReceive");
        // No active network counts as Wi-Fi off. So does any other active type, even while Wi-Fi
        // is enabled but not the active network.
        if (netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            //wifi is on
            Logger.t("erasasdasd onReceive WIFI ON");
            mSettingsService.setWifiOn(true);
        } else {
            //wifi is off
            Logger.t("erasasdasd onReceive WIFI OFF");
            mSettingsService.setWifiOn(false);
        }

    }
}
