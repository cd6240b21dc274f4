package com.vk.stream.fragments.wrapper;

import com.vk.stream.sevices.SceneService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger MembersInjector for WrapperView: it sets the injected mSceneService field from a
 * provider, calling get() on every injection. injectMembers throws a NullPointerException for a
 * null target. The static injectMSceneService helper assigns the field without that check. The
 * constructor's assert takes effect only when Java assertions are enabled.
 */
public final class WrapperView_MembersInjector implements MembersInjector<WrapperView> {
  private final Provider<SceneService> mSceneServiceProvider;

  public WrapperView_MembersInjector(Provider<SceneService> mSceneServiceProvider) {  
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
  }

  public static MembersInjector<WrapperView> create(Provider<SceneService> mSceneServiceProvider) {  
      return new WrapperView_MembersInjector(mSceneServiceProvider);
  }

  @Override
  public void injectMembers(WrapperView instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSceneService = mSceneServiceProvider.get();
  }

  public static void injectMSceneService(WrapperView instance, Provider<SceneService> mSceneServiceProvider) {  
    instance.mSceneService = mSceneServiceProvider.get();
  }
}
