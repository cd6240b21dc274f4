/*
 * Supplies a NavigationViewLive with its scene, settings and user services by field injection. The
 * three providers are captured at construction or through create. injectMembers pulls one value
 * from each, in declaration order, and assigns the view's package-visible fields. The static
 * per-field methods set a single field from a provider the caller supplies.
 */
package com.vk.stream.widgets.navigation;

import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NavigationViewLive_MembersInjector implements MembersInjector<NavigationViewLive> {
    private final Provider<SceneService> mSceneServiceProvider;
    private final Provider<SettingsService> mSettingsServiceProvider;
    private final Provider<UserService> mUserServiceProvider;

    /**
     * The null checks are asserts, so they only take effect when assertions are enabled. A null
     * provider otherwise fails at the first injectMembers call.
     */
    public NavigationViewLive_MembersInjector(Provider<SceneService> mSceneServiceProvider, Provider<SettingsService> mSettingsServiceProvider, Provider<UserService> mUserServiceProvider) {  
        assert mSceneServiceProvider != null;
        this.mSceneServiceProvider = mSceneServiceProvider;
        assert mSettingsServiceProvider != null;
        this.mSettingsServiceProvider = mSettingsServiceProvider;
        assert mUserServiceProvider != null;
        this.mUserServiceProvider = mUserServiceProvider;
    }

    /**
     * Equivalent to the constructor, but returns the MembersInjector interface type.
     */
    public static MembersInjector<NavigationViewLive> create(Provider<SceneService> mSceneServiceProvider, Provider<SettingsService> mSettingsServiceProvider, Provider<UserService> mUserServiceProvider) {  
        return new NavigationViewLive_MembersInjector(mSceneServiceProvider, mSettingsServiceProvider, mUserServiceProvider);
    }

    @Override
    public void injectMembers(NavigationViewLive instance) {  
        // A null view is refused before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // If one provider throws, the fields assigned before it remain set on the view.
        instance.mSceneService = mSceneServiceProvider.get();
        instance.mSettingsService = mSettingsServiceProvider.get();
        instance.mUserService = mUserServiceProvider.get();
    }

    /**
     * Sets only this field, using the caller's provider. A null instance fails on the field write.
     */
    public static void injectMSceneService(NavigationViewLive instance, Provider<SceneService> mSceneServiceProvider) {  
        instance.mSceneService = mSceneServiceProvider.get();
    }

    public static void injectMSettingsService(NavigationViewLive instance, Provider<SettingsService> mSettingsServiceProvider) {  
        instance.mSettingsService = mSettingsServiceProvider.get();
    }

    public static void injectMUserService(NavigationViewLive instance, Provider<UserService> mUserServiceProvider) {  
        instance.mUserService = mUserServiceProvider.get();
    }
}
