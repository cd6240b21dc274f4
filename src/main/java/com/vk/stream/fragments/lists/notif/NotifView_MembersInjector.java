/*
 * Fills a NotifView's dependency fields from two providers stored at construction. The scene
 * service is written twice: once into the inherited StreamListView field and once into NotifView's
 * own field that hides it. Each write makes its own get() call, so the two fields can hold
 * different instances if the provider does not return a shared one. The static helper sets only
 * NotifView's own field.
 */
package com.vk.stream.fragments.lists.notif;

import com.vk.stream.fragments.lists.common.StreamListView;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotifView_MembersInjector implements MembersInjector<NotifView> {
  private final Provider<SceneService> mSceneServiceProvider;

  private final Provider<SettingsService> mSettingsServiceProvider;

  public NotifView_MembersInjector(
      Provider<SceneService> mSceneServiceProvider,
      Provider<SettingsService> mSettingsServiceProvider) {
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
    assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;
  }

  public static MembersInjector<NotifView> create(
      Provider<SceneService> mSceneServiceProvider,
      Provider<SettingsService> mSettingsServiceProvider) {
    return new NotifView_MembersInjector(mSceneServiceProvider, mSettingsServiceProvider);
  }

  @Override
  public void injectMembers(NotifView instance) {
    // Fails fast before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ((StreamListView) instance).mSceneService = mSceneServiceProvider.get();
    instance.mSettingsService = mSettingsServiceProvider.get();
    instance.mSceneService = mSceneServiceProvider.get();
  }

  /**
   * Leaves the inherited StreamListView field and mSettingsService untouched.
   */
  public static void injectMSceneService(NotifView instance, Provider<SceneService> mSceneServiceProvider) {
    instance.mSceneService = mSceneServiceProvider.get();
  }
}
