/*
 * Dagger members injector that fills the three @Inject service fields of GiftPageFragment, drawing
 * each from its own Provider.
 */
package com.vk.stream.fragments.gifts.elements;

import com.vk.stream.sevices.GiftsService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GiftPageFragment_MembersInjector implements MembersInjector<GiftPageFragment> {
  private final Provider<GiftsService> mGiftsServiceProvider;

  private final Provider<StreamsService> mStreamsServiceProvider;

  private final Provider<UserService> mUserServiceProvider;

  /**
   * The asserts reject null providers only when the JVM runs with assertions enabled; otherwise a
   * null provider shows up later as a NullPointerException on get().
   */
  public GiftPageFragment_MembersInjector(Provider<GiftsService> mGiftsServiceProvider, Provider<StreamsService> mStreamsServiceProvider, Provider<UserService> mUserServiceProvider) {  
    assert mGiftsServiceProvider != null;
    this.mGiftsServiceProvider = mGiftsServiceProvider;
    assert mStreamsServiceProvider != null;
    this.mStreamsServiceProvider = mStreamsServiceProvider;
    assert mUserServiceProvider != null;
    this.mUserServiceProvider = mUserServiceProvider;
  }

  /**
   * Static factory equivalent to the constructor.
   */
  public static MembersInjector<GiftPageFragment> create(Provider<GiftsService> mGiftsServiceProvider, Provider<StreamsService> mStreamsServiceProvider, Provider<UserService> mUserServiceProvider) {
      return new GiftPageFragment_MembersInjector(mGiftsServiceProvider, mStreamsServiceProvider, mUserServiceProvider);
  }

  /**
   * Each call asks every provider for a value once, so whether the fragment gets a shared or a
   * fresh service depends on that provider's binding.
   */
  @Override
  public void injectMembers(GiftPageFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    instance.mGiftsService = mGiftsServiceProvider.get();
    instance.mStreamsService = mStreamsServiceProvider.get();
    instance.mUserService = mUserServiceProvider.get();
  }

  /**
   * Single-field variants that set just one service from the given provider, without the null
   * check on the instance.
   */
  public static void injectMGiftsService(GiftPageFragment instance, Provider<GiftsService> mGiftsServiceProvider) {
    instance.mGiftsService = mGiftsServiceProvider.get();
  }

  public static void injectMStreamsService(GiftPageFragment instance, Provider<StreamsService> mStreamsServiceProvider) {
    instance.mStreamsService = mStreamsServiceProvider.get();
  }

  public static void injectMUserService(GiftPageFragment instance, Provider<UserService> mUserServiceProvider) {
    instance.mUserService = mUserServiceProvider.get();
  }
}
