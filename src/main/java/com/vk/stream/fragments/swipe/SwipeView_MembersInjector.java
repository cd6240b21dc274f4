/*
 * Dagger members injector that sets SwipeView's SceneService field from a provider when
 * SwipeView's onCreate asks the activity component to inject it.
 */
package com.vk.stream.fragments.swipe;

import com.vk.stream.sevices.SceneService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SwipeView_MembersInjector implements MembersInjector<SwipeView> {
  private final Provider<SceneService> mSceneServiceProvider;

  public SwipeView_MembersInjector(Provider<SceneService> mSceneServiceProvider) {  
    // Checked only when Java assertions are enabled.
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
  }

  public static MembersInjector<SwipeView> create(Provider<SceneService> mSceneServiceProvider) {  
      return new SwipeView_MembersInjector(mSceneServiceProvider);
  }

  @Override
  public void injectMembers(SwipeView instance) {  
    // A null target fails with an explicit message before the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSceneService = mSceneServiceProvider.get();
  }
  
  /**
   * Static setter for this one field, fetching from the provider on each call.
   */
  public static void injectMSceneService(SwipeView instance, Provider<SceneService> mSceneServiceProvider) {
    instance.mSceneService = mSceneServiceProvider.get();
  }
}
