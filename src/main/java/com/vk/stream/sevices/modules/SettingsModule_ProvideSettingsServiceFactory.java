/*
 * Lets the component create a SettingsService via SettingsModule: the constructor stores the
 * module and providers for RepoService, EventBus and Context, and get() resolves them in that
 * order and forwards them to provideSettingsService.
 */
package com.vk.stream.sevices.modules;

import android.content.Context;

import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.SettingsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsModule_ProvideSettingsServiceFactory
    implements Factory<SettingsService> {
  private final SettingsModule module;

  private final Provider<RepoService> repoServiceProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<Context> contextProvider;

  public SettingsModule_ProvideSettingsServiceFactory(
      SettingsModule module,
      Provider<RepoService> repoServiceProvider,
      Provider<EventBus> eventBusProvider,
      Provider<Context> contextProvider) {
    // Asserts only fire with assertions enabled; otherwise nulls pass through and fail in get().
    assert module != null;
    this.module = module;
    assert repoServiceProvider != null;
    this.repoServiceProvider = repoServiceProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SettingsService get() {
    // Returns whatever the module builds, uncached, so every call makes a new SettingsServiceMock;
    // a null return is turned into a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.provideSettingsService(
            repoServiceProvider.get(), eventBusProvider.get(), contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SettingsService> create(
      SettingsModule module,
      Provider<RepoService> repoServiceProvider,
      Provider<EventBus> eventBusProvider,
      Provider<Context> contextProvider) {
    return new SettingsModule_ProvideSettingsServiceFactory(
        module, repoServiceProvider, eventBusProvider, contextProvider);
  }
}
