/*
 * Fills VloggerSpect's three injected fields, mSceneService, mSettingsService and mUserService,
 * each from its own Provider. The constructor, also reached through create, asserts and stores the
 * providers. injectMembers rejects a null target, then calls get on each provider in that order at
 * every injection. The three static injectM methods each set one field and skip the null check.
 */
package com.vk.stream.fragments.spect.elements;

import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VloggerSpect_MembersInjector implements MembersInjector<VloggerSpect> {
  private final Provider<SceneService> mSceneServiceProvider;
  private final Provider<SettingsService> mSettingsServiceProvider;
  private final Provider<UserService> mUserServiceProvider;

  public VloggerSpect_MembersInjector(Provider<SceneService> mSceneServiceProvider,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<UserService> mUserServiceProvider) {  
    // Each assert runs only with JVM assertions enabled; without them a null provider is stored
    // and throws NullPointerException at its first get.
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
    assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;
    assert mUserServiceProvider != null;
    this.mUserServiceProvider = mUserServiceProvider;
  }

  public static MembersInjector<VloggerSpect> create(Provider<SceneService> mSceneServiceProvider,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<UserService> mUserServiceProvider) {  
      return new VloggerSpect_MembersInjector(mSceneServiceProvider, mSettingsServiceProvider, mUserServiceProvider);
  }

  @Override
  public void injectMembers(VloggerSpect instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSceneService = mSceneServiceProvider.get();
    instance.mSettingsService = mSettingsServiceProvider.get();
    instance.mUserService = mUserServiceProvider.get();
  }

  public static void injectMSceneService(VloggerSpect instance, Provider<SceneService> mSceneServiceProvider) {  
    instance.mSceneService = mSceneServiceProvider.get();
  }

  public static void injectMSettingsService(VloggerSpect instance, Provider<SettingsService> mSettingsServiceProvider) {  
    instance.mSettingsService = mSettingsServiceProvider.get();
  }

  public static void injectMUserService(VloggerSpect instance, Provider<UserService> mUserServiceProvider) {  
    instance.mUserService = mUserServiceProvider.get();
  }
}
