/*
 * Creates the RepoService as a RepoServiceMock from the injected Context; @Singleton keeps one
 * instance, and most other modules here take RepoService as input.
 */
package com.vk.stream.sevices.modules;

import android.content.Context;
import android.support.annotation.NonNull;

import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.mocks.RepoServiceMock;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class RepoServiceModule {

    @Provides
    @NonNull
    @Singleton
    public RepoService provideRepoService(Context context){
        return new RepoServiceMock(context);
    }

}
