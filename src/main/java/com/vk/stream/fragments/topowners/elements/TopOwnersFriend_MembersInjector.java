/*
 * Dagger members injector that fills TopOwnersFriend's mSceneService and mUserService from two
 * providers. The constructor's asserts reject null providers only when Java assertions are
 * enabled. injectMembers throws NullPointerException for a null target.
 */
package com.vk.stream.fragments.topowners.elements;

import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopOwnersFriend_MembersInjector implements MembersInjector<TopOwnersFriend> {
  private final Provider<SceneService> mSceneServiceProvider;
  private final Provider<UserService> mUserServiceProvider;

  public TopOwnersFriend_MembersInjector(
      Provider<SceneService> mSceneServiceProvider,
      Provider<UserService> mUserServiceProvider) {
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
    assert mUserServiceProvider != null;
    this.mUserServiceProvider = mUserServiceProvider;
  }

  public static MembersInjector<TopOwnersFriend> create(
      Provider<SceneService> mSceneServiceProvider,
      Provider<UserService> mUserServiceProvider) {
    return new TopOwnersFriend_MembersInjector(mSceneServiceProvider, mUserServiceProvider);
  }

  @Override
  public void injectMembers(TopOwnersFriend instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() on the providers again, so the providers' scoping decides whether
    // instances are shared between views.
    instance.mSceneService = mSceneServiceProvider.get();
    instance.mUserService = mUserServiceProvider.get();
  }

  /**
   * Each static helper sets one field and does no null check on the instance.
   */
  public static void injectMSceneService(
      TopOwnersFriend instance, Provider<SceneService> mSceneServiceProvider) {
    instance.mSceneService = mSceneServiceProvider.get();
  }

  public static void injectMUserService(
      TopOwnersFriend instance, Provider<UserService> mUserServiceProvider) {
    instance.mUserService = mUserServiceProvider.get();
  }
}
