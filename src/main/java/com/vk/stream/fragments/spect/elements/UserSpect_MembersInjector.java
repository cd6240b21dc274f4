/*
 * Sets UserSpect's mSceneService from a stored Provider. injectMembers rejects a null target with
 * NullPointerException, then takes one instance from the provider. The static injectMSceneService
 * does the same assignment without the null check.
 */
package com.vk.stream.fragments.spect.elements;

import com.vk.stream.sevices.SceneService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserSpect_MembersInjector implements MembersInjector<UserSpect> {
  private final Provider<SceneService> mSceneServiceProvider;

  public UserSpect_MembersInjector(Provider<SceneService> mSceneServiceProvider) {  
    // The assert runs only when JVM assertions are enabled.
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
  }

  public static MembersInjector<UserSpect> create(Provider<SceneService> mSceneServiceProvider) {  
      return new UserSpect_MembersInjector(mSceneServiceProvider);
  }

  @Override
  public void injectMembers(UserSpect instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSceneService = mSceneServiceProvider.get();
  }

  public static void injectMSceneService(UserSpect instance, Provider<SceneService> mSceneServiceProvider) {  
    instance.mSceneService = mSceneServiceProvider.get();
  }
}
