/*
 * Fills VkBalancePresenter's seven @Inject fields, the activity and six services, from Dagger
 * providers. The constructor, or the static create, keeps one Provider per dependency.
 * injectMembers then reads each provider once and assigns the result directly to the presenter's
 * package-private fields. The static per-field methods assign a single dependency and do not check
 * the target for null.
 */
package com.vk.stream.fragments.vkbalance;

import android.support.v7.app.AppCompatActivity;

import com.vk.stream.sevices.GiftsService;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VkBalancePresenter_MembersInjector implements MembersInjector<VkBalancePresenter> {
  /**
   * Providers are stored rather than values, so each injection asks every provider again. Whether
   * it hands back the same object each time is up to its binding.
   */
  private final Provider<UserService> mUserServiceProvider;

  private final Provider<GiftsService> mGiftsServiceProvider;

  private final Provider<TranslationService> mTranslationServiceProvider;

  private final Provider<StreamsService> mStreamsServiceProvider;

  private final Provider<AppCompatActivity> mActivityProvider;

  private final Provider<RepoService> mRepoServiceProvider;

  private final Provider<SceneService> mSceneServiceProvider;

  public VkBalancePresenter_MembersInjector(
      Provider<UserService> mUserServiceProvider,
      Provider<GiftsService> mGiftsServiceProvider,
      Provider<TranslationService> mTranslationServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider,
      Provider<AppCompatActivity> mActivityProvider,
      Provider<RepoService> mRepoServiceProvider,
      Provider<SceneService> mSceneServiceProvider) {
      // These checks run only with assertions enabled. Without them a null provider is kept and
      // fails on its first get() inside injectMembers.
      assert mUserServiceProvider != null;
    this.mUserServiceProvider = mUserServiceProvider;
      assert mGiftsServiceProvider != null;
    this.mGiftsServiceProvider = mGiftsServiceProvider;
      assert mTranslationServiceProvider != null;
    this.mTranslationServiceProvider = mTranslationServiceProvider;
      assert mStreamsServiceProvider != null;
    this.mStreamsServiceProvider = mStreamsServiceProvider;
      assert mActivityProvider != null;
    this.mActivityProvider = mActivityProvider;
      assert mRepoServiceProvider != null;
    this.mRepoServiceProvider = mRepoServiceProvider;
      assert mSceneServiceProvider != null;
    this.mSceneServiceProvider = mSceneServiceProvider;
  }

  /**
   * Static factory equivalent to the constructor, taking the same seven providers in the same
   * order.
   */
  public static MembersInjector<VkBalancePresenter> create(
      Provider<UserService> mUserServiceProvider,
      Provider<GiftsService> mGiftsServiceProvider,
      Provider<TranslationService> mTranslationServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider,
      Provider<AppCompatActivity> mActivityProvider,
      Provider<RepoService> mRepoServiceProvider,
      Provider<SceneService> mSceneServiceProvider) {  
      return new VkBalancePresenter_MembersInjector(mUserServiceProvider, mGiftsServiceProvider, mTranslationServiceProvider, mStreamsServiceProvider, mActivityProvider, mRepoServiceProvider, mSceneServiceProvider);
  }

  @Override
  public void injectMembers(VkBalancePresenter instance) {
    // Rejecting null first means no provider is queried when there is no target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The assignment order differs from the presenter's field order, but each field is written
    // once. A throwing provider leaves the later fields, such as mSceneService, unset.
    instance.mUserService = mUserServiceProvider.get();
    instance.mGiftsService = mGiftsServiceProvider.get();
    instance.mTranslationService = mTranslationServiceProvider.get();
    instance.mStreamsService = mStreamsServiceProvider.get();
    instance.mActivity = mActivityProvider.get();
    instance.mRepoService = mRepoServiceProvider.get();
    instance.mSceneService = mSceneServiceProvider.get();
  }

  /**
   * Per-field setter: a null instance throws NullPointerException at the assignment, with no
   * descriptive message.
   */
  public static void injectMUserService(VkBalancePresenter instance, Provider<UserService> mUserServiceProvider) {
    instance.mUserService = mUserServiceProvider.get();
  }

  public static void injectMGiftsService(VkBalancePresenter instance, Provider<GiftsService> mGiftsServiceProvider) {
    instance.mGiftsService = mGiftsServiceProvider.get();
  }

  public static void injectMTranslationService(VkBalancePresenter instance, Provider<TranslationService> mTranslationServiceProvider) {
    instance.mTranslationService = mTranslationServiceProvider.get();
  }

  public static void injectMStreamsService(VkBalancePresenter instance, Provider<StreamsService> mStreamsServiceProvider) {
    instance.mStreamsService = mStreamsServiceProvider.get();
  }

  public static void injectMActivity(VkBalancePresenter instance, Provider<AppCompatActivity> mActivityProvider) {
    instance.mActivity = mActivityProvider.get();
  }

  public static void injectMRepoService(VkBalancePresenter instance, Provider<RepoService> mRepoServiceProvider) {
    instance.mRepoService = mRepoServiceProvider.get();
  }

  /**
   * Sets only mSceneService, the field goBack relies on; the other injected fields keep their
   * current values.
   */
  public static void injectMSceneService(VkBalancePresenter instance, Provider<SceneService> mSceneServiceProvider) {
    instance.mSceneService = mSceneServiceProvider.get();
  }
}
