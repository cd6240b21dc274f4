/*
 * Binds EventBus to a freshly built EventBusMock; @Singleton lets the component call this once and
 * reuse the result.
 */
package com.vk.stream.sevices.modules;

import android.support.annotation.NonNull;

import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.mocks.EventBusMock;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class EventBusModule {

    @Provides
    @NonNull
    @Singleton
    public EventBus provideEventBus(){
        return new EventBusMock();
    }

}
