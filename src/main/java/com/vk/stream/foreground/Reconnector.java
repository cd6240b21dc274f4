/*
 * Polls a ReconnectorProvider every 5 seconds and restarts it until it reports running.
 * reconnectNow() returns at once if there is no provider or the provider is running. Otherwise it
 * posts a check that, if playback is still down, shows loading, restarts, and calls reconnectNow()
 * again to schedule the next check.
 */
package com.vk.stream.foreground;

import android.os.Handler;

import com.orhanobut.logger.Logger;

public class Reconnector {
    private static final String TAG = "RECONNECTOR";
    private ReconnectorProvider mReconnectorProvider;
    Handler mReconnetorHandler;
    Runnable mReconnectorRunnable;

    public void reconnectNow()
    {

        // Example: with the provider stopped at 0 s, it is restarted at 5 s. If it reports running
        // right after restart(), the chain ends; otherwise the next check falls at 10 s.
        if(mReconnectorProvider == null || mReconnectorProvider.isActuallyRunning())
        {
            return;
        }

        Logger.t(TAG).d("myasd reconectNow!!! mReconnectorProvider=" + mReconnectorProvider);
        Logger.t(TAG).d("myasd reconectNow!!! mReconnectorProvider.isActuallyRunning()=" + mReconnectorProvider.isActuallyRunning());

        mReconnectorRunnable = new Runnable() {
            @Override
            public void run() {

                Logger.t(TAG).d("myasd reconectNow!!!  run mReconnectorProvider=" + mReconnectorProvider);

                if(mReconnectorProvider != null) {

                    Logger.t(TAG).d("myasd reconectNow!!! run mReconnectorProvider.isActuallyRunning()=" + mReconnectorProvider.isActuallyRunning());

                    if (!mReconnectorProvider.isActuallyRunning()) {

                        Logger.t(TAG).d("myasd reconectNow!!! GGG DOOO");

                        mReconnectorProvider.showLoading(true);
                        mReconnectorProvider.restart();
                        reconnectNow();
                    }
                }
            }
        };

        // new Handler() binds to the calling thread's Looper. Each call replaces both fields,
        // while runnables posted by earlier calls stay queued.
        mReconnetorHandler = new Handler();
        mReconnetorHandler.postDelayed(mReconnectorRunnable, 5000);
    }

    public ReconnectorProvider getReconnectorProvider() {
        return mReconnectorProvider;
    }

    public void setReconnectorProvider(ReconnectorProvider reconnectorProvider) {
        mReconnectorProvider = reconnectorProvider;
    }
}
