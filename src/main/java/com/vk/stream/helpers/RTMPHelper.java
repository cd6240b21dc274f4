/*
 * Turns a stream URL into an RTMP address, emitted as an Observable of one string. A URL starting
 * with rtmp passes through unchanged, one starting with https is requested with OkHttp and the
 * Location header of its response is emitted, and anything else ends in an error. The work runs on
 * the io scheduler, and results arrive on the Android main thread.
 */
package com.vk.stream.helpers;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Cancellable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class RTMPHelper {

    private static final String RTMP_PREFIX = "rtmp";
    private static final String RTMP_REDIRECT_PREFIX = "https";

    private RTMPHelper() {
    }

    public static final Observable<String> getRTMPFromRedirect(final String rtmpUrl) {
        return Observable.create(new ObservableOnSubscribe<String>() {

            // These fields belong to the single source object made per getRTMPFromRedirect call,
            // so every subscription to the returned Observable shares them.
            private Call mRtmplCall;
            private Response mRtmplResponse;

            final void closeConnection() {
                try {
                    if (mRtmplResponse != null) {
                        mRtmplResponse.close();
                        mRtmplResponse = null;
                    }
                    if (mRtmplCall != null) {
                        mRtmplCall.cancel();
                        mRtmplCall = null;
                    }
                } catch (Exception e) {
                    //Do nothing on close
                }
            }

            @Override
            public void subscribe(ObservableEmitter<String> observableEmitter) throws Exception {
                // The cancellable is registered before any work, so disposing during the request
                // closes the response and cancels the call. RxJava also runs it when onComplete or
                // onError disposes the emitter, so the catch path releases the connection too.
                observableEmitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        closeConnection();
                    }
                });
                if (TextUtils.isEmpty(rtmpUrl)) {
                    observableEmitter.onError(new Throwable("Empty RTMP url"));
                } else if (rtmpUrl.startsWith(RTMP_PREFIX)) {
                    observableEmitter.onNext(rtmpUrl);
                    observableEmitter.onComplete();
                } else if (rtmpUrl.startsWith(RTMP_REDIRECT_PREFIX)){
                    //Get redirected url location
                    try {
                        OkHttpClient okHttpClient = new OkHttpClient();
                        Request request = new Request.Builder().url(rtmpUrl).build();
                        mRtmplCall = okHttpClient.newCall(request);
                        // execute() blocks until the response arrives, which is why the Observable
                        // subscribes on Schedulers.io().
                        mRtmplResponse = mRtmplCall.execute();
                        String newRtmpLocation = mRtmplResponse.headers().get("Location");
                        //Disconnect prev connection
                        closeConnection();
                        //Notify about result
                        if (TextUtils.isEmpty(newRtmpLocation)) {
                            observableEmitter.onError(new Throwable("Empty redirect RTMP url"));
                        } else {
                            observableEmitter.onNext(newRtmpLocation);
                            observableEmitter.onComplete();
                        }
                    } catch (Exception e) {
                        observableEmitter.onError(e);
                    }
                } else {
                    observableEmitter.onError(new Throwable("Unsupported RTMP url"));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

}
