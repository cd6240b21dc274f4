/*
 * Dagger members injector that sets GiftEmpty's mGiftsService from the given provider.
 */
package com.vk.stream.fragments.gifts.elements;

import com.vk.stream.sevices.GiftsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GiftEmpty_MembersInjector implements MembersInjector<GiftEmpty> {
	private final Provider<GiftsService> mGiftsServiceProvider;
	public GiftEmpty_MembersInjector(Provider<GiftsService> mGiftsServiceProvider) {
		assert mGiftsServiceProvider != null;
		this.mGiftsServiceProvider = mGiftsServiceProvider;
	}

	public static MembersInjector<GiftEmpty> create(Provider<GiftsService> mGiftsServiceProvider) {
		return new GiftEmpty_MembersInjector(mGiftsServiceProvider);
	}

	/**
	 * A null target throws an NPE before the provider is asked.
	 */
	@Override public void injectMembers(GiftEmpty instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.mGiftsService = mGiftsServiceProvider.get();
	}

	/**
	 * Same assignment as injectMembers, but without the null check.
	 */
	public static void injectMGiftsService(GiftEmpty instance, Provider<GiftsService> mGiftsServiceProvider) {
		instance.mGiftsService = mGiftsServiceProvider.get();
	}
}
