/*
 * Dagger members injector that sets GiftsPagerAdapter's package-visible mGiftsService field. The
 * service is obtained from the Provider each time injection runs.
 */
package com.vk.stream.fragments.gifts;

import com.vk.stream.sevices.GiftsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GiftsPagerAdapter_MembersInjector implements MembersInjector<GiftsPagerAdapter> {
  private final Provider<GiftsService> mGiftsServiceProvider;

  public GiftsPagerAdapter_MembersInjector(Provider<GiftsService> mGiftsServiceProvider) {
    // The assert only fires when JVM assertions are enabled.
    assert mGiftsServiceProvider != null;
    this.mGiftsServiceProvider = mGiftsServiceProvider;
  }

  public static MembersInjector<GiftsPagerAdapter> create(
      Provider<GiftsService> mGiftsServiceProvider) {
    return new GiftsPagerAdapter_MembersInjector(mGiftsServiceProvider);
  }

  @Override
  public void injectMembers(GiftsPagerAdapter instance) {
    if (instance == null) {
      // A null target is rejected with an exception here, while the static injectMGiftsService
      // below performs no such check.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mGiftsService = mGiftsServiceProvider.get();
  }

  public static void injectMGiftsService(
      GiftsPagerAdapter instance, Provider<GiftsService> mGiftsServiceProvider) {
    instance.mGiftsService = mGiftsServiceProvider.get();
  }
}
