package com.vk.stream.jobs;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuffColorFilter;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorsara.libstream.Streamer;
import com.vk.stream.AppTest;
import com.vk.stream.Host;
import com.vk.stream.MainActivity;
import com.vk.stream.R;
import com.vk.stream.foreground.TranslatorService;
import com.vk.stream.fragments.translate.TranslateView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import vkapi.ApiServer;
import vkapi.ApiState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 27-29 and 6b: broadcasting, signed in as seeded user 1. */
public class BroadcastJobsTest extends AppTest {
    /** Job 27: the camera button, a title, Start: a live video on the server, published to its rtmp port. */
    @Test
    public void startBroadcastWithTitleGoesLive() throws Exception {
        MainActivity activity = signedIn().get();
        openBroadcastScreen(activity);
        ((EditText) activity.findViewById(R.id.translateViewNameEdit)).setText("My first live");
        pressStart(activity);

        assertTrue(Host.waitFor(() -> Host.liveVideo(1) != null && Host.server().getRtmpBytesReceived() > 0, 20000));
        assertEquals("My first live", Host.liveVideo(1).title);
        assertEquals(1, Host.server().getRtmpConnections());
        assertTrue(Host.waitFor(() -> Host.visibleTexts(activity).stream().anyMatch(t -> t.matches("\\d\\d:\\d\\d")), 5000));
        assertTrue(activity.findViewById(R.id.translateViewCamOn).isShown());
        assertFalse(activity.findViewById(R.id.translateViewStart).isShown());
    }

    /**
     * Job 27's refusals before the screen opens: a device without exactly two cameras gets a toast,
     * and so does an account the server has broadcasting disabled for.
     */
    @Test
    public void cameraButtonRefusedWithoutTwoCamerasOrStreamingRight() throws Exception {
        Host.addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        Host.grantBroadcastPermissions();
        ActivityController<MainActivity> app = Host.launch();
        Host.server().getState().user(1).liveStreamingEnabled = false;
        Host.signedIn(app, 1);
        MainActivity activity = app.get();

        activity.findViewById(R.id.startViewFab).performClick();
        Host.settle(1000);
        assertEquals(activity.getString(R.string.translate_only_43), ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(TranslateView.TAG));

        Host.addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        activity.findViewById(R.id.startViewFab).performClick();
        assertTrue(Host.waitFor(() -> activity.getString(R.string.device_not_supported).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(TranslateView.TAG));
    }

    /**
     * Job 27's refusals on the screen: a denied permission closes it; stream options the server
     * marks disabled refuse Start with a toast and bring the title and Start back.
     */
    @Test
    public void broadcastScreenRefusals() throws Exception {
        Host.addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        Host.addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        ActivityController<MainActivity> app = Host.launch();
        Host.signedIn(app, 1);
        MainActivity activity = app.get();

        activity.findViewById(R.id.startViewFab).performClick();
        Host.settle(2000);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(TranslateView.TAG));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(4, request.requestedPermissions.length);
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        app.pause();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        app.resume();
        assertTrue(Host.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(TranslateView.TAG) == null, 5000));
        assertTrue(activity.findViewById(R.id.startViewFab).isShown());

        Host.grantBroadcastPermissions();
        streamOptions().put("disabled", 1);
        openBroadcastScreen(activity);
        pressStart(activity);
        assertTrue(Host.waitFor(() -> activity.getString(R.string.get_stream_oprions_disabled).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(Host.waitFor(() -> activity.findViewById(R.id.translateViewStart).isShown(), 5000));
        assertNull(Host.liveVideo(1));
    }

    /**
     * Job 6b and an empty title: the user chip's popup picks community 101; with no title typed the
     * stream goes out as the community under its name.
     */
    @Test
    public void broadcastAsCommunityWithEmptyTitle() throws Exception {
        MainActivity activity = signedIn().get();
        openBroadcastScreen(activity);
        activity.findViewById(R.id.translateViewUserSwitch).performClick();
        advance(300);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        enclosing(Host.findText(popup.getContentView(), "Anna's Kitchen", false), R.id.userViewTop).performClick();
        advance(300);
        Host.settle(1000);
        advance(300);
        assertEquals("Anna's Kitchen", ((TextView) activity.findViewById(R.id.translateViewUserName)).getText().toString().trim());

        pressStart(activity);
        assertTrue(Host.waitFor(() -> Host.liveVideo(-101) != null, 20000));
        assertTrue(Host.liveVideo(-101).title, Host.liveVideo(-101).title.matches("Anna's Kitchen *- Live"));
        assertNull(Host.liveVideo(1));
    }

    /**
     * Job 29: closing a live broadcast asks first; confirmed, the server finishes the video and the
     * summary shows its duration and views; "watch recording" opens the player on it.
     */
    @Test
    public void endBroadcastShowsSummaryAndPlaysRecording() throws Exception {
        MainActivity activity = signedIn().get();
        goLive(activity, "Evening talk");
        ApiState.Video video = Host.liveVideo(1);

        activity.findViewById(R.id.translateViewClose).performClick();
        Host.settle(500);
        assertTrue(Host.liveVideo(1) != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(Host.waitFor(() -> "finished".equals(video.status), 10000));
        assertTrue(Host.waitFor(() -> Host.shown(activity, R.id.endTransViewDuration), 10000));
        Host.settle(1000);
        assertTrue(((TextView) activity.findViewById(R.id.endTransViewDuration)).getText().toString().matches("\\d+:\\d\\d"));
        assertEquals("0", ((TextView) activity.findViewById(R.id.endTransViewViews)).getText().toString());
        assertTrue(Host.visibleTexts(activity).contains(activity.getString(R.string.live_donators_my)));

        activity.findViewById(R.id.endTransViewGotoPlay).performClick();
        advance(500);
        Host.settle(2000);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("SEE_VIEW" + video.key()));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(TranslateView.TAG));
    }

