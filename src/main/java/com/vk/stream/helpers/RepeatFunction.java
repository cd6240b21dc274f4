/*
 * Repeat handler shaped for repeatWhen: after each completion of the source it waits mRepeatDelay
 * milliseconds and resubscribes. Once mRepeatMaxAttempts repeats have happened, it ends the stream
 * with a Throwable that has no message. A negative maximum, as set by the one-argument
 * constructor, repeats without limit.
 */
package com.vk.stream.helpers;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class RepeatFunction implements Function<Observable<Object>, ObservableSource<?>> {

    private int mRepeatCurAttempt;
    private int mRepeatMaxAttempts;
    private int mRepeatDelay;

    public RepeatFunction(int repeatDelay, int repeatMaxAttempts){
        super();
        mRepeatCurAttempt = 0;
        mRepeatMaxAttempts = repeatMaxAttempts;
        mRepeatDelay = repeatDelay;
    }

    public RepeatFunction(int repeatDelay){
        this(repeatDelay, -1);
    }

    @Override
    public ObservableSource<?> apply(@NonNull Observable<Object> objectObservable) throws Exception {
        return objectObservable.flatMap(new Function<Object, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(@NonNull Object o) throws Exception {
                // The post-increment compares the old count: with a maximum of 3, counts 0, 1 and
                // 2 start timers and the fourth completion, at count 3, errors, so the source runs
                // four times; the counter is never reset.
                if (mRepeatCurAttempt++ >= mRepeatMaxAttempts && mRepeatMaxAttempts >= 0) {
                    return Observable.error(new Throwable());
                } else {
                    return Observable.timer(mRepeatDelay, TimeUnit.MILLISECONDS);
                }
            }
        });
    }
}
