/*
 * Fills the five injected fields of a TranslatePresenter through Dagger's MembersInjector
 * contract: UserService, SceneService, TranslationService, StreamsService and the
 * AppCompatActivity. The constructor stores one Provider per field. injectMembers pulls a value
 * from each Provider, and the static inject methods set a single field from a Provider that the
 * caller passes in.
 */
package com.vk.stream.fragments.translate;

import android.support.v7.app.AppCompatActivity;

import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TranslatePresenter_MembersInjector
    implements MembersInjector<TranslatePresenter> {
  private final Provider<UserService> mUserServiceProvider;
  private final Provider<SceneService> mSceneServiceProvider;
  private final Provider<TranslationService> mTranslationServiceProvider;
  private final Provider<StreamsService> mStreamsServiceProvider;
  private final Provider<AppCompatActivity> mActivityProvider;

  public TranslatePresenter_MembersInjector(
      Provider<UserService> mUserServiceProvider,
      Provider<SceneService> mSceneServiceProvider,
      Provider<TranslationService> mTranslationServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider,
      Provider<AppCompatActivity> mActivityProvider) {  
    // The null checks on each provider run only when the JVM has assertions enabled; otherwise a
    // null provider is caught only at the first get.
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

  public static MembersInjector<TranslatePresenter> create(
      Provider<UserService> mUserServiceProvider,
      Provider<SceneService> mSceneServiceProvider,
      Provider<TranslationService> mTranslationServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider,
      Provider<AppCompatActivity> mActivityProvider) {  
    // Keeps the same argument order as the constructor, with the user service first and the
    // activity last; swapping two providers of different types would not compile.
    return new TranslatePresenter_MembersInjector(mUserServiceProvider, mSceneServiceProvider, mTranslationServiceProvider, mStreamsServiceProvider, mActivityProvider);
  }

  @Override
  public void injectMembers(TranslatePresenter instance) {  
    // Fails fast with a clear message instead of throwing inside the first field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Asks each provider for a value on every call, so injecting two presenters yields shared or
    // separate services according to each provider's scope.
    instance.mUserService = mUserServiceProvider.get();
    instance.mSceneService = mSceneServiceProvider.get();
    instance.mTranslationService = mTranslationServiceProvider.get();
    instance.mStreamsService = mStreamsServiceProvider.get();
    // The activity is injected like the services, so the presenter uses whatever activity the
    // provider returns at injection time.
    instance.mActivity = mActivityProvider.get();
  }

  /**
   * Sets only the user service, without checking instance for null, leaving the other four fields
   * as they are.
   */
  public static void injectMUserService(
      TranslatePresenter instance, Provider<UserService> mUserServiceProvider) {  
    instance.mUserService = mUserServiceProvider.get();
  }

  public static void injectMSceneService(
      TranslatePresenter instance, Provider<SceneService> mSceneServiceProvider) {  
    instance.mSceneService = mSceneServiceProvider.get();
  }

  /**
   * Sets only the translation service field, from the provider that the caller passes in.
   */
  public static void injectMTranslationService(
      TranslatePresenter instance, Provider<TranslationService> mTranslationServiceProvider) {  
    instance.mTranslationService = mTranslationServiceProvider.get();
  }

  public static void injectMStreamsService(
      TranslatePresenter instance, Provider<StreamsService> mStreamsServiceProvider) {  
    instance.mStreamsService = mStreamsServiceProvider.get();
  }

  /**
   * Sets only the activity field; each call reads a fresh value from the given provider.
   */
  public static void injectMActivity(
      TranslatePresenter instance, Provider<AppCompatActivity> mActivityProvider) {  
    instance.mActivity = mActivityProvider.get();
  }
}
