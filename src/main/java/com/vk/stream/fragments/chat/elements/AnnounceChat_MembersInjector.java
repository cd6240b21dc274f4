/*
 * Fills the mStreamsService field of an AnnounceChat with a value taken from a Provider, under
 * Dagger's MembersInjector contract. create and the constructor only store the provider, and each
 * injectMembers call asks it for a value once.
 */
package com.vk.stream.fragments.chat.elements;

import com.vk.stream.sevices.StreamsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AnnounceChat_MembersInjector implements MembersInjector<AnnounceChat> {
  private final Provider<StreamsService> mStreamsServiceProvider;

  public AnnounceChat_MembersInjector(Provider<StreamsService> mStreamsServiceProvider) {
    // The assert runs only when assertions are enabled; without them a null provider is stored and
    // throws NullPointerException on the first injection.
    assert mStreamsServiceProvider != null;
    this.mStreamsServiceProvider = mStreamsServiceProvider;
  }

  public static MembersInjector<AnnounceChat> create(Provider<StreamsService> mStreamsServiceProvider) {
      return new AnnounceChat_MembersInjector(mStreamsServiceProvider);
  }

  @Override
  public void injectMembers(AnnounceChat instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mStreamsService = mStreamsServiceProvider.get();
  }

  /**
   * There is no null check here, so a null instance throws NullPointerException at the field
   * write, after get() has already run.
   */
  public static void injectMStreamsService(AnnounceChat instance, Provider<StreamsService> mStreamsServiceProvider) {
    instance.mStreamsService = mStreamsServiceProvider.get();
  }
}
