/*
 * Turns the component's RepoService and NetworkService into a GiftsServiceMock exposed as
 * GiftsService; under @Singleton the component keeps the first result instead of calling this
 * again.
 */
package com.vk.stream.sevices.modules;

import android.support.annotation.NonNull;

import com.vk.stream.sevices.GiftsService;
import com.vk.stream.sevices.NetworkService;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.mocks.GiftsServiceMock;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class GiftsModule {

    @Provides
    @NonNull
    @Singleton
    public GiftsService provideGiftsService(RepoService repoService, NetworkService networkService){
        return new GiftsServiceMock(repoService, networkService);
    }

}
