/*
 * Fills the four injected service fields of a RateView from Dagger providers. create and the
 * constructor store one provider per service. injectMembers then calls get() on each provider and
 * assigns the results straight to RateView's public fields, which is why those fields cannot be
 * private.
 */
package com.vk.stream.fragments.rate;

import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.SceneService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StatService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RateView_MembersInjector implements MembersInjector<RateView> {
    private final Provider<SceneService> mSceneServiceProvider;
    private final Provider<SettingsService> mSettingsServiceProvider;
    private final Provider<StatService> mStatServiceProvider;
    private final Provider<EventBus> mEventBusProvider;

    public RateView_MembersInjector(Provider<SceneService> mSceneServiceProvider, Provider<SettingsService> mSettingsServiceProvider, Provider<StatService> mStatServiceProvider, Provider<EventBus> mEventBusProvider) {
        // These asserts check only when assertions are enabled at runtime. Otherwise, a null
        // provider fails later, inside injectMembers.
        assert mSceneServiceProvider != null;
        this.mSceneServiceProvider = mSceneServiceProvider;
        assert mSettingsServiceProvider != null;
        this.mSettingsServiceProvider = mSettingsServiceProvider;
        assert mStatServiceProvider != null;
        this.mStatServiceProvider = mStatServiceProvider;
        assert mEventBusProvider != null;
        this.mEventBusProvider = mEventBusProvider;
    }

    public static MembersInjector<RateView> create(Provider<SceneService> mSceneServiceProvider, Provider<SettingsService> mSettingsServiceProvider, Provider<StatService> mStatServiceProvider, Provider<EventBus> mEventBusProvider) {
        return new RateView_MembersInjector(mSceneServiceProvider, mSettingsServiceProvider, mStatServiceProvider, mEventBusProvider);
    }

    @Override
    public void injectMembers(RateView instance) {
        // A null target fails immediately with a clear message, before any provider is asked for a
        // value.
        if (instance == null) {
            throw new NullPointerException(
                    "Cannot inject members into a null reference");
        }
        // get() runs on every injection, so whether instances are shared between fragments depends
        // on each provider's scope.
        instance.mSceneService = mSceneServiceProvider.get();
        instance.mSettingsService = mSettingsServiceProvider.get();
        instance.mStatService = mStatServiceProvider.get();
        instance.mEventBus = mEventBusProvider.get();
    }
}
