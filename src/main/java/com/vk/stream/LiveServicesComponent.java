/*
 * Declares the application-wide Dagger component. The listed modules supply its services; the
 * inject methods fill @Inject fields of the application, background services, receivers and mock
 * services; and plusActivityComponent derives the per-activity subcomponent. Live builds it once
 * in onCreate and keeps it in a static field.
 */
package com.vk.stream;

import com.vk.stream.foreground.SeeService;
import com.vk.stream.foreground.TranslatorService;
import com.vk.stream.foreground.WifiReceiver;
import com.vk.stream.gcm.MyGcmListenerService;
import com.vk.stream.recievers.SecretReceiver;
import com.vk.stream.sevices.mocks.LiveUserServiceMock;
import com.vk.stream.sevices.mocks.NetworkServiceMock;
import com.vk.stream.sevices.mocks.SceneServiceMock;
import com.vk.stream.sevices.mocks.StreamsServiceMock;
import com.vk.stream.sevices.mocks.UserServiceMock;
import com.vk.stream.sevices.modules.ActivityModule;
import com.vk.stream.sevices.modules.AppModule;
import com.vk.stream.sevices.modules.EventBusModule;
import com.vk.stream.sevices.modules.GiftsModule;
import com.vk.stream.sevices.modules.LiveUserModule;
import com.vk.stream.sevices.modules.NetworkModule;
import com.vk.stream.sevices.modules.NotifyModule;
import com.vk.stream.sevices.modules.RepoServiceModule;
import com.vk.stream.sevices.modules.SceneModule;
import com.vk.stream.sevices.modules.SettingsModule;
import com.vk.stream.sevices.modules.StatModule;
import com.vk.stream.sevices.modules.StreamsModule;
import com.vk.stream.sevices.modules.TranslationModule;
import com.vk.stream.sevices.modules.UserModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(
        modules = {
                EventBusModule.class,
                StatModule.class,
                NotifyModule.class,
                SettingsModule.class,
                GiftsModule.class,
                TranslationModule.class,
                LiveUserModule.class,
                NetworkModule.class,
                RepoServiceModule.class,
                UserModule.class,
                StreamsModule.class,
                AppModule.class
        }

)
public interface LiveServicesComponent {

    void inject(Live target);

    void inject(SeeService target);

    void inject(TranslatorService target);

    void inject(WifiReceiver target);

    void inject(MyGcmListenerService target);

    void inject(SecretReceiver target);

    void inject(LiveUserServiceMock target);

    void inject(NetworkServiceMock target);

    void inject(SceneServiceMock target);

    void inject(StreamsServiceMock target);

    void inject(UserServiceMock target);

    // Both modules must be passed in because their constructors take the activity and related
    // views. Each call returns an independent subcomponent with its own ActivityScope instances.
    ActivityComponent plusActivityComponent(
            SceneModule sceneModule,
            ActivityModule activityModule
    );

}
