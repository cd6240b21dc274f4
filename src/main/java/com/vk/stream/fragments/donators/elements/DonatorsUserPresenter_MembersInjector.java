/*
 * Fills the three injected fields of a DonatorsUserPresenter from Dagger providers. injectMembers
 * rejects a null instance with a NullPointerException, then calls get on each provider in field
 * order, so the provider decides whether a value is fresh or shared. The static inject methods
 * each set a single field from a given provider. The constructor's asserts check for null
 * providers only when Java assertions are enabled.
 */
package com.vk.stream.fragments.donators.elements;

import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DonatorsUserPresenter_MembersInjector implements MembersInjector<DonatorsUserPresenter> {
  private final Provider<UserService> mUserServiceProvider;
  private final Provider<StreamsService> mStreamsServiceProvider;
  private final Provider<SceneService> mSceneServiceProvider;

  public DonatorsUserPresenter_MembersInjector(
      Provider<UserService> mUserServiceProvider, 
      Provider<StreamsService> mStreamsServiceProvider, 
      Provider<SceneService> mSceneServiceProvider) {
    assert mUserServiceProvider != null;
    this.mUserServiceProvider = mUserServiceProvider;
    assert mStreamsServiceProvider != null;
    this.mStreamsServiceProvider = mStreamsServiceProvider;
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
  }

  public static MembersInjector<DonatorsUserPresenter> create(
      Provider<UserService> mUserServiceProvider, 
      Provider<StreamsService> mStreamsServiceProvider, 
      Provider<SceneService> mSceneServiceProvider) {
    return new DonatorsUserPresenter_MembersInjector(
        mUserServiceProvider, mStreamsServiceProvider, mSceneServiceProvider);
  }

  @Override
  public void injectMembers(DonatorsUserPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mUserService = mUserServiceProvider.get();
    instance.mStreamsService = mStreamsServiceProvider.get();
    instance.mSceneService = mSceneServiceProvider.get();
  }

  /**
   * Sets only mUserService and leaves the other two fields as they are; writing the field directly
   * works because this class sits in the presenter's package and the fields are package-private.
   */
  public static void injectMUserService(DonatorsUserPresenter instance, Provider<UserService> mUserServiceProvider) {
    instance.mUserService = mUserServiceProvider.get();
  }

  public static void injectMStreamsService(DonatorsUserPresenter instance, Provider<StreamsService> mStreamsServiceProvider) {
    instance.mStreamsService = mStreamsServiceProvider.get();
  }

  public static void injectMSceneService(DonatorsUserPresenter instance, Provider<SceneService> mSceneServiceProvider) {
    instance.mSceneService = mSceneServiceProvider.get();
  }
}
