/*
 * Fills a NotifPresenter's dependency fields from eight providers. The providers are handed in
 * once, through the constructor or the static create factory, and stored unchanged. Every
 * injectMembers call then pulls a value from each provider and writes it straight into the
 * matching field of the given presenter. Injection happens after the presenter is built, so these
 * fields are still unset while its constructor runs.
 */
package com.vk.stream.fragments.lists.notif;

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

public final class NotifPresenter_MembersInjector implements MembersInjector<NotifPresenter> {
  /**
   * One final provider per injected field; each is kept for the injector's lifetime and queried
   * again on every injection.
   */
  private final Provider<TranslationService> mTranslationServiceProvider;

  private final Provider<UserService> mUserServiceProvider;

  private final Provider<LiveUserService> mLiveUserServiceProvider;

  private final Provider<StreamsService> mStreamsServiceProvider;

  private final Provider<RepoService> mRepoServiceProvider;

  private final Provider<AppCompatActivity> mActivityProvider;

  private final Provider<EventBus> mEventBusProvider;

  private final Provider<SceneService> mSceneServiceProvider;

  public NotifPresenter_MembersInjector(
      Provider<TranslationService> mTranslationServiceProvider,
      Provider<UserService> mUserServiceProvider,
      Provider<LiveUserService> mLiveUserServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider,
      Provider<RepoService> mRepoServiceProvider,
      Provider<AppCompatActivity> mActivityProvider,
      Provider<EventBus> mEventBusProvider,
      Provider<SceneService> mSceneServiceProvider) {
    // These null checks only run when JVM assertions are enabled; otherwise a null provider is
    // stored and fails later inside injectMembers.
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
   * Static factory that does nothing beyond the constructor and returns the result typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<NotifPresenter> create(
      Provider<TranslationService> mTranslationServiceProvider,
      Provider<UserService> mUserServiceProvider,
      Provider<LiveUserService> mLiveUserServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider,
      Provider<RepoService> mRepoServiceProvider,
      Provider<AppCompatActivity> mActivityProvider,
      Provider<EventBus> mEventBusProvider,
      Provider<SceneService> mSceneServiceProvider) {
    return new NotifPresenter_MembersInjector(
        mTranslationServiceProvider,
        mUserServiceProvider,
        mLiveUserServiceProvider,
        mStreamsServiceProvider,
        mRepoServiceProvider,
        mActivityProvider,
        mEventBusProvider,
        mSceneServiceProvider);
  }

  @Override
  public void injectMembers(NotifPresenter instance) {
    // Rejects a null target before any provider is queried, so no provider's get() is called for a
    // failed injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignments run in declaration order; if a provider throws, the fields after it stay as they
    // were.
    instance.mTranslationService = mTranslationServiceProvider.get();
    instance.mUserService = mUserServiceProvider.get();
    instance.mLiveUserService = mLiveUserServiceProvider.get();
    instance.mStreamsService = mStreamsServiceProvider.get();
    instance.mRepoService = mRepoServiceProvider.get();
    // The activity comes from a provider too, so the presenter gets whichever activity the
    // component supplies at injection time.
    instance.mActivity = mActivityProvider.get();
    instance.mEventBus = mEventBusProvider.get();
    instance.mSceneService = mSceneServiceProvider.get();
  }
}
