/*
 * Dagger MembersInjector that fills IncomePresenter's five @Inject fields from Providers. The
 * component calls injectMembers when IncomePresenter's constructor runs
 * Live.getActivityComponent().inject(this), and each field gets its value from its Provider's
 * get() at that moment. The static inject methods set one field each and skip the null check that
 * injectMembers performs. Because the fields are package-private, this class has to live in the
 * same package as the presenter.
 */
package com.vk.stream.fragments.income;

import android.support.v7.app.AppCompatActivity;

import com.vk.stream.sevices.GiftsService;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IncomePresenter_MembersInjector implements MembersInjector<IncomePresenter> {

  private final Provider<UserService> mUserServiceProvider;
  private final Provider<SettingsService> mSettingsServiceProvider;
  private final Provider<GiftsService> mGiftsServiceProvider;
  private final Provider<SceneService> mSceneServiceProvider;
  private final Provider<AppCompatActivity> mActivityProvider;

  /**
   * The asserts check for null providers only when the JVM runs with assertions enabled; otherwise
   * a null provider shows up later as a NullPointerException in injectMembers.
   */
  public IncomePresenter_MembersInjector(
      Provider<UserService> mUserServiceProvider,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<GiftsService> mGiftsServiceProvider,
      Provider<SceneService> mSceneServiceProvider,
      Provider<AppCompatActivity> mActivityProvider) {

      assert mUserServiceProvider != null;
      this.mUserServiceProvider = mUserServiceProvider;
      assert mSettingsServiceProvider != null;
      this.mSettingsServiceProvider = mSettingsServiceProvider;
      assert mGiftsServiceProvider != null;
      this.mGiftsServiceProvider = mGiftsServiceProvider;
      assert mSceneServiceProvider != null;
      this.mSceneServiceProvider = mSceneServiceProvider;
      assert mActivityProvider != null;
      this.mActivityProvider = mActivityProvider;
  }

  /**
   * Factory used by the component; it only passes the five providers on to the constructor.
   */
  public static MembersInjector<IncomePresenter> create(Provider<UserService> mUserServiceProvider,
      Provider<SettingsService> mSettingsServiceProvider, Provider<GiftsService> mGiftsServiceProvider, Provider<SceneService> mSceneServiceProvider, Provider<AppCompatActivity> mActivityProvider) {  return new IncomePresenter_MembersInjector(mUserServiceProvider, mSettingsServiceProvider, mGiftsServiceProvider, mSceneServiceProvider, mActivityProvider);
  }

  @Override
  public void injectMembers(IncomePresenter instance) {
    // A null instance fails right away with a clear message, before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are set in a fixed order, and none of them is read until the constructor
    // continues after inject().
    instance.mUserService = mUserServiceProvider.get();
    instance.mSettingsService = mSettingsServiceProvider.get();
    instance.mGiftsService = mGiftsServiceProvider.get();
    instance.mSceneService = mSceneServiceProvider.get();
    instance.mActivity = mActivityProvider.get();
  }

  /**
   * Sets a single field, for example to replace one dependency. It performs no null check, so a
   * null instance throws a NullPointerException.
   */
  public static void injectMUserService(IncomePresenter instance, Provider<UserService> mUserServiceProvider) {
    instance.mUserService = mUserServiceProvider.get();
  }

  public static void injectMSettingsService(IncomePresenter instance, Provider<SettingsService> mSettingsServiceProvider) {
    instance.mSettingsService = mSettingsServiceProvider.get();
  }

  public static void injectMGiftsService(IncomePresenter instance, Provider<GiftsService> mGiftsServiceProvider) {
    instance.mGiftsService = mGiftsServiceProvider.get();
  }

  public static void injectMSceneService(IncomePresenter instance, Provider<SceneService> mSceneServiceProvider) {
    instance.mSceneService = mSceneServiceProvider.get();
  }

  public static void injectMActivity(IncomePresenter instance, Provider<AppCompatActivity> mActivityProvider) {
    instance.mActivity = mActivityProvider.get();
  }
}
