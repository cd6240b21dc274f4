/*
 * Fills the three injected service fields of StreamerSheetUserMainView from Dagger Providers. The
 * constructor or create stores the providers; injectMembers then pulls one value from each
 * provider and assigns it to the view's package-private fields. The static helpers assign a single
 * field from a given provider without building an injector.
 */
package com.vk.stream.fragments.streamersheet.elements;

import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StreamerSheetUserMainView_MembersInjector
    implements MembersInjector<StreamerSheetUserMainView> {
  private final Provider<UserService> mUserServiceProvider;
  private final Provider<EventBus> mEventBusProvider;
  private final Provider<SceneService> mSceneServiceProvider;

  public StreamerSheetUserMainView_MembersInjector(
      Provider<UserService> mUserServiceProvider,
      Provider<EventBus> mEventBusProvider,
      Provider<SceneService> mSceneServiceProvider) {
    // These asserts run only when JVM assertions are enabled; otherwise a null provider is stored
    // and fails later, at get().
    assert mUserServiceProvider != null;
    this.mUserServiceProvider = mUserServiceProvider;
    assert mEventBusProvider != null;
    this.mEventBusProvider = mEventBusProvider;
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
  }

  public static MembersInjector<StreamerSheetUserMainView> create(
      Provider<UserService> mUserServiceProvider,
      Provider<EventBus> mEventBusProvider,
      Provider<SceneService> mSceneServiceProvider) {
    return new StreamerSheetUserMainView_MembersInjector(
        mUserServiceProvider, mEventBusProvider, mSceneServiceProvider);
  }

  @Override
  public void injectMembers(StreamerSheetUserMainView instance) {
    // A null target is rejected with an explicit NullPointerException before any provider is
    // queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection; whether two views receive the same service object
    // depends on how each provider is bound.
    instance.mUserService = mUserServiceProvider.get();
    instance.mEventBus = mEventBusProvider.get();
    instance.mSceneService = mSceneServiceProvider.get();
  }

  public static void injectMUserService(
      StreamerSheetUserMainView instance, Provider<UserService> mUserServiceProvider) {
    instance.mUserService = mUserServiceProvider.get();
  }

  public static void injectMEventBus(
      StreamerSheetUserMainView instance, Provider<EventBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }

  public static void injectMSceneService(
      StreamerSheetUserMainView instance, Provider<SceneService> mSceneServiceProvider) {
    instance.mSceneService = mSceneServiceProvider.get();
  }
}
