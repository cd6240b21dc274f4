/*
 * Fills MainActivity's five injected fields from five Dagger providers held by this injector.
 * create and the constructor only store the providers. injectMembers later reads each provider
 * once and writes the result into the matching field, while the static inject methods each set a
 * single field from a given provider. Because it writes the fields directly, it must stay in
 * MainActivity's package while those fields are package-private.
 */
package com.vk.stream;

import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.GiftsService;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StatService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<SceneService> mSceneServiceProvider;
  private final Provider<GiftsService> mGiftsServiceProvider;
  private final Provider<SettingsService> mSettingsServiceProvider;
  private final Provider<EventBus> mEventBusProvider;
  private final Provider<StatService> mStatServiceProvider;

  public MainActivity_MembersInjector(Provider<SceneService> mSceneServiceProvider,
                                      Provider<GiftsService> mGiftsServiceProvider,
                                      Provider<SettingsService> mSettingsServiceProvider,
                                      Provider<EventBus> mEventBusProvider,
                                      Provider<StatService> mStatServiceProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider is
    // stored and fails only when injectMembers calls it.
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
    assert mGiftsServiceProvider != null;
    this.mGiftsServiceProvider = mGiftsServiceProvider;
    assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;
    assert mEventBusProvider != null;
    this.mEventBusProvider = mEventBusProvider;
    assert mStatServiceProvider != null;
    this.mStatServiceProvider = mStatServiceProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<SceneService> mSceneServiceProvider,
      Provider<GiftsService> mGiftsServiceProvider, Provider<SettingsService> mSettingsServiceProvider,
      Provider<EventBus> mEventBusProvider, Provider<StatService> mStatServiceProvider) {
    return new MainActivity_MembersInjector(
        mSceneServiceProvider, mGiftsServiceProvider, mSettingsServiceProvider, mEventBusProvider, mStatServiceProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // A null target fails fast with a NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every call asks each provider again, so injecting twice may assign new instances, depending
    // on how each binding is scoped.
    instance.mSceneService = mSceneServiceProvider.get();
    instance.mGiftsService = mGiftsServiceProvider.get();
    instance.mSettingsService = mSettingsServiceProvider.get();
    instance.mEventBus = mEventBusProvider.get();
    instance.mStatService = mStatServiceProvider.get();
  }

  /**
   * Sets just this one field and leaves the other four as they were.
   */
  public static void injectMSceneService(MainActivity instance, Provider<SceneService> mSceneServiceProvider) {
    instance.mSceneService = mSceneServiceProvider.get();
  }

  public static void injectMGiftsService(MainActivity instance, Provider<GiftsService> mGiftsServiceProvider) {
    instance.mGiftsService = mGiftsServiceProvider.get();
  }

  public static void injectMSettingsService(MainActivity instance, Provider<SettingsService> mSettingsServiceProvider) {
    instance.mSettingsService = mSettingsServiceProvider.get();
  }

  public static void injectMEventBus(MainActivity instance, Provider<EventBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }

  public static void injectMStatService(MainActivity instance, Provider<StatService> mStatServiceProvider) {
    instance.mStatService = mStatServiceProvider.get();
  }
}
