/*
 * Builds TranslationService values for the dependency graph. get() takes one object from each of
 * the four providers, passes them to TranslationModule.provideTranslationService, and rejects a
 * null result. No result is stored, so each get() asks every provider again and, given the
 * module's body, yields a new TranslationServiceMock. create() is a static shortcut to the
 * constructor with the same arguments.
 */
package com.vk.stream.sevices.modules;

import com.vk.stream.sevices.NetworkService;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TranslationModule_ProvideTranslationServiceFactory implements Factory<TranslationService> {
  private final TranslationModule module;
  private final Provider<StreamsService> streamsServiceProvider;
  private final Provider<RepoService> repoServiceProvider;
  private final Provider<NetworkService> networkServiceProvider;
  private final Provider<UserService> userServiceProvider;

  public TranslationModule_ProvideTranslationServiceFactory(TranslationModule module, Provider<StreamsService> streamsServiceProvider, Provider<RepoService> repoServiceProvider, Provider<NetworkService> networkServiceProvider, Provider<UserService> userServiceProvider) {  
    // These null checks work only when Java assertions are enabled. When they are off, a missing
    // module or provider shows up only as a NullPointerException on the first get().
    assert module != null;
    this.module = module;
    assert streamsServiceProvider != null;
    this.streamsServiceProvider = streamsServiceProvider;
    assert repoServiceProvider != null;
    this.repoServiceProvider = repoServiceProvider;
    assert networkServiceProvider != null;
    this.networkServiceProvider = networkServiceProvider;
    assert userServiceProvider != null;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public TranslationService get() {  
    // Providers are queried left to right (streams, repo, network, user), so any side effects of
    // their get() calls happen in that order. If the module returns null,
    // Preconditions.checkNotNull throws NullPointerException with the quoted message instead of
    // passing null on.
    return Preconditions.checkNotNull(
        module.provideTranslationService(streamsServiceProvider.get(), repoServiceProvider.get(), networkServiceProvider.get(), userServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TranslationService> create(TranslationModule module, Provider<StreamsService> streamsServiceProvider, Provider<RepoService> repoServiceProvider, Provider<NetworkService> networkServiceProvider, Provider<UserService> userServiceProvider) {  
    return new TranslationModule_ProvideTranslationServiceFactory(module, streamsServiceProvider, repoServiceProvider, networkServiceProvider, userServiceProvider);
  }
}
