/*
 * Dagger members injector that fills the seven @Inject fields of HeartsPresenter from one Provider
 * each. The presenter constructor reads mStreamsService and mEventBus right after its inject call,
 * so these fields must be set by then.
 */
package com.vk.stream.fragments.hearts;

import android.support.v7.app.AppCompatActivity;

import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.StatService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HeartsPresenter_MembersInjector implements MembersInjector<HeartsPresenter> {
  /**
   * Providers are held rather than instances, so each injection asks them anew.
   */
  private final Provider<StatService> mStatServiceProvider;

  private final Provider<UserService> mUserServiceProvider;

  private final Provider<TranslationService> mTranslationServiceProvider;

  private final Provider<StreamsService> mStreamsServiceProvider;

  /**
   * The activity is provided like any service, so the presenter receives whatever
   * AppCompatActivity that provider supplies.
   */
  private final Provider<AppCompatActivity> mActivityProvider;

  private final Provider<RepoService> mRepoServiceProvider;

  private final Provider<EventBus> mEventBusProvider;

  /**
   * Null providers are caught by the asserts only with JVM assertions enabled; otherwise the
   * failure shows up as a NullPointerException at injection.
   */
  public HeartsPresenter_MembersInjector(Provider<StatService> mStatServiceProvider, Provider<UserService> mUserServiceProvider, Provider<TranslationService> mTranslationServiceProvider, Provider<StreamsService> mStreamsServiceProvider, Provider<AppCompatActivity> mActivityProvider, Provider<RepoService> mRepoServiceProvider, Provider<EventBus> mEventBusProvider) {  
    assert mStatServiceProvider != null;
    this.mStatServiceProvider = mStatServiceProvider;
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
    assert mEventBusProvider != null;
    this.mEventBusProvider = mEventBusProvider;
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static MembersInjector<HeartsPresenter> create(Provider<StatService> mStatServiceProvider, Provider<UserService> mUserServiceProvider, Provider<TranslationService> mTranslationServiceProvider, Provider<StreamsService> mStreamsServiceProvider, Provider<AppCompatActivity> mActivityProvider, Provider<RepoService> mRepoServiceProvider, Provider<EventBus> mEventBusProvider) {
      return new HeartsPresenter_MembersInjector(mStatServiceProvider, mUserServiceProvider, mTranslationServiceProvider, mStreamsServiceProvider, mActivityProvider, mRepoServiceProvider, mEventBusProvider);
  }

  /**
   * Throws NullPointerException for a null presenter before touching any provider, then calls each
   * of the seven providers exactly once.
   */
  @Override
  public void injectMembers(HeartsPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    instance.mStatService = mStatServiceProvider.get();
    instance.mUserService = mUserServiceProvider.get();
    instance.mTranslationService = mTranslationServiceProvider.get();
    instance.mStreamsService = mStreamsServiceProvider.get();
    instance.mActivity = mActivityProvider.get();
    instance.mRepoService = mRepoServiceProvider.get();
    // mEventBus must be set here before the presenter constructor subscribes to StopHeartsEvent
    // through it.
    instance.mEventBus = mEventBusProvider.get();
  }

  /**
   * Single-field setters for injecting one dependency at a time; unlike injectMembers they do not
   * check the instance, so a null instance fails with a NullPointerException on assignment.
   */
  public static void injectMStatService(HeartsPresenter instance, Provider<StatService> mStatServiceProvider) {
    instance.mStatService = mStatServiceProvider.get();
  }

  public static void injectMUserService(HeartsPresenter instance, Provider<UserService> mUserServiceProvider) {
    instance.mUserService = mUserServiceProvider.get();
  }

  public static void injectMTranslationService(HeartsPresenter instance, Provider<TranslationService> mTranslationServiceProvider) {
    instance.mTranslationService = mTranslationServiceProvider.get();
  }

  public static void injectMStreamsService(HeartsPresenter instance, Provider<StreamsService> mStreamsServiceProvider) {
    instance.mStreamsService = mStreamsServiceProvider.get();
  }

  public static void injectMActivity(HeartsPresenter instance, Provider<AppCompatActivity> mActivityProvider) {
    instance.mActivity = mActivityProvider.get();
  }

  public static void injectMRepoService(HeartsPresenter instance, Provider<RepoService> mRepoServiceProvider) {
    instance.mRepoService = mRepoServiceProvider.get();
  }

  public static void injectMEventBus(HeartsPresenter instance, Provider<EventBus> mEventBusProvider) {
    instance.mEventBus = mEventBusProvider.get();
  }
}
