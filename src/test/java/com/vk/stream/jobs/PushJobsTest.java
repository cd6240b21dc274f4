package com.vk.stream.jobs;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.vk.stream.AppTest;
import com.vk.stream.Host;
import com.vk.stream.MainActivity;
import com.vk.stream.R;
import com.vk.stream.gcm.MyGcmListenerService;
import com.vk.stream.gcm.MyInstanceIDListenerService;
import com.vk.stream.nums.Autoplay;
import com.vk.stream.sevices.SettingsService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import vkapi.ApiState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 35-38: pushes, device registration, the Wi-Fi state for autoplay and deep links. */
public class PushJobsTest extends AppTest {

    /** Delivers a push as the push stand-in does: the listener service started with the message data. */
    private static void push(Bundle data) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyGcmListenerService.class);
        intent.putExtras(data);
        Robolectric.buildService(MyGcmListenerService.class, intent).create().startCommand(0, 1);
    }

    private static Bundle liveStart(int ownerId, int videoId, String title) {
        Bundle data = new Bundle();
        data.putString("collapse_key", "live_start");
        data.putString("owner_id", String.valueOf(ownerId));
        data.putString("video_id", String.valueOf(videoId));
        data.putString("title", title);
        data.putString("text", "is live now");
        return data;
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Lets time pass (Picasso's delivery batch, posted-delayed work) until a notification is posted (or the time is up). */
    private static Notification awaitNotification(long maxMillis) throws Exception {
        Host.passUntil(() -> !notifications().getAllNotifications().isEmpty(), maxMillis);
        List<Notification> all = notifications().getAllNotifications();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** As the system does for a singleTask activity that is running: onNewIntent, then resume. */
    private static void deliver(ActivityController<MainActivity> app, Intent intent) throws Exception {
        app.pause();
        app.newIntent(intent);
        app.resume();
        Host.settle(3000);
    }

    private static Intent deepLink(String query) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.setData(Uri.parse("vklive://live/?" + query));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static boolean shown(MainActivity activity, String tag) {
        android.support.v4.app.Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return f != null && f.isAdded() && !f.isRemoving() && f.getView() != null && f.getView().isShown();
    }

    @Test
    public void livePushPostsNotificationThatOpensTheStream() throws Exception {
        ActivityController<MainActivity> app = Host.signedIn(1);
        MainActivity activity = app.get();

        push(liveStart(2, 1001, "Boris is live"));
        Notification notification = awaitNotification(8000);
        assertNotNull("no notification posted", notification);
        assertEquals("Boris is live", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent content = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("vklive://live/?command=show_live&videoid=1001&ownerid=2", content.getDataString());
        int id = content.getIntExtra("NOTIFICATION_ID", -1);
        assertNotNull(notifications().getNotification(id));

        deliver(app, content);

        assertTrue(Host.visibleTexts(activity).toString(), shown(activity, "SEE_VIEW2_1001"));
        assertNull("the notification is cancelled", notifications().getNotification(id));
    }

    /** Signed out, a deep link is ignored: the tutorial stays. */
    @Test
    public void deepLinkSignedOutIsIgnored() throws Exception {
        ActivityController<MainActivity> app = Host.launch();
        MainActivity activity = app.get();
        deliver(app, deepLink("command=show_live&videoid=1001&ownerid=2"));
        assertTrue(activity.findViewById(R.id.bt_login_with_vk).isShown());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SEE_VIEW2_1001"));
    }

    /**
     * Each command of a deep link opens its screen in the running activity. MainActivity is
     * singleTask, so an intent with only FLAG_ACTIVITY_NEW_TASK, as the broadcast's
     * notification sends, reaches onNewIntent.
     */
    @Test
    public void deepLinkCommandsOpenTheirScreens() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ActivityInfo info = application.getPackageManager()
                .getActivityInfo(new ComponentName(application, MainActivity.class), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        Host.grantBroadcastPermissions();
        ActivityController<MainActivity> app = Host.signedIn(1);
        MainActivity activity = app.get();

        deliver(app, deepLink("command=show_live&videoid=1002&ownerid=4"));
        assertTrue(shown(activity, "SEE_VIEW4_1002"));

        deliver(app, deepLink("command=goto_app"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SEE_VIEW4_1002"));
        assertTrue(shown(activity, "START_VIEW"));

        deliver(app, deepLink("command=goto_translation"));
        assertTrue(shown(activity, "TRANSLATE_VIEW"));

        deliver(app, deepLink("command=goto_app"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("TRANSLATE_VIEW"));

        deliver(app, deepLink("command=start_translation"));
        assertTrue(shown(activity, "TRANSLATE_VIEW"));

        deliver(app, deepLink("command=goto_app"));
        deliver(app, deepLink("command=goto_stoptranslation"));
        assertTrue(shown(activity, "TRANSLATE_VIEW"));
    }

    /** While broadcasting, a tapped stream notification is refused with a toast and the broadcast stays. */
    @Test
    public void showLiveWhileBroadcastingIsRefused() throws Exception {
        Host.addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        Host.addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        Host.grantBroadcastPermissions();
        ActivityController<MainActivity> app = Host.signedIn(1);
        MainActivity activity = app.get();
        deliver(app, deepLink("command=start_translation"));
        View start = activity.findViewById(R.id.translateViewStart);
        // While the camera settles the screen refuses Start, so the user tries again.
        for (int i = 0; i < 40 && start.isShown(); i++) {
            start.performClick();
            Host.pass(500);
        }
        assertFalse("the broadcast did not start", start.isShown());
        for (int i = 0; i < 40 && Host.liveVideo(1) == null; i++) Host.pass(500);
        assertNotNull("not live on the server", Host.liveVideo(1));

        deliver(app, deepLink("command=show_live&videoid=1001&ownerid=2"));
        assertEquals(activity.getString(R.string.you_are_translating), ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SEE_VIEW2_1001"));
        assertTrue(shown(activity, "TRANSLATE_VIEW"));
    }

    /** Waits until the server holds a device of this user registered with this install's current push token. */
    private static ApiState.Device awaitDevice(int userId, long maxMillis) throws Exception {
        Host.passUntil(() -> device(userId) != null, maxMillis);
        return device(userId);
    }

    private static ApiState.Device device(int userId) {
        for (ApiState.Device d : Host.server().getState().devices()) {
            if (d.userId == userId && d.token.equals(pushToken())) return d;
        }
        return null;
    }

    private static String pushToken() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("gcm_instance_id_stub", Context.MODE_PRIVATE)
                .getString("token|000000000000|GCM", null);
    }

    @Test
    public void signInRegistersDeviceAndTokenRefreshRegistersAgain() throws Exception {
        Host.signedIn(1);

        ApiState.Device device = awaitDevice(1, 15000);
        assertNotNull("the device was not registered", device);
        assertTrue(device.deviceId.length() > 0);
        assertTrue(device.model.length() > 0);
        assertNotNull("settings not sent", device.settings);
        assertTrue(device.settings, device.settings.startsWith("{\"chat\":\"off\""));

        // Play services hand out a new token and tell the app so.
        RuntimeEnvironment.getApplication().getSharedPreferences("gcm_instance_id_stub", Context.MODE_PRIVATE)
                .edit().clear().commit();
        Robolectric.buildService(MyInstanceIDListenerService.class).create().startCommand(0, 1);
        ApiState.Device again = awaitDevice(1, 15000);
        assertNotNull("not registered again with the new token", again);
        assertTrue(!again.token.equals(device.token));
        assertEquals("the same device", device.deviceId, again.deviceId);
    }

    /** A token refresh with no activity alive skips, neither crashing nor killing the process. */
    @Test
    public void tokenRefreshWithoutActivitySkips() throws Exception {
        Robolectric.buildService(MyInstanceIDListenerService.class).create().startCommand(0, 1);
        Host.pass(500);
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertNull("no token was asked for", pushToken());
    }

    /** The system's connectivity broadcast after the active network became Wi-Fi or mobile data. */
    private static void network(int type) throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        application.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.pass(300);
    }

    /**
     * Job 37: with autoplay set to "only on Wi-Fi", the manifest's connectivity receiver turns
     * autoplay on and off as the active network changes. There is no visible result of its own
     * (the feed's preview needs a scroll), so the app's settings service answers.
     */
    @Test
    public void wifiBroadcastSwitchesAutoplayOnlyOnWifi() throws Exception {
        ActivityController<MainActivity> app = Host.signedIn(1);
        java.lang.reflect.Field field = MainActivity.class.getDeclaredField("mSettingsService");
        field.setAccessible(true);
        SettingsService settings = (SettingsService) field.get(app.get());
        settings.setAutoplay(Autoplay.ONLY_WIFI);

        network(ConnectivityManager.TYPE_MOBILE);
        assertFalse(settings.isAutoplay());
        network(ConnectivityManager.TYPE_WIFI);
        assertTrue(settings.isAutoplay());
        network(ConnectivityManager.TYPE_MOBILE);
        assertFalse(settings.isAutoplay());

        // Other modes do not depend on the network.
        settings.setAutoplay(Autoplay.ALWAYS);
        assertTrue(settings.isAutoplay());
        network(ConnectivityManager.TYPE_WIFI);
        settings.setAutoplay(Autoplay.NEVER);
        assertFalse(settings.isAutoplay());
    }
}
