/*
 * Adapts LiveUserModule.provideUserService to the Factory interface: it keeps the module and a
 * RepoService provider, and each get() asks the provider for a RepoService and hands it to the
 * module.
 */
package com.vk.stream.sevices.modules;

import com.vk.stream.sevices.LiveUserService;
import com.vk.stream.sevices.RepoService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LiveUserModule_ProvideUserServiceFactory implements Factory<LiveUserService> {
  private final LiveUserModule module;

  private final Provider<RepoService> repoServiceProvider;

  public LiveUserModule_ProvideUserServiceFactory(
      LiveUserModule module, Provider<RepoService> repoServiceProvider) {
    // Checked only when assertions are enabled; otherwise null is kept and surfaces as a
    // NullPointerException inside get().
    assert module != null;
    this.module = module;
    assert repoServiceProvider != null;
    this.repoServiceProvider = repoServiceProvider;
  }

  @Override
  public LiveUserService get() {
    // No caching here: every call reaches the module, and a null result is turned into a
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideUserService(repoServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LiveUserService> create(
      LiveUserModule module, Provider<RepoService> repoServiceProvider) {
    return new LiveUserModule_ProvideUserServiceFactory(module, repoServiceProvider);
  }
}
