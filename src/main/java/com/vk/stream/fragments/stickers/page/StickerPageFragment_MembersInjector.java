/*
 * Fills the two service fields of a StickerPageFragment from Dagger providers; the fields are
 * package-private, so this class in the same package assigns them directly. injectMembers sets
 * both, calling each provider's get() once per call, while the two static methods each set a
 * single field without a null check on the instance.
 */
package com.vk.stream.fragments.stickers.page;

import com.vk.stream.sevices.GiftsService;
import com.vk.stream.sevices.StreamsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StickerPageFragment_MembersInjector
        implements MembersInjector<StickerPageFragment> {
  private final Provider<GiftsService> mGiftsServiceProvider;
  private final Provider<StreamsService> mStreamsServiceProvider;

  public StickerPageFragment_MembersInjector(
      Provider<GiftsService> mGiftsServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider) {  
    // These asserts check only when assertions are enabled; otherwise a null provider fails later,
    // at injection.
    assert mGiftsServiceProvider != null;
    this.mGiftsServiceProvider = mGiftsServiceProvider;
    assert mStreamsServiceProvider != null;
    this.mStreamsServiceProvider = mStreamsServiceProvider;
  }

  public static MembersInjector<StickerPageFragment> create(
      Provider<GiftsService> mGiftsServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider) {  
    return new StickerPageFragment_MembersInjector(mGiftsServiceProvider, mStreamsServiceProvider);
  }

  @Override
  public void injectMembers(StickerPageFragment instance) {  
    // Rejects a null target before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mGiftsService = mGiftsServiceProvider.get();
    instance.mStreamsService = mStreamsServiceProvider.get();
  }

  public static void injectMGiftsService(
      StickerPageFragment instance, Provider<GiftsService> mGiftsServiceProvider) {  
    instance.mGiftsService = mGiftsServiceProvider.get();
  }

  public static void injectMStreamsService(
      StickerPageFragment instance, Provider<StreamsService> mStreamsServiceProvider) {  
    instance.mStreamsService = mStreamsServiceProvider.get();
  }
}
