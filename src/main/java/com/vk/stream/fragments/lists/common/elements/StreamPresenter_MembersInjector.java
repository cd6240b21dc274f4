/*
 * Fills StreamPresenter's five injected fields from Dagger providers: scene, streams, event bus,
 * settings and user services. create simply forwards to the constructor, which stores each
 * provider after an assert that only runs with JVM assertions enabled. injectMembers throws
 * NullPointerException for a null presenter before touching any provider, then calls get on each
 * provider once, in declaration order. The five static inject methods each set one field from the
 * given provider and do not check the presenter for null. Whether repeated injection yields the
 * same service object depends on how each provider is bound.
 */
package com.vk.stream.fragments.lists.common.elements;

import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StreamPresenter_MembersInjector implements MembersInjector<StreamPresenter> {
  private final Provider<SceneService> mSceneServiceProvider;
  private final Provider<StreamsService> mStreamsServiceProvider;
  private final Provider<EventBus> mEventBusProvider;
  private final Provider<SettingsService> mSettingsServiceProvider;
  private final Provider<UserService> mUserServiceProvider;

  public StreamPresenter_MembersInjector(
      Provider<SceneService> mSceneServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider,
      Provider<EventBus> mEventBusProvider,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<UserService> mUserServiceProvider) {  
    // With assertions disabled, a null provider is accepted here, and the error appears only when
    // injectMembers calls get on it.
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;  
    assert mStreamsServiceProvider != null;
    this.mStreamsServiceProvider = mStreamsServiceProvider;  
    assert mEventBusProvider != null;
    this.mEventBusProvider = mEventBusProvider;  
    assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;  
    assert mUserServiceProvider != null;
    this.mUserServiceProvider = mUserServiceProvider;
  }

  public static MembersInjector<StreamPresenter> create(
      Provider<SceneService> mSceneServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider,
      Provider<EventBus> mEventBusProvider,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<UserService> mUserServiceProvider) {  
    return new StreamPresenter_MembersInjector(mSceneServiceProvider, mStreamsServiceProvider, mEventBusProvider, mSettingsServiceProvider, mUserServiceProvider);
  }

  @Override
  public void injectMembers(StreamPresenter instance) {  
    // Checking first means a null target never triggers any provider's get.
    if (instance == null) {    throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignments run in a fixed order. If one get throws, the fields before it are already set
    // and the rest are not.
    instance.mSceneService = mSceneServiceProvider.get();
    instance.mStreamsService = mStreamsServiceProvider.get();
    instance.mEventBus = mEventBusProvider.get();
    instance.mSettingsService = mSettingsServiceProvider.get();
    instance.mUserService = mUserServiceProvider.get();
  }

  /**
   * Each static method sets exactly one field. For example, calling only injectMEventBus leaves
   * the other four fields as they were.
   */
  public static void injectMSceneService(StreamPresenter instance, Provider<SceneService> mSceneServiceProvider) {
    instance.mSceneService = mSceneServiceProvider.get();
  }

  public static void injectMStreamsService(StreamPresenter instance, Provider<StreamsService> mStreamsServiceProvider) {
    instance.mStreamsService = mStreamsServiceProvider.get();
  }

  public static void injectMEventBus(StreamPresenter instance, Provider<EventBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }

  public static void injectMSettingsService(StreamPresenter instance, Provider<SettingsService> mSettingsServiceProvider) {
    instance.mSettingsService = mSettingsServiceProvider.get();
  }

  public static void injectMUserService(StreamPresenter instance, Provider<UserService> mUserServiceProvider) {
    instance.mUserService = mUserServiceProvider.get();
  }
}
