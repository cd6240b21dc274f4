package com.vk.stream.sevices.mocks;

import com.orhanobut.logger.Logger;
import com.vk.stream.sevices.EventBus;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus. post delivers the event synchronously, on the posting thread, to every pipe
 * subscribed for the event's class (or a supertype of it). A listener that throws is logged and
 * stays subscribed.
 */
public class EventBusMock implements EventBus {
    public static final String TAG = "EVENT_BUS";

    private final Subject<Object, Object> mBus = new SerializedSubject<>(PublishSubject.create());

    @Override
    public void post(Object object) {
        mBus.onNext(object);
    }

    @Override
    public <T> Subscription getEventsPipe(final Class<T> pipe, final Action1<T> onEvent) {
        return mBus.ofType(pipe).subscribe(new Action1<T>() {
            @Override
            public void call(T event) {
                try {
                    onEvent.call(event);
                } catch (Throwable throwable) {
                    Logger.t(TAG).e(throwable, "listener of " + pipe.getSimpleName() + " failed");
                }
            }
        });
    }
}
