/*
 * Fills the six @Inject fields of StreamerPresenter from Dagger Provider instances. injectMembers
 * sets all of them in one pass, and each static method sets a single field. Every provider is
 * asked with get at injection time, so whether a field receives a shared or a new instance depends
 * on how that provider is bound.
 */
package com.vk.stream.fragments.streamer;

import android.support.v7.app.AppCompatActivity;

import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StreamerPresenter_MembersInjector implements MembersInjector<StreamerPresenter> {
  private final Provider<UserService> mUserServiceProvider;
  private final Provider<EventBus> mEventBusProvider;
  private final Provider<SceneService> mSceneServiceProvider;
  private final Provider<TranslationService> mTranslationServiceProvider;
  private final Provider<StreamsService> mStreamsServiceProvider;
  private final Provider<AppCompatActivity> mActivityProvider;

  /**
   * The asserts run only when JVM assertions are enabled; without them a null provider is accepted
   * here and fails later with a NullPointerException inside injectMembers.
   */
  public StreamerPresenter_MembersInjector(
      Provider<UserService> mUserServiceProvider,
      Provider<EventBus> mEventBusProvider,
      Provider<SceneService> mSceneServiceProvider,
      Provider<TranslationService> mTranslationServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider,
      Provider<AppCompatActivity> mActivityProvider) {
    assert mUserServiceProvider != null;
    this.mUserServiceProvider = mUserServiceProvider;
    assert mEventBusProvider != null;
    this.mEventBusProvider = mEventBusProvider;
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
    assert mTranslationServiceProvider != null;
    this.mTranslationServiceProvider = mTranslationServiceProvider;
    assert mStreamsServiceProvider != null;
    this.mStreamsServiceProvider = mStreamsServiceProvider;
    assert mActivityProvider != null;
    this.mActivityProvider = mActivityProvider;
  }

  /**
   * Static factory that builds the same injector as the constructor.
   */
  public static MembersInjector<StreamerPresenter> create(
      Provider<UserService> mUserServiceProvider,
      Provider<EventBus> mEventBusProvider,
      Provider<SceneService> mSceneServiceProvider,
      Provider<TranslationService> mTranslationServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider,
      Provider<AppCompatActivity> mActivityProvider) {
    return new StreamerPresenter_MembersInjector(mUserServiceProvider, mEventBusProvider, mSceneServiceProvider, mTranslationServiceProvider, mStreamsServiceProvider, mActivityProvider);
  }

  /**
   * A null target is rejected with an explicit NullPointerException before any provider is asked.
   * The fields are then set in declaration order, one get call each.
   */
  @Override
  public void injectMembers(StreamerPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mUserService = mUserServiceProvider.get();
    instance.mEventBus = mEventBusProvider.get();
    instance.mSceneService = mSceneServiceProvider.get();
    instance.mTranslationService = mTranslationServiceProvider.get();
    instance.mStreamsService = mStreamsServiceProvider.get();
    instance.mActivity = mActivityProvider.get();
  }

  /**
   * Each of these static helpers sets one field with a single get from the given provider and
   * leaves the other fields untouched.
   */
  public static void injectMUserService(StreamerPresenter instance, Provider<UserService> mUserServiceProvider) {
    instance.mUserService = mUserServiceProvider.get();
  }

  public static void injectMEventBus(StreamerPresenter instance, Provider<EventBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }

  public static void injectMSceneService(StreamerPresenter instance, Provider<SceneService> mSceneServiceProvider) {
    instance.mSceneService = mSceneServiceProvider.get();
  }

  public static void injectMTranslationService(StreamerPresenter instance, Provider<TranslationService> mTranslationServiceProvider) {
    instance.mTranslationService = mTranslationServiceProvider.get();
  }

  public static void injectMStreamsService(StreamerPresenter instance, Provider<StreamsService> mStreamsServiceProvider) {
    instance.mStreamsService = mStreamsServiceProvider.get();
  }

  public static void injectMActivity(StreamerPresenter instance, Provider<AppCompatActivity> mActivityProvider) {
    instance.mActivity = mActivityProvider.get();
  }
}
