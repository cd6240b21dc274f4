/*
 * Fills the four service fields of a SeeView from Dagger providers. The constructor, or create,
 * keeps one javax.inject Provider per field. injectMembers later pulls a value from each provider
 * and writes it straight into the view's fields, so those fields must be reachable from this
 * package. The static inject methods set one field at a time from a provider the caller passes in.
 */
package com.vk.stream.fragments.see;

import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StatService;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class SeeView_MembersInjector
       implements MembersInjector<SeeView> {
  private final Provider<SceneService> mSceneServiceProvider;

  private final Provider<EventBus> mEventBusProvider;

  private final Provider<SettingsService> mSettingsServiceProvider;

  private final Provider<StatService> mStatServiceProvider;

  /**
   * The assert checks run only when Java assertions are enabled; with them off, a null provider is
   * stored and fails later, when get() is called on it.
   */
  public SeeView_MembersInjector(Provider<SceneService> mSceneServiceProvider, Provider<EventBus> mEventBusProvider, Provider<SettingsService> mSettingsServiceProvider, Provider<StatService> mStatServiceProvider) {
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
    assert mEventBusProvider != null;
    this.mEventBusProvider = mEventBusProvider;
    assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;
    assert mStatServiceProvider != null;
    this.mStatServiceProvider = mStatServiceProvider;
  }

  @Override
  public void injectMembers(SeeView instance) {
    // Rejects null up front with a clear message, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() asks the provider again, so whether two views share a service depends on how that
    // binding is scoped.
    instance.mSceneService = mSceneServiceProvider.get();
    instance.mEventBus = mEventBusProvider.get();
    instance.mSettingsService = mSettingsServiceProvider.get();
    instance.mStatService = mStatServiceProvider.get();
  }

  public static MembersInjector<SeeView> create(Provider<SceneService> mSceneServiceProvider, Provider<EventBus> mEventBusProvider, Provider<SettingsService> mSettingsServiceProvider, Provider<StatService> mStatServiceProvider) {
    return new SeeView_MembersInjector(mSceneServiceProvider, mEventBusProvider, mSettingsServiceProvider, mStatServiceProvider);
  }

  /**
   * No null check on instance here, so a null view fails with a plain NullPointerException at the
   * field write.
   */
  public static void injectMSceneService(SeeView instance, Provider<SceneService> mSceneServiceProvider) {
    instance.mSceneService = mSceneServiceProvider.get();
  }

  public static void injectMEventBus(SeeView instance, Provider<EventBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }

  public static void injectMSettingsService(SeeView instance, Provider<SettingsService> mSettingsServiceProvider) {
    instance.mSettingsService = mSettingsServiceProvider.get();
  }

  public static void injectMStatService(SeeView instance, Provider<StatService> mStatServiceProvider) {
    instance.mStatService = mStatServiceProvider.get();
  }
}
