/*
 * Sets SubscribeChat's three injected fields, StreamsService, UserService and SceneService, from
 * Providers held since construction. injectMembers checks the target for null and then takes one
 * instance from each provider, in that order, on every call. The static inject methods each set a
 * single field from a provider passed in by the caller.
 */
package com.vk.stream.fragments.chat.elements;

import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubscribeChat_MembersInjector implements MembersInjector<SubscribeChat> {
    private final Provider<StreamsService> mStreamsServiceProvider;
    private final Provider<UserService> mUserServiceProvider;
    private final Provider<SceneService> mSceneServiceProvider;

    public SubscribeChat_MembersInjector(
            Provider<StreamsService> mStreamsServiceProvider,
            Provider<UserService> mUserServiceProvider,
            Provider<SceneService> mSceneServiceProvider) {
        // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
        // stored as is and first fails when get() is called.
        assert mStreamsServiceProvider != null;
        this.mStreamsServiceProvider = mStreamsServiceProvider;
        assert mUserServiceProvider != null;
        this.mUserServiceProvider = mUserServiceProvider;
        assert mSceneServiceProvider != null;
        this.mSceneServiceProvider = mSceneServiceProvider;
    }

    /**
     * Static factory that does the same as the constructor but returns the MembersInjector
     * interface type.
     */
    public static MembersInjector<SubscribeChat> create(
            Provider<StreamsService> mStreamsServiceProvider,
            Provider<UserService> mUserServiceProvider,
            Provider<SceneService> mSceneServiceProvider) {
        return new SubscribeChat_MembersInjector(
                mStreamsServiceProvider, mUserServiceProvider, mSceneServiceProvider);
    }

    @Override
    public void injectMembers(SubscribeChat instance) {
        // Rejects a null view before any provider is asked for an instance.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mStreamsService = mStreamsServiceProvider.get();
        instance.mUserService = mUserServiceProvider.get();
        instance.mSceneService = mSceneServiceProvider.get();
    }

    /**
     * Like the two methods below, this skips the null check on instance. A null instance therefore
     * throws NullPointerException at the field assignment, after get() has already run.
     */
    public static void injectMStreamsService(
            SubscribeChat instance, Provider<StreamsService> mStreamsServiceProvider) {
        instance.mStreamsService = mStreamsServiceProvider.get();
    }

    public static void injectMUserService(
            SubscribeChat instance, Provider<UserService> mUserServiceProvider) {
        instance.mUserService = mUserServiceProvider.get();
    }

    public static void injectMSceneService(
            SubscribeChat instance, Provider<SceneService> mSceneServiceProvider) {
        instance.mSceneService = mSceneServiceProvider.get();
    }
}
