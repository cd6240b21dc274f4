/*
 * Fills the @Inject fields of a GiftsPresenter for Dagger. Each of the ten Provider fields matches
 * one injected field. injectMembers asks every provider for a value and writes it straight into
 * the presenter's package-private field, which works because both classes share a package. The
 * static create factory and the per-field inject methods make the same assignments, either all at
 * once or one field at a time.
 */
package com.vk.stream.fragments.gifts;

import android.support.v7.app.AppCompatActivity;

import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.GiftsService;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StatService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds nothing but final providers, so one instance can inject any number of presenters.
 */
public final class GiftsPresenter_MembersInjector implements MembersInjector<GiftsPresenter> {
  /**
   * Each field keeps a provider rather than a value, so every injection calls get() again; whether
   * that returns a shared or a new object depends on how the binding is scoped.
   */
  private final Provider<StatService> mStatServiceProvider;

  private final Provider<UserService> mUserServiceProvider;

  private final Provider<GiftsService> mGiftsServiceProvider;

  private final Provider<SettingsService> mSettingsServiceProvider;

  private final Provider<EventBus> mEventBusProvider;

  private final Provider<TranslationService> mTranslationServiceProvider;

  private final Provider<StreamsService> mStreamsServiceProvider;

  private final Provider<SceneService> mSceneServiceProvider;

  private final Provider<AppCompatActivity> mActivityProvider;

  private final Provider<RepoService> mRepoServiceProvider;

  /**
   * Stores the ten providers in the same order they are declared.
   */
  public GiftsPresenter_MembersInjector(
      Provider<StatService> mStatServiceProvider,
      Provider<UserService> mUserServiceProvider,
      Provider<GiftsService> mGiftsServiceProvider,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<EventBus> mEventBusProvider,
      Provider<TranslationService> mTranslationServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider,
      Provider<SceneService> mSceneServiceProvider,
      Provider<AppCompatActivity> mActivityProvider,
      Provider<RepoService> mRepoServiceProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, at its first get() call in injectMembers.
    assert mStatServiceProvider != null;
    this.mStatServiceProvider = mStatServiceProvider;
    assert mUserServiceProvider != null;
    this.mUserServiceProvider = mUserServiceProvider;
    assert mGiftsServiceProvider != null;
    this.mGiftsServiceProvider = mGiftsServiceProvider;
    assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;
    assert mEventBusProvider != null;
    this.mEventBusProvider = mEventBusProvider;
    assert mTranslationServiceProvider != null;
    this.mTranslationServiceProvider = mTranslationServiceProvider;
    assert mStreamsServiceProvider != null;
    this.mStreamsServiceProvider = mStreamsServiceProvider;
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
    assert mActivityProvider != null;
    this.mActivityProvider = mActivityProvider;
    assert mRepoServiceProvider != null;
    this.mRepoServiceProvider = mRepoServiceProvider;
  }

  /**
   * Static factory that passes its arguments unchanged to the constructor.
   */
  public static MembersInjector<GiftsPresenter> create(
      Provider<StatService> mStatServiceProvider,
      Provider<UserService> mUserServiceProvider,
      Provider<GiftsService> mGiftsServiceProvider,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<EventBus> mEventBusProvider,
      Provider<TranslationService> mTranslationServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider,
      Provider<SceneService> mSceneServiceProvider,
      Provider<AppCompatActivity> mActivityProvider,
      Provider<RepoService> mRepoServiceProvider) {
    return new GiftsPresenter_MembersInjector(
        mStatServiceProvider,
        mUserServiceProvider,
        mGiftsServiceProvider,
        mSettingsServiceProvider,
        mEventBusProvider,
        mTranslationServiceProvider,
        mStreamsServiceProvider,
        mSceneServiceProvider,
        mActivityProvider,
        mRepoServiceProvider);
  }

  /**
   * A null presenter throws a NullPointerException before any provider is called, so no field is
   * touched in that case.
   */
  @Override
  public void injectMembers(GiftsPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Providers are queried in declaration order with one get() each; an exception from one leaves
    // the later fields unset.
    instance.mStatService = mStatServiceProvider.get();
    instance.mUserService = mUserServiceProvider.get();
    instance.mGiftsService = mGiftsServiceProvider.get();
    instance.mSettingsService = mSettingsServiceProvider.get();
    instance.mEventBus = mEventBusProvider.get();
    instance.mTranslationService = mTranslationServiceProvider.get();
    instance.mStreamsService = mStreamsServiceProvider.get();
    instance.mSceneService = mSceneServiceProvider.get();
    instance.mActivity = mActivityProvider.get();
    instance.mRepoService = mRepoServiceProvider.get();
  }

  /**
   * Each static helper sets one field from its provider with a single get() call, for callers that
   * inject fields separately.
   */
  public static void injectMStatService(
      GiftsPresenter instance, Provider<StatService> mStatServiceProvider) {
    instance.mStatService = mStatServiceProvider.get();
  }

  public static void injectMUserService(
      GiftsPresenter instance, Provider<UserService> mUserServiceProvider) {
    instance.mUserService = mUserServiceProvider.get();
  }

  public static void injectMGiftsService(
      GiftsPresenter instance, Provider<GiftsService> mGiftsServiceProvider) {
    instance.mGiftsService = mGiftsServiceProvider.get();
  }

  public static void injectMSettingsService(
      GiftsPresenter instance, Provider<SettingsService> mSettingsServiceProvider) {
    instance.mSettingsService = mSettingsServiceProvider.get();
  }

  public static void injectMEventBus(
      GiftsPresenter instance, Provider<EventBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }

  public static void injectMTranslationService(
      GiftsPresenter instance, Provider<TranslationService> mTranslationServiceProvider) {
    instance.mTranslationService = mTranslationServiceProvider.get();
  }

  public static void injectMStreamsService(
      GiftsPresenter instance, Provider<StreamsService> mStreamsServiceProvider) {
    instance.mStreamsService = mStreamsServiceProvider.get();
  }

  public static void injectMSceneService(
      GiftsPresenter instance, Provider<SceneService> mSceneServiceProvider) {
    instance.mSceneService = mSceneServiceProvider.get();
  }

  /**
   * Sets the activity that the presenter uses for its content view and string lookups.
   */
  public static void injectMActivity(
      GiftsPresenter instance, Provider<AppCompatActivity> mActivityProvider) {
    instance.mActivity = mActivityProvider.get();
  }

  public static void injectMRepoService(
      GiftsPresenter instance, Provider<RepoService> mRepoServiceProvider) {
    instance.mRepoService = mRepoServiceProvider.get();
  }
}
