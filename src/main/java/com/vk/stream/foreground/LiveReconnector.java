/*
 * Schedules delayed playback reloads with a retry cap. Each reconnect() starts a 4000 ms RxJava
 * timer whose tick calls the listener's reset() on the main thread, and once the cap is reached it
 * calls setError() instead. reset() on this class cancels the pending timer and restores the full
 * count.
 */
package com.vk.stream.foreground;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LiveReconnector {
    /**
     * Calls 1 to 23 without an intervening reset() each schedule a timer; the 24th calls
     * setError().
     */
    private static final int MAX_ATTEMTS = 23;
    private static final int RECONNECT_PERIOD = 4000;

    private int mCurAttempt = 0;
    private Disposable mTimer;


    public void reconnect(MediaListener mediaListener, boolean forceRtmp) {
        // Cancelling the pending timer keeps at most one reload queued, but the cancelled attempt
        // stays counted.
        if(mTimer != null) {
            mTimer.dispose();
            mTimer = null;
        }

        if(mCurAttempt < MAX_ATTEMTS) {
            mTimer = (Disposable)Observable.timer(RECONNECT_PERIOD, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        mediaListener.reset();
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            mCurAttempt++;
        }
        else {
            mediaListener.setError();
        }
    }

    public void reset() {
        if(mTimer != null) {
            mTimer.dispose();
            mTimer = null;
        }

        mCurAttempt = 0;
    }
}
