/*
 * Sets the SettingsService and SceneService fields of a SettingsView from two Dagger providers.
 * The constructor stores both providers. injectMembers rejects a null instance, then fills both
 * fields, calling each provider's get() once per injection. The two static helpers each fill one
 * field from a provider passed in directly.
 */
package com.vk.stream.fragments.settings;

import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsView_MembersInjector implements MembersInjector<SettingsView> {
  private final Provider<SettingsService> mSettingsServiceProvider;

  private final Provider<SceneService> mSceneServiceProvider;

  public SettingsView_MembersInjector(
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<SceneService> mSceneServiceProvider) {
    // Assertions run only when enabled on the JVM; with them off, a null provider is stored and
    // fails with a NullPointerException at the first get().
    assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
  }

  public static MembersInjector<SettingsView> create(
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<SceneService> mSceneServiceProvider) {
    return new SettingsView_MembersInjector(mSettingsServiceProvider, mSceneServiceProvider);
  }

  @Override
  public void injectMembers(SettingsView instance) {
    // The null check comes before either provider is called, so a null instance leaves both
    // providers untouched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSettingsService = mSettingsServiceProvider.get();
    instance.mSceneService = mSceneServiceProvider.get();
  }

  public static void injectMSettingsService(
      SettingsView instance, Provider<SettingsService> mSettingsServiceProvider) {
    instance.mSettingsService = mSettingsServiceProvider.get();
  }

  public static void injectMSceneService(
      SettingsView instance, Provider<SceneService> mSceneServiceProvider) {
    instance.mSceneService = mSceneServiceProvider.get();
  }
}
