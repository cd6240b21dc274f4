/*
 * Dagger members injector that fills BalanceGift's mStreamsService field from a provider.
 */
package com.vk.stream.fragments.gifts.elements;

import com.vk.stream.sevices.StreamsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BalanceGift_MembersInjector implements MembersInjector<BalanceGift> {
	private final Provider<StreamsService> mStreamsServiceProvider;
	public BalanceGift_MembersInjector(Provider<StreamsService> mStreamsServiceProvider) {
		assert mStreamsServiceProvider != null;
		this.mStreamsServiceProvider = mStreamsServiceProvider;
	}

	public static MembersInjector<BalanceGift> create(Provider<StreamsService> mStreamsServiceProvider) {
		return new BalanceGift_MembersInjector(mStreamsServiceProvider);
	}

	/**
	 * Rejects a null target with an NPE; each call asks the provider for an instance.
	 */
	@Override public void injectMembers(BalanceGift instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.mStreamsService = mStreamsServiceProvider.get();
	}

	/**
	 * Static variant with no null check, for callers that inject the field directly.
	 */
	public static void injectMStreamsService(BalanceGift instance, Provider<StreamsService> mStreamsServiceProvider) {
		instance.mStreamsService = mStreamsServiceProvider.get();
	}
}
