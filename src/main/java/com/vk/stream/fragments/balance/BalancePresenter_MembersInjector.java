/*
 * Implements Dagger's MembersInjector for BalancePresenter, holding one Provider per injected
 * field: UserService, GiftsService, SceneService and the AppCompatActivity. injectMembers fills
 * all four fields from their providers, while each static injectM method sets a single field on a
 * given instance.
 */
package com.vk.stream.fragments.balance;

import android.support.v7.app.AppCompatActivity;

import com.vk.stream.sevices.GiftsService;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BalancePresenter_MembersInjector implements MembersInjector<BalancePresenter> {
  private final Provider<UserService> mUserServiceProvider;

  private final Provider<GiftsService> mGiftsServiceProvider;

  private final Provider<SceneService> mSceneServiceProvider;

  private final Provider<AppCompatActivity> mActivityProvider;

  public BalancePresenter_MembersInjector(
      Provider<UserService> mUserServiceProvider,
      Provider<GiftsService> mGiftsServiceProvider,
      Provider<SceneService> mSceneServiceProvider,
      Provider<AppCompatActivity> mActivityProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider
    // surfaces later, inside injectMembers.
    assert mUserServiceProvider != null;
    this.mUserServiceProvider = mUserServiceProvider;
    assert mGiftsServiceProvider != null;
    this.mGiftsServiceProvider = mGiftsServiceProvider;
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
    assert mActivityProvider != null;
    this.mActivityProvider = mActivityProvider;
  }

  /**
   * Factory equivalent to the constructor, taking the providers in the same order.
   */
  public static MembersInjector<BalancePresenter> create(
      Provider<UserService> mUserServiceProvider,
      Provider<GiftsService> mGiftsServiceProvider,
      Provider<SceneService> mSceneServiceProvider,
      Provider<AppCompatActivity> mActivityProvider) {
    return new BalancePresenter_MembersInjector(
        mUserServiceProvider, mGiftsServiceProvider, mSceneServiceProvider, mActivityProvider);
  }

  @Override
  public void injectMembers(BalancePresenter instance) {
    // A null target fails with NullPointerException before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in declaration order, each from a fresh get call, so whether instances are
    // shared depends on each provider's scope.
    instance.mUserService = mUserServiceProvider.get();
    instance.mGiftsService = mGiftsServiceProvider.get();
    instance.mSceneService = mSceneServiceProvider.get();
    instance.mActivity = mActivityProvider.get();
  }

  public static void injectMUserService(
      BalancePresenter instance, Provider<UserService> mUserServiceProvider) {
    // Unlike injectMembers, these single-field setters do not check the instance for null.
    instance.mUserService = mUserServiceProvider.get();
  }

  public static void injectMGiftsService(
      BalancePresenter instance, Provider<GiftsService> mGiftsServiceProvider) {
    instance.mGiftsService = mGiftsServiceProvider.get();
  }

  public static void injectMSceneService(
      BalancePresenter instance, Provider<SceneService> mSceneServiceProvider) {
    instance.mSceneService = mSceneServiceProvider.get();
  }

  public static void injectMActivity(
      BalancePresenter instance, Provider<AppCompatActivity> mActivityProvider) {
    instance.mActivity = mActivityProvider.get();
  }
}
