/*
 * Dagger members injector that fills TutorialPresenter's three @Inject service fields from
 * providers. injectMembers sets all three fields in one call, while each static injectM method
 * sets a single field from the provider it is given.
 */
package com.vk.stream.fragments.tutorial;

import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.StatService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TutorialPresenter_MembersInjector
    implements MembersInjector<TutorialPresenter> {
  private final Provider<StatService> mStatServiceProvider;
  private final Provider<UserService> mUserServiceProvider;
  private final Provider<SceneService> mSceneServiceProvider;

  public TutorialPresenter_MembersInjector(
      Provider<StatService> mStatServiceProvider,
      Provider<UserService> mUserServiceProvider,
      Provider<SceneService> mSceneServiceProvider) {  
    // These are Java asserts, so the null checks run only when assertions are enabled.
    assert mStatServiceProvider != null;
    this.mStatServiceProvider = mStatServiceProvider;  
    assert mUserServiceProvider != null;
    this.mUserServiceProvider = mUserServiceProvider;  
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
  }

  public static MembersInjector<TutorialPresenter> create(
      Provider<StatService> mStatServiceProvider,
      Provider<UserService> mUserServiceProvider,
      Provider<SceneService> mSceneServiceProvider) {  
      // Static factory taking the same three providers as the constructor.
      return new TutorialPresenter_MembersInjector(mStatServiceProvider, mUserServiceProvider, mSceneServiceProvider);
  }


  @Override
  public void injectMembers(TutorialPresenter instance) {  
  // A null instance fails at once with a message, before any field write.
  if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks every provider for a value. Whether the presenter shares service instances
    // with other objects depends on how the providers are scoped.
    instance.mStatService = mStatServiceProvider.get();
    instance.mUserService = mUserServiceProvider.get();
    instance.mSceneService = mSceneServiceProvider.get();
  }

  public static void injectMStatService(TutorialPresenter instance, Provider<StatService> mStatServiceProvider) {
    instance.mStatService = mStatServiceProvider.get();
}

  public static void injectMUserService(TutorialPresenter instance, Provider<UserService> mUserServiceProvider) {
    instance.mUserService = mUserServiceProvider.get();
}

  public static void injectMSceneService(TutorialPresenter instance, Provider<SceneService> mSceneServiceProvider) {
    instance.mSceneService = mSceneServiceProvider.get();
}

}
