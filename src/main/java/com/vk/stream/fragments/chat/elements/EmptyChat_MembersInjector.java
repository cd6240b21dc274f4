/*
 * Sets the mStreamsService field of an EmptyChat from a Provider, either for a whole instance
 * through injectMembers or through the static helper.
 */
package com.vk.stream.fragments.chat.elements;

import com.vk.stream.sevices.StreamsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmptyChat_MembersInjector implements MembersInjector<EmptyChat> {
  private final Provider<StreamsService> mStreamsServiceProvider;

  public EmptyChat_MembersInjector(Provider<StreamsService> mStreamsServiceProvider) {
    assert mStreamsServiceProvider != null;
    this.mStreamsServiceProvider = mStreamsServiceProvider;
  }

  public static MembersInjector<EmptyChat> create(Provider<StreamsService> mStreamsServiceProvider) {
      return new EmptyChat_MembersInjector(mStreamsServiceProvider);
  }

  @Override
  public void injectMembers(EmptyChat instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mStreamsService = mStreamsServiceProvider.get();
  }

  /**
   * There is no null check here: a null instance fails at the field write, after get() has run.
   */
  public static void injectMStreamsService(EmptyChat instance, Provider<StreamsService> mStreamsServiceProvider) {
    instance.mStreamsService = mStreamsServiceProvider.get();
  }
}
