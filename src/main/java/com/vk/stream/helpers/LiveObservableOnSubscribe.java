/*
 * Adapts a VKRequestLive into an RxJava ObservableOnSubscribe. Each subscription runs the request
 * through executeInSameThreadWithListener and turns its callbacks into emitter events. A parsed
 * result becomes one onNext followed by onComplete, and a VK error or parse exception becomes
 * onError.
 */
package com.vk.stream.helpers;

import com.orhanobut.logger.Logger;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class LiveObservableOnSubscribe<T> implements ObservableOnSubscribe<T> {

    private VKRequestLive<T> mRequest;

    public LiveObservableOnSubscribe(VKRequestLive request) {
        this.mRequest = request;
    }

    @Override
    public void subscribe(final ObservableEmitter<T> e) {
        mRequest.executeInSameThreadWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                try {
                    // A parse failure skips onNext, so the stream ends with the error and no
                    // value.
                    T responseModel = mRequest.parse(response);
                    e.onNext(responseModel);
                    e.onComplete();
                } catch (Exception exception) {
                    if(!e.isDisposed()) e.onError(exception);
                    Logger.d("parse error="+exception.toString());
                }
            }

            @Override
            public void onError(VKError error) {
                // The isDisposed checks keep errors from reaching a disposed emitter, which RxJava
                // would route to its global error handler; the VK error's message becomes the
                // exception message.
                if(!e.isDisposed()) e.onError(new Exception(error.errorMessage));
                Logger.d("onError error="+error.toString());
            }

            @Override
            public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
                // A failed attempt ends the stream with an error only when no attempts remain.
                if(!e.isDisposed() && totalAttempts > 0 && attemptNumber >= totalAttempts) e.onError(new Exception("Attempt failed"));
                Logger.d("attemptFailed error="+e.toString());
            }

        });
    }
}
