// Stand-in for Google Play services' GcmListenerService (push messages): a plain Service. A push is
// delivered by starting the service with an Intent whose extras are the message data (the extra
// "from" names the sender); onMessageReceived then runs on a worker thread and the service stops
// itself when the message is handled.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    private static final String EXTRA_FROM = "from";

    /** Called on a worker thread for each delivered message. */
    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final Bundle data = intent != null && intent.getExtras() != null
                ? new Bundle(intent.getExtras()) : new Bundle();
        final String from = data.getString(EXTRA_FROM);
        data.remove(EXTRA_FROM);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    onMessageReceived(from, data);
                } finally {
                    stopSelf(startId);
                }
            }
        }, "GcmListenerService").start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
