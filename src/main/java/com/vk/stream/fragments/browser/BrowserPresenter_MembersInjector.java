/*
 * Copies one object from each of seven providers into the matching injected fields of a
 * BrowserPresenter. The providers are captured once, through the constructor or create, and reused
 * on every injectMembers call. Each call invokes get on every provider, so whether the presenter
 * receives shared or new service objects depends on the providers. The static inject methods each
 * set a single field from a given provider. The fields are written directly, which works because
 * they are package-private and this class is in the same package.
 */
package com.vk.stream.fragments.browser;

import android.support.v7.app.AppCompatActivity;

import com.vk.stream.sevices.GiftsService;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BrowserPresenter_MembersInjector implements MembersInjector<BrowserPresenter> {
  /**
   * These are held for the injector's whole lifetime, and each one is queried again on every
   * injectMembers call.
   */
  private final Provider<UserService> mUserServiceProvider;
  private final Provider<GiftsService> mGiftsServiceProvider;
  private final Provider<TranslationService> mTranslationServiceProvider;
  private final Provider<StreamsService> mStreamsServiceProvider;
  private final Provider<AppCompatActivity> mActivityProvider;
  private final Provider<RepoService> mRepoServiceProvider;
  private final Provider<SceneService> mSceneServiceProvider;

  public BrowserPresenter_MembersInjector(
      Provider<UserService> mUserServiceProvider,
      Provider<GiftsService> mGiftsServiceProvider,
      Provider<TranslationService> mTranslationServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider,
      Provider<AppCompatActivity> mActivityProvider,
      Provider<RepoService> mRepoServiceProvider,
      Provider<SceneService> mSceneServiceProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider is stored
    // and throws only when get is called on it.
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
   * Static factory equivalent to the constructor; it returns the injector typed as its
   * MembersInjector interface.
   */
  public static MembersInjector<BrowserPresenter> create(
      Provider<UserService> mUserServiceProvider,
      Provider<GiftsService> mGiftsServiceProvider,
      Provider<TranslationService> mTranslationServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider,
      Provider<AppCompatActivity> mActivityProvider,
      Provider<RepoService> mRepoServiceProvider,
      Provider<SceneService> mSceneServiceProvider) {
    return new BrowserPresenter_MembersInjector(
        mUserServiceProvider,
        mGiftsServiceProvider,
        mTranslationServiceProvider,
        mStreamsServiceProvider,
        mActivityProvider,
        mRepoServiceProvider,
        mSceneServiceProvider);
  }

  @Override
  public void injectMembers(BrowserPresenter instance) {
    // A null target fails at once with a NullPointerException, before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in declaration order; if any get throws, the fields after it keep their
    // previous values.
    instance.mUserService = mUserServiceProvider.get();
    instance.mGiftsService = mGiftsServiceProvider.get();
    instance.mTranslationService = mTranslationServiceProvider.get();
    instance.mStreamsService = mStreamsServiceProvider.get();
    instance.mActivity = mActivityProvider.get();
    instance.mRepoService = mRepoServiceProvider.get();
    instance.mSceneService = mSceneServiceProvider.get();
  }

  /**
   * Single-field variant: it sets only mUserService and does not check the instance for null, so a
   * null instance throws when the field is written.
   */
  public static void injectMUserService(
      BrowserPresenter instance, Provider<UserService> mUserServiceProvider) {
    instance.mUserService = mUserServiceProvider.get();
  }

  public static void injectMGiftsService(
      BrowserPresenter instance, Provider<GiftsService> mGiftsServiceProvider) {
    instance.mGiftsService = mGiftsServiceProvider.get();
  }

  public static void injectMTranslationService(
      BrowserPresenter instance, Provider<TranslationService> mTranslationServiceProvider) {
    instance.mTranslationService = mTranslationServiceProvider.get();
  }

  public static void injectMStreamsService(
      BrowserPresenter instance, Provider<StreamsService> mStreamsServiceProvider) {
    instance.mStreamsService = mStreamsServiceProvider.get();
  }

  public static void injectMActivity(
      BrowserPresenter instance, Provider<AppCompatActivity> mActivityProvider) {
    instance.mActivity = mActivityProvider.get();
  }

  public static void injectMRepoService(
      BrowserPresenter instance, Provider<RepoService> mRepoServiceProvider) {
    instance.mRepoService = mRepoServiceProvider.get();
  }

  public static void injectMSceneService(
      BrowserPresenter instance, Provider<SceneService> mSceneServiceProvider) {
    instance.mSceneService = mSceneServiceProvider.get();
  }
}
