/*
 * Dagger MembersInjector that fills the four @Inject fields of ReplyView (scene, settings, stat
 * and event bus services) from providers passed in at construction. injectMembers sets all of them
 * at once, and each static inject method sets one field. The assignments write directly to
 * ReplyView's fields, so those fields have to stay visible to this package.
 */
package com.vk.stream.fragments.reply;

import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StatService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReplyView_MembersInjector implements MembersInjector<ReplyView> {
  private final Provider<SceneService> mSceneServiceProvider;

  private final Provider<SettingsService> mSettingsServiceProvider;

  private final Provider<StatService> mStatServiceProvider;

  private final Provider<EventBus> mEventBusProvider;

  /**
   * Null providers are caught here only when JVM assertions are enabled; otherwise a null is
   * stored and fails on its first get().
   */
  public ReplyView_MembersInjector(
      Provider<SceneService> mSceneServiceProvider,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<StatService> mStatServiceProvider,
      Provider<EventBus> mEventBusProvider) {
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
    assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;
    assert mStatServiceProvider != null;
    this.mStatServiceProvider = mStatServiceProvider;
    assert mEventBusProvider != null;
    this.mEventBusProvider = mEventBusProvider;
  }

  /**
   * Equivalent to calling the constructor with the same four providers in the same order.
   */
  public static MembersInjector<ReplyView> create(
      Provider<SceneService> mSceneServiceProvider,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<StatService> mStatServiceProvider,
      Provider<EventBus> mEventBusProvider) {
    return new ReplyView_MembersInjector(
        mSceneServiceProvider, mSettingsServiceProvider, mStatServiceProvider, mEventBusProvider);
  }

  /**
   * Rejects a null view, then calls get() on every provider once and assigns the results, so a new
   * call replaces any values set earlier.
   */
  @Override
  public void injectMembers(ReplyView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSceneService = mSceneServiceProvider.get();
    instance.mSettingsService = mSettingsServiceProvider.get();
    instance.mStatService = mStatServiceProvider.get();
    instance.mEventBus = mEventBusProvider.get();
  }

  /**
   * Per-field variant that sets only mSceneService and does not check the instance for null; the
   * other static methods work the same way.
   */
  public static void injectMSceneService(
      ReplyView instance, Provider<SceneService> mSceneServiceProvider) {
    instance.mSceneService = mSceneServiceProvider.get();
  }

  public static void injectMSettingsService(
      ReplyView instance, Provider<SettingsService> mSettingsServiceProvider) {
    instance.mSettingsService = mSettingsServiceProvider.get();
  }

  public static void injectMStatService(
      ReplyView instance, Provider<StatService> mStatServiceProvider) {
    instance.mStatService = mStatServiceProvider.get();
  }

  public static void injectMEventBus(ReplyView instance, Provider<EventBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }
}
