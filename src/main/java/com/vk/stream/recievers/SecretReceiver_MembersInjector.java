/*
 * Fills SecretReceiver's SettingsService field from a Provider: the constructor or create stores
 * the provider, and injectMembers calls get() on it for each receiver passed in. injectMembers
 * throws NullPointerException for a null receiver, while the static injectMSettingsService writes
 * the field without that check.
 */
package com.vk.stream.recievers;

import com.vk.stream.sevices.SettingsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SecretReceiver_MembersInjector implements MembersInjector<SecretReceiver> {
  private final Provider<SettingsService> mSettingsServiceProvider;

  public SecretReceiver_MembersInjector(Provider<SettingsService> mSettingsServiceProvider) {
    // This check only runs when assertions are enabled; otherwise a null provider fails later with
    // a NullPointerException at injection.
    assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;
  }

  public static MembersInjector<SecretReceiver> create(
      Provider<SettingsService> mSettingsServiceProvider) {
    return new SecretReceiver_MembersInjector(mSettingsServiceProvider);
  }

  @Override
  public void injectMembers(SecretReceiver instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSettingsService = mSettingsServiceProvider.get();
  }

  public static void injectMSettingsService(
      SecretReceiver instance, Provider<SettingsService> mSettingsServiceProvider) {
    instance.mSettingsService = mSettingsServiceProvider.get();
  }
}
