/*
 * Holds the NetworkModule and providers for Context, EventBus and SettingsService, and on each
 * get() resolves them in that order and passes them to provideNetworkService.
 */
package com.vk.stream.sevices.modules;

import android.content.Context;

import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.NetworkService;
import com.vk.stream.sevices.SettingsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideNetworkServiceFactory
    implements Factory<NetworkService> {
  private final NetworkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<SettingsService> settingsServiceProvider;

  public NetworkModule_ProvideNetworkServiceFactory(
      NetworkModule module,
      Provider<Context> contextProvider,
      Provider<EventBus> eventBusProvider,
      Provider<SettingsService> settingsServiceProvider) {
    // Null checks that run only with assertions on; without them a null provider fails later, at
    // the first get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert settingsServiceProvider != null;
    this.settingsServiceProvider = settingsServiceProvider;
  }

  @Override
  public NetworkService get() {
    // Nothing is memoised, so every call builds a new NetworkServiceMock through the module; a
    // settings provider backed by SettingsModule reaches RepoService and EventBus too, and a null
    // result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideNetworkService(
            contextProvider.get(), eventBusProvider.get(), settingsServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NetworkService> create(
      NetworkModule module,
      Provider<Context> contextProvider,
      Provider<EventBus> eventBusProvider,
      Provider<SettingsService> settingsServiceProvider) {
    return new NetworkModule_ProvideNetworkServiceFactory(
        module, contextProvider, eventBusProvider, settingsServiceProvider);
  }
}
