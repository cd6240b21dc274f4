/*
 * Dagger members injector that sets StartView's package-private mSceneService from one provider,
 * calling get() once per injection.
 */
package com.vk.stream.fragments.start;

import com.vk.stream.sevices.SceneService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StartView_MembersInjector implements MembersInjector<StartView> {
  private final Provider<SceneService> mSceneServiceProvider;

  public StartView_MembersInjector(Provider<SceneService> mSceneServiceProvider) {
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
  }

  public static MembersInjector<StartView> create(Provider<SceneService> mSceneServiceProvider) {
    return new StartView_MembersInjector(mSceneServiceProvider);
  }

  @Override
  public void injectMembers(StartView instance) {
    // A null target fails here with an explicit message; the static injectMSceneService below has
    // no such check and fails on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSceneService = mSceneServiceProvider.get();
  }

  public static void injectMSceneService(StartView instance,
      Provider<SceneService> mSceneServiceProvider) {
    instance.mSceneService = mSceneServiceProvider.get();
  }
}
