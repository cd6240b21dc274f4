/*
 * Sets UserPopupPresenter's single UserService field from a Dagger provider. The provider is
 * captured at construction or through create and read on every injectMembers call. A static method
 * does the same from a provider supplied by the caller.
 */
package com.vk.stream.widgets.users;

import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserPopupPresenter_MembersInjector implements MembersInjector<UserPopupPresenter> {
    private final Provider<UserService> mUserServiceProvider;

    /**
     * Nulls are caught here only when assertions are enabled.
     */
    public UserPopupPresenter_MembersInjector(Provider<UserService> mUserServiceProvider) {  
        assert mUserServiceProvider != null;
        this.mUserServiceProvider = mUserServiceProvider;
    }

    public static MembersInjector<UserPopupPresenter> create(Provider<UserService> mUserServiceProvider) {  
        return new UserPopupPresenter_MembersInjector(mUserServiceProvider);
    }

    @Override
    public void injectMembers(UserPopupPresenter instance) {  
        // A null presenter is refused before the provider is consulted. Otherwise each call
        // fetches a fresh value from the provider.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mUserService = mUserServiceProvider.get();
    }

    public static void injectMUserService(UserPopupPresenter instance, Provider<UserService> mUserServiceProvider) {  
        instance.mUserService = mUserServiceProvider.get();
    }
}
