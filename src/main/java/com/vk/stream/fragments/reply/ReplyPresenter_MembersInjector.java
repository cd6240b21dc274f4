/*
 * Dagger MembersInjector that fills the @Inject fields of ReplyPresenter. It keeps one Provider
 * for each of the eight injected fields. injectMembers asks every provider for a value and assigns
 * it straight to the presenter's package-visible fields. The static injectM… methods set a single
 * field from a given provider. ReplyPresenter calls its activity component's inject from its own
 * constructor, which sets all these fields before the constructor reads any of them.
 */
package com.vk.stream.fragments.reply;

import android.support.v7.app.AppCompatActivity;

import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.GiftsService;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReplyPresenter_MembersInjector implements MembersInjector<ReplyPresenter> {
  private final Provider<UserService> mUserServiceProvider;

  private final Provider<EventBus> mEventBusProvider;

  private final Provider<GiftsService> mGiftsServiceProvider;

  private final Provider<SettingsService> mSettingsServiceProvider;

  private final Provider<TranslationService> mTranslationServiceProvider;

  private final Provider<StreamsService> mStreamsServiceProvider;

  private final Provider<AppCompatActivity> mActivityProvider;

  private final Provider<RepoService> mRepoServiceProvider;

  /**
   * The asserts run only when the JVM has assertions enabled; otherwise a null provider is stored
   * and fails with a NullPointerException at its first get().
   */
  public ReplyPresenter_MembersInjector(
      Provider<UserService> mUserServiceProvider,
      Provider<EventBus> mEventBusProvider,
      Provider<GiftsService> mGiftsServiceProvider,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<TranslationService> mTranslationServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider,
      Provider<AppCompatActivity> mActivityProvider,
      Provider<RepoService> mRepoServiceProvider) {
    assert mUserServiceProvider != null;
    this.mUserServiceProvider = mUserServiceProvider;
    assert mEventBusProvider != null;
    this.mEventBusProvider = mEventBusProvider;
    assert mGiftsServiceProvider != null;
    this.mGiftsServiceProvider = mGiftsServiceProvider;
    assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;
    assert mTranslationServiceProvider != null;
    this.mTranslationServiceProvider = mTranslationServiceProvider;
    assert mStreamsServiceProvider != null;
    this.mStreamsServiceProvider = mStreamsServiceProvider;
    assert mActivityProvider != null;
    this.mActivityProvider = mActivityProvider;
    assert mRepoServiceProvider != null;
    this.mRepoServiceProvider = mRepoServiceProvider;
  }

  /**
   * Static factory that takes the same providers in the same order as the constructor and simply
   * forwards them.
   */
  public static MembersInjector<ReplyPresenter> create(
      Provider<UserService> mUserServiceProvider,
      Provider<EventBus> mEventBusProvider,
      Provider<GiftsService> mGiftsServiceProvider,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<TranslationService> mTranslationServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider,
      Provider<AppCompatActivity> mActivityProvider,
      Provider<RepoService> mRepoServiceProvider) {
    return new ReplyPresenter_MembersInjector(
        mUserServiceProvider,
        mEventBusProvider,
        mGiftsServiceProvider,
        mSettingsServiceProvider,
        mTranslationServiceProvider,
        mStreamsServiceProvider,
        mActivityProvider,
        mRepoServiceProvider);
  }

  /**
   * A null instance is rejected with an explicit NullPointerException before any provider is
   * touched. Each provider's get() is called once per injection, so whether instances are shared
   * depends on how the providers are scoped.
   */
  @Override
  public void injectMembers(ReplyPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mUserService = mUserServiceProvider.get();
    instance.mEventBus = mEventBusProvider.get();
    instance.mGiftsService = mGiftsServiceProvider.get();
    instance.mSettingsService = mSettingsServiceProvider.get();
    instance.mTranslationService = mTranslationServiceProvider.get();
    instance.mStreamsService = mStreamsServiceProvider.get();
    instance.mActivity = mActivityProvider.get();
    instance.mRepoService = mRepoServiceProvider.get();
  }

  /**
   * Sets only mUserService, with no null check on the instance; the static methods below follow
   * the same pattern for their own fields.
   */
  public static void injectMUserService(
      ReplyPresenter instance, Provider<UserService> mUserServiceProvider) {
    instance.mUserService = mUserServiceProvider.get();
  }

  public static void injectMEventBus(
      ReplyPresenter instance, Provider<EventBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }

  public static void injectMGiftsService(
      ReplyPresenter instance, Provider<GiftsService> mGiftsServiceProvider) {
    instance.mGiftsService = mGiftsServiceProvider.get();
  }

  public static void injectMSettingsService(
      ReplyPresenter instance, Provider<SettingsService> mSettingsServiceProvider) {
    instance.mSettingsService = mSettingsServiceProvider.get();
  }

  public static void injectMTranslationService(
      ReplyPresenter instance, Provider<TranslationService> mTranslationServiceProvider) {
    instance.mTranslationService = mTranslationServiceProvider.get();
  }

  public static void injectMStreamsService(
      ReplyPresenter instance, Provider<StreamsService> mStreamsServiceProvider) {
    instance.mStreamsService = mStreamsServiceProvider.get();
  }

  public static void injectMActivity(
      ReplyPresenter instance, Provider<AppCompatActivity> mActivityProvider) {
    instance.mActivity = mActivityProvider.get();
  }

  public static void injectMRepoService(
      ReplyPresenter instance, Provider<RepoService> mRepoServiceProvider) {
    instance.mRepoService = mRepoServiceProvider.get();
  }
}
