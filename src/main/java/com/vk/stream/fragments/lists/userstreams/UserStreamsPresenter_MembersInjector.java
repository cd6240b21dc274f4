/*
 * Fills eight service fields of a UserStreamsPresenter, each from its own Provider. The providers
 * are supplied once, through the constructor or the static create factory, and kept in final
 * fields. injectMembers then asks each provider for a value and writes it straight into the
 * presenter. Values are fetched on every injection, so whether two presenters share a service
 * depends on how its provider is bound.
 */
package com.vk.stream.fragments.lists.userstreams;

import android.support.v7.app.AppCompatActivity;

import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.LiveUserService;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserStreamsPresenter_MembersInjector implements MembersInjector<UserStreamsPresenter> {
  /**
   * One provider per injected field, in the same order as the constructor parameters and the
   * assignments in injectMembers.
   */
  private final Provider<TranslationService> mTranslationServiceProvider;
  private final Provider<UserService> mUserServiceProvider;
  private final Provider<LiveUserService> mLiveUserServiceProvider;
  private final Provider<StreamsService> mStreamsServiceProvider;
  private final Provider<RepoService> mRepoServiceProvider;
  private final Provider<AppCompatActivity> mActivityProvider;
  private final Provider<EventBus> mEventBusProvider;
  private final Provider<SceneService> mSceneServiceProvider;

  public UserStreamsPresenter_MembersInjector(
      Provider<TranslationService> mTranslationServiceProvider,
      Provider<UserService> mUserServiceProvider,
      Provider<LiveUserService> mLiveUserServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider,
      Provider<RepoService> mRepoServiceProvider,
      Provider<AppCompatActivity> mActivityProvider,
      Provider<EventBus> mEventBusProvider,
      Provider<SceneService> mSceneServiceProvider) {
    // These asserts only check when the JVM runs with assertions enabled. Otherwise a null
    // provider is stored and fails later in injectMembers with a NullPointerException.
    assert mTranslationServiceProvider != null;
    this.mTranslationServiceProvider = mTranslationServiceProvider;
    assert mUserServiceProvider != null;
    this.mUserServiceProvider = mUserServiceProvider;
    assert mLiveUserServiceProvider != null;
    this.mLiveUserServiceProvider = mLiveUserServiceProvider;
    assert mStreamsServiceProvider != null;
    this.mStreamsServiceProvider = mStreamsServiceProvider;
    assert mRepoServiceProvider != null;
    this.mRepoServiceProvider = mRepoServiceProvider;
    assert mActivityProvider != null;
    this.mActivityProvider = mActivityProvider;
    assert mEventBusProvider != null;
    this.mEventBusProvider = mEventBusProvider;
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
  }

  /**
   * Same parameter order as the constructor. Because each provider has a distinct type, passing
   * them in the wrong order fails to compile.
   */
  public static MembersInjector<UserStreamsPresenter> create(
      Provider<TranslationService> mTranslationServiceProvider,
      Provider<UserService> mUserServiceProvider,
      Provider<LiveUserService> mLiveUserServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider,
      Provider<RepoService> mRepoServiceProvider,
      Provider<AppCompatActivity> mActivityProvider,
      Provider<EventBus> mEventBusProvider,
      Provider<SceneService> mSceneServiceProvider) {
    return new UserStreamsPresenter_MembersInjector(mTranslationServiceProvider, mUserServiceProvider, mLiveUserServiceProvider, mStreamsServiceProvider, mRepoServiceProvider, mActivityProvider, mEventBusProvider, mSceneServiceProvider);
  }

  @Override
  public void injectMembers(UserStreamsPresenter instance) {
    // A null instance is rejected up front with an explicit NullPointerException, instead of
    // failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written directly, so each must stay visible to this class. If a provider throws,
    // earlier fields stay set and later ones are left untouched.
    instance.mTranslationService = mTranslationServiceProvider.get();
    instance.mUserService = mUserServiceProvider.get();
    instance.mLiveUserService = mLiveUserServiceProvider.get();
    instance.mStreamsService = mStreamsServiceProvider.get();
    instance.mRepoService = mRepoServiceProvider.get();
    instance.mActivity = mActivityProvider.get();
    instance.mEventBus = mEventBusProvider.get();
    instance.mSceneService = mSceneServiceProvider.get();
  }
}
