/*
 * Supplies SpectPresenter's five @Inject fields from providers. create() or the constructor stores
 * one provider per field. injectMembers() then pulls one value from each provider and assigns it
 * directly to the presenter's package-private fields. Each static inject method does the same for
 * a single field.
 */
package com.vk.stream.fragments.spect;

import android.support.v7.app.AppCompatActivity;

import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SpectPresenter_MembersInjector
    implements MembersInjector<SpectPresenter> {
  private final Provider<UserService> mUserServiceProvider;
  private final Provider<TranslationService> mTranslationServiceProvider;
  private final Provider<StreamsService> mStreamsServiceProvider;
  private final Provider<AppCompatActivity> mActivityProvider;
  private final Provider<RepoService> mRepoServiceProvider;

  public SpectPresenter_MembersInjector(Provider<UserService> mUserServiceProvider,
      Provider<TranslationService> mTranslationServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider,
      Provider<AppCompatActivity> mActivityProvider,
      Provider<RepoService> mRepoServiceProvider) {  
    // These checks run only when Java assertions are enabled; otherwise a null provider is stored,
    // and the later get() call on it throws a NullPointerException.
    assert mUserServiceProvider != null;
    this.mUserServiceProvider = mUserServiceProvider;
    assert mTranslationServiceProvider != null;
    this.mTranslationServiceProvider = mTranslationServiceProvider;
    assert mStreamsServiceProvider != null;
    this.mStreamsServiceProvider = mStreamsServiceProvider;
    assert mActivityProvider != null;
    this.mActivityProvider = mActivityProvider;
    assert mRepoServiceProvider != null;
    this.mRepoServiceProvider = mRepoServiceProvider;
  }

  /**
   * Builds the same injector as the constructor does, but returns it typed as a MembersInjector.
   */
  public static MembersInjector<SpectPresenter> create(
      Provider<UserService> mUserServiceProvider,
      Provider<TranslationService> mTranslationServiceProvider,
      Provider<StreamsService> mStreamsServiceProvider,
      Provider<AppCompatActivity> mActivityProvider,
      Provider<RepoService> mRepoServiceProvider) {
    return new SpectPresenter_MembersInjector(
        mUserServiceProvider, mTranslationServiceProvider, mStreamsServiceProvider, mActivityProvider, mRepoServiceProvider);
  }

  @Override
  public void injectMembers(SpectPresenter instance) {
    // A null instance is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks every provider again, so whether the presenter receives a shared or a fresh
    // instance depends on how each provider is scoped.
    instance.mUserService = mUserServiceProvider.get();
    instance.mTranslationService = mTranslationServiceProvider.get();
    instance.mStreamsService = mStreamsServiceProvider.get();
    instance.mActivity = mActivityProvider.get();
    instance.mRepoService = mRepoServiceProvider.get();
  }

  /**
   * Sets one field from its provider without the null check on the instance that injectMembers
   * makes.
   */
  public static void injectMUserService(SpectPresenter instance, Provider<UserService> mUserServiceProvider) {
    instance.mUserService = mUserServiceProvider.get();
  }

  public static void injectMTranslationService(SpectPresenter instance, Provider<TranslationService> mTranslationServiceProvider) {
    instance.mTranslationService = mTranslationServiceProvider.get();
  }

  public static void injectMStreamsService(SpectPresenter instance, Provider<StreamsService> mStreamsServiceProvider) {
    instance.mStreamsService = mStreamsServiceProvider.get();
  }

  public static void injectMActivity(SpectPresenter instance, Provider<AppCompatActivity> mActivityProvider) {
    instance.mActivity = mActivityProvider.get();
  }

  public static void injectMRepoService(SpectPresenter instance, Provider<RepoService> mRepoServiceProvider) {
    instance.mRepoService = mRepoServiceProvider.get();
  }
}
