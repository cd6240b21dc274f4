/*
 * Assigns the package-private mGiftsService field of a StickersPagerAdapter from a Dagger
 * provider. It does so either through injectMembers, which first rejects a null adapter, or
 * through the static method, which does no such check.
 */
package com.vk.stream.fragments.stickers.page;

import com.vk.stream.sevices.GiftsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StickersPagerAdapter_MembersInjector
        implements MembersInjector<StickersPagerAdapter> {
  private final Provider<GiftsService> mGiftsServiceProvider;

  public StickersPagerAdapter_MembersInjector(Provider<GiftsService> mGiftsServiceProvider) {  
    // The assert checks only when assertions are enabled.
    assert mGiftsServiceProvider != null;
    this.mGiftsServiceProvider = mGiftsServiceProvider;
  }

  public static MembersInjector<StickersPagerAdapter> create(
      Provider<GiftsService> mGiftsServiceProvider) {  
    return new StickersPagerAdapter_MembersInjector(mGiftsServiceProvider);
  }

  @Override
  public void injectMembers(StickersPagerAdapter instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether adapters share one service depends on the
    // provider's scope.
    instance.mGiftsService = mGiftsServiceProvider.get();
  }

  public static void injectMGiftsService(
      StickersPagerAdapter instance, Provider<GiftsService> mGiftsServiceProvider) {  
    instance.mGiftsService = mGiftsServiceProvider.get();
  }
}
