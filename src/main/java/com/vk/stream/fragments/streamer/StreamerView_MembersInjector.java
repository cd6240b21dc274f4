/*
 * Dagger MembersInjector that sets StreamerView's public mEventBus field from the given Provider;
 * injectMembers throws NullPointerException for a null instance.
 */
package com.vk.stream.fragments.streamer;

import com.vk.stream.sevices.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StreamerView_MembersInjector implements MembersInjector<StreamerView> {
  private final Provider<EventBus> mEventBusProvider;

  public StreamerView_MembersInjector(Provider<EventBus> mEventBusProvider) {  
    assert mEventBusProvider != null;
    this.mEventBusProvider = mEventBusProvider;
  }

  public static MembersInjector<StreamerView> create(Provider<EventBus> mEventBusProvider) {  
      return new StreamerView_MembersInjector(mEventBusProvider);
  }

  @Override
  public void injectMembers(StreamerView instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Gets a fresh value from the provider on each call.
    instance.mEventBus = mEventBusProvider.get();
  }
}
