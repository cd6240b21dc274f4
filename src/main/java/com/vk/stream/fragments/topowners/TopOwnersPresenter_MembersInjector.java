/*
 * Sets the six @Inject fields of TopOwnersPresenter from providers given at construction. create
 * is a static factory that calls the constructor with the same arguments. injectMembers fills each
 * field with one provider.get() call per injection.
 */
package com.vk.stream.fragments.topowners;

import android.support.v7.app.AppCompatActivity;

import com.vk.stream.sevices.LiveUserService;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.TranslationService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopOwnersPresenter_MembersInjector implements MembersInjector<TopOwnersPresenter> {
    private final Provider<TranslationService> mTranslationServiceProvider;
    private final Provider<UserService> mUserServiceProvider;
    private final Provider<LiveUserService> mLiveUserServiceProvider;
    private final Provider<StreamsService> mStreamsServiceProvider;
    private final Provider<RepoService> mRepoServiceProvider;
    private final Provider<AppCompatActivity> mActivityProvider;

    public TopOwnersPresenter_MembersInjector(Provider<TranslationService> mTranslationServiceProvider, Provider<UserService> mUserServiceProvider, Provider<LiveUserService> mLiveUserServiceProvider, Provider<StreamsService> mStreamsServiceProvider, Provider<RepoService> mRepoServiceProvider, Provider<AppCompatActivity> mActivityProvider) {
        // These asserts only run when the JVM has assertions enabled. Otherwise a null provider is
        // stored, and the failure shows up later at injection.
        assert mTranslationServiceProvider != null;
        this.mTranslationServiceProvider = mTranslationServiceProvider;
        assert mUserServiceProvider != null;
        this.mUserServiceProvider = mUserServiceProvider;
        assert mLiveUserServiceProvider != null;
        this.mLiveUserServiceProvider = mLiveUserServiceProvider;
        assert mStreamsServiceProvider != null;
        this.mStreamsServiceProvider = mStreamsServiceProvider;
        assert mRepoServiceProvider != null;
        this.mRepoServiceProvider = mRepoServiceProvider;
        assert mActivityProvider != null;
        this.mActivityProvider = mActivityProvider;
    }

    public static MembersInjector<TopOwnersPresenter> create(Provider<TranslationService> mTranslationServiceProvider, Provider<UserService> mUserServiceProvider, Provider<LiveUserService> mLiveUserServiceProvider, Provider<StreamsService> mStreamsServiceProvider, Provider<RepoService> mRepoServiceProvider, Provider<AppCompatActivity> mActivityProvider) {
        return new TopOwnersPresenter_MembersInjector(mTranslationServiceProvider, mUserServiceProvider, mLiveUserServiceProvider, mStreamsServiceProvider, mRepoServiceProvider, mActivityProvider);
    }

    @Override
    public void injectMembers(TopOwnersPresenter instance) {
        // A null target is rejected with an explicit NullPointerException before any provider is
        // called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // get() runs on every injection, so whether presenters share an instance is up to each
        // provider's scope.
        instance.mTranslationService = mTranslationServiceProvider.get();
        instance.mUserService = mUserServiceProvider.get();
        instance.mLiveUserService = mLiveUserServiceProvider.get();
        instance.mStreamsService = mStreamsServiceProvider.get();
        instance.mRepoService = mRepoServiceProvider.get();
        instance.mActivity = mActivityProvider.get();
    }
}
