/*
 * Assembles the LongPollService from six dependencies the component provides (network, repo,
 * stats, settings, event bus and context) and marks it @Singleton so they are gathered once.
 */
package com.vk.stream.sevices.modules;

import android.content.Context;
import android.support.annotation.NonNull;

import com.vk.stream.sevices.EventBus;
import com.vk.stream.sevices.LongPollService;
import com.vk.stream.sevices.NetworkService;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StatService;
import com.vk.stream.sevices.mocks.LongPollServiceMock;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class LongPollModule {

    @Provides
    @NonNull
    @Singleton
    public LongPollService provideLongPollService(NetworkService networkService, RepoService repoService, StatService statService,
    SettingsService settingsService, EventBus eventBus, Context context){
        // The empty braces make an anonymous subclass of LongPollServiceMock that overrides
        // nothing, so its behaviour is that of the base class.
        return new LongPollServiceMock(networkService, repoService, statService, settingsService, eventBus, context) {
        };
    }

}
