/*
 * Builds StreamsService as a StreamsServiceMock over the component's RepoService, and @Singleton
 * keeps that one instance for later requests.
 */
package com.vk.stream.sevices.modules;

import android.support.annotation.NonNull;

import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.mocks.StreamsServiceMock;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class StreamsModule {

    @Provides
    @NonNull
    @Singleton
    public StreamsService provideStreamService(RepoService repoService){
        return new StreamsServiceMock(repoService);
    }

}
