/*
 * Fills the stream, user and scene service fields of a FriendChat, each from its own Provider.
 * injectMembers sets all three after rejecting a null instance. The static helpers each set one
 * field and do no such check.
 */
package com.vk.stream.fragments.chat.elements;

import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FriendChat_MembersInjector implements MembersInjector<FriendChat> {
  private final Provider<StreamsService> mStreamsServiceProvider;
  private final Provider<UserService> mUserServiceProvider;
  private final Provider<SceneService> mSceneServiceProvider;

  /**
   * The asserts run only with assertions enabled. Otherwise a null provider is stored and throws
   * NullPointerException the first time it is used.
   */
  public FriendChat_MembersInjector(Provider<StreamsService> mStreamsServiceProvider, Provider<UserService> mUserServiceProvider, Provider<SceneService> mSceneServiceProvider) {
    assert mStreamsServiceProvider != null;
    this.mStreamsServiceProvider = mStreamsServiceProvider;
    assert mUserServiceProvider != null;
    this.mUserServiceProvider = mUserServiceProvider;
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
  }

  public static MembersInjector<FriendChat> create(Provider<StreamsService> mStreamsServiceProvider, Provider<UserService> mUserServiceProvider, Provider<SceneService> mSceneServiceProvider) {
      return new FriendChat_MembersInjector(mStreamsServiceProvider, mUserServiceProvider, mSceneServiceProvider);
  }

  @Override
  public void injectMembers(FriendChat instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mStreamsService = mStreamsServiceProvider.get();
    instance.mUserService = mUserServiceProvider.get();
    instance.mSceneService = mSceneServiceProvider.get();
  }

  /**
   * A null instance throws NullPointerException at the assignment, after the provider's get has
   * already run.
   */
  public static void injectMStreamsService(FriendChat instance, Provider<StreamsService> mStreamsServiceProvider) {
    instance.mStreamsService = mStreamsServiceProvider.get();
  }

  public static void injectMUserService(FriendChat instance, Provider<UserService> mUserServiceProvider) {
    instance.mUserService = mUserServiceProvider.get();
  }

  public static void injectMSceneService(FriendChat instance, Provider<SceneService> mSceneServiceProvider) {
    instance.mSceneService = mSceneServiceProvider.get();
  }
}
