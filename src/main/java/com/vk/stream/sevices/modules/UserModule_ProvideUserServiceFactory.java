/*
 * Produces UserService values. get() takes one object from each of six providers in argument
 * order, hands them to UserModule.provideUserService, and checks the result for null. Nothing is
 * cached here, so repeated get() calls query every provider again and, given the module's body,
 * build a new UserServiceMock each time. The static create() returns the same factory as calling
 * the constructor directly.
 */
package com.vk.stream.sevices.modules;

import android.content.Context;

import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.NetworkService;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StatService;
import com.vk.stream.sevices.UserService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserModule_ProvideUserServiceFactory implements Factory<UserService> {
  private final UserModule module;
  private final Provider<NetworkService> networkServiceProvider;
  private final Provider<RepoService> repoServiceProvider;
  private final Provider<StatService> statServiceProvider;
  private final Provider<SettingsService> settingsServiceProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<Context> contextProvider;

  public UserModule_ProvideUserServiceFactory(UserModule module, Provider<NetworkService> networkServiceProvider, Provider<RepoService> repoServiceProvider, Provider<StatService> statServiceProvider, Provider<SettingsService> settingsServiceProvider, Provider<EventBus> eventBusProvider, Provider<Context> contextProvider) {  
    // These asserts fire only when Java assertions are enabled. Without them, a null module or
    // provider is stored silently and throws only when get() dereferences it.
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
  public UserService get() {  
    // Arguments are evaluated in this order: network, repo, stat, settings, event bus, then
    // context, matching the module method's parameter list. If the module returns null,
    // Preconditions.checkNotNull throws NullPointerException with the message below instead of
    // passing null on.
    return Preconditions.checkNotNull(
        module.provideUserService(networkServiceProvider.get(), repoServiceProvider.get(), statServiceProvider.get(), settingsServiceProvider.get(), eventBusProvider.get(), contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserService> create(UserModule module, Provider<NetworkService> networkServiceProvider, Provider<RepoService> repoServiceProvider, Provider<StatService> statServiceProvider, Provider<SettingsService> settingsServiceProvider, Provider<EventBus> eventBusProvider, Provider<Context> contextProvider) {  
    return new UserModule_ProvideUserServiceFactory(module, networkServiceProvider, repoServiceProvider, statServiceProvider, settingsServiceProvider, eventBusProvider, contextProvider);
  }
}
