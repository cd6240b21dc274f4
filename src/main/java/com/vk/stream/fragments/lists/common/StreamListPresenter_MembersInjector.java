/*
 * Dagger members injector for StreamListPresenter: the constructor stores one Provider for each of
 * the eight @Inject fields, and injectMembers fills those fields from the providers. The direct
 * field writes rely on the fields being public.
 */
package com.vk.stream.fragments.lists.common;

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

public final class StreamListPresenter_MembersInjector implements MembersInjector<StreamListPresenter> {
  private final Provider<TranslationService> mTranslationServiceProvider;
  private final Provider<UserService> mUserServiceProvider;
  private final Provider<LiveUserService> mLiveUserServiceProvider;
  private final Provider<StreamsService> mStreamsServiceProvider;
  private final Provider<RepoService> mRepoServiceProvider;
  private final Provider<AppCompatActivity> mActivityProvider;
  private final Provider<EventBus> mEventBusProvider;
  private final Provider<SceneService> mSceneServiceProvider;

  /**
   * The null checks run only when JVM assertions are enabled; otherwise a null provider fails
   * later, in injectMembers.
   */
  public StreamListPresenter_MembersInjector(Provider<TranslationService> mTranslationServiceProvider, Provider<UserService> mUserServiceProvider, Provider<LiveUserService> mLiveUserServiceProvider, Provider<StreamsService> mStreamsServiceProvider, Provider<RepoService> mRepoServiceProvider, Provider<AppCompatActivity> mActivityProvider, Provider<EventBus> mEventBusProvider, Provider<SceneService> mSceneServiceProvider) {  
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
   * Static factory with the same argument order as the constructor, so callers need not use the
   * constructor directly.
   */
  public static MembersInjector<StreamListPresenter> create(Provider<TranslationService> mTranslationServiceProvider, Provider<UserService> mUserServiceProvider, Provider<LiveUserService> mLiveUserServiceProvider, Provider<StreamsService> mStreamsServiceProvider, Provider<RepoService> mRepoServiceProvider, Provider<AppCompatActivity> mActivityProvider, Provider<EventBus> mEventBusProvider, Provider<SceneService> mSceneServiceProvider) {  
      return new StreamListPresenter_MembersInjector(mTranslationServiceProvider, mUserServiceProvider, mLiveUserServiceProvider, mStreamsServiceProvider, mRepoServiceProvider, mActivityProvider, mEventBusProvider, mSceneServiceProvider);
  }

  /**
   * Throws on a null instance before touching any provider. Each call asks every provider for a
   * value, so whether the presenter shares instances depends on how each binding is scoped.
   */
  @Override
  public void injectMembers(StreamListPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    // The fields are written in declaration order; nothing else in the presenter runs during this
    // method.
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
