/*
 * Fills the five injected fields of an EndPresenter, including the AppCompatActivity, from Dagger
 * providers. injectMembers throws a NullPointerException for a null instance, then assigns each
 * field from its provider's get in declaration order. create is a static factory that only calls
 * the constructor, whose asserts reject null providers only when Java assertions are enabled. The
 * static inject methods each set one field from a given provider and leave the rest unchanged.
 */
package com.vk.stream.fragments.end;

import android.support.v7.app.AppCompatActivity;

import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EndPresenter_MembersInjector implements MembersInjector<EndPresenter> {
  private final Provider<UserService> mUserServiceProvider;
  private final Provider<SceneService> mSceneServiceProvider;
  private final Provider<TranslationService> mTranslationServiceProvider;
  private final Provider<StreamsService> mStreamsServiceProvider;
  private final Provider<AppCompatActivity> mActivityProvider;

  /**
   * Each provider is kept and queried again on every injectMembers call, so values are fetched at
   * injection time, not here.
   */
  public EndPresenter_MembersInjector(
      Provider<UserService> mUserServiceProvider, 
      Provider<SceneService> mSceneServiceProvider, 
      Provider<TranslationService> mTranslationServiceProvider, 
      Provider<StreamsService> mStreamsServiceProvider, 
      Provider<AppCompatActivity> mActivityProvider) {
    assert mUserServiceProvider != null;
    this.mUserServiceProvider = mUserServiceProvider;
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
    assert mTranslationServiceProvider != null;
    this.mTranslationServiceProvider = mTranslationServiceProvider;
    assert mStreamsServiceProvider != null;
    this.mStreamsServiceProvider = mStreamsServiceProvider;
    assert mActivityProvider != null;
    this.mActivityProvider = mActivityProvider;
  }

  public static MembersInjector<EndPresenter> create(
      Provider<UserService> mUserServiceProvider, 
      Provider<SceneService> mSceneServiceProvider, 
      Provider<TranslationService> mTranslationServiceProvider, 
      Provider<StreamsService> mStreamsServiceProvider, 
      Provider<AppCompatActivity> mActivityProvider) {
    return new EndPresenter_MembersInjector(
        mUserServiceProvider,
        mSceneServiceProvider,
        mTranslationServiceProvider,
        mStreamsServiceProvider,
        mActivityProvider);
  }

  @Override
  public void injectMembers(EndPresenter instance) {
    // A null instance fails here, before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mUserService = mUserServiceProvider.get();
    instance.mSceneService = mSceneServiceProvider.get();
    instance.mTranslationService = mTranslationServiceProvider.get();
    instance.mStreamsService = mStreamsServiceProvider.get();
    // mActivity takes whatever the provider returns; EndPresenter's callbacks check it for null
    // before showing toasts.
    instance.mActivity = mActivityProvider.get();
  }

  public static void injectMUserService(EndPresenter instance, Provider<UserService> mUserServiceProvider) {
    instance.mUserService = mUserServiceProvider.get();
  }

  public static void injectMSceneService(EndPresenter instance, Provider<SceneService> mSceneServiceProvider) {
    instance.mSceneService = mSceneServiceProvider.get();
  }

  public static void injectMTranslationService(EndPresenter instance, Provider<TranslationService> mTranslationServiceProvider) {
    instance.mTranslationService = mTranslationServiceProvider.get();
  }

  public static void injectMStreamsService(EndPresenter instance, Provider<StreamsService> mStreamsServiceProvider) {
    instance.mStreamsService = mStreamsServiceProvider.get();
  }

  /**
   * Sets only the activity field; this direct write works because the class shares EndPresenter's
   * package and the injected fields are package-private.
   */
  public static void injectMActivity(EndPresenter instance, Provider<AppCompatActivity> mActivityProvider) {
    instance.mActivity = mActivityProvider.get();
  }
}
