/*
 * Sets LiveErrorFull.mEventBus from a Provider. injectMembers rejects a null instance with
 * NullPointerException, while the static injectMEventBus does the same assignment without that
 * check. The constructor's assert runs only when assertions are enabled.
 */
package com.vk.stream.widgets;

import com.vk.stream.sevices.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiveErrorFull_MembersInjector implements MembersInjector<LiveErrorFull> {
  private final Provider<EventBus> mEventBusProvider;

  public LiveErrorFull_MembersInjector(Provider<EventBus> mEventBusProvider) {  
    assert mEventBusProvider != null;
    this.mEventBusProvider = mEventBusProvider;
  }

  public static MembersInjector<LiveErrorFull> create(Provider<EventBus> mEventBusProvider) {  
      return new LiveErrorFull_MembersInjector(mEventBusProvider);
  }

  @Override
  public void injectMembers(LiveErrorFull instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get on each injection, so whether instances share one EventBus depends on the
    // provider's scope.
    instance.mEventBus = mEventBusProvider.get();
  }

  public static void injectMEventBus(LiveErrorFull instance, Provider<EventBus> mEventBusProvider) {  
    instance.mEventBus = mEventBusProvider.get();
  }
}
