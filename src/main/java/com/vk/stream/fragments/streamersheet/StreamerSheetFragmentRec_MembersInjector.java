/*
 * Dagger injector that fills a StreamerSheetFragmentRec's scene service and event bus fields by
 * calling get on the two providers it was built with; injectMembers sets both, while the static
 * helpers set one field each.
 */
package com.vk.stream.fragments.streamersheet;

import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.SceneService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StreamerSheetFragmentRec_MembersInjector implements MembersInjector<StreamerSheetFragmentRec> {
  private final Provider<SceneService> mSceneServiceProvider;

  private final Provider<EventBus> mEventBusProvider;

  public StreamerSheetFragmentRec_MembersInjector(
      Provider<SceneService> mSceneServiceProvider, Provider<EventBus> mEventBusProvider) {  
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later, at injection.
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
    assert mEventBusProvider != null;
    this.mEventBusProvider = mEventBusProvider;
  }

  public static MembersInjector<StreamerSheetFragmentRec> create(
      Provider<SceneService> mSceneServiceProvider, Provider<EventBus> mEventBusProvider) {  
    return new StreamerSheetFragmentRec_MembersInjector(mSceneServiceProvider, mEventBusProvider);
  }

  @Override
  public void injectMembers(StreamerSheetFragmentRec instance) {
    // A null target is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSceneService = mSceneServiceProvider.get();
    instance.mEventBus = mEventBusProvider.get();
  }

  /**
   * There is no null check here, so a null instance fails on the field write.
   */
  public static void injectMSceneService(StreamerSheetFragmentRec instance, Provider<SceneService> mSceneServiceProvider) {
    instance.mSceneService = mSceneServiceProvider.get();
  }

  public static void injectMEventBus(StreamerSheetFragmentRec instance, Provider<EventBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }
}
