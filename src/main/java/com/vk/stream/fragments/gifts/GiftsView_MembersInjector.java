/*
 * Fills a GiftsView's settings service field from a Dagger provider, either through an injector
 * built by create or through the static helper that takes the provider directly.
 */
package com.vk.stream.fragments.gifts;

import com.vk.stream.sevices.SettingsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GiftsView_MembersInjector implements MembersInjector<GiftsView> {
  private final Provider<SettingsService> mSettingsServiceProvider;

  public GiftsView_MembersInjector(Provider<SettingsService> mSettingsServiceProvider) {
    // This check runs only when JVM assertions are enabled.
    assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;
  }

  public static MembersInjector<GiftsView> create(
      Provider<SettingsService> mSettingsServiceProvider) {
    return new GiftsView_MembersInjector(mSettingsServiceProvider);
  }

  @Override
  public void injectMembers(GiftsView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every injection, so its scope decides whether views share one
    // service.
    instance.mSettingsService = mSettingsServiceProvider.get();
  }

  public static void injectMSettingsService(
      GiftsView instance, Provider<SettingsService> settingsServiceProvider) {
    instance.mSettingsService = settingsServiceProvider.get();
  }
}
