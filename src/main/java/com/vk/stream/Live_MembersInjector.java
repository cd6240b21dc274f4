/*
 * MembersInjector for Live that holds one Provider per injected field and, in injectMembers,
 * assigns each field from its provider. This works because both fields in Live are package-private
 * in this same package.
 */
package com.vk.stream;

import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Live_MembersInjector implements MembersInjector<Live> {
    private final Provider<UserService> mUserServiceProvider;
    private final Provider<SettingsService> mSettingsServiceProvider;

    public Live_MembersInjector(Provider<UserService> mUserServiceProvider, Provider<SettingsService> mSettingsServiceProvider) {
        // These asserts run only when Java assertions are enabled. Otherwise a null provider
        // surfaces later as a NullPointerException in injectMembers.
        assert mUserServiceProvider != null;
        this.mUserServiceProvider = mUserServiceProvider;
        assert mSettingsServiceProvider != null;
        this.mSettingsServiceProvider = mSettingsServiceProvider;
    }

    @Override
    public void injectMembers(Live instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.mUserService = this.mUserServiceProvider.get();
            instance.mSettingsService = this.mSettingsServiceProvider.get();
        }

    }

    public static MembersInjector<Live> create(Provider<UserService> mUserServiceProvider, Provider<SettingsService> mSettingsServiceProvider) {
        return new Live_MembersInjector(mUserServiceProvider, mSettingsServiceProvider);
    }

    /**
     * These static helpers set a single field and, unlike injectMembers, do not check instance for
     * null.
     */
    public static void injectMUserService(Live instance, Provider<UserService> mUserServiceProvider) {
        instance.mUserService = mUserServiceProvider.get();
    }

    public static void injectMSettingsService(Live instance, Provider<SettingsService> mSettingsServiceProvider) {
        instance.mSettingsService = mSettingsServiceProvider.get();
    }
}
