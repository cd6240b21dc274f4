/*
 * A Dagger members injector that populates the three @Inject service fields of StickerSticker from
 * providers. The constructor and the static create factory both just store the providers.
 * injectMembers pulls one value from each provider for a given instance, and the static injectM
 * methods set a single named field from a supplied provider.
 */
package com.vk.stream.fragments.stickers.elements;

import com.vk.stream.sevices.GiftsService;
import com.vk.stream.sevices.StatService;
import com.vk.stream.sevices.StreamsService;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class StickerSticker_MembersInjector
    implements MembersInjector<StickerSticker> {
  private final Provider<StatService> mStatServiceProvider;

  private final Provider<GiftsService> mGiftsServiceProvider;

  private final Provider<StreamsService> mStreamsServiceProvider;

  public StickerSticker_MembersInjector(
      Provider<StatService> mStatServiceProvider,
      Provider<GiftsService> mGiftsServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider) {  
    // Enforced only when the JVM runs with assertions enabled; otherwise a null provider surfaces
    // as a NullPointerException on its first get.
    assert mStatServiceProvider != null;
    this.mStatServiceProvider = mStatServiceProvider;  
    assert mGiftsServiceProvider != null;
    this.mGiftsServiceProvider = mGiftsServiceProvider;  
    assert mStreamsServiceProvider != null;
    this.mStreamsServiceProvider = mStreamsServiceProvider;
  }

  public static MembersInjector<StickerSticker> create(
      Provider<StatService> mStatServiceProvider,
      Provider<GiftsService> mGiftsServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider) {  
      return new StickerSticker_MembersInjector(
          mStatServiceProvider, mGiftsServiceProvider, mStreamsServiceProvider);
  }

  @Override
  public void injectMembers(StickerSticker instance) {
    // A null instance fails fast with an explicit message before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The providers are read in a fixed order (stat, gifts, streams), each on every call.
    instance.mStatService = mStatServiceProvider.get();
    instance.mGiftsService = mGiftsServiceProvider.get();
    instance.mStreamsService = mStreamsServiceProvider.get();
  }

  /**
   * These single-field helpers skip the null check, so a null instance fails only when the field
   * is written.
   */
  public static void injectMStatService(
      StickerSticker instance, Provider<StatService> mStatServiceProvider) {
    instance.mStatService = mStatServiceProvider.get();
  }

  public static void injectMGiftsService(
      StickerSticker instance, Provider<GiftsService> mGiftsServiceProvider) {
    instance.mGiftsService = mGiftsServiceProvider.get();
  }

  public static void injectMStreamsService(
      StickerSticker instance, Provider<StreamsService> mStreamsServiceProvider) {
    instance.mStreamsService = mStreamsServiceProvider.get();
  }
}
