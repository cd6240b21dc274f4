package com.vk.stream.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.sevices.SettingsService;

import javax.inject.Inject;

/**
 * Handles the secret-code broadcast. A matching code turns on the extended user flag and shows a
 * toast.
 */
public class SecretReceiver extends BroadcastReceiver {

    @Inject
    SettingsService mSettingsService;

    /**
     * The system creates receivers, possibly before the application has built its services, so the
     * field is injected when a broadcast arrives, before onReceive uses it.
     */
    public SecretReceiver() {
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        Live.getServices().inject(this);

        Logger.t("nnserasasdasd onReceive");


        if (intent.getAction().equals("android.provider.Telephony.SECRET_CODE")) {

            String[] sep = intent.getDataString().split("://");
            Logger.t("nnserasasdasd onReceive sep = " + sep);

            // The code is compared case-insensitively with a fixed value. On a match the flag is
            // saved before the toast shows.
            if (sep[1].equalsIgnoreCase("999")) {
                Logger.t("nnserasasdasd oequalsIgnoreCase!!");

                mSettingsService.setExtendedUser(true);
                Toast.makeText(context, context.getString(R.string.user_extended), Toast.LENGTH_LONG).show();

            }
        }
    }

}
