/*
 * Dagger members injector that fills SwipePagerAdapter's GiftsService field from a provider when
 * the adapter's constructor calls inject on the activity component.
 */
package com.vk.stream.fragments.swipe;

import com.vk.stream.sevices.GiftsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SwipePagerAdapter_MembersInjector implements MembersInjector<SwipePagerAdapter> {
  private final Provider<GiftsService> mGiftsServiceProvider;

  public SwipePagerAdapter_MembersInjector(Provider<GiftsService> mGiftsServiceProvider) {  
    // Checked only when Java assertions are enabled; otherwise a null provider fails later in
    // injectMembers.
    assert mGiftsServiceProvider != null;
    this.mGiftsServiceProvider = mGiftsServiceProvider;
  }

  public static MembersInjector<SwipePagerAdapter> create(Provider<GiftsService> mGiftsServiceProvider) {  
      return new SwipePagerAdapter_MembersInjector(mGiftsServiceProvider);
  }

  @Override
  public void injectMembers(SwipePagerAdapter instance) {  
    // A null target fails here with an explicit message before the provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mGiftsService = mGiftsServiceProvider.get();
  }
  
  /**
   * Static setter for this single field, fetching a value from the provider on each call.
   */
  public static void injectMGiftsService(SwipePagerAdapter instance, Provider<GiftsService> mGiftsServiceProvider) {
    instance.mGiftsService = mGiftsServiceProvider.get();
  }
}
