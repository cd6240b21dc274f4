/*
 * Dagger injector that fills six fields of a StreamerSheetPresenter, each from its own provider:
 * the user, streams, translation and scene services, the event bus and the hosting
 * AppCompatActivity. The constructor or create stores the providers. Each injectMembers call asks
 * every provider for a value and writes it into the target, and the static helpers do the same for
 * a single field.
 */
package com.vk.stream.fragments.streamersheet;

import android.support.v7.app.AppCompatActivity;

import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StreamerSheetPresenter_MembersInjector implements MembersInjector<StreamerSheetPresenter> {
  private final Provider<UserService> mUserServiceProvider;

  private final Provider<EventBus> mEventBusProvider;

  private final Provider<SceneService> mSceneServiceProvider;

  private final Provider<TranslationService> mTranslationServiceProvider;

  private final Provider<StreamsService> mStreamsServiceProvider;

  private final Provider<AppCompatActivity> mActivityProvider;

  /**
   * The asserts guard only when assertions are enabled; with them off, a null provider is kept and
   * causes a NullPointerException at the first injection.
   */
  public StreamerSheetPresenter_MembersInjector(
      Provider<UserService> mUserServiceProvider, Provider<EventBus> mEventBusProvider, Provider<SceneService> mSceneServiceProvider, Provider<TranslationService> mTranslationServiceProvider, Provider<StreamsService> mStreamsServiceProvider, Provider<AppCompatActivity> mActivityProvider) {  
    assert mUserServiceProvider != null;
    this.mUserServiceProvider = mUserServiceProvider;
    assert mEventBusProvider != null;
    this.mEventBusProvider = mEventBusProvider;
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
   * Static factory that just forwards to the constructor, with the parameters in the same order.
   */
  public static MembersInjector<StreamerSheetPresenter> create(
      Provider<UserService> mUserServiceProvider, Provider<EventBus> mEventBusProvider, Provider<SceneService> mSceneServiceProvider, Provider<TranslationService> mTranslationServiceProvider, Provider<StreamsService> mStreamsServiceProvider, Provider<AppCompatActivity> mActivityProvider) {  
    return new StreamerSheetPresenter_MembersInjector(mUserServiceProvider, mEventBusProvider, mSceneServiceProvider, mTranslationServiceProvider, mStreamsServiceProvider, mActivityProvider);
  }

  @Override
  public void injectMembers(StreamerSheetPresenter instance) {
    // The null check comes first, so a null target fails before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written in this order; if a provider's get throws, the fields above stay set and
    // those below keep their old values.
    instance.mUserService = mUserServiceProvider.get();
    instance.mEventBus = mEventBusProvider.get();
    instance.mSceneService = mSceneServiceProvider.get();
    instance.mTranslationService = mTranslationServiceProvider.get();
    instance.mStreamsService = mStreamsServiceProvider.get();
    // The activity comes from the same graph as the services, so the presenter holds a reference
    // to it after injection.
    instance.mActivity = mActivityProvider.get();
  }

  /**
   * Each static helper writes one field from one provider and leaves the others untouched; it has
   * no null check, so a null instance fails on the write.
   */
  public static void injectMUserService(StreamerSheetPresenter instance, Provider<UserService> mUserServiceProvider) {
    instance.mUserService = mUserServiceProvider.get();
  }

  public static void injectMEventBus(StreamerSheetPresenter instance, Provider<EventBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }

  public static void injectMSceneService(StreamerSheetPresenter instance, Provider<SceneService> mSceneServiceProvider) {
    instance.mSceneService = mSceneServiceProvider.get();
  }

  public static void injectMTranslationService(StreamerSheetPresenter instance, Provider<TranslationService> mTranslationServiceProvider) {
    instance.mTranslationService = mTranslationServiceProvider.get();
  }

  public static void injectMStreamsService(StreamerSheetPresenter instance, Provider<StreamsService> mStreamsServiceProvider) {
    instance.mStreamsService = mStreamsServiceProvider.get();
  }

  public static void injectMActivity(StreamerSheetPresenter instance, Provider<AppCompatActivity> mActivityProvider) {
    instance.mActivity = mActivityProvider.get();
  }
}
