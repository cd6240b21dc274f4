/*
 * Writes SceneService and StreamsService into a VideoView's fields from stored providers.
 * injectMembers rejects a null view, then calls each provider's get() once; the static per-field
 * methods set one field without that check. The target fields on VideoView must stay at least
 * package-visible for these direct assignments to compile.
 */
package com.vk.stream.fragments.video;

import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.StreamsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoView_MembersInjector implements MembersInjector<VideoView> {
  private final Provider<SceneService> mSceneServiceProvider;

    private final Provider<StreamsService> mStreamsServiceProvider;

  public VideoView_MembersInjector(
      Provider<SceneService> mSceneServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider) {
      assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
      assert mStreamsServiceProvider != null;
    this.mStreamsServiceProvider = mStreamsServiceProvider;
  }

  public static MembersInjector<VideoView> create(
      Provider<SceneService> mSceneServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider) {  
      return new VideoView_MembersInjector(mSceneServiceProvider, mStreamsServiceProvider);
  }

  /**
   * Both fields are set on every call, so injecting the same view twice replaces both services
   * with fresh get() results.
   */
  @Override
  public void injectMembers(VideoView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSceneService = mSceneServiceProvider.get();
    instance.mStreamsService = mStreamsServiceProvider.get();
  }

  public static void injectMSceneService(VideoView instance, Provider<SceneService> mSceneServiceProvider) {
    instance.mSceneService = mSceneServiceProvider.get();
  }

  public static void injectMStreamsService(VideoView instance, Provider<StreamsService> mStreamsServiceProvider) {
    instance.mStreamsService = mStreamsServiceProvider.get();
  }
}
