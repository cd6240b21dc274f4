/*
 * Dagger members injector that writes the seven @Inject fields of a StartPresenter from seven
 * providers. The providers are captured once, through the constructor or the static create
 * factory, and injectMembers pulls a value from each of them on every call. Each static inject
 * method does the same for one field, using a provider passed in. The fields are written directly,
 * which compiles because they are package-private and this class shares their package.
 */
package com.vk.stream.fragments.start;

import android.support.v7.app.AppCompatActivity;

import com.vk.stream.sevices.GiftsService;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StartPresenter_MembersInjector implements MembersInjector<StartPresenter> {
  private final Provider<UserService> mUserServiceProvider;

  private final Provider<SceneService> mSceneServiceProvider;

  private final Provider<GiftsService> mGiftsServiceProvider;

  private final Provider<TranslationService> mTranslationServiceProvider;

  private final Provider<StreamsService> mStreamsServiceProvider;

  private final Provider<AppCompatActivity> mActivityProvider;

  private final Provider<RepoService> mRepoServiceProvider;

  public StartPresenter_MembersInjector(
      Provider<UserService> mUserServiceProvider,
      Provider<SceneService> mSceneServiceProvider,
      Provider<GiftsService> mGiftsServiceProvider,
      Provider<TranslationService> mTranslationServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider,
      Provider<AppCompatActivity> mActivityProvider,
      Provider<RepoService> mRepoServiceProvider) {
    // These asserts check for null only when the JVM runs with assertions enabled; otherwise a
    // null provider is stored and fails later at get().
    assert mUserServiceProvider != null;
    this.mUserServiceProvider = mUserServiceProvider;
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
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
  }

  /**
   * Static factory that forwards its providers, in the same order, to the constructor.
   */
  public static MembersInjector<StartPresenter> create(
      Provider<UserService> mUserServiceProvider,
      Provider<SceneService> mSceneServiceProvider,
      Provider<GiftsService> mGiftsServiceProvider,
      Provider<TranslationService> mTranslationServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider,
      Provider<AppCompatActivity> mActivityProvider,
      Provider<RepoService> mRepoServiceProvider) {
    return new StartPresenter_MembersInjector(mUserServiceProvider, mSceneServiceProvider, mGiftsServiceProvider, mTranslationServiceProvider, mStreamsServiceProvider, mActivityProvider, mRepoServiceProvider);
  }

  @Override
  public void injectMembers(StartPresenter instance) {
    // Rejects a null target up front with an explicit message instead of failing on the first
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() on each provider once per injection, in declaration order, so injecting two
    // presenters asks every provider twice and each field receives whatever its provider returns.
    instance.mUserService = mUserServiceProvider.get();
    instance.mSceneService = mSceneServiceProvider.get();
    instance.mGiftsService = mGiftsServiceProvider.get();
    instance.mTranslationService = mTranslationServiceProvider.get();
    instance.mStreamsService = mStreamsServiceProvider.get();
    instance.mActivity = mActivityProvider.get();
    instance.mRepoService = mRepoServiceProvider.get();
  }

  /**
   * Single-field variant: unlike injectMembers it has no null check, so a null instance raises a
   * plain NullPointerException on the assignment; the other static inject methods below behave the
   * same way.
   */
  public static void injectMUserService(StartPresenter instance,
      Provider<UserService> mUserServiceProvider) {
    instance.mUserService = mUserServiceProvider.get();
  }

  public static void injectMSceneService(StartPresenter instance,
      Provider<SceneService> mSceneServiceProvider) {
    instance.mSceneService = mSceneServiceProvider.get();
  }

  public static void injectMGiftsService(StartPresenter instance,
      Provider<GiftsService> mGiftsServiceProvider) {
    instance.mGiftsService = mGiftsServiceProvider.get();
  }

  public static void injectMTranslationService(StartPresenter instance,
      Provider<TranslationService> mTranslationServiceProvider) {
    instance.mTranslationService = mTranslationServiceProvider.get();
  }

  public static void injectMStreamsService(StartPresenter instance,
      Provider<StreamsService> mStreamsServiceProvider) {
    instance.mStreamsService = mStreamsServiceProvider.get();
  }

  public static void injectMActivity(StartPresenter instance,
      Provider<AppCompatActivity> mActivityProvider) {
    instance.mActivity = mActivityProvider.get();
  }

  public static void injectMRepoService(StartPresenter instance,
      Provider<RepoService> mRepoServiceProvider) {
    instance.mRepoService = mRepoServiceProvider.get();
  }
}
