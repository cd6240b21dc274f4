/*
 * Dagger members injector that sets GiftGift's mGiftsService; it runs from the inject call in
 * GiftGift.initView.
 */
package com.vk.stream.fragments.gifts.elements;

import com.vk.stream.sevices.GiftsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GiftGift_MembersInjector implements MembersInjector<GiftGift> {
	private final Provider<GiftsService> mGiftsServiceProvider;
	public GiftGift_MembersInjector(Provider<GiftsService> mGiftsServiceProvider) {
		assert mGiftsServiceProvider != null;
		this.mGiftsServiceProvider = mGiftsServiceProvider;
	}

	public static MembersInjector<GiftGift> create(Provider<GiftsService> mGiftsServiceProvider) {
		return new GiftGift_MembersInjector(mGiftsServiceProvider);
	}

	/**
	 * Null targets raise an NPE; otherwise the provider supplies the service.
	 */
	@Override public void injectMembers(GiftGift instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.mGiftsService = mGiftsServiceProvider.get();
	}

	/**
	 * Static form that skips the null check.
	 */
	public static void injectMGiftsService(GiftGift instance, Provider<GiftsService> mGiftsServiceProvider) {
		instance.mGiftsService = mGiftsServiceProvider.get();
	}
}
