/*
 * Sets AnyView's one injected field, the scene service, from a Dagger provider. injectMembers
 * throws NullPointerException for a null view before calling the provider. The constructor's
 * assert rejects a null provider only when assertions are enabled.
 */
package com.vk.stream.fragments.lists.common.elements;

import com.vk.stream.sevices.SceneService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AnyView_MembersInjector implements MembersInjector<AnyView> {
  private final Provider<SceneService> mSceneServiceProvider;

  public AnyView_MembersInjector(Provider<SceneService> mSceneServiceProvider) {  
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
  }

  public static MembersInjector<AnyView> create(
      Provider<SceneService> mSceneServiceProvider) {  
    return new AnyView_MembersInjector(mSceneServiceProvider);
  }

  @Override
  public void injectMembers(AnyView instance) {  
    if (instance == null) {    throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSceneService = mSceneServiceProvider.get();
  }

  /**
   * Does the same assignment as injectMembers, but without the null check on the view, so a null
   * view fails on the field write instead.
   */
  public static void injectMSceneService(AnyView instance, Provider<SceneService> mSceneServiceProvider) {
    instance.mSceneService = mSceneServiceProvider.get();
  }
}
