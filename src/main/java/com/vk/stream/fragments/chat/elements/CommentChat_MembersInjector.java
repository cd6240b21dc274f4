/*
 * Fills the four injected fields of a CommentChat (the stream, user and scene services and the
 * event bus), each from its own Provider. injectMembers sets all four after rejecting a null
 * instance. Each static helper sets one field and skips that check.
 */
package com.vk.stream.fragments.chat.elements;

import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommentChat_MembersInjector implements MembersInjector<CommentChat> {
  private final Provider<StreamsService> mStreamsServiceProvider;
  private final Provider<UserService> mUserServiceProvider;
  private final Provider<SceneService> mSceneServiceProvider;
  private final Provider<EventBus> mEventBusProvider;

  /**
   * Each assert runs only with assertions enabled. Without them a null provider is kept and throws
   * NullPointerException on the first injection.
   */
  public CommentChat_MembersInjector(Provider<StreamsService> mStreamsServiceProvider, Provider<UserService> mUserServiceProvider, Provider<SceneService> mSceneServiceProvider, Provider<EventBus> mEventBusProvider) {
    assert mStreamsServiceProvider != null;
    this.mStreamsServiceProvider = mStreamsServiceProvider;
    assert mUserServiceProvider != null;
    this.mUserServiceProvider = mUserServiceProvider;
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
    assert mEventBusProvider != null;
    this.mEventBusProvider = mEventBusProvider;
  }

  public static MembersInjector<CommentChat> create(Provider<StreamsService> mStreamsServiceProvider, Provider<UserService> mUserServiceProvider, Provider<SceneService> mSceneServiceProvider, Provider<EventBus> mEventBusProvider) {
      return new CommentChat_MembersInjector(mStreamsServiceProvider, mUserServiceProvider, mSceneServiceProvider, mEventBusProvider);
  }

  @Override
  public void injectMembers(CommentChat instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mStreamsService = mStreamsServiceProvider.get();
    instance.mUserService = mUserServiceProvider.get();
    instance.mSceneService = mSceneServiceProvider.get();
    instance.mEventBus = mEventBusProvider.get();
  }

  /**
   * A null instance throws NullPointerException at the assignment, after the provider's get has
   * already run. The same holds for the three helpers below.
   */
  public static void injectMStreamsService(CommentChat instance, Provider<StreamsService> mStreamsServiceProvider) {
    instance.mStreamsService = mStreamsServiceProvider.get();
  }

  public static void injectMUserService(CommentChat instance, Provider<UserService> mUserServiceProvider) {
    instance.mUserService = mUserServiceProvider.get();
  }

  public static void injectMSceneService(CommentChat instance, Provider<SceneService> mSceneServiceProvider) {
    instance.mSceneService = mSceneServiceProvider.get();
  }

  public static void injectMEventBus(CommentChat instance, Provider<EventBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }
}
