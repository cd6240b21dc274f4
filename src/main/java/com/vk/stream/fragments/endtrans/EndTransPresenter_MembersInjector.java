/*
 * Fills the @Inject fields of EndTransPresenter, using one JSR-330 Provider per field, under
 * Dagger's MembersInjector contract. create builds an injector from six providers. injectMembers
 * takes a value from every provider and writes it straight into the presenter's package-private
 * fields, which this class can reach because it shares the presenter's package. The static inject
 * methods each set one field for callers that need only a single member.
 */
package com.vk.stream.fragments.endtrans;

import android.support.v7.app.AppCompatActivity;

import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EndTransPresenter_MembersInjector implements MembersInjector<EndTransPresenter> {
  private final Provider<EventBus> mEventBusProvider;

  private final Provider<UserService> mUserServiceProvider;

  private final Provider<SceneService> mSceneServiceProvider;

  private final Provider<TranslationService> mTranslationServiceProvider;

  private final Provider<StreamsService> mStreamsServiceProvider;

  private final Provider<AppCompatActivity> mActivityProvider;

  /**
   * Each provider is checked with assert, which runs only when Java assertions are enabled.
   * Without them, a null provider shows up as a NullPointerException at the first get().
   */
  public EndTransPresenter_MembersInjector(
      Provider<EventBus> mEventBusProvider,
      Provider<UserService> mUserServiceProvider,
      Provider<SceneService> mSceneServiceProvider,
      Provider<TranslationService> mTranslationServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider,
      Provider<AppCompatActivity> mActivityProvider) {  
    assert mEventBusProvider != null;
    this.mEventBusProvider = mEventBusProvider;
    assert mUserServiceProvider != null;
    this.mUserServiceProvider = mUserServiceProvider;
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
    assert mTranslationServiceProvider != null;
    this.mTranslationServiceProvider = mTranslationServiceProvider;
    assert mStreamsServiceProvider != null;
    this.mStreamsServiceProvider = mStreamsServiceProvider;
    assert mActivityProvider != null;
    this.mActivityProvider = mActivityProvider;
  }

  /**
   * This factory only forwards to the constructor, with the same parameter order.
   */
  public static MembersInjector<EndTransPresenter> create(
      Provider<EventBus> mEventBusProvider,
      Provider<UserService> mUserServiceProvider,
      Provider<SceneService> mSceneServiceProvider,
      Provider<TranslationService> mTranslationServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider,
      Provider<AppCompatActivity> mActivityProvider) {  
      return new EndTransPresenter_MembersInjector(
          mEventBusProvider, mUserServiceProvider, mSceneServiceProvider, mTranslationServiceProvider, mStreamsServiceProvider, mActivityProvider);
  }

  @Override
  public void injectMembers(EndTransPresenter instance) {
    // A null target fails fast with a message, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so whether the presenter shares an instance with other
    // objects depends on each provider's scope, not on this class.
    instance.mEventBus = mEventBusProvider.get();
    instance.mUserService = mUserServiceProvider.get();
    instance.mSceneService = mSceneServiceProvider.get();
    instance.mTranslationService = mTranslationServiceProvider.get();
    instance.mStreamsService = mStreamsServiceProvider.get();
    instance.mActivity = mActivityProvider.get();
  }

  /**
   * Each static helper calls get() once and sets one field. Unlike injectMembers it has no null
   * check, so a null instance throws NullPointerException at the field write.
   */
  public static void injectMEventBus(EndTransPresenter instance, Provider<EventBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }

  public static void injectMUserService(EndTransPresenter instance, Provider<UserService> mUserServiceProvider) {
    instance.mUserService = mUserServiceProvider.get();
  }

  public static void injectMSceneService(EndTransPresenter instance, Provider<SceneService> mSceneServiceProvider) {
    instance.mSceneService = mSceneServiceProvider.get();
  }

  public static void injectMTranslationService(EndTransPresenter instance, Provider<TranslationService> mTranslationServiceProvider) {
    instance.mTranslationService = mTranslationServiceProvider.get();
  }

  public static void injectMStreamsService(EndTransPresenter instance, Provider<StreamsService> mStreamsServiceProvider) {
    instance.mStreamsService = mStreamsServiceProvider.get();
  }

  public static void injectMActivity(EndTransPresenter instance, Provider<AppCompatActivity> mActivityProvider) {
    instance.mActivity = mActivityProvider.get();
  }
}
