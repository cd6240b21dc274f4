/*
 * Fills the seven service fields of a SceneServiceMock from Dagger providers. The constructor and
 * the static create factory capture one Provider per dependency, and injectMembers then calls
 * get() on each one and assigns the result to the matching field. Whether a call receives shared
 * or new instances depends on each provider's scope. The static inject methods set one field at a
 * time from a given provider.
 */
package com.vk.stream.sevices.mocks;

import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.GiftsService;
import com.vk.stream.sevices.NotifyService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StatService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SceneServiceMock_MembersInjector implements MembersInjector<SceneServiceMock> {
  private final Provider<StatService> mStatServiceProvider;

  private final Provider<SettingsService> mSettingsServiceProvider;

  private final Provider<UserService> mUserServiceProvider;

  private final Provider<GiftsService> mGiftsServiceProvider;

  private final Provider<StreamsService> mStreamsServiceProvider;

  private final Provider<NotifyService> mNotifyServiceProvider;

  private final Provider<EventBus> mEventBusProvider;

  public SceneServiceMock_MembersInjector(
      Provider<StatService> mStatServiceProvider,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<UserService> mUserServiceProvider,
      Provider<GiftsService> mGiftsServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider,
      Provider<NotifyService> mNotifyServiceProvider,
      Provider<EventBus> mEventBusProvider) {
    // These checks run only when the JVM has assertions enabled; without them a null provider is
    // stored and only fails when get() is called on it.
    assert mStatServiceProvider != null;
    this.mStatServiceProvider = mStatServiceProvider;
    assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;
    assert mUserServiceProvider != null;
    this.mUserServiceProvider = mUserServiceProvider;
    assert mGiftsServiceProvider != null;
    this.mGiftsServiceProvider = mGiftsServiceProvider;
    assert mStreamsServiceProvider != null;
    this.mStreamsServiceProvider = mStreamsServiceProvider;
    assert mNotifyServiceProvider != null;
    this.mNotifyServiceProvider = mNotifyServiceProvider;
    assert mEventBusProvider != null;
    this.mEventBusProvider = mEventBusProvider;
  }

  /**
   * Static factory that does the same as the constructor and takes the providers in the same
   * order.
   */
  public static MembersInjector<SceneServiceMock> create(
      Provider<StatService> mStatServiceProvider,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<UserService> mUserServiceProvider,
      Provider<GiftsService> mGiftsServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider,
      Provider<NotifyService> mNotifyServiceProvider,
      Provider<EventBus> mEventBusProvider) {
    return new SceneServiceMock_MembersInjector(mStatServiceProvider, mSettingsServiceProvider, mUserServiceProvider, mGiftsServiceProvider, mStreamsServiceProvider, mNotifyServiceProvider, mEventBusProvider);
  }

  @Override
  public void injectMembers(SceneServiceMock instance) {
    // A null instance is rejected with a NullPointerException before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in declaration order and each get() may construct its dependency, so if
    // one provider throws, the fields after it keep their previous values.
    instance.mStatService = mStatServiceProvider.get();
    instance.mSettingsService = mSettingsServiceProvider.get();
    instance.mUserService = mUserServiceProvider.get();
    instance.mGiftsService = mGiftsServiceProvider.get();
    instance.mStreamsService = mStreamsServiceProvider.get();
    instance.mNotifyService = mNotifyServiceProvider.get();
    instance.mEventBus = mEventBusProvider.get();
  }

  /**
   * Sets only mStatService, with no check on the instance, so a null instance throws a
   * NullPointerException on the assignment.
   */
  public static void injectMStatService(SceneServiceMock instance, Provider<StatService> mStatServiceProvider) {
    instance.mStatService = mStatServiceProvider.get();
  }

  public static void injectMSettingsService(SceneServiceMock instance, Provider<SettingsService> mSettingsServiceProvider) {
    instance.mSettingsService = mSettingsServiceProvider.get();
  }

  public static void injectMUserService(SceneServiceMock instance, Provider<UserService> mUserServiceProvider) {
    instance.mUserService = mUserServiceProvider.get();
  }

  public static void injectMGiftsService(SceneServiceMock instance, Provider<GiftsService> mGiftsServiceProvider) {
    instance.mGiftsService = mGiftsServiceProvider.get();
  }

  public static void injectMStreamsService(SceneServiceMock instance, Provider<StreamsService> mStreamsServiceProvider) {
    instance.mStreamsService = mStreamsServiceProvider.get();
  }

  public static void injectMNotifyService(SceneServiceMock instance, Provider<NotifyService> mNotifyServiceProvider) {
    instance.mNotifyService = mNotifyServiceProvider.get();
  }

  public static void injectMEventBus(SceneServiceMock instance, Provider<EventBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }
}
