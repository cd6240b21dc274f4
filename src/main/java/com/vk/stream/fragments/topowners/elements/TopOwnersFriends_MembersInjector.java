/*
 * Fills the SceneService and UserService fields of a TopOwnersFriends through Dagger's
 * MembersInjector contract. Each value comes from a Provider that is held from construction
 * onward.
 */
package com.vk.stream.fragments.topowners.elements;

import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopOwnersFriends_MembersInjector
    implements MembersInjector<TopOwnersFriends> {
  private final Provider<SceneService> mSceneServiceProvider;
  private final Provider<UserService> mUserServiceProvider;

  public TopOwnersFriends_MembersInjector(
      Provider<SceneService> mSceneServiceProvider,
      Provider<UserService> mUserServiceProvider) {  
    // These null checks run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails only when injectMembers calls get on it.
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
    assert mUserServiceProvider != null;
    this.mUserServiceProvider = mUserServiceProvider;
  }

  public static MembersInjector<TopOwnersFriends> create(
      Provider<SceneService> mSceneServiceProvider,
      Provider<UserService> mUserServiceProvider) {  
    return new TopOwnersFriends_MembersInjector(mSceneServiceProvider, mUserServiceProvider);
  }

  @Override
  public void injectMembers(TopOwnersFriends instance) {  
    // Rejects a null target before any provider is queried, so no value is created for nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers again, so whether two targets share one service instance
    // depends on how the provider is scoped.
    instance.mSceneService = mSceneServiceProvider.get();
    instance.mUserService = mUserServiceProvider.get();
  }

  public static void injectMSceneService(
      TopOwnersFriends instance, Provider<SceneService> mSceneServiceProvider) {  
    instance.mSceneService = mSceneServiceProvider.get();
  }

  public static void injectMUserService(
      TopOwnersFriends instance, Provider<UserService> mUserServiceProvider) {  
    instance.mUserService = mUserServiceProvider.get();
  }
}
