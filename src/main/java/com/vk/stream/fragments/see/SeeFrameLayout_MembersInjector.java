/*
 * Dagger member injector for SeeFrameLayout: it fills the four package-visible @Inject service
 * fields from providers, the fields that SeeFrameLayout.init asks the activity component to fill.
 * Each injection calls get on every provider again, so whether two injections share service
 * instances depends on how the providers are scoped. The static inject methods set one field each
 * from a given provider.
 */
package com.vk.stream.fragments.see;

import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StatService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SeeFrameLayout_MembersInjector implements MembersInjector<SeeFrameLayout> {
  private final Provider<SceneService> mSceneServiceProvider;
  private final Provider<EventBus> mEventBusProvider;
  private final Provider<SettingsService> mSettingsServiceProvider;
  private final Provider<StatService> mStatServiceProvider;

  public SeeFrameLayout_MembersInjector(
      Provider<SceneService> mSceneServiceProvider,
      Provider<EventBus> mEventBusProvider,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<StatService> mStatServiceProvider) {
    // Java asserts only run when the JVM has assertions enabled; otherwise a null provider fails
    // later, in injectMembers.
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
    assert mEventBusProvider != null;
    this.mEventBusProvider = mEventBusProvider;
    assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;
    assert mStatServiceProvider != null;
    this.mStatServiceProvider = mStatServiceProvider;
  }

  /**
   * Static factory that simply calls the constructor with the same providers.
   */
  public static MembersInjector<SeeFrameLayout> create(
      Provider<SceneService> mSceneServiceProvider,
      Provider<EventBus> mEventBusProvider,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<StatService> mStatServiceProvider) {
    return new SeeFrameLayout_MembersInjector(
        mSceneServiceProvider, mEventBusProvider, mSettingsServiceProvider, mStatServiceProvider);
  }

  @Override
  public void injectMembers(SeeFrameLayout instance) {
    // A null instance fails with an explicit message instead of a plain field-access error.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in declaration order, with one get call per field on each injection.
    instance.mSceneService = mSceneServiceProvider.get();
    instance.mEventBus = mEventBusProvider.get();
    instance.mSettingsService = mSettingsServiceProvider.get();
    instance.mStatService = mStatServiceProvider.get();
  }

  public static void injectMSceneService(
      SeeFrameLayout instance, Provider<SceneService> mSceneServiceProvider) {
    instance.mSceneService = mSceneServiceProvider.get();
  }

  public static void injectMEventBus(SeeFrameLayout instance, Provider<EventBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }

  public static void injectMSettingsService(
      SeeFrameLayout instance, Provider<SettingsService> mSettingsServiceProvider) {
    instance.mSettingsService = mSettingsServiceProvider.get();
  }

  public static void injectMStatService(
      SeeFrameLayout instance, Provider<StatService> mStatServiceProvider) {
    instance.mStatService = mStatServiceProvider.get();
  }
}
