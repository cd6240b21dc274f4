/*
 * Builds SettingsService as a SettingsServiceMock from RepoService, EventBus and Context; since
 * NetworkModule takes SettingsService, settings must be resolvable before the network service can
 * be built.
 */
package com.vk.stream.sevices.modules;

import android.content.Context;
import android.support.annotation.NonNull;

import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.mocks.SettingsServiceMock;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class SettingsModule {

    @Provides
    @NonNull
    @Singleton
    public SettingsService provideSettingsService(RepoService repoService, EventBus eventBus, Context context){
        return new SettingsServiceMock(repoService, eventBus, context);
    }

}
