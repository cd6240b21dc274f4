/*
 * Fills the injected SceneService field of StreamerSheetDonatorsEmptyView from a Provider. The
 * instance method requires a non-null target, and the static helper sets the same field on a given
 * instance.
 */
package com.vk.stream.fragments.streamersheet.elements;

import com.vk.stream.sevices.SceneService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StreamerSheetDonatorsEmptyView_MembersInjector
    implements MembersInjector<StreamerSheetDonatorsEmptyView> {
  private final Provider<SceneService> mSceneServiceProvider;

  public StreamerSheetDonatorsEmptyView_MembersInjector(
      Provider<SceneService> mSceneServiceProvider) {
    // The assert only runs when JVM assertions are enabled; otherwise a null provider is accepted
    // here.
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
  }

  public static MembersInjector<StreamerSheetDonatorsEmptyView> create(
      Provider<SceneService> mSceneServiceProvider) {
    return new StreamerSheetDonatorsEmptyView_MembersInjector(mSceneServiceProvider);
  }

  @Override
  public void injectMembers(StreamerSheetDonatorsEmptyView instance) {
    // A null target fails at once with a clear message instead of failing on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider's get is called on every injection, so whether views share one SceneService
    // depends on the provider's scope.
    instance.mSceneService = mSceneServiceProvider.get();
  }

  /**
   * Sets only this field and does no null check on the instance.
   */
  public static void injectMSceneService(
      StreamerSheetDonatorsEmptyView instance, Provider<SceneService> mSceneServiceProvider) {
    instance.mSceneService = mSceneServiceProvider.get();
  }
}