    /** Job 29, delete: the summary's delete asks first, then removes the recording and its wall post. */
    @Test
    public void deleteRecordingFromSummary() throws Exception {
        MainActivity activity = signedIn().get();
        goLive(activity, "Short one");
        ApiState.Video video = Host.liveVideo(1);
        activity.onBackPressed();
        Host.settle(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.waitFor(() -> Host.shown(activity, R.id.endTransDelete), 10000));

        activity.findViewById(R.id.endTransDelete).performClick();
        Host.settle(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.waitFor(() -> "deleted".equals(video.status), 10000));
        assertTrue(Host.waitFor(() -> Host.server().getState().posts().stream().noneMatch(post -> post.ownerId == 1
                && String.valueOf(post.attachment).contains(video.key())), 5000));
        assertEquals(activity.getString(R.string.delete_translation_deleted), ShadowToast.getTextOfLatestToast());
        assertTrue(Host.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(TranslateView.TAG) == null, 5000));
    }

    /**
     * Job 28: when the link to the server drops, the camera mark turns red, the service connects
     * again after 3 s and publishing goes on; the notification's "Return" brings the live screen back.
     */
    @Test
    public void droppedLinkReconnectsAndNotificationReturns() throws Exception {
        ActivityController<MainActivity> app = signedIn();
        MainActivity activity = app.get();
        goLive(activity, "Long talk");
        ApiState.Video video = Host.liveVideo(1);
        ImageView camOn = activity.findViewById(R.id.translateViewCamOn);

        dropPublisherLink(activity);
        assertTrue(Host.waitFor(() -> camColour(camOn) == Color.RED, 5000));
        advance(2500);
        Host.settle(500);
        assertEquals(1, Host.server().getRtmpConnections());
        advance(600);
        assertTrue(Host.waitFor(() -> Host.server().getRtmpConnections() == 2 && camColour(camOn) == Color.GREEN, 10000));
        long bytes = Host.server().getRtmpBytesReceived();
        assertTrue(Host.waitFor(() -> Host.server().getRtmpBytesReceived() > bytes, 5000));
        assertTrue(video.isLiveNow());

        Intent back = notificationAction(activity, R.string.vk_live_return);
        assertEquals("goto_translation", back.getData().getQueryParameter("command"));
        app.pause().stop();
        app.newIntent(back);
        app.restart().resume();
        assertTrue(Host.waitFor(() -> Host.giveTextures(activity.findViewById(R.id.translateViewSurfaceHolder)), 5000));
        long before = Host.server().getRtmpBytesReceived();
        assertTrue(Host.waitFor(() -> Host.server().getRtmpBytesReceived() > before + 10000, 5000));
        assertTrue(camOn.isShown());
        assertTrue(video.isLiveNow());
        assertTrue(Host.visibleTexts(activity).stream().anyMatch(t -> t.matches("\\d\\d:\\d\\d")));
    }

    /** Job 28, the rule: with no reconnection for 30 s the broadcast stops by itself. */
    @Test
    public void broadcastStopsAfter30sWithoutReconnection() throws Exception {
        MainActivity activity = signedIn().get();
        goLive(activity, "Fragile link");
        ApiState.Video video = Host.liveVideo(1);

        // The server's rtmp side goes away; the 30 s timer runs on a clock the test moves.
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        try {
            closeServerRtmp();
            dropPublisherLink(activity);
            assertTrue(Host.waitFor(() -> camColour(activity.findViewById(R.id.translateViewCamOn)) == Color.RED, 5000));
        } finally {
            RxJavaHooks.setOnComputationScheduler(null);
        }
        for (int i = 0; i < 9; i++) {
            advance(3000);
            Host.settle(300);
            clock.advanceTimeBy(3, TimeUnit.SECONDS);
        }
        assertTrue(video.isLiveNow());
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        assertTrue(Host.waitFor(() -> "finished".equals(video.status), 10000));
        assertTrue(Host.waitFor(() -> Host.shown(activity, R.id.endTransViewDuration), 10000));
    }

    /** Job 29 from the notification: its "Stop" action ends the broadcast and shows the summary. */
    @Test
    public void notificationStopEndsBroadcast() throws Exception {
        ActivityController<MainActivity> app = signedIn();
        MainActivity activity = app.get();
        goLive(activity, "Quick one");
        ApiState.Video video = Host.liveVideo(1);

        Intent stop = notificationAction(activity, R.string.vk_live_stop);
        app.pause().stop();
        app.newIntent(stop);
        app.restart().resume();
        assertTrue(Host.waitFor(() -> "finished".equals(video.status), 10000));
        assertTrue(Host.waitFor(() -> Host.shown(activity, R.id.endTransViewDuration), 10000));
    }

    /** Signed in as user 1 on a device with a back and a front camera that grants what the broadcast screen asks. */
    private static ActivityController<MainActivity> signedIn() throws Exception {
        Host.addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        Host.addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        Host.grantBroadcastPermissions();
        return Host.signedIn(1);
    }

    /** The options the server hands out for new streams. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> streamOptions() throws Exception {
        return (Map<String, Object>) field(Host.server().getState(), ApiState.class, "mStreamOptions");
    }

    /** Presses Start; while the camera settles the screen refuses it with a toast, so the user tries again. */
    private static void pressStart(MainActivity activity) throws Exception {
        View start = activity.findViewById(R.id.translateViewStart);
        for (int i = 0; i < 20 && start.isShown(); i++) {
            start.performClick();
            Host.waitFor(() -> !start.isShown(), 500);
        }
        assertFalse(start.isShown());
    }

    /** The intent of the broadcast notification's action with the given title, as the system would start it. */
    private static Intent notificationAction(MainActivity activity, int title) {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(99);
        assertNotNull(notification);
        for (Notification.Action action : notification.actions) {
            if (activity.getString(title).equals(String.valueOf(action.title))) {
                return shadowOf(action.actionIntent).getSavedIntent();
            }
        }
        throw new AssertionError("no action " + activity.getString(title));
    }

    private static int camColour(ImageView camOn) {
        ColorFilter filter = camOn.getColorFilter();
        return filter instanceof PorterDuffColorFilter ? ((PorterDuffColorFilter) filter).getColor() : 0;
    }

    /** The network drops the publisher's TCP link (the stand-in then reports DISCONNECTED, as the library would). */
    private static void dropPublisherLink(MainActivity activity) throws Exception {
        Object view = activity.getSupportFragmentManager().findFragmentByTag(TranslateView.TAG);
        TranslatorService service = (TranslatorService) field(view, TranslateView.class, "mTranslatorService");
        Map<?, ?> connections = (Map<?, ?>) field(service.getStreamerGL(), Streamer.class, "mConnections");
        for (Object connection : connections.values()) {
            ((Socket) field(connection, connection.getClass(), "mSocket")).close();
        }
    }

    /** The server stops taking rtmp connections. */
    private static void closeServerRtmp() throws Exception {
        ((ServerSocket) field(Host.server(), ApiServer.class, "mRtmp")).close();
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Lets the main looper's clock run on, as time passes on a device. */
    private static void advance(long millis) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The nearest enclosing view (or the view itself) with the id. */
    private static View enclosing(View view, int id) {
        while (view != null && view.getId() != id) view = (View) view.getParent();
        return view;
    }

    /** Opens the broadcast screen, types the title, presses Start and waits until the stream is live. */
    private static void goLive(MainActivity activity, String title) throws Exception {
        openBroadcastScreen(activity);
        ((EditText) activity.findViewById(R.id.translateViewNameEdit)).setText(title);
        pressStart(activity);
        assertTrue(Host.waitFor(() -> Host.liveVideo(1) != null && Host.server().getRtmpBytesReceived() > 0
                && activity.findViewById(R.id.translateViewCamOn).isShown(), 20000));
    }

    /** Taps the start screen's camera button and gives the preview its texture, as a device would. */
    private static void openBroadcastScreen(MainActivity activity) throws Exception {
        activity.findViewById(R.id.startViewFab).performClick();
        assertTrue(Host.waitFor(() -> Host.giveTextures(activity.findViewById(R.id.translateViewSurfaceHolder)), 10000));
        assertTrue(Host.waitFor(() -> activity.findViewById(R.id.translateViewStart).isShown(), 10000));
    }
}
