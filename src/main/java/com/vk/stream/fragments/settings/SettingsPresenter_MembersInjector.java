/*
 * Fills the seven injected fields of a SettingsPresenter, including the hosting AppCompatActivity,
 * from Dagger providers. The constructor, or create, keeps one javax.inject Provider per field.
 * injectMembers later calls get() on each provider and assigns the result directly to the
 * presenter's package-visible fields. The static inject methods each assign a single field from a
 * provider the caller passes in.
 */
package com.vk.stream.fragments.settings;

import android.support.v7.app.AppCompatActivity;

import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.NotifyService;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StatService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class SettingsPresenter_MembersInjector
       implements MembersInjector<SettingsPresenter> {
  private final Provider<UserService> mUserServiceProvider;

  private final Provider<StatService> mStatServiceProvider;

  private final Provider<SceneService> mSceneServiceProvider;

  private final Provider<SettingsService> mSettingsServiceProvider;

  private final Provider<NotifyService> mNotifyServiceProvider;

  private final Provider<EventBus> mEventBusProvider;

  private final Provider<AppCompatActivity> mActivityProvider;

  /**
   * Each assert runs only when Java assertions are enabled; with them off, a null provider is kept
   * and the failure surfaces later, when injectMembers calls get() on it.
   */
  public SettingsPresenter_MembersInjector(Provider<UserService> mUserServiceProvider, Provider<StatService> mStatServiceProvider, Provider<SceneService> mSceneServiceProvider, Provider<SettingsService> mSettingsServiceProvider, Provider<NotifyService> mNotifyServiceProvider, Provider<EventBus> mEventBusProvider, Provider<AppCompatActivity> mActivityProvider) {
    assert mUserServiceProvider != null;
    this.mUserServiceProvider = mUserServiceProvider;
    assert mStatServiceProvider != null;
    this.mStatServiceProvider = mStatServiceProvider;
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
    assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;
    assert mNotifyServiceProvider != null;
    this.mNotifyServiceProvider = mNotifyServiceProvider;
    assert mEventBusProvider != null;
    this.mEventBusProvider = mEventBusProvider;
    assert mActivityProvider != null;
    this.mActivityProvider = mActivityProvider;
  }

  @Override
  public void injectMembers(SettingsPresenter instance) {
    // A null instance is rejected before any provider is touched, so no provider does work for an
    // injection that cannot finish.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignments follow the presenter's field declaration order. Each get() returns whatever the
    // provider's binding yields, so whether an instance is shared or fresh depends on that
    // binding's scope.
    instance.mUserService = mUserServiceProvider.get();
    instance.mStatService = mStatServiceProvider.get();
    instance.mSceneService = mSceneServiceProvider.get();
    instance.mSettingsService = mSettingsServiceProvider.get();
    instance.mNotifyService = mNotifyServiceProvider.get();
    instance.mEventBus = mEventBusProvider.get();
    // The activity reference is stored on the presenter like any service, so the presenter holds
    // it for as long as the presenter itself is kept.
    instance.mActivity = mActivityProvider.get();
  }

  /**
   * Same as calling the constructor; the arguments keep the field declaration order.
   */
  public static MembersInjector<SettingsPresenter> create(Provider<UserService> mUserServiceProvider, Provider<StatService> mStatServiceProvider, Provider<SceneService> mSceneServiceProvider, Provider<SettingsService> mSettingsServiceProvider, Provider<NotifyService> mNotifyServiceProvider, Provider<EventBus> mEventBusProvider, Provider<AppCompatActivity> mActivityProvider) {
    return new SettingsPresenter_MembersInjector(mUserServiceProvider, mStatServiceProvider, mSceneServiceProvider, mSettingsServiceProvider, mNotifyServiceProvider, mEventBusProvider, mActivityProvider);
  }

  /**
   * These per-field setters skip the null check on instance, so a null presenter fails with a
   * plain NullPointerException at the assignment.
   */
  public static void injectMUserService(SettingsPresenter instance, Provider<UserService> mUserServiceProvider) {
    instance.mUserService = mUserServiceProvider.get();
  }

  public static void injectMStatService(SettingsPresenter instance, Provider<StatService> mStatServiceProvider) {
    instance.mStatService = mStatServiceProvider.get();
  }

  public static void injectMSceneService(SettingsPresenter instance, Provider<SceneService> mSceneServiceProvider) {
    instance.mSceneService = mSceneServiceProvider.get();
  }

  public static void injectMSettingsService(SettingsPresenter instance, Provider<SettingsService> mSettingsServiceProvider) {
    instance.mSettingsService = mSettingsServiceProvider.get();
  }

  public static void injectMNotifyService(SettingsPresenter instance, Provider<NotifyService> mNotifyServiceProvider) {
    instance.mNotifyService = mNotifyServiceProvider.get();
  }

  public static void injectMEventBus(SettingsPresenter instance, Provider<EventBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }

  /**
   * Calls get() once per invocation, so calling it again replaces the stored activity with
   * whatever the provider yields at that time.
   */
  public static void injectMActivity(SettingsPresenter instance, Provider<AppCompatActivity> mActivityProvider) {
    instance.mActivity = mActivityProvider.get();
  }
}
