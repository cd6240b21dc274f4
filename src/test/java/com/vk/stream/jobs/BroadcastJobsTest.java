package com.vk.stream.jobs;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuffColorFilter;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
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

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;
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
    private ActivityController<MainActivity> mApp;

    /** The app is closed after each test, so nothing it left running reaches the next one. */
    @After
    public void closeApp() {
        if (mApp != null) {
            mApp.pause().stop().destroy();
            mApp = null;
        }
    }

    /** Job 27: the camera button, a title, Start: a live video on the server, published to its rtmp port. */
    @Test
    public void startBroadcastWithTitleGoesLive() throws Exception {
        MainActivity activity = signedIn().get();
        openBroadcastScreen(activity);
        ((EditText) activity.findViewById(R.id.translateViewNameEdit)).setText("My first live");
        pressStart(activity);

        assertTrue(waitFor(() -> liveVideoOf(1) != null && Host.server().getRtmpBytesReceived() > 0, 20000));
        assertEquals("My first live", liveVideoOf(1).title);
        assertEquals(1, Host.server().getRtmpConnections());
        assertTrue(waitFor(() -> Host.visibleTexts(activity).stream().anyMatch(t -> t.matches("\\d\\d:\\d\\d")), 5000));
        assertTrue(activity.findViewById(R.id.translateViewCamOn).isShown());
        assertFalse(activity.findViewById(R.id.translateViewStart).isShown());
    }

    /**
     * Job 27's refusals before the screen opens: a device without exactly two cameras gets a toast,
     * and so does an account the server has broadcasting disabled for.
     */
    @Test
    public void cameraButtonRefusedWithoutTwoCamerasOrStreamingRight() throws Exception {
        ShadowCamera.addCameraInfo(0, camera(Camera.CameraInfo.CAMERA_FACING_BACK));
        grantPermissions();
        ActivityController<MainActivity> app = Host.launch();
        Host.server().getState().user(1).liveStreamingEnabled = false;
        signIn(app);
        MainActivity activity = app.get();

        activity.findViewById(R.id.startViewFab).performClick();
        Host.settle(1000);
        assertEquals(activity.getString(R.string.translate_only_43), ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(TranslateView.TAG));

        ShadowCamera.addCameraInfo(1, camera(Camera.CameraInfo.CAMERA_FACING_FRONT));
        activity.findViewById(R.id.startViewFab).performClick();
        assertTrue(waitFor(() -> activity.getString(R.string.device_not_supported).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(TranslateView.TAG));
    }

    /**
     * Job 27's refusals on the screen: a denied permission closes it; stream options the server
     * marks disabled refuse Start with a toast and bring the title and Start back.
     */
    @Test
    public void broadcastScreenRefusals() throws Exception {
        ShadowCamera.addCameraInfo(0, camera(Camera.CameraInfo.CAMERA_FACING_BACK));
        ShadowCamera.addCameraInfo(1, camera(Camera.CameraInfo.CAMERA_FACING_FRONT));
        ActivityController<MainActivity> app = Host.launch();
        signIn(app);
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
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(TranslateView.TAG) == null, 5000));
        assertTrue(activity.findViewById(R.id.startViewFab).isShown());

        grantPermissions();
        streamOptions().put("disabled", 1);
        openBroadcastScreen(activity);
        pressStart(activity);
        assertTrue(waitFor(() -> activity.getString(R.string.get_stream_oprions_disabled).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(waitFor(() -> activity.findViewById(R.id.translateViewStart).isShown(), 5000));
        assertNull(liveVideoOf(1));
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
        enclosing(withText(popup.getContentView(), "Anna's Kitchen"), R.id.userViewTop).performClick();
        advance(300);
        Host.settle(1000);
        advance(300);
        assertEquals("Anna's Kitchen", ((TextView) activity.findViewById(R.id.translateViewUserName)).getText().toString().trim());

        pressStart(activity);
        assertTrue(waitFor(() -> liveVideoOf(-101) != null, 20000));
        assertTrue(liveVideoOf(-101).title, liveVideoOf(-101).title.matches("Anna's Kitchen *- Live"));
        assertNull(liveVideoOf(1));
    }

    /**
     * Job 29: closing a live broadcast asks first; confirmed, the server finishes the video and the
     * summary shows its duration and views; "watch recording" opens the player on it.
     */
    @Test
    public void endBroadcastShowsSummaryAndPlaysRecording() throws Exception {
        MainActivity activity = signedIn().get();
        goLive(activity, "Evening talk");
        ApiState.Video video = liveVideoOf(1);

        activity.findViewById(R.id.translateViewClose).performClick();
        Host.settle(500);
        assertTrue(liveVideoOf(1) != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(waitFor(() -> "finished".equals(video.status), 10000));
        assertTrue(waitFor(() -> activity.findViewById(R.id.endTransViewDuration) != null
                && activity.findViewById(R.id.endTransViewDuration).isShown(), 10000));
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
        ApiState.Video video = liveVideoOf(1);
        activity.onBackPressed();
        Host.settle(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> activity.findViewById(R.id.endTransDelete) != null
                && activity.findViewById(R.id.endTransDelete).isShown(), 10000));

        activity.findViewById(R.id.endTransDelete).performClick();
        Host.settle(500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(() -> "deleted".equals(video.status), 10000));
        assertTrue(waitFor(() -> Host.server().getState().posts().stream().noneMatch(post -> post.ownerId == 1
                && String.valueOf(post.attachment).contains(video.key())), 5000));
        assertEquals(activity.getString(R.string.delete_translation_deleted), ShadowToast.getTextOfLatestToast());
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(TranslateView.TAG) == null, 5000));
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
        ApiState.Video video = liveVideoOf(1);
        ImageView camOn = activity.findViewById(R.id.translateViewCamOn);

        dropPublisherLink(activity);
        assertTrue(waitFor(() -> camColour(camOn) == Color.RED, 5000));
        advance(2500);
        Host.settle(500);
        assertEquals(1, Host.server().getRtmpConnections());
        advance(600);
        assertTrue(waitFor(() -> Host.server().getRtmpConnections() == 2 && camColour(camOn) == Color.GREEN, 10000));
        long bytes = Host.server().getRtmpBytesReceived();
        assertTrue(waitFor(() -> Host.server().getRtmpBytesReceived() > bytes, 5000));
        assertTrue(video.isLiveNow());

        Intent back = notificationAction(activity, R.string.vk_live_return);
        assertEquals("goto_translation", back.getData().getQueryParameter("command"));
        app.pause().stop();
        app.newIntent(back);
        app.restart().resume();
        assertTrue(waitFor(() -> giveTexture(activity), 5000));
        long before = Host.server().getRtmpBytesReceived();
        assertTrue(waitFor(() -> Host.server().getRtmpBytesReceived() > before + 10000, 5000));
        assertTrue(camOn.isShown());
        assertTrue(video.isLiveNow());
        assertTrue(Host.visibleTexts(activity).stream().anyMatch(t -> t.matches("\\d\\d:\\d\\d")));
    }

    /** Job 28, the rule: with no reconnection for 30 s the broadcast stops by itself. */
    @Test
    public void broadcastStopsAfter30sWithoutReconnection() throws Exception {
        MainActivity activity = signedIn().get();
        goLive(activity, "Fragile link");
        ApiState.Video video = liveVideoOf(1);

        // The server's rtmp side goes away; the 30 s timer runs on a clock the test moves.
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        try {
            closeServerRtmp();
            dropPublisherLink(activity);
            assertTrue(waitFor(() -> camColour(activity.findViewById(R.id.translateViewCamOn)) == Color.RED, 5000));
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
        assertTrue(waitFor(() -> "finished".equals(video.status), 10000));
        assertTrue(waitFor(() -> activity.findViewById(R.id.endTransViewDuration) != null
                && activity.findViewById(R.id.endTransViewDuration).isShown(), 10000));
    }

    /** Job 29 from the notification: its "Stop" action ends the broadcast and shows the summary. */
    @Test
    public void notificationStopEndsBroadcast() throws Exception {
        ActivityController<MainActivity> app = signedIn();
        MainActivity activity = app.get();
        goLive(activity, "Quick one");
        ApiState.Video video = liveVideoOf(1);

        Intent stop = notificationAction(activity, R.string.vk_live_stop);
        app.pause().stop();
        app.newIntent(stop);
        app.restart().resume();
        assertTrue(waitFor(() -> "finished".equals(video.status), 10000));
        assertTrue(waitFor(() -> activity.findViewById(R.id.endTransViewDuration) != null
                && activity.findViewById(R.id.endTransViewDuration).isShown(), 10000));
    }

    /** Signed in as user 1 on a device with a back and a front camera that grants what the broadcast screen asks. */
    private ActivityController<MainActivity> signedIn() throws Exception {
        ShadowCamera.addCameraInfo(0, camera(Camera.CameraInfo.CAMERA_FACING_BACK));
        ShadowCamera.addCameraInfo(1, camera(Camera.CameraInfo.CAMERA_FACING_FRONT));
        grantPermissions();
        return signIn(Host.launch());
    }

    private ActivityController<MainActivity> signIn(ActivityController<MainActivity> app) throws Exception {
        mApp = app;
        app.get().findViewById(R.id.bt_login_with_vk).performClick();
        Host.settle(500);
        Host.signIn(app, 1);
        return app;
    }

    private static Camera.CameraInfo camera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        return info;
    }

    /** The user allows camera, microphone and location. */
    private static void grantPermissions() {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The options the server hands out for new streams. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> streamOptions() throws Exception {
        return (Map<String, Object>) field(Host.server().getState(), ApiState.class, "mStreamOptions");
    }

    private static ApiState.Video liveVideoOf(int ownerId) {
        for (ApiState.Video video : Host.server().getState().videos()) {
            if (video.ownerId == ownerId && video.isLiveNow()) return video;
        }
        return null;
    }

    /** Presses Start; while the camera settles the screen refuses it with a toast, so the user tries again. */
    private static void pressStart(MainActivity activity) throws Exception {
        View start = activity.findViewById(R.id.translateViewStart);
        for (int i = 0; i < 20 && start.isShown(); i++) {
            start.performClick();
            waitFor(() -> !start.isShown(), 500);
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

    /** The view showing the given text. */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The nearest enclosing view (or the view itself) with the id. */
    private static View enclosing(View view, int id) {
        while (view != null && view.getId() != id) view = (View) view.getParent();
        return view;
    }

    /** Runs the app until the condition holds or the time is up. */
    private static boolean waitFor(Callable<Boolean> condition, long maxMillis) throws Exception {
        long end = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < end) {
            if (condition.call()) return true;
            Host.settle(200);
        }
        return condition.call();
    }

    /** Opens the broadcast screen, types the title, presses Start and waits until the stream is live. */
    private static void goLive(MainActivity activity, String title) throws Exception {
        openBroadcastScreen(activity);
        ((EditText) activity.findViewById(R.id.translateViewNameEdit)).setText(title);
        pressStart(activity);
        assertTrue(waitFor(() -> liveVideoOf(1) != null && Host.server().getRtmpBytesReceived() > 0
                && activity.findViewById(R.id.translateViewCamOn).isShown(), 20000));
    }

    /** Taps the start screen's camera button and gives the preview its texture, as a device would. */
    private static void openBroadcastScreen(MainActivity activity) throws Exception {
        activity.findViewById(R.id.startViewFab).performClick();
        assertTrue(waitFor(() -> giveTexture(activity), 10000));
        assertTrue(waitFor(() -> activity.findViewById(R.id.translateViewStart).isShown(), 10000));
    }

    /**
     * A TextureView gets its SurfaceTexture from the device's compositor; the host hands it over.
     * False while the broadcast screen has no preview view waiting for one.
     */
    private static boolean giveTexture(MainActivity activity) {
        ViewGroup holder = activity.findViewById(R.id.translateViewSurfaceHolder);
        boolean given = false;
        for (int i = 0; holder != null && i < holder.getChildCount(); i++) {
            View child = holder.getChildAt(i);
            if (child instanceof TextureView && ((TextureView) child).getSurfaceTextureListener() != null) {
                ((TextureView) child).getSurfaceTextureListener()
                        .onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
                given = true;
            }
        }
        return given;
    }
}
