/*
 * Fills AnyPresenter's two injected service fields from Dagger providers. create wraps the
 * constructor. injectMembers rejects a null target, then calls get once on each provider. The two
 * static methods each set a single field and skip the null check on the target. Whether get hands
 * out a shared or a new service depends on how each provider is bound.
 */
package com.vk.stream.fragments.lists.common.elements;

import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.StreamsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AnyPresenter_MembersInjector implements MembersInjector<AnyPresenter> {
  private final Provider<SceneService> mSceneServiceProvider;
  private final Provider<StreamsService> mStreamsServiceProvider;

  public AnyPresenter_MembersInjector(
      Provider<SceneService> mSceneServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider) {  
    // The asserts run only when JVM assertions are enabled. Otherwise a null provider is stored,
    // and the failure surfaces later at get.
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;  
    assert mStreamsServiceProvider != null;
    this.mStreamsServiceProvider = mStreamsServiceProvider;
  }

  public static MembersInjector<AnyPresenter> create(
      Provider<SceneService> mSceneServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider) {  
    return new AnyPresenter_MembersInjector(mSceneServiceProvider, mStreamsServiceProvider);
  }

  @Override
  public void injectMembers(AnyPresenter instance) {  
    // The target is checked before any provider is called, so a null target leaves both providers
    // untouched.
    if (instance == null) {    throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The scene service is assigned before the streams service. If the first get throws, neither
    // field is set.
    instance.mSceneService = mSceneServiceProvider.get();
    instance.mStreamsService = mStreamsServiceProvider.get();
  }

  public static void injectMSceneService(AnyPresenter instance, Provider<SceneService> mSceneServiceProvider) {
    instance.mSceneService = mSceneServiceProvider.get();
  }

  public static void injectMStreamsService(AnyPresenter instance, Provider<StreamsService> mStreamsServiceProvider) {
    instance.mStreamsService = mStreamsServiceProvider.get();
  }
}
