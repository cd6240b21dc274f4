/*
 * Puts the SceneService dependency into a LevelView by reading it from a Provider and writing the
 * package-visible field directly. The constructor or create stores the provider. injectMembers or
 * the static injectMSceneService then call get on it each time they run.
 */
package com.vk.stream.fragments.level;

import com.vk.stream.sevices.SceneService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LevelView_MembersInjector implements MembersInjector<LevelView> {
    private final Provider<SceneService> mSceneServiceProvider;

    public LevelView_MembersInjector(Provider<SceneService> mSceneServiceProvider) {
        assert mSceneServiceProvider != null;
        this.mSceneServiceProvider = mSceneServiceProvider;
    }

    public static MembersInjector<LevelView> create(Provider<SceneService> mSceneServiceProvider) {
        return new LevelView_MembersInjector(mSceneServiceProvider);
    }

    @Override
    public void injectMembers(LevelView instance) {
        // A null target fails here, while the static injectMSceneService has no such check.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mSceneService = mSceneServiceProvider.get();
    }

    public static void injectMSceneService(LevelView instance, Provider<SceneService> mSceneServiceProvider) {
        instance.mSceneService = mSceneServiceProvider.get();
    }
}
