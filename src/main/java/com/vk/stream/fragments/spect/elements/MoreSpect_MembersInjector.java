/*
 * Fills the mStreamsService field of a MoreSpect from a stored Provider. create and the
 * constructor keep the provider, and injectMembers calls its get at each injection. The static
 * injectMStreamsService does the same assignment but skips the null check.
 */
package com.vk.stream.fragments.spect.elements;

import com.vk.stream.sevices.StreamsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MoreSpect_MembersInjector implements MembersInjector<MoreSpect> {
  private final Provider<StreamsService> mStreamsServiceProvider;

  public MoreSpect_MembersInjector(Provider<StreamsService> mStreamsServiceProvider) {  
    assert mStreamsServiceProvider != null;
    this.mStreamsServiceProvider = mStreamsServiceProvider;
  }

  public static MembersInjector<MoreSpect> create(Provider<StreamsService> mStreamsServiceProvider) {  
      return new MoreSpect_MembersInjector(mStreamsServiceProvider);
  }

  @Override
  public void injectMembers(MoreSpect instance) {  
    // A null target is rejected with NullPointerException before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mStreamsService = mStreamsServiceProvider.get();
  }

  public static void injectMStreamsService(MoreSpect instance, Provider<StreamsService> mStreamsServiceProvider) {  
    instance.mStreamsService = mStreamsServiceProvider.get();
  }
}
