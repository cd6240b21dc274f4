/*
 * Sets LiveError.mEventBus from a Provider. injectMembers throws NullPointerException for a null
 * instance, and the static injectMEventBus skips that check. The constructor's null assert only
 * applies when assertions are enabled.
 */
package com.vk.stream.widgets;

import com.vk.stream.sevices.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiveError_MembersInjector implements MembersInjector<LiveError> {
  private final Provider<EventBus> mEventBusProvider;

  public LiveError_MembersInjector(Provider<EventBus> mEventBusProvider) {  
    assert mEventBusProvider != null;
    this.mEventBusProvider = mEventBusProvider;
  }

  public static MembersInjector<LiveError> create(Provider<EventBus> mEventBusProvider) {  
      return new LiveError_MembersInjector(mEventBusProvider);
  }

  @Override
  public void injectMembers(LiveError instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Asks the provider each time; whether the bus is shared is up to the provider's scope.
    instance.mEventBus = mEventBusProvider.get();
  }

  public static void injectMEventBus(LiveError instance, Provider<EventBus> mEventBusProvider) {  
    instance.mEventBus = mEventBusProvider.get();
  }
}
