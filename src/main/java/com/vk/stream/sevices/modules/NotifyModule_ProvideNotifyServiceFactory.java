/*
 * Bridges the component to NotifyModule.provideNotifyService for building a NotifyService. The
 * constructor records the module and seven providers, one per module parameter, and get() resolves
 * all seven on each call before invoking the module. Several of those dependencies are built from
 * others in this package, StreamsService from RepoService and StatService from RepoService,
 * NetworkService and Context, so a single get() can trigger a chain of provider calls when the
 * component backs them with StreamsModule and StatModule.
 */
package com.vk.stream.sevices.modules;

import android.content.Context;

import com.vk.stream.sevices.NetworkService;
import com.vk.stream.sevices.NotifyService;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StatService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.UserService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotifyModule_ProvideNotifyServiceFactory implements Factory<NotifyService> {
  private final NotifyModule module;

  private final Provider<NetworkService> networkServiceProvider;

  private final Provider<RepoService> repoServiceProvider;

  private final Provider<SettingsService> settingsServiceProvider;

  private final Provider<StreamsService> streamsServiceProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<Context> contextProvider;

  private final Provider<StatService> statServiceProvider;

  public NotifyModule_ProvideNotifyServiceFactory(
      NotifyModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<RepoService> repoServiceProvider,
      Provider<SettingsService> settingsServiceProvider,
      Provider<StreamsService> streamsServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<Context> contextProvider,
      Provider<StatService> statServiceProvider) {
    // Plain Java asserts: active only with assertions enabled, so in ordinary runs any null
    // provider is stored and only throws when get() first uses it.
    assert module != null;
    this.module = module;
    assert networkServiceProvider != null;
    this.networkServiceProvider = networkServiceProvider;
    assert repoServiceProvider != null;
    this.repoServiceProvider = repoServiceProvider;
    assert settingsServiceProvider != null;
    this.settingsServiceProvider = settingsServiceProvider;
    assert streamsServiceProvider != null;
    this.streamsServiceProvider = streamsServiceProvider;
    assert userServiceProvider != null;
    this.userServiceProvider = userServiceProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert statServiceProvider != null;
    this.statServiceProvider = statServiceProvider;
  }

  @Override
  public NotifyService get() {
    // Provider calls run left to right in the module's parameter order, network first and stats
    // last; if the module returns null, checkNotNull throws NullPointerException with the message
    // below instead of returning it.
    return Preconditions.checkNotNull(
        module.provideNotifyService(
            networkServiceProvider.get(),
            repoServiceProvider.get(),
            settingsServiceProvider.get(),
            streamsServiceProvider.get(),
            userServiceProvider.get(),
            contextProvider.get(),
            statServiceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor, exposed as a static method returning Factory<NotifyService>.
   */
  public static Factory<NotifyService> create(
      NotifyModule module,
      Provider<NetworkService> networkServiceProvider,
      Provider<RepoService> repoServiceProvider,
      Provider<SettingsService> settingsServiceProvider,
      Provider<StreamsService> streamsServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<Context> contextProvider,
      Provider<StatService> statServiceProvider) {
    return new NotifyModule_ProvideNotifyServiceFactory(
        module,
        networkServiceProvider,
        repoServiceProvider,
        settingsServiceProvider,
        streamsServiceProvider,
        userServiceProvider,
        contextProvider,
        statServiceProvider);
  }
}
