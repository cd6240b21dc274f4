/*
 * Sets six service fields of a TranslatorService (settings, notify, stat, streams, user and event
 * bus) from providers held since construction. injectMembers fills all six in that fixed order,
 * one get per field, while each static method sets a single field from a provider given at the
 * call. Nothing is cached here, so repeated injections get whatever each provider returns.
 */
package com.vk.stream.foreground;

import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.NotifyService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StatService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TranslatorService_MembersInjector implements MembersInjector<TranslatorService> {
  private final Provider<SettingsService> mSettingsServiceProvider;
  private final Provider<NotifyService> mNotifyServiceProvider;
  private final Provider<StatService> mStatServiceProvider;
  private final Provider<StreamsService> mStreamsServiceProvider;
  private final Provider<UserService> mUserServiceProvider;
  private final Provider<EventBus> mEventBusProvider;

  public TranslatorService_MembersInjector(Provider<SettingsService> mSettingsServiceProvider,
      Provider<NotifyService> mNotifyServiceProvider,
      Provider<StatService> mStatServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider,
      Provider<UserService> mUserServiceProvider,
      Provider<EventBus> mEventBusProvider) {  
    // These asserts check only when assertions are enabled; without them a null provider is stored
    // and fails with a NullPointerException at the first injection.
    assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;
    assert mNotifyServiceProvider != null;
    this.mNotifyServiceProvider = mNotifyServiceProvider;
    assert mStatServiceProvider != null;
    this.mStatServiceProvider = mStatServiceProvider;
    assert mStreamsServiceProvider != null;
    this.mStreamsServiceProvider = mStreamsServiceProvider;
    assert mUserServiceProvider != null;
    this.mUserServiceProvider = mUserServiceProvider;
    assert mEventBusProvider != null;
    this.mEventBusProvider = mEventBusProvider;
  }

  /**
   * Same as the constructor; since all six providers have different types, passing them in the
   * wrong order fails to compile.
   */
  public static MembersInjector<TranslatorService> create(Provider<SettingsService> mSettingsServiceProvider, Provider<NotifyService> mNotifyServiceProvider, Provider<StatService> mStatServiceProvider, Provider<StreamsService> mStreamsServiceProvider, Provider<UserService> mUserServiceProvider, Provider<EventBus> mEventBusProvider) {  
      return new TranslatorService_MembersInjector(mSettingsServiceProvider, mNotifyServiceProvider, mStatServiceProvider, mStreamsServiceProvider, mUserServiceProvider, mEventBusProvider);
  }

  @Override
  public void injectMembers(TranslatorService instance) {  
    // A null instance is rejected up front, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If a get throws, fields already assigned above stay set and the rest keep their previous
    // values.
    instance.mSettingsService = mSettingsServiceProvider.get();
    instance.mNotifyService = mNotifyServiceProvider.get();
    instance.mStatService = mStatServiceProvider.get();
    instance.mStreamsService = mStreamsServiceProvider.get();
    instance.mUserService = mUserServiceProvider.get();
    instance.mEventBus = mEventBusProvider.get();
  }

  /**
   * Unlike injectMembers, the static setters do not check the instance, so a null one throws on
   * the field write.
   */
  public static void injectMSettingsService(TranslatorService instance, Provider<SettingsService> mSettingsServiceProvider) {
    instance.mSettingsService = mSettingsServiceProvider.get();
  }

  public static void injectMNotifyService(TranslatorService instance, Provider<NotifyService> mNotifyServiceProvider) {
    instance.mNotifyService = mNotifyServiceProvider.get();
  }

  public static void injectMStatService(TranslatorService instance, Provider<StatService> mStatServiceProvider) {
    instance.mStatService = mStatServiceProvider.get();
  }

  public static void injectMStreamsService(TranslatorService instance, Provider<StreamsService> mStreamsServiceProvider) {
    instance.mStreamsService = mStreamsServiceProvider.get();
  }

  public static void injectMUserService(TranslatorService instance, Provider<UserService> mUserServiceProvider) {
    instance.mUserService = mUserServiceProvider.get();
  }

  public static void injectMEventBus(TranslatorService instance, Provider<EventBus> mEventBusProvider) {
    // Each static setter calls its provider once per call, so calling one twice may replace the
    // field with a new object.
    instance.mEventBus = mEventBusProvider.get();
  }
}
