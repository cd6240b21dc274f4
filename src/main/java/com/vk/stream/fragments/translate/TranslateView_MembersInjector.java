/*
 * Fills the SceneService, EventBus, SettingsService and TranslationService fields of a
 * TranslateView through Dagger's MembersInjector contract. The constructor stores one Provider for
 * each field. injectMembers reads all four, while each static method sets one field from a
 * Provider that the caller supplies.
 */
package com.vk.stream.fragments.translate;

import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.TranslationService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TranslateView_MembersInjector
    implements MembersInjector<TranslateView> {
  private final Provider<SceneService> mSceneServiceProvider;
  private final Provider<EventBus> mEventBusProvider;
  private final Provider<SettingsService> mSettingsServiceProvider;
  private final Provider<TranslationService> mTranslationServiceProvider;

  public TranslateView_MembersInjector(
      Provider<SceneService> mSceneServiceProvider,
      Provider<EventBus> mEventBusProvider,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<TranslationService> mTranslationServiceProvider) {  
    // The checks on each provider are Java assert statements, so they run only when assertions are
    // enabled.
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
    assert mEventBusProvider != null;
    this.mEventBusProvider = mEventBusProvider;
    assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;
    assert mTranslationServiceProvider != null;
    this.mTranslationServiceProvider = mTranslationServiceProvider;
  }

  public static MembersInjector<TranslateView> create(
      Provider<SceneService> mSceneServiceProvider,
      Provider<EventBus> mEventBusProvider,
      Provider<SettingsService> mSettingsServiceProvider,
      Provider<TranslationService> mTranslationServiceProvider) {  
    return new TranslateView_MembersInjector(mSceneServiceProvider, mEventBusProvider, mSettingsServiceProvider, mTranslationServiceProvider);
  }

  @Override
  public void injectMembers(TranslateView instance) {  
    // Throws before any provider is read, so a null target creates no service values.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are set in a fixed order, each from a fresh get on its provider; the scope of
    // each provider decides whether views share the instances.
    instance.mSceneService = mSceneServiceProvider.get();
    instance.mEventBus = mEventBusProvider.get();
    instance.mSettingsService = mSettingsServiceProvider.get();
    instance.mTranslationService = mTranslationServiceProvider.get();
  }

  public static void injectMSceneService(
      TranslateView instance, Provider<SceneService> mSceneServiceProvider) {  
    instance.mSceneService = mSceneServiceProvider.get();
  }

  /**
   * Sets only the EventBus field and skips the null check on instance that injectMembers performs.
   */
  public static void injectMEventBus(
      TranslateView instance, Provider<EventBus> mEventBusProvider) {  
    instance.mEventBus = mEventBusProvider.get();
  }

  public static void injectMSettingsService(
      TranslateView instance, Provider<SettingsService> mSettingsServiceProvider) {  
    instance.mSettingsService = mSettingsServiceProvider.get();
  }

  /**
   * Sets only the translation service field; the other three fields keep their current values.
   */
  public static void injectMTranslationService(
      TranslateView instance, Provider<TranslationService> mTranslationServiceProvider) {  
    instance.mTranslationService = mTranslationServiceProvider.get();
  }
}
