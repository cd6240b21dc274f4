/*
 * Supplies the handler for an Rx retryWhen operator: each upstream error becomes either a timer
 * that resubscribes the source after a fixed delay or an error that ends the stream, counted
 * against a limit held in the instance.
 */
package com.vk.stream.helpers;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class RetryFunction implements Function<Observable<Throwable>, ObservableSource<?>> {

    /**
     * Counts errors handled so far; it is never reset, so an instance reused for another stream
     * keeps counting where it stopped.
     */
    private int mRetryCurAttempt = 0;
    private int mRetryMaxAttempts;
    private int mRetryDelay;

    public RetryFunction(int retryDelay, int retryMaxAttempts){
        mRetryMaxAttempts = retryMaxAttempts;
        mRetryDelay = retryDelay;
    }
    // a negative max attempts value means retrying without limit
    public RetryFunction(int retryDelay){
        this(retryDelay, -1);
    }



    @Override
    public ObservableSource<?> apply(@NonNull Observable<Throwable> throwableObservable) throws Exception {
        return throwableObservable.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(@NonNull Throwable throwable) throws Exception {
                // The post-increment compares the count before adding one: with max 3, errors at
                // counts 0, 1 and 2 wait and retry, and the fourth error, at count 3, is passed
                // on. A negative max makes the second test false, so every error retries.
                if (RetryFunction.this.mRetryCurAttempt++ >= RetryFunction.this.mRetryMaxAttempts && RetryFunction.this.mRetryMaxAttempts >= 0) {
                    return Observable.error(throwable);
                } else {
                    Observable.just(new Object());
                    // The timer emits once after mRetryDelay milliseconds, and that emission is
                    // what makes retryWhen resubscribe.
                    return Observable.timer(RetryFunction.this.mRetryDelay, TimeUnit.MILLISECONDS);
                }
            }
        });
    }
}
