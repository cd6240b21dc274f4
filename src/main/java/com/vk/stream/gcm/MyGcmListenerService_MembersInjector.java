/*
 * Sets the mNotifyService field of a MyGcmListenerService from a Provider of NotifyService, either
 * through an injector made by create or through the static injectMNotifyService, with one
 * Provider.get call per injection.
 */
package com.vk.stream.gcm;

import com.vk.stream.sevices.NotifyService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyGcmListenerService_MembersInjector implements MembersInjector<MyGcmListenerService> {
  private final Provider<NotifyService> mNotifyServiceProvider;

  public MyGcmListenerService_MembersInjector(Provider<NotifyService> mNotifyServiceProvider) {  
    // The assert runs only when the JVM has assertions enabled; otherwise a null provider is
    // stored and raises NullPointerException at the first get.
    assert mNotifyServiceProvider != null;
    this.mNotifyServiceProvider = mNotifyServiceProvider;
  }

  public static MembersInjector<MyGcmListenerService> create(Provider<NotifyService> mNotifyServiceProvider) {  
    return new MyGcmListenerService_MembersInjector(mNotifyServiceProvider);
  }

  @Override
  public void injectMembers(MyGcmListenerService instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mNotifyService = mNotifyServiceProvider.get();
  }

  public static void injectMNotifyService(MyGcmListenerService instance, Provider<NotifyService> mNotifyServiceProvider) {
    instance.mNotifyService = mNotifyServiceProvider.get();
  }
}
