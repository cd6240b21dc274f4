/*
 * Dagger members injector that fills four service fields of a StreamsServiceMock from providers
 * given at construction. injectMembers sets all four in one call and queries each provider only at
 * injection time, not when the injector is created. The static inject methods set one field each
 * from a provider passed in, for code that needs to set a single dependency. create is a static
 * factory that wraps the constructor.
 */
package com.vk.stream.sevices.mocks;

import com.vk.stream.sevices.LiveUserService;
import com.vk.stream.sevices.NetworkService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StreamsServiceMock_MembersInjector implements MembersInjector<StreamsServiceMock> {
    private final Provider<NetworkService> mNetworkServiceProvider;
    private final Provider<SettingsService> mSettingsServiceProvider;
    private final Provider<UserService> mUserServiceProvider;
    private final Provider<LiveUserService> mLiveUserServiceProvider;

    /**
     * The asserts run only when Java assertions are enabled; without them a null provider is
     * accepted here and fails later with a NullPointerException when injection calls get on it.
     */
    public StreamsServiceMock_MembersInjector(Provider<NetworkService> mNetworkServiceProvider, Provider<SettingsService> mSettingsServiceProvider, Provider<UserService> mUserServiceProvider, Provider<LiveUserService> mLiveUserServiceProvider) {
        assert mNetworkServiceProvider != null;
        this.mNetworkServiceProvider = mNetworkServiceProvider;
        assert mSettingsServiceProvider != null;
        this.mSettingsServiceProvider = mSettingsServiceProvider;
        assert mUserServiceProvider != null;
        this.mUserServiceProvider = mUserServiceProvider;
        assert mLiveUserServiceProvider != null;
        this.mLiveUserServiceProvider = mLiveUserServiceProvider;
    }

    public static MembersInjector<StreamsServiceMock> create(Provider<NetworkService> mNetworkServiceProvider, Provider<SettingsService> mSettingsServiceProvider, Provider<UserService> mUserServiceProvider, Provider<LiveUserService> mLiveUserServiceProvider) {
        return new StreamsServiceMock_MembersInjector(mNetworkServiceProvider, mSettingsServiceProvider, mUserServiceProvider, mLiveUserServiceProvider);
    }

    @Override
    public void injectMembers(StreamsServiceMock instance) {
        // A null target is rejected before any provider is queried, so no provider's get runs for
        // a failed call.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each provider's get is called once per injection; whether repeated injections receive
        // the same or new instances depends on how the provider is bound.
        instance.mNetworkService = mNetworkServiceProvider.get();
        instance.mSettingsService = mSettingsServiceProvider.get();
        instance.mUserService = mUserServiceProvider.get();
        instance.mLiveUserService = mLiveUserServiceProvider.get();
    }

    /**
     * Unlike injectMembers, these helpers do not check the instance, so a null instance fails on
     * the field assignment after the provider has already been queried.
     */
    public static void injectMNetworkService(StreamsServiceMock instance, Provider<NetworkService> mNetworkServiceProvider) {
        instance.mNetworkService = mNetworkServiceProvider.get();
    }

    public static void injectMSettingsService(StreamsServiceMock instance, Provider<SettingsService> mSettingsServiceProvider) {
        instance.mSettingsService = mSettingsServiceProvider.get();
    }

    public static void injectMUserService(StreamsServiceMock instance, Provider<UserService> mUserServiceProvider) {
        instance.mUserService = mUserServiceProvider.get();
    }

    public static void injectMLiveUserService(StreamsServiceMock instance, Provider<LiveUserService> mLiveUserServiceProvider) {
        instance.mLiveUserService = mLiveUserServiceProvider.get();
    }
}
