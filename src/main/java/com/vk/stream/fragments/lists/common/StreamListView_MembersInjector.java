/*
 * Dagger MembersInjector that fills StreamListView's two @Inject fields from the providers passed
 * to create or the constructor. injectMembers throws NullPointerException for a null instance;
 * otherwise it calls get() on each provider every time it runs. The asserts on the providers run
 * only when Java assertions are enabled.
 */
package com.vk.stream.fragments.lists.common;

import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StreamListView_MembersInjector implements MembersInjector<StreamListView> {
  private final Provider<SceneService> mSceneServiceProvider;
  private final Provider<SettingsService> mSettingsServiceProvider;

  public StreamListView_MembersInjector(
      Provider<SceneService> mSceneServiceProvider,
      Provider<SettingsService> mSettingsServiceProvider) {  
    assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
    assert mSettingsServiceProvider != null;
    this.mSettingsServiceProvider = mSettingsServiceProvider;
  }

  public static MembersInjector<StreamListView> create(
      Provider<SceneService> mSceneServiceProvider,
      Provider<SettingsService> mSettingsServiceProvider) {
    return new StreamListView_MembersInjector(mSceneServiceProvider, mSettingsServiceProvider);
  }

  @Override
  public void injectMembers(StreamListView instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSceneService = mSceneServiceProvider.get();
    instance.mSettingsService = mSettingsServiceProvider.get();
  }
}
