/*
 * Dagger members injector for SwipePresenter. It holds one provider per injected field, and
 * injectMembers assigns all seven services by calling get on each provider in declaration order.
 * create is a static factory over the constructor, and the static injectM methods each set a
 * single field.
 */
package com.vk.stream.fragments.swipe;

import android.support.v7.app.AppCompatActivity;

import com.vk.stream.sevices.GiftsService;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SwipePresenter_MembersInjector implements MembersInjector<SwipePresenter> {
  /**
   * Final and set once by the constructor; get runs on every injection, so whether a fresh or
   * shared instance arrives depends on the provider's binding.
   */
  private final Provider<UserService> mUserServiceProvider;

  private final Provider<GiftsService> mGiftsServiceProvider;

  private final Provider<TranslationService> mTranslationServiceProvider;

  private final Provider<StreamsService> mStreamsServiceProvider;

  private final Provider<AppCompatActivity> mActivityProvider;

  private final Provider<RepoService> mRepoServiceProvider;

  private final Provider<SceneService> mSceneServiceProvider;

  public SwipePresenter_MembersInjector(
      Provider<UserService> mUserServiceProvider,
      Provider<GiftsService> mGiftsServiceProvider,
      Provider<TranslationService> mTranslationServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider,
      Provider<AppCompatActivity> mActivityProvider,
      Provider<RepoService> mRepoServiceProvider,
      Provider<SceneService> mSceneServiceProvider) {  
    // These asserts run only when assertions are enabled; with them off a null provider is stored
    // and fails in injectMembers with a NullPointerException.
    assert mUserServiceProvider != null;
    this.mUserServiceProvider = mUserServiceProvider;
    assert mGiftsServiceProvider != null;
    this.mGiftsServiceProvider = mGiftsServiceProvider;
    assert mTranslationServiceProvider != null;
    this.mTranslationServiceProvider = mTranslationServiceProvider;
    assert mStreamsServiceProvider != null;
    this.mStreamsServiceProvider = mStreamsServiceProvider;
    assert mActivityProvider != null;
    this.mActivityProvider = mActivityProvider;
    assert mRepoServiceProvider != null;
    this.mRepoServiceProvider = mRepoServiceProvider;
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
  }

  /**
   * Only forwards its arguments to the constructor.
   */
  public static MembersInjector<SwipePresenter> create(
      Provider<UserService> mUserServiceProvider,
      Provider<GiftsService> mGiftsServiceProvider,
      Provider<TranslationService> mTranslationServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider,
      Provider<AppCompatActivity> mActivityProvider,
      Provider<RepoService> mRepoServiceProvider,
      Provider<SceneService> mSceneServiceProvider) {  
      return new SwipePresenter_MembersInjector(
          mUserServiceProvider,
          mGiftsServiceProvider,
          mTranslationServiceProvider,
          mStreamsServiceProvider,
          mActivityProvider,
          mRepoServiceProvider,
          mSceneServiceProvider);
  }

  @Override
  public void injectMembers(SwipePresenter instance) {  
    // A null target is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // SwipePresenter's constructor requests injection through the activity component before it
    // touches StateController, so the service fields are filled from then on.
    instance.mUserService = mUserServiceProvider.get();
    instance.mGiftsService = mGiftsServiceProvider.get();
    instance.mTranslationService = mTranslationServiceProvider.get();
    instance.mStreamsService = mStreamsServiceProvider.get();
    instance.mActivity = mActivityProvider.get();
    instance.mRepoService = mRepoServiceProvider.get();
    instance.mSceneService = mSceneServiceProvider.get();
  }
  
  /**
   * Each static setter fills one field and leaves the others untouched.
   */
  public static void injectMUserService(SwipePresenter instance, Provider<UserService> mUserServiceProvider) {
    instance.mUserService = mUserServiceProvider.get();
  }
  
  public static void injectMGiftsService(SwipePresenter instance, Provider<GiftsService> mGiftsServiceProvider) {
    instance.mGiftsService = mGiftsServiceProvider.get();
  }
  
  public static void injectMTranslationService(SwipePresenter instance, Provider<TranslationService> mTranslationServiceProvider) {
    instance.mTranslationService = mTranslationServiceProvider.get();
  }
  
  public static void injectMStreamsService(SwipePresenter instance, Provider<StreamsService> mStreamsServiceProvider) {
    instance.mStreamsService = mStreamsServiceProvider.get();
  }
  
  public static void injectMActivity(SwipePresenter instance, Provider<AppCompatActivity> mActivityProvider) {
    instance.mActivity = mActivityProvider.get();
  }
  
  public static void injectMRepoService(SwipePresenter instance, Provider<RepoService> mRepoServiceProvider) {
    instance.mRepoService = mRepoServiceProvider.get();
  }
  
  /**
   * mSceneService is the field that goBack calls handleBack on.
   */
  public static void injectMSceneService(SwipePresenter instance, Provider<SceneService> mSceneServiceProvider) {
    instance.mSceneService = mSceneServiceProvider.get();
  }
}
