/*
 * Fills a NavigationPresenter's six service fields (settings, streams, scene, user, live user and
 * event bus) from Dagger providers. The providers are captured once, through the constructor or
 * the static create factory. Each injectMembers call then asks every provider for a value in a
 * fixed order and writes it straight into the presenter's package-visible fields. The static
 * per-field methods set one field from a provider the caller passes in, with no injector instance
 * needed.
 */
package com.vk.stream.widgets.navigation;

import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.LiveUserService;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NavigationPresenter_MembersInjector implements MembersInjector<NavigationPresenter> {
    /**
     * Providers are queried again on every injection, so whether two presenters share one service
     * instance depends on the provider's scoping, not on this class.
     */
    private final Provider<SettingsService> mSettingsServiceProvider;
    private final Provider<StreamsService> mStreamsServiceProvider;
    private final Provider<SceneService> mSceneServiceProvider;
    private final Provider<UserService> mUserServiceProvider;
    private final Provider<LiveUserService> mLiveUserServiceProvider;
    private final Provider<EventBus> mEventBusProvider;

    /**
     * A null provider is rejected here only when the JVM runs with assertions enabled. Otherwise
     * it is stored and surfaces as a NullPointerException at the first injectMembers call.
     */
    public NavigationPresenter_MembersInjector(Provider<SettingsService> mSettingsServiceProvider, Provider<StreamsService> mStreamsServiceProvider, Provider<SceneService> mSceneServiceProvider, Provider<UserService> mUserServiceProvider, Provider<LiveUserService> mLiveUserServiceProvider, Provider<EventBus> mEventBusProvider) {  
        assert mSettingsServiceProvider != null;
        this.mSettingsServiceProvider = mSettingsServiceProvider;
        assert mStreamsServiceProvider != null;
        this.mStreamsServiceProvider = mStreamsServiceProvider;
        assert mSceneServiceProvider != null;
        this.mSceneServiceProvider = mSceneServiceProvider;
        assert mUserServiceProvider != null;
        this.mUserServiceProvider = mUserServiceProvider;
        assert mLiveUserServiceProvider != null;
        this.mLiveUserServiceProvider = mLiveUserServiceProvider;
        assert mEventBusProvider != null;
        this.mEventBusProvider = mEventBusProvider;
    }

    /**
     * Same as calling the constructor, but the result is typed as MembersInjector, so callers
     * depend only on that interface.
     */
    public static MembersInjector<NavigationPresenter> create(Provider<SettingsService> mSettingsServiceProvider, Provider<StreamsService> mStreamsServiceProvider, Provider<SceneService> mSceneServiceProvider, Provider<UserService> mUserServiceProvider, Provider<LiveUserService> mLiveUserServiceProvider, Provider<EventBus> mEventBusProvider) {  
        return new NavigationPresenter_MembersInjector(mSettingsServiceProvider, mStreamsServiceProvider, mSceneServiceProvider, mUserServiceProvider, mLiveUserServiceProvider, mEventBusProvider);
    }

    @Override
    public void injectMembers(NavigationPresenter instance) {  
        // A null target is rejected before any provider is touched, so a failed injection triggers
        // no get() calls.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are written one after another. If a provider throws, the fields already assigned
        // stay set and the later ones keep their previous values.
        instance.mSettingsService = mSettingsServiceProvider.get();
        instance.mStreamsService = mStreamsServiceProvider.get();
        instance.mSceneService = mSceneServiceProvider.get();
        instance.mUserService = mUserServiceProvider.get();
        instance.mLiveUserService = mLiveUserServiceProvider.get();
        instance.mEventBus = mEventBusProvider.get();
    }

    /**
     * Writes only this one field, from the provider passed in rather than the injector's own. The
     * instance is not null-checked, so null fails on the field write.
     */
    public static void injectMSettingsService(NavigationPresenter instance, Provider<SettingsService> mSettingsServiceProvider) {  
        instance.mSettingsService = mSettingsServiceProvider.get();
    }

    public static void injectMStreamsService(NavigationPresenter instance, Provider<StreamsService> mStreamsServiceProvider) {  
        instance.mStreamsService = mStreamsServiceProvider.get();
    }

    public static void injectMSceneService(NavigationPresenter instance, Provider<SceneService> mSceneServiceProvider) {  
        instance.mSceneService = mSceneServiceProvider.get();
    }

    public static void injectMUserService(NavigationPresenter instance, Provider<UserService> mUserServiceProvider) {  
        instance.mUserService = mUserServiceProvider.get();
    }

    public static void injectMLiveUserService(NavigationPresenter instance, Provider<LiveUserService> mLiveUserServiceProvider) {  
        instance.mLiveUserService = mLiveUserServiceProvider.get();
    }

    public static void injectMEventBus(NavigationPresenter instance, Provider<EventBus> mEventBusProvider) {  
        instance.mEventBus = mEventBusProvider.get();
    }
}
