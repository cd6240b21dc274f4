/*
 * Fills the injected UserService and SceneService fields of StreamerSheetUserDonatorView, each
 * from its own Provider. The instance method rejects a null target and then sets both fields; the
 * two static helpers each set one field on a given instance.
 */
package com.vk.stream.fragments.streamersheet.elements;

import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StreamerSheetUserDonatorView_MembersInjector
    implements MembersInjector<StreamerSheetUserDonatorView> {
  private final Provider<UserService> mUserServiceProvider;

  private final Provider<SceneService> mSceneServiceProvider;

  public StreamerSheetUserDonatorView_MembersInjector(
      Provider<UserService> mUserServiceProvider, Provider<SceneService> mSceneServiceProvider) {
    // Both asserts only take effect when JVM assertions are enabled, so null providers otherwise
    // pass through to the first injection.
    assert mUserServiceProvider != null;
    this.mUserServiceProvider = mUserServiceProvider;
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
  }

  public static MembersInjector<StreamerSheetUserDonatorView> create(
      Provider<UserService> mUserServiceProvider, Provider<SceneService> mSceneServiceProvider) {
    return new StreamerSheetUserDonatorView_MembersInjector(
        mUserServiceProvider, mSceneServiceProvider);
  }

  @Override
  public void injectMembers(StreamerSheetUserDonatorView instance) {
    // A null target fails here with an explicit message before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // UserService is set before SceneService, and get is called on each provider for every view
    // injected.
    instance.mUserService = mUserServiceProvider.get();
    instance.mSceneService = mSceneServiceProvider.get();
  }

  /**
   * Sets just the UserService field, with no null check on the instance.
   */
  public static void injectMUserService(
      StreamerSheetUserDonatorView instance, Provider<UserService> mUserServiceProvider) {
    instance.mUserService = mUserServiceProvider.get();
  }

  /**
   * Sets just the SceneService field, also without checking the instance.
   */
  public static void injectMSceneService(
      StreamerSheetUserDonatorView instance, Provider<SceneService> mSceneServiceProvider) {
    instance.mSceneService = mSceneServiceProvider.get();
  }
}
