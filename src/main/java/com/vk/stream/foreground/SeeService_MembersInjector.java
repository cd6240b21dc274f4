/*
 * Fills the SettingsService field of a SeeService from a Provider, either through injectMembers
 * with the provider held since construction or through the static method with a provider passed
 * per call. Each injection calls get once, so the provider alone decides whether instances repeat.
 */
package com.vk.stream.foreground;

import com.vk.stream.sevices.SettingsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SeeService_MembersInjector implements MembersInjector<SeeService> {
  private final Provider<SettingsService> mSettingsServiceProvider;

  public SeeService_MembersInjector(Provider<SettingsService> mSettingsServiceProvider) {  
    // The assert checks only when assertions are enabled; otherwise a null provider is stored and
    // fails at its first get.
    assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;
  }

  public static MembersInjector<SeeService> create(Provider<SettingsService> mSettingsServiceProvider) {  
      return new SeeService_MembersInjector(mSettingsServiceProvider);
  }

  @Override
  public void injectMembers(SeeService instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSettingsService = mSettingsServiceProvider.get();
  }

  public static void injectMSettingsService(SeeService instance, Provider<SettingsService> mSettingsServiceProvider) {
    instance.mSettingsService = mSettingsServiceProvider.get();
  }
}
