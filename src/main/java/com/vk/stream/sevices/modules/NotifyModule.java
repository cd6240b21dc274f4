/*
 * Produces the NotifyService as a NotifyServiceMock from seven component-supplied dependencies
 * (network, repo, settings, streams, user, context and stats), marked @Singleton so that set is
 * gathered only once.
 */
package com.vk.stream.sevices.modules;

import android.content.Context;
import android.support.annotation.NonNull;

import com.vk.stream.sevices.NetworkService;
import com.vk.stream.sevices.NotifyService;
import com.vk.stream.sevices.RepoService;
import com.vk.stream.sevices.SettingsService;
import com.vk.stream.sevices.StatService;
import com.vk.stream.sevices.StreamsService;
import com.vk.stream.sevices.UserService;
import com.vk.stream.sevices.mocks.NotifyServiceMock;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class NotifyModule {

    @Provides
    @NonNull
    @Singleton
    public NotifyService provideNotifyService(NetworkService networkService, RepoService repoService,
    SettingsService settingsService, StreamsService streamsService, UserService userService,
    Context context, StatService statService){
        // Arguments pass straight through in the order the NotifyServiceMock constructor takes
        // them.
        return new NotifyServiceMock(networkService, repoService, settingsService, streamsService, userService, context, statService);
    }

}
