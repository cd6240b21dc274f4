/*
 * Creates the NetworkService as a NetworkServiceMock from Context, EventBus and SettingsService;
 * because SettingsModule also consumes EventBus, both services receive the same @Singleton
 * EventBus when the component wires them from EventBusModule.
 */
package com.vk.stream.sevices.modules;

import android.content.Context;
import android.support.annotation.NonNull;

import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.NetworkService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.mocks.NetworkServiceMock;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class NetworkModule {

    @Provides
    @NonNull
    @Singleton
    public NetworkService provideNetworkService(Context context, EventBus eventBus, SettingsService settingsService){
        return new NetworkServiceMock(context, eventBus, settingsService);
    }

}
