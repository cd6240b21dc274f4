/*
 * Dagger MembersInjector for VkBalanceView: it fills the injected mSceneService field by calling
 * the provider's get() on every injection. injectMembers rejects a null target with a
 * NullPointerException. The static injectMSceneService helper does the same assignment without
 * that check. The constructor's assert is only checked when Java assertions are enabled.
 */
package com.vk.stream.fragments.vkbalance;

import com.vk.stream.sevices.SceneService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VkBalanceView_MembersInjector implements MembersInjector<VkBalanceView> {
  private final Provider<SceneService> mSceneServiceProvider;

  public VkBalanceView_MembersInjector(Provider<SceneService> mSceneServiceProvider) {  
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
  }

  public static MembersInjector<VkBalanceView> create(Provider<SceneService> mSceneServiceProvider) {  
      return new VkBalanceView_MembersInjector(mSceneServiceProvider);
  }

  @Override
  public void injectMembers(VkBalanceView instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSceneService = mSceneServiceProvider.get();
  }

  public static void injectMSceneService(VkBalanceView instance, Provider<SceneService> mSceneServiceProvider) {  
    instance.mSceneService = mSceneServiceProvider.get();
  }
}
