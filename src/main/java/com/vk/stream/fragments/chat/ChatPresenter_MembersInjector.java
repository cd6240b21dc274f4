/*
 * Sets the six injected service and activity fields of ChatPresenter from Dagger providers. The
 * constructor stores one provider per field, and create() is a static factory that calls it.
 * injectMembers() rejects a null presenter with a NullPointerException, then calls get() on each
 * provider once and assigns the result to the matching field. The static injectM helpers fill a
 * single field from a provider, independent of any instance of this class.
 */
package com.vk.stream.fragments.chat;

import android.support.v7.app.AppCompatActivity;

import com.vk.stream.sevices.GiftsService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Used by the activity component when ChatPresenter calls inject(this), which must happen before
 * the presenter touches any service.
 */
public final class ChatPresenter_MembersInjector implements MembersInjector<ChatPresenter> {
  private final Provider<UserService> mUserServiceProvider;
  private final Provider<TranslationService> mTranslationServiceProvider;
  private final Provider<StreamsService> mStreamsServiceProvider;
  private final Provider<SettingsService> mSettingsServiceProvider;
  private final Provider<AppCompatActivity> mActivityProvider;
  private final Provider<GiftsService> mGiftsServiceProvider;

  public ChatPresenter_MembersInjector(Provider<UserService> mUserServiceProvider,
      Provider<TranslationService> mTranslationServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<AppCompatActivity> mActivityProvider,
      Provider<GiftsService> mGiftsServiceProvider) {  
    // These asserts run only when Java assertions are enabled; otherwise a null provider is stored
    // and fails later at get().
    assert mUserServiceProvider != null;
    this.mUserServiceProvider = mUserServiceProvider;
    assert mTranslationServiceProvider != null;
    this.mTranslationServiceProvider = mTranslationServiceProvider;
    assert mStreamsServiceProvider != null;
    this.mStreamsServiceProvider = mStreamsServiceProvider;
    assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;
    assert mActivityProvider != null;
    this.mActivityProvider = mActivityProvider;
    assert mGiftsServiceProvider != null;
    this.mGiftsServiceProvider = mGiftsServiceProvider;
  }

  public static MembersInjector<ChatPresenter> create(Provider<UserService> mUserServiceProvider,
      Provider<TranslationService> mTranslationServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<AppCompatActivity> mActivityProvider,
      Provider<GiftsService> mGiftsServiceProvider) {  
      return new ChatPresenter_MembersInjector(mUserServiceProvider, mTranslationServiceProvider, mStreamsServiceProvider, mSettingsServiceProvider, mActivityProvider, mGiftsServiceProvider);
  }

  /**
   * Each call asks every provider again, so the fields receive whatever the providers return at
   * that moment, scoped or not.
   */
  @Override
  public void injectMembers(ChatPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mUserService = mUserServiceProvider.get();
    instance.mTranslationService = mTranslationServiceProvider.get();
    instance.mStreamsService = mStreamsServiceProvider.get();
    instance.mSettingsService = mSettingsServiceProvider.get();
    instance.mActivity = mActivityProvider.get();
    instance.mGiftsService = mGiftsServiceProvider.get();
  }

  public static void injectMUserService(ChatPresenter instance, Provider<UserService> mUserServiceProvider) {
    instance.mUserService = mUserServiceProvider.get();
  }

  public static void injectMTranslationService(ChatPresenter instance, Provider<TranslationService> mTranslationServiceProvider) {
    instance.mTranslationService = mTranslationServiceProvider.get();
  }

  public static void injectMStreamsService(ChatPresenter instance, Provider<StreamsService> mStreamsServiceProvider) {
    instance.mStreamsService = mStreamsServiceProvider.get();
  }

  public static void injectMSettingsService(ChatPresenter instance, Provider<SettingsService> mSettingsServiceProvider) {
    instance.mSettingsService = mSettingsServiceProvider.get();
  }

  public static void injectMActivity(ChatPresenter instance, Provider<AppCompatActivity> mActivityProvider) {
    instance.mActivity = mActivityProvider.get();
  }

  public static void injectMGiftsService(ChatPresenter instance, Provider<GiftsService> mGiftsServiceProvider) {
    instance.mGiftsService = mGiftsServiceProvider.get();
  }
}
