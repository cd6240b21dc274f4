/*
 * Creates StatService as a StatServiceMock from RepoService, NetworkService and Context, all
 * supplied by the component, and keeps it as a @Singleton so the same instance serves each
 * dependent.
 */
package com.vk.stream.sevices.modules;

import android.content.Context;
import android.support.annotation.NonNull;

import com.vk.stream.sevices.NetworkService;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.StatService;
import com.vk.stream.sevices.mocks.StatServiceMock;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class StatModule {

    @Provides
    @NonNull
    @Singleton
    public StatService provideStatService(RepoService repoService, NetworkService networkService, Context context){
        return new StatServiceMock(repoService, networkService, context);
    }
}
