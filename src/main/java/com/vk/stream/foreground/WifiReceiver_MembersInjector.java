/*
 * Fills the SettingsService field of a WifiReceiver from a Provider, either through injectMembers
 * with the provider held since construction or through the static method with one passed in.
 */
package com.vk.stream.foreground;

import com.vk.stream.sevices.SettingsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WifiReceiver_MembersInjector implements MembersInjector<WifiReceiver> {
  private final Provider<SettingsService> mSettingsServiceProvider;

  public WifiReceiver_MembersInjector(Provider<SettingsService> mSettingsServiceProvider) {  
    assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;
  }

  public static MembersInjector<WifiReceiver> create(Provider<SettingsService> mSettingsServiceProvider) {  
      return new WifiReceiver_MembersInjector(mSettingsServiceProvider);
  }

  @Override
  public void injectMembers(WifiReceiver instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs on every injection, so injecting the same receiver again calls get again.
    instance.mSettingsService = mSettingsServiceProvider.get();
  }

  /**
   * Skips the null check that injectMembers makes.
   */
  public static void injectMSettingsService(WifiReceiver instance, Provider<SettingsService> mSettingsServiceProvider) {
    instance.mSettingsService = mSettingsServiceProvider.get();
  }
}
