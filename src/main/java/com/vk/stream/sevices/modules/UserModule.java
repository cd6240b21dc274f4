/*
 * Dagger module that binds UserService to a UserServiceMock, which receives the network,
 * repository, statistics, settings, event bus and Android Context dependencies.
 */
package com.vk.stream.sevices.modules;

import android.content.Context;
import android.support.annotation.NonNull;

import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.NetworkService;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StatService;
import com.vk.stream.sevices.UserService;
import com.vk.stream.sevices.mocks.UserServiceMock;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class UserModule {

    @Provides
    @Singleton
    @NonNull
    public UserService provideUserService(NetworkService networkService, RepoService repoService, StatService statService, SettingsService settingsService, EventBus eventBus, Context context) {
        // Each call constructs a new object. @Singleton lets Dagger keep one per component, and
        // @NonNull marks that null is never returned.
        return new UserServiceMock(networkService, repoService, statService, settingsService, eventBus, context);
    }

}
