// Stand-in for the SDK class com.vk.sdk.api.VKBatchRequest (batch request): several VKRequests run together, answered as one.
package com.vk.sdk.api;

import android.os.Handler;
import android.os.Looper;

/**
 * The requests are sent one after another on a background thread. The listener is called once on
 * the main looper: onComplete with the responses in the order of the requests, or onError with the
 * first request's error (the requests after it are not sent).
 */
public class VKBatchRequest {

    private final VKRequest[] mRequests;

    public VKBatchRequest(VKRequest... requests) {
        mRequests = requests;
    }

    public void executeWithListener(final VKBatchRequestListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        VKRequest.runInBackground(new Runnable() {
            @Override
            public void run() {
                final VKResponse[] responses = new VKResponse[mRequests.length];
                VKError failure = null;
                for (int i = 0; i < mRequests.length; i++) {
                    VKRequest.Outcome outcome = mRequests[i].perform();
                    if (outcome.error != null) {
                        failure = outcome.error;
                        break;
                    }
                    responses[i] = outcome.response;
                }
                final VKError error = failure;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (error != null) {
                            listener.onError(error);
                        } else {
                            listener.onComplete(responses);
                        }
                    }
                });
            }
        });
    }

    /**
     * Subclass and override what is needed: every method does nothing by default.
     */
    public static abstract class VKBatchRequestListener {

        public VKBatchRequestListener() {
        }

        public void onComplete(VKResponse[] responses) {
        }

        public void onError(VKError error) {
        }
    }
}
