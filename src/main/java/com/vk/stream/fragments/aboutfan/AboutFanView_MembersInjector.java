/*
 * Implements Dagger's MembersInjector for AboutFanView by assigning its mSceneService field from a
 * Provider; create wraps the constructor, and injectMSceneService sets the same field on a given
 * instance.
 */
package com.vk.stream.fragments.aboutfan;

import com.vk.stream.sevices.SceneService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AboutFanView_MembersInjector implements MembersInjector<AboutFanView> {
  private final Provider<SceneService> mSceneServiceProvider;

  public AboutFanView_MembersInjector(Provider<SceneService> mSceneServiceProvider) {
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
  }

  public static MembersInjector<AboutFanView> create(Provider<SceneService> mSceneServiceProvider) {
    return new AboutFanView_MembersInjector(mSceneServiceProvider);
  }

  @Override
  public void injectMembers(AboutFanView instance) {
    // A null target fails at once with NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether instances are shared depends on the provider's
    // scope.
    instance.mSceneService = mSceneServiceProvider.get();
  }

  public static void injectMSceneService(AboutFanView instance, Provider<SceneService> mSceneServiceProvider) {
    instance.mSceneService = mSceneServiceProvider.get();
  }
}
