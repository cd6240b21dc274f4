/*
 * Dagger members injector for StreamView. It holds one provider per @Inject field, and
 * injectMembers pulls one instance from each provider and writes it straight into the
 * package-private fields of StreamView, which therefore cannot be private. The constructor asserts
 * non-null providers, checked only when assertions are enabled. Each static inject method sets a
 * single field from the provider it is given, without a null check on the instance. create is a
 * factory that forwards to the constructor.
 */
package com.vk.stream.fragments.lists.common.elements;

import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StatService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StreamView_MembersInjector implements MembersInjector<StreamView> {
    private final Provider<SceneService> mSceneServiceProvider;
    private final Provider<SettingsService> mSettingsServiceProvider;
    private final Provider<StatService> mStatServiceProvider;
    private final Provider<EventBus> mEventBusProvider;

    public StreamView_MembersInjector(Provider<SceneService> mSceneServiceProvider, Provider<SettingsService> mSettingsServiceProvider, Provider<StatService> mStatServiceProvider, Provider<EventBus> mEventBusProvider) {  
        assert mSceneServiceProvider != null;
        this.mSceneServiceProvider = mSceneServiceProvider;
        assert mSettingsServiceProvider != null;
        this.mSettingsServiceProvider = mSettingsServiceProvider;
        assert mStatServiceProvider != null;
        this.mStatServiceProvider = mStatServiceProvider;
        assert mEventBusProvider != null;
        this.mEventBusProvider = mEventBusProvider;
    }

    public static MembersInjector<StreamView> create(Provider<SceneService> mSceneServiceProvider, Provider<SettingsService> mSettingsServiceProvider, Provider<StatService> mStatServiceProvider, Provider<EventBus> mEventBusProvider) {  
        return new StreamView_MembersInjector(mSceneServiceProvider, mSettingsServiceProvider, mStatServiceProvider, mEventBusProvider);
    }

    @Override
    public void injectMembers(StreamView instance) {  
        // A null target fails fast with a descriptive NullPointerException instead of failing on
        // the first field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mSceneService = mSceneServiceProvider.get();
        instance.mSettingsService = mSettingsServiceProvider.get();
        instance.mStatService = mStatServiceProvider.get();
        instance.mEventBus = mEventBusProvider.get();
    }

    public static void injectMSceneService(StreamView instance, Provider<SceneService> mSceneServiceProvider) {  
        instance.mSceneService = mSceneServiceProvider.get();
    }

    public static void injectMSettingsService(StreamView instance, Provider<SettingsService> mSettingsServiceProvider) {  
        instance.mSettingsService = mSettingsServiceProvider.get();
    }

    public static void injectMStatService(StreamView instance, Provider<StatService> mStatServiceProvider) {  
        instance.mStatService = mStatServiceProvider.get();
    }

    public static void injectMEventBus(StreamView instance, Provider<EventBus> mEventBusProvider) {  
        instance.mEventBus = mEventBusProvider.get();
    }
}
