/*
 * Declares posting objects and subscribing to events by class, returning an RxJava Subscription.
 */
package com.vk.stream.sevices;

import rx.Subscription;
import rx.functions.Action1;

public interface EventBus {

    void post(Object object);

    <T> Subscription getEventsPipe(Class<T> pipe, Action1<T> onEvent);
}
