/*
 * Adapts StatModule.provideStatService to Factory: it keeps the module and three providers, and
 * each get() resolves RepoService, NetworkService and Context in that order and passes them on.
 */
package com.vk.stream.sevices.modules;

import android.content.Context;

import com.vk.stream.sevices.NetworkService;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.StatService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StatModule_ProvideStatServiceFactory implements Factory<StatService> {
  private final StatModule module;

  private final Provider<RepoService> repoServiceProvider;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<Context> contextProvider;

  public StatModule_ProvideStatServiceFactory(
      StatModule module,
      Provider<RepoService> repoServiceProvider,
      Provider<NetworkService> networkServiceProvider,
      Provider<Context> contextProvider) {
    // Assertion-only null checks; with assertions off a null provider is kept and fails at the
    // first get().
    assert module != null;
    this.module = module;
    assert repoServiceProvider != null;
    this.repoServiceProvider = repoServiceProvider;
    assert networkServiceProvider != null;
    this.networkServiceProvider = networkServiceProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public StatService get() {
    // A network provider backed by NetworkModule pulls in SettingsService and EventBus as well;
    // the result is not cached, and a null is rejected with NullPointerException.
    return Preconditions.checkNotNull(
        module.provideStatService(
            repoServiceProvider.get(), networkServiceProvider.get(), contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StatService> create(
      StatModule module,
      Provider<RepoService> repoServiceProvider,
      Provider<NetworkService> networkServiceProvider,
      Provider<Context> contextProvider) {
    return new StatModule_ProvideStatServiceFactory(
        module, repoServiceProvider, networkServiceProvider, contextProvider);
  }
}
