/*
 * Fills the mNotifyService field of a MyInstanceIDListenerService from a Provider of
 * NotifyService; injectMembers rejects a null instance with NullPointerException, while the static
 * injectMNotifyService writes the field directly.
 */
package com.vk.stream.gcm;

import com.vk.stream.sevices.NotifyService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyInstanceIDListenerService_MembersInjector implements MembersInjector<MyInstanceIDListenerService> {
  private final Provider<NotifyService> mNotifyServiceProvider;

  public MyInstanceIDListenerService_MembersInjector(Provider<NotifyService> mNotifyServiceProvider) {  
    // Checked only when assertions are enabled, so otherwise a null provider is stored and
    // surfaces as a NullPointerException at injection time.
    assert mNotifyServiceProvider != null;
    this.mNotifyServiceProvider = mNotifyServiceProvider;
  }

  public static MembersInjector<MyInstanceIDListenerService> create(Provider<NotifyService> mNotifyServiceProvider) {  
    return new MyInstanceIDListenerService_MembersInjector(mNotifyServiceProvider);
  }

  @Override
  public void injectMembers(MyInstanceIDListenerService instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mNotifyService = mNotifyServiceProvider.get();
  }

  public static void injectMNotifyService(MyInstanceIDListenerService instance, Provider<NotifyService> mNotifyServiceProvider) {
    instance.mNotifyService = mNotifyServiceProvider.get();
  }
}
