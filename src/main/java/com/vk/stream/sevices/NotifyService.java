/*
 * Declares notification operations: clearing all, posting live notices, registering and
 * unregistering the device, and starting or stopping foreground mode for a given Service.
 */
package com.vk.stream.sevices;

import android.app.Service;

public interface NotifyService {


    void clearAllNotifications();

    void liveNotify(String title, String body);

    void liveStarted(String title, String owner, int ownerId, int streamId);

    void startForegroundTranslation(Service service);

    void registerDevice();

    void unRegisterDevice();

    void stopForegroundTranslation(Service service);
}
