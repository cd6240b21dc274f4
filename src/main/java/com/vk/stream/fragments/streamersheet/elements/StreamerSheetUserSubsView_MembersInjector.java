/*
 * Fills the single injected SceneService field of StreamerSheetUserSubsView from a Dagger
 * Provider. create or the constructor stores the provider, and injectMembers pulls one value from
 * it for each view.
 */
package com.vk.stream.fragments.streamersheet.elements;

import com.vk.stream.sevices.SceneService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StreamerSheetUserSubsView_MembersInjector
    implements MembersInjector<StreamerSheetUserSubsView> {
  private final Provider<SceneService> mSceneServiceProvider;

  public StreamerSheetUserSubsView_MembersInjector(
      Provider<SceneService> mSceneServiceProvider) {
    // Checked only when JVM assertions are enabled; otherwise a null provider fails at get().
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
  }

  public static MembersInjector<StreamerSheetUserSubsView> create(
      Provider<SceneService> mSceneServiceProvider) {
    return new StreamerSheetUserSubsView_MembersInjector(mSceneServiceProvider);
  }

  @Override
  public void injectMembers(StreamerSheetUserSubsView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() again, so the provider's binding decides whether views share one
    // SceneService.
    instance.mSceneService = mSceneServiceProvider.get();
  }

  public static void injectMSceneService(
      StreamerSheetUserSubsView instance, Provider<SceneService> mSceneServiceProvider) {
    instance.mSceneService = mSceneServiceProvider.get();
  }
}
