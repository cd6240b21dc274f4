/*
 * Dagger members injector that sets the two @Inject fields of DonatorsPresenter, mUserService and
 * mStreamsService, from providers. injectMembers takes a value from each provider on every call
 * and throws NullPointerException for a null target, while the static inject methods set one field
 * each. The presenter reads both services right after its activity component injects it, so
 * injection must come first.
 */
package com.vk.stream.fragments.donators;

import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DonatorsPresenter_MembersInjector implements MembersInjector<DonatorsPresenter> {
  private final Provider<UserService> mUserServiceProvider;

  private final Provider<StreamsService> mStreamsServiceProvider;

  public DonatorsPresenter_MembersInjector(
      Provider<UserService> mUserServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider) {
    // These asserts only run when assertions are enabled; otherwise null providers are stored
    // unchecked.
    assert mUserServiceProvider != null;
    this.mUserServiceProvider = mUserServiceProvider;
    assert mStreamsServiceProvider != null;
    this.mStreamsServiceProvider = mStreamsServiceProvider;
  }

  public static MembersInjector<DonatorsPresenter> create(
      Provider<UserService> mUserServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider) {
    return new DonatorsPresenter_MembersInjector(mUserServiceProvider, mStreamsServiceProvider);
  }

  @Override
  public void injectMembers(DonatorsPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mUserService = mUserServiceProvider.get();
    instance.mStreamsService = mStreamsServiceProvider.get();
  }

  public static void injectMUserService(
      DonatorsPresenter instance, Provider<UserService> mUserServiceProvider) {
    instance.mUserService = mUserServiceProvider.get();
  }

  public static void injectMStreamsService(
      DonatorsPresenter instance, Provider<StreamsService> mStreamsServiceProvider) {
    instance.mStreamsService = mStreamsServiceProvider.get();
  }
}
