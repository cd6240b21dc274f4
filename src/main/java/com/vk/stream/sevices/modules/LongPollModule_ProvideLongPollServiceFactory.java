/*
 * Lets the component produce the LongPollService on demand by holding one Provider per parameter
 * of LongPollModule.provideLongPollService. Each get() resolves all six providers and passes the
 * results to the module in declaration order. Where the network and stat providers are backed by
 * NetworkModule and StatModule, resolving them needs Context, EventBus and SettingsService, and
 * RepoService, NetworkService and Context respectively, so one get() can fan out across much of
 * this package's graph.
 */
package com.vk.stream.sevices.modules;

import android.content.Context;

import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.LongPollService;
import com.vk.stream.sevices.NetworkService;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StatService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LongPollModule_ProvideLongPollServiceFactory
    implements Factory<LongPollService> {
  private final LongPollModule module;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<RepoService> repoServiceProvider;

  private final Provider<StatService> statServiceProvider;

  private final Provider<SettingsService> settingsServiceProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<Context> contextProvider;

  public LongPollModule_ProvideLongPollServiceFactory(
      LongPollModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<RepoService> repoServiceProvider,
      Provider<StatService> statServiceProvider,
      Provider<SettingsService> settingsServiceProvider,
      Provider<EventBus> eventBusProvider,
      Provider<Context> contextProvider) {
    // These asserts are skipped unless assertions are enabled; without them a null provider is
    // only noticed when get() calls it.
    assert module != null;
    this.module = module;
    assert networkServiceProvider != null;
    this.networkServiceProvider = networkServiceProvider;
    assert repoServiceProvider != null;
    this.repoServiceProvider = repoServiceProvider;
    assert statServiceProvider != null;
    this.statServiceProvider = statServiceProvider;
    assert settingsServiceProvider != null;
    this.settingsServiceProvider = settingsServiceProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public LongPollService get() {
    // The six values are fetched left to right in the module's parameter order; because every type
    // differs, a misordered argument would not compile. A null result is rejected with a
    // NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.provideLongPollService(
            networkServiceProvider.get(),
            repoServiceProvider.get(),
            statServiceProvider.get(),
            settingsServiceProvider.get(),
            eventBusProvider.get(),
            contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut equal to the constructor, returning the instance as a Factory.
   */
  public static Factory<LongPollService> create(
      LongPollModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<RepoService> repoServiceProvider,
      Provider<StatService> statServiceProvider,
      Provider<SettingsService> settingsServiceProvider,
      Provider<EventBus> eventBusProvider,
      Provider<Context> contextProvider) {
    return new LongPollModule_ProvideLongPollServiceFactory(
        module,
        networkServiceProvider,
        repoServiceProvider,
        statServiceProvider,
        settingsServiceProvider,
        eventBusProvider,
        contextProvider);
  }
}
