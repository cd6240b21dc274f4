/*
 * Sets SupCommentDisplay's injected SceneService, UserService and EventBus fields from Providers
 * supplied to the constructor or to create. injectMembers rejects a null view and then asks each
 * provider for an instance, in that order. Each static method sets one field from a provider
 * passed in by the caller.
 */
package com.vk.stream.fragments.chat.elements;

import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SupCommentDisplay_MembersInjector
        implements MembersInjector<SupCommentDisplay> {
    private final Provider<SceneService> mSceneServiceProvider;
    private final Provider<UserService> mUserServiceProvider;
    private final Provider<EventBus> mEventBusProvider;

    public SupCommentDisplay_MembersInjector(
            Provider<SceneService> mSceneServiceProvider,
            Provider<UserService> mUserServiceProvider,
            Provider<EventBus> mEventBusProvider) {
        // Checked only when assertions are enabled; otherwise a null provider is stored and fails
        // at its first get().
        assert mSceneServiceProvider != null;
        this.mSceneServiceProvider = mSceneServiceProvider;
        assert mUserServiceProvider != null;
        this.mUserServiceProvider = mUserServiceProvider;
        assert mEventBusProvider != null;
        this.mEventBusProvider = mEventBusProvider;
    }

    /**
     * Static factory that does the same as the constructor but returns the MembersInjector
     * interface type.
     */
    public static MembersInjector<SupCommentDisplay> create(
            Provider<SceneService> mSceneServiceProvider,
            Provider<UserService> mUserServiceProvider,
            Provider<EventBus> mEventBusProvider) {
        return new SupCommentDisplay_MembersInjector(
                mSceneServiceProvider, mUserServiceProvider, mEventBusProvider);
    }

    /**
     * Calls get() on each provider every time it runs, so whether repeated injections share
     * service instances depends on those providers.
     */
    @Override
    public void injectMembers(SupCommentDisplay instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mSceneService = mSceneServiceProvider.get();
        instance.mUserService = mUserServiceProvider.get();
        instance.mEventBus = mEventBusProvider.get();
    }

    /**
     * This and the two methods below skip the null check on instance, and each sets only its own
     * field.
     */
    public static void injectMSceneService(
            SupCommentDisplay instance, Provider<SceneService> mSceneServiceProvider) {
        instance.mSceneService = mSceneServiceProvider.get();
    }

    public static void injectMUserService(
            SupCommentDisplay instance, Provider<UserService> mUserServiceProvider) {
        instance.mUserService = mUserServiceProvider.get();
    }

    public static void injectMEventBus(
            SupCommentDisplay instance, Provider<EventBus> mEventBusProvider) {
        instance.mEventBus = mEventBusProvider.get();
    }
}
