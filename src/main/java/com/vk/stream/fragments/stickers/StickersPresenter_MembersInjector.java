/*
 * Fills the six @Inject fields of StickersPresenter from providers. The constructor asserts each
 * provider is non-null and stores it, and create() is a static factory for the same.
 * injectMembers() rejects a null target, then calls get() on each provider in field order, so
 * every field receives whatever its provider returns at that moment. The static injectM methods
 * each set a single field from a given provider, leaving the others untouched.
 */
package com.vk.stream.fragments.stickers;

import android.support.v7.app.AppCompatActivity;

import com.vk.stream.sevices.GiftsService;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StickersPresenter_MembersInjector implements MembersInjector<StickersPresenter> {
  private final Provider<UserService> mUserServiceProvider;
  private final Provider<GiftsService> mGiftsServiceProvider;
  private final Provider<TranslationService> mTranslationServiceProvider;
  private final Provider<StreamsService> mStreamsServiceProvider;
  private final Provider<AppCompatActivity> mActivityProvider;
  private final Provider<RepoService> mRepoServiceProvider;

  /**
   * Java assert runs only when assertions are enabled; otherwise a null provider is stored and
   * fails later, at get().
   */
  public StickersPresenter_MembersInjector(Provider<UserService> mUserServiceProvider, Provider<GiftsService> mGiftsServiceProvider, Provider<TranslationService> mTranslationServiceProvider, Provider<StreamsService> mStreamsServiceProvider, Provider<AppCompatActivity> mActivityProvider, Provider<RepoService> mRepoServiceProvider) {  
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
  }

  public static MembersInjector<StickersPresenter> create(Provider<UserService> mUserServiceProvider, Provider<GiftsService> mGiftsServiceProvider, Provider<TranslationService> mTranslationServiceProvider, Provider<StreamsService> mStreamsServiceProvider, Provider<AppCompatActivity> mActivityProvider, Provider<RepoService> mRepoServiceProvider) {  
      return new StickersPresenter_MembersInjector(mUserServiceProvider, mGiftsServiceProvider, mTranslationServiceProvider, mStreamsServiceProvider, mActivityProvider, mRepoServiceProvider);
  }

  @Override
  public void injectMembers(StickersPresenter instance) {  
    // Checked up front so a null target fails with a clear message before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes go straight to package-private fields, which compiles only because this class shares
    // StickersPresenter's package.
    instance.mUserService = mUserServiceProvider.get();
    instance.mGiftsService = mGiftsServiceProvider.get();
    instance.mTranslationService = mTranslationServiceProvider.get();
    instance.mStreamsService = mStreamsServiceProvider.get();
    instance.mActivity = mActivityProvider.get();
    instance.mRepoService = mRepoServiceProvider.get();
  }

  /**
   * Sets one field from provider.get(); a null instance or provider throws NullPointerException.
   */
  public static void injectMUserService(StickersPresenter instance, Provider<UserService> mUserServiceProvider) {  
    instance.mUserService = mUserServiceProvider.get();
  }

  public static void injectMGiftsService(StickersPresenter instance, Provider<GiftsService> mGiftsServiceProvider) {  
    instance.mGiftsService = mGiftsServiceProvider.get();
  }

  public static void injectMTranslationService(StickersPresenter instance, Provider<TranslationService> mTranslationServiceProvider) {  
    instance.mTranslationService = mTranslationServiceProvider.get();
  }

  public static void injectMStreamsService(StickersPresenter instance, Provider<StreamsService> mStreamsServiceProvider) {  
    instance.mStreamsService = mStreamsServiceProvider.get();
  }

  public static void injectMActivity(StickersPresenter instance, Provider<AppCompatActivity> mActivityProvider) {  
    instance.mActivity = mActivityProvider.get();
  }

  public static void injectMRepoService(StickersPresenter instance, Provider<RepoService> mRepoServiceProvider) {  
    instance.mRepoService = mRepoServiceProvider.get();
  }
}
