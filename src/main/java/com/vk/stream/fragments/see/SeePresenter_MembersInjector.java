/*
 * Fills the eight @Inject service fields of a SeePresenter from matching javax.inject Providers,
 * as a Dagger MembersInjector. create() and the constructor keep the providers, and
 * injectMembers() asks each one for an instance and writes it into the presenter's package-private
 * fields. The static inject methods do the same for a single field. Whether presenters share
 * instances depends on how each provider is scoped.
 */
package com.vk.stream.fragments.see;

import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.LiveUserService;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StatService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SeePresenter_MembersInjector implements MembersInjector<SeePresenter> {
  private final Provider<UserService> mUserServiceProvider;

  private final Provider<SettingsService> mSettingsServiceProvider;

  private final Provider<EventBus> mEventBusProvider;

  private final Provider<SceneService> mSceneServiceProvider;

  private final Provider<TranslationService> mTranslationServiceProvider;

  private final Provider<LiveUserService> mLiveUserServiceProvider;

  private final Provider<StreamsService> mStreamsServiceProvider;

  private final Provider<StatService> mStatServiceProvider;

  public SeePresenter_MembersInjector(
      Provider<UserService> mUserServiceProvider,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<EventBus> mEventBusProvider,
      Provider<SceneService> mSceneServiceProvider,
      Provider<TranslationService> mTranslationServiceProvider,
      Provider<LiveUserService> mLiveUserServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider,
      Provider<StatService> mStatServiceProvider) {
    // These checks run only when the JVM has assertions enabled; otherwise a null provider
    // surfaces later as a NullPointerException in injectMembers.
    assert mUserServiceProvider != null;
    this.mUserServiceProvider = mUserServiceProvider;
    assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;
    assert mEventBusProvider != null;
    this.mEventBusProvider = mEventBusProvider;
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
    assert mTranslationServiceProvider != null;
    this.mTranslationServiceProvider = mTranslationServiceProvider;
    assert mLiveUserServiceProvider != null;
    this.mLiveUserServiceProvider = mLiveUserServiceProvider;
    assert mStreamsServiceProvider != null;
    this.mStreamsServiceProvider = mStreamsServiceProvider;
    assert mStatServiceProvider != null;
    this.mStatServiceProvider = mStatServiceProvider;
  }

  /**
   * Static factory with the same effect as the constructor.
   */
  public static MembersInjector<SeePresenter> create(
      Provider<UserService> mUserServiceProvider,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<EventBus> mEventBusProvider,
      Provider<SceneService> mSceneServiceProvider,
      Provider<TranslationService> mTranslationServiceProvider,
      Provider<LiveUserService> mLiveUserServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider,
      Provider<StatService> mStatServiceProvider) {
    return new SeePresenter_MembersInjector(
        mUserServiceProvider,
        mSettingsServiceProvider,
        mEventBusProvider,
        mSceneServiceProvider,
        mTranslationServiceProvider,
        mLiveUserServiceProvider,
        mStreamsServiceProvider,
        mStatServiceProvider);
  }

  @Override
  public void injectMembers(SeePresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mUserService = mUserServiceProvider.get();
    instance.mSettingsService = mSettingsServiceProvider.get();
    instance.mEventBus = mEventBusProvider.get();
    instance.mSceneService = mSceneServiceProvider.get();
    instance.mTranslationService = mTranslationServiceProvider.get();
    instance.mLiveUserService = mLiveUserServiceProvider.get();
    instance.mStreamsService = mStreamsServiceProvider.get();
    instance.mStatService = mStatServiceProvider.get();
  }

  /**
   * Sets only mUserService and leaves the other fields untouched; each static inject method below
   * works the same way for its own field.
   */
  public static void injectMUserService(
      SeePresenter instance, Provider<UserService> mUserServiceProvider) {
    instance.mUserService = mUserServiceProvider.get();
  }

  public static void injectMSettingsService(
      SeePresenter instance, Provider<SettingsService> mSettingsServiceProvider) {
    instance.mSettingsService = mSettingsServiceProvider.get();
  }

  public static void injectMEventBus(SeePresenter instance, Provider<EventBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }

  public static void injectMSceneService(
      SeePresenter instance, Provider<SceneService> mSceneServiceProvider) {
    instance.mSceneService = mSceneServiceProvider.get();
  }

  public static void injectMTranslationService(
      SeePresenter instance, Provider<TranslationService> mTranslationServiceProvider) {
    instance.mTranslationService = mTranslationServiceProvider.get();
  }

  public static void injectMLiveUserService(
      SeePresenter instance, Provider<LiveUserService> mLiveUserServiceProvider) {
    instance.mLiveUserService = mLiveUserServiceProvider.get();
  }

  public static void injectMStreamsService(
      SeePresenter instance, Provider<StreamsService> mStreamsServiceProvider) {
    instance.mStreamsService = mStreamsServiceProvider.get();
  }

  public static void injectMStatService(
      SeePresenter instance, Provider<StatService> mStatServiceProvider) {
    instance.mStatService = mStatServiceProvider.get();
  }
}
