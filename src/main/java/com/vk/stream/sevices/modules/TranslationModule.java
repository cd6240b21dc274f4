/*
 * Dagger module that binds TranslationService to a new TranslationServiceMock, built from the
 * streams, repository, network and user services it receives.
 */
package com.vk.stream.sevices.modules;

import android.support.annotation.NonNull;

import com.vk.stream.sevices.NetworkService;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;
import com.vk.stream.sevices.mocks.TranslationServiceMock;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class TranslationModule {
    @Provides
    @Singleton
    @NonNull
    public TranslationService provideTranslationService(StreamsService streamsService, RepoService repoService, NetworkService networkService, UserService userService) {
        // Each call builds a new object. Because of @Singleton, Dagger keeps one per component, so
        // callers share that instance.
        return new TranslationServiceMock(streamsService, repoService, networkService, userService);
    }

}
