/*
 * Sets GiftDisplay's SceneService field from a Provider. The provider is kept by the constructor
 * or by create, and injectMembers asks it for a SceneService on every call.
 */
package com.vk.stream.fragments.chat.elements;

import com.vk.stream.sevices.SceneService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GiftDisplay_MembersInjector implements MembersInjector<GiftDisplay> {
    private final Provider<SceneService> mSceneServiceProvider;

    public GiftDisplay_MembersInjector(Provider<SceneService> mSceneServiceProvider) {
        assert mSceneServiceProvider != null;
        this.mSceneServiceProvider = mSceneServiceProvider;
    }

    public static MembersInjector<GiftDisplay> create(
            Provider<SceneService> mSceneServiceProvider) {
        return new GiftDisplay_MembersInjector(mSceneServiceProvider);
    }

    @Override
    public void injectMembers(GiftDisplay instance) {
        // A null target is rejected before the provider is asked for anything.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mSceneService = mSceneServiceProvider.get();
    }

    /**
     * Sets the same single field from a provider passed in by the caller, without the null check
     * on instance.
     */
    public static void injectMSceneService(
            GiftDisplay instance, Provider<SceneService> mSceneServiceProvider) {
        instance.mSceneService = mSceneServiceProvider.get();
    }
}
