/*
 * Fills the seven @Inject fields of VideoPresenter from Dagger providers. The constructor, or the
 * static create, stores one Provider per dependency. injectMembers then pulls a value from every
 * provider and writes it straight into the presenter's package-private fields. The static
 * per-field methods each set a single field, for callers that inject one dependency on its own.
 */
package com.vk.stream.fragments.video;

import android.support.v7.app.AppCompatActivity;

import com.vk.stream.sevices.LiveUserService;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoPresenter_MembersInjector implements MembersInjector<VideoPresenter> {
  /**
   * Each provider is kept rather than its value, so get() runs only when a presenter is injected.
   * Whether it returns a shared or a new instance depends on the provider's binding.
   */
  private final Provider<UserService> mUserServiceProvider;

  private final Provider<SettingsService> mSettingsServiceProvider;

  private final Provider<SceneService> mSceneServiceProvider;

  private final Provider<TranslationService> mTranslationServiceProvider;

  private final Provider<LiveUserService> mLiveUserServiceProvider;

  private final Provider<StreamsService> mStreamsServiceProvider;

  private final Provider<AppCompatActivity> mActivityProvider;

  public VideoPresenter_MembersInjector(
      Provider<UserService> mUserServiceProvider,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<SceneService> mSceneServiceProvider,
      Provider<TranslationService> mTranslationServiceProvider,
      Provider<LiveUserService> mLiveUserServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider,
      Provider<AppCompatActivity> mActivityProvider) {
      // These null checks are assert statements, so they take effect only when the runtime enables
      // assertions. Otherwise a null provider is stored and fails on its first get().
      assert mUserServiceProvider != null;
    this.mUserServiceProvider = mUserServiceProvider;
      assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;
      assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
      assert mTranslationServiceProvider != null;
    this.mTranslationServiceProvider = mTranslationServiceProvider;
      assert mLiveUserServiceProvider != null;
    this.mLiveUserServiceProvider = mLiveUserServiceProvider;
      assert mStreamsServiceProvider != null;
    this.mStreamsServiceProvider = mStreamsServiceProvider;
      assert mActivityProvider != null;
    this.mActivityProvider = mActivityProvider;
  }

  /**
   * Static factory that returns a new injector holding the same seven providers, passed in the
   * constructor's order.
   */
  public static MembersInjector<VideoPresenter> create(
      Provider<UserService> mUserServiceProvider,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<SceneService> mSceneServiceProvider,
      Provider<TranslationService> mTranslationServiceProvider,
      Provider<LiveUserService> mLiveUserServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider,
      Provider<AppCompatActivity> mActivityProvider) {  
      return new VideoPresenter_MembersInjector(mUserServiceProvider, mSettingsServiceProvider, mSceneServiceProvider, mTranslationServiceProvider, mLiveUserServiceProvider, mStreamsServiceProvider, mActivityProvider);
  }

  @Override
  public void injectMembers(VideoPresenter instance) {
    // A null target is rejected before any provider is touched, so no get() runs for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written in this fixed order with one get() each. If a provider throws, every
    // field after it stays unset on the instance.
    instance.mUserService = mUserServiceProvider.get();
    instance.mSettingsService = mSettingsServiceProvider.get();
    instance.mSceneService = mSceneServiceProvider.get();
    instance.mTranslationService = mTranslationServiceProvider.get();
    instance.mLiveUserService = mLiveUserServiceProvider.get();
    instance.mStreamsService = mStreamsServiceProvider.get();
    instance.mActivity = mActivityProvider.get();
  }

  /**
   * Sets only mUserService and does not check the instance, so a null instance raises
   * NullPointerException at the field write.
   */
  public static void injectMUserService(VideoPresenter instance, Provider<UserService> mUserServiceProvider) {
    instance.mUserService = mUserServiceProvider.get();
  }

  public static void injectMSettingsService(VideoPresenter instance, Provider<SettingsService> mSettingsServiceProvider) {
    instance.mSettingsService = mSettingsServiceProvider.get();
  }

  public static void injectMSceneService(VideoPresenter instance, Provider<SceneService> mSceneServiceProvider) {
    instance.mSceneService = mSceneServiceProvider.get();
  }

  public static void injectMTranslationService(VideoPresenter instance, Provider<TranslationService> mTranslationServiceProvider) {
    instance.mTranslationService = mTranslationServiceProvider.get();
  }

  public static void injectMLiveUserService(VideoPresenter instance, Provider<LiveUserService> mLiveUserServiceProvider) {
    instance.mLiveUserService = mLiveUserServiceProvider.get();
  }

  public static void injectMStreamsService(VideoPresenter instance, Provider<StreamsService> mStreamsServiceProvider) {
    instance.mStreamsService = mStreamsServiceProvider.get();
  }

  public static void injectMActivity(VideoPresenter instance, Provider<AppCompatActivity> mActivityProvider) {
    instance.mActivity = mActivityProvider.get();
  }
}
