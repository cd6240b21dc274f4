/*
 * Connects the component to RepoServiceModule.provideRepoService: it keeps the module and a
 * Context provider, and each get() fetches a Context and asks the module for a RepoService.
 */
package com.vk.stream.sevices.modules;

import android.content.Context;

import com.vk.stream.sevices.RepoService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepoServiceModule_ProvideRepoServiceFactory
    implements Factory<RepoService> {
  private final RepoServiceModule module;

  private final Provider<Context> contextProvider;

  public RepoServiceModule_ProvideRepoServiceFactory(
      RepoServiceModule module, Provider<Context> contextProvider) {
    // Only enforced when assertions are enabled; otherwise a null is stored and fails in get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public RepoService get() {
    // No caching, so each call returns a new RepoServiceMock from the module; a null result raises
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideRepoService(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RepoService> create(
      RepoServiceModule module, Provider<Context> contextProvider) {
    return new RepoServiceModule_ProvideRepoServiceFactory(module, contextProvider);
  }
}
