package com.vk.stream;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.vk.stream.foreground.SeeService;
import com.vk.stream.foreground.TranslatorService;
import com.vk.stream.fragments.lists.common.elements.StreamView;
import com.vk.stream.widgets.navigation.NavigationViewLive;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

import vkapi.ApiServer;
import vkapi.ApiState;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run under Robolectric, shared by the program's start and the tests: it starts
 * the VK API replacement on this machine, launches MainActivity in the Live application as a device
 * would, answers the sign-in request with a token the replacement issues, and lets the main looper
 * run until the screen settles.
 */
public class Host {
    public static final String API_URL_PROPERTY = "vk.api.url";
    private static final String OWN_SERVER_PROPERTY = "vk.api.url.host";
    private static ApiServer sServer;
    private static ActivityController<MainActivity> sLaunched;

    /** Starts the replacement in this process, unless one already answers at the configured address. */
    public static String ensureServer() throws Exception {
        String url = System.getProperty(API_URL_PROPERTY);
        boolean external = url != null && !url.equals(System.getProperty(OWN_SERVER_PROPERTY));
        if (sServer == null && external && answers(url)) return url;
        if (sServer == null) {
            sServer = ApiServer.start(0);
        }
        System.setProperty(API_URL_PROPERTY, sServer.getBaseUrl());
        // Each Robolectric sandbox has its own Host: the address set here is not an outside server.
        System.setProperty(OWN_SERVER_PROPERTY, sServer.getBaseUrl());
        return sServer.getBaseUrl();
    }

    /** Each launch meets the replacement as seeded, when it runs in this process. */
    private static void freshServer() throws Exception {
        if (sServer != null) {
            sServer.stop();
            sServer = null;
        }
        ensureServer();
    }

    public static ApiServer server() {
        return sServer;
    }

    private static boolean answers(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(500);
            c.getResponseCode();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static ActivityController<MainActivity> launch() throws Exception {
        freshServer();
        bindServices();
        // A device's default handler ends the process on an uncaught exception; here the run fails
        // with it (the crash reporter the app installs hands exceptions on to this handler).
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                if (e instanceof RuntimeException) throw (RuntimeException) e;
                if (e instanceof Error) throw (Error) e;
                throw new RuntimeException(e);
            }
        });
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        sLaunched = controller;
        settle(3000);
        return controller;
    }

    /** Launches, signs in as this seeded user through the tutorial's login button and returns the app on the live feed. */
    public static ActivityController<MainActivity> signedIn(int userId) throws Exception {
        return signedIn(launch(), userId);
    }

    /** Signs in through the tutorial's login button of this app, as this seeded user. */
    public static ActivityController<MainActivity> signedIn(ActivityController<MainActivity> app, int userId) throws Exception {
        app.get().findViewById(R.id.bt_login_with_vk).performClick();
        settle(500);
        signIn(app, userId);
        // The sign-in request is answered; later checks read only what the jobs start.
        while (shadowOf(app.get()).getNextStartedActivity() != null) ;
        return app;
    }

    /** Ends the activity launch() started (unless it ended already), so that none of its timers runs on. */
    public static void closeLaunched() {
        ActivityController<MainActivity> app = sLaunched;
        sLaunched = null;
        if (app != null && !app.get().isDestroyed()) app.pause().stop().destroy();
    }

    /**
     * As a device would, answers the app's bindService calls for its own bound services with the
     * binder of the running service.
     */
    private static void bindServices() {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> type : Arrays.asList(SeeService.class, TranslatorService.class)) {
            Intent intent = new Intent(app, type);
            Service service = Robolectric.buildService(type, intent).create().get();
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(app, type), service.onBind(intent));
        }
    }

    /** Picasso keeps one default instance per process; each Live.onCreate sets a new one. */
    public static void forgetPicasso() throws Exception {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** Answers the sign-in request that the tutorial's login button made, as the signed-in user. */
    public static void signIn(ActivityController<? extends Activity> controller, int userId) throws Exception {
        Activity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);
        Intent request = null;
        ShadowActivity.IntentForResult next;
        while ((next = shadow.getNextStartedActivityForResult()) != null) {
            if ("com.vk.sdk.action.LOGIN".equals(next.intent.getAction())) request = next.intent;
        }
        if (request == null) throw new IllegalStateException("no sign-in was asked for");
        Intent result = new Intent();
        result.putExtra("access_token", token(userId));
        result.putExtra("user_id", userId);
        // The sign-in screen covered the activity; its result arrives before the activity resumes.
        controller.pause().stop();
        shadow.receiveResult(request, Activity.RESULT_OK, result);
        controller.restart().resume();
        settle(4000);
    }

    /** A token for a seeded user, from the replacement's sign-in page. */
    public static String token(int userId) throws Exception {
        URL url = new URL(ensureServer() + "oauth/authorize?user_id=" + userId);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(readAll(in), "UTF-8").trim();
        }
    }

    /** Calls the VK API replacement as this seeded user (what another device or the owner does); the answer must be a response. */
    public static String api(int userId, String method, String... params) throws Exception {
        return api(sServer, userId, method, params);
    }

    public static String api(ApiServer server, int userId, String method, String... params) throws Exception {
        StringBuilder form = new StringBuilder("v=5.63&access_token=" + server.issueToken(userId));
        for (int i = 0; i < params.length; i += 2) {
            form.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "method/" + method).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        String answer;
        try (InputStream in = c.getInputStream()) {
            answer = new String(readAll(in), "UTF-8");
        }
        if (!answer.startsWith("{\"response\"")) throw new AssertionError(answer);
        return answer;
    }

    public static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /**
     * Runs the main looper, with the app's background threads going on, until nothing has been
     * posted to it for a while or the time is up.
     */
    public static void settle(long maxMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 10) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(50);
        }
    }

    /**
     * Lets time pass as on a device: the main looper's clock moves on with real time, so delayed
     * messages (timers, animations, delayed posts) run too.
     */
    public static void pass(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Runs the main looper (its clock standing) until the condition holds or the time is up. */
    public static boolean waitFor(Callable<Boolean> condition, long maxMillis) throws Exception {
        long end = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < end) {
            if (condition.call()) return true;
            settle(200);
        }
        return condition.call();
    }

    /** Lets time pass (see pass) until the condition holds or the time is up. */
    public static boolean passUntil(Callable<Boolean> condition, long maxMillis) throws Exception {
        long end = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < end) {
            if (condition.call()) return true;
            pass(200);
        }
        return condition.call();
    }

    /**
     * The window drawn frame by frame for this long, the clock moving on with each, as a device does
     * while animations run (a drawer slides while it is drawn).
     */
    public static void frames(Activity activity, int millis) {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < millis / 16; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    /** The drawer's menu items (NavigationViewLive's ids). */
    public static final int FEED = 101, MY_STREAMS = 102, TOP = 103, SETTINGS = 104, VOTES = 201, INCOME = 202;

    /** Opens the drawer with the start screen's toolbar button and lets it slide open. */
    public static void openDrawer(Activity activity) throws Exception {
        Toolbar toolbar = activity.findViewById(R.id.startViewToolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        frames(activity, 600);
        settle(1000);
    }

    /** Opens the drawer and taps the row of the menu item with this id (scrolling the drawer's list to it). */
    public static void drawer(Activity activity, int itemId) throws Exception {
        openDrawer(activity);
        NavigationViewLive nav = activity.findViewById(R.id.startViewNavigation);
        RecyclerView list = (RecyclerView) nav.getChildAt(0);
        View action = nav.getMenu().findItem(itemId).getActionView();
        for (int i = 0; !inList(action, list) && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            settle(100);
        }
        if (!inList(action, list)) throw new AssertionError("drawer row " + itemId);
        ((View) action.getParent()).performClick();
        frames(activity, 600);
        settle(1500);
    }

    private static boolean inList(View action, RecyclerView list) {
        return action.getParent() != null && action.getParent().getParent() == list;
    }

    /** The seeded replacement's live video of this owner, if any. */
    public static ApiState.Video liveVideo(int ownerId) {
        for (ApiState.Video video : sServer.getState().videos()) {
            if (video.ownerId == ownerId && video.isLiveNow()) return video;
        }
        return null;
    }

    /** Clicks the card of the stream with this title on the topmost screen. */
    public static StreamView openStream(FragmentActivity activity, String title) throws Exception {
        Fragment top = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isAdded() && f.getView() != null && f.getView().isShown()) top = f;
        }
        StreamView card = find(top.getView(), StreamView.class, title);
        if (card == null) throw new AssertionError("no card " + title + " in " + visibleTexts(activity));
        card.performClick();
        settle(500);
        return card;
    }

    /** The view with this id is on the screen. */
    public static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    /** The first added fragment of this type, searched through the screens' child fragments too. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return fragment(activity.getSupportFragmentManager().getFragments(), type);
    }

    public static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (f == null || !f.isAdded()) continue;
            if (type.isInstance(f)) return type.cast(f);
            T inner = fragment(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** The first shown view of this type. */
    public static <T extends View> T find(View view, Class<T> type) {
        return find(view, type, true);
    }

    public static <T extends View> T find(View view, Class<T> type, boolean shown) {
        if (type.isInstance(view) && (view.isShown() || !shown)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, shown);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first shown view of this type holding a TextView whose text contains this one. */
    public static <T extends View> T find(View view, Class<T> type, String text) {
        if (!view.isShown()) return null;
        if (type.isInstance(view) && containsText(view, text)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean containsText(View view, String text) {
        if (view instanceof TextView) return ((TextView) view).getText().toString().contains(text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (containsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The first shown TextView whose (trimmed) text is this one. */
    public static TextView findText(View view, String text) {
        return findText(view, text, true);
    }

    public static TextView findText(View view, String text, boolean shown) {
        if (view == null) return null;
        if (view instanceof TextView && (view.isShown() || !shown) && text.equals(((TextView) view).getText().toString().trim())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text, shown);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** All views of this type under the view, shown or not. */
    public static <T extends View> List<T> all(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        all(view, type, out);
        return out;
    }

    private static <T extends View> void all(View view, Class<T> type, List<T> out) {
        if (view == null) return;
        if (type.isInstance(view)) out.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all(((ViewGroup) view).getChildAt(i), type, out);
        }
    }

    private static final Set<TextureView> TEXTURED = Collections.newSetFromMap(new WeakHashMap<TextureView, Boolean>());

    /**
     * As a device's compositor does, hands each attached TextureView under the view that waits for one
     * its SurfaceTexture, once (the host draws without hardware layers, so none gets one by itself).
     * Whether one was handed over now.
     */
    public static boolean giveTextures(View view) {
        boolean given = false;
        if (view instanceof TextureView) {
            TextureView texture = (TextureView) view;
            if (texture.isAttachedToWindow() && texture.getSurfaceTextureListener() != null && TEXTURED.add(texture)) {
                texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
                given = true;
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) given |= giveTextures(((ViewGroup) view).getChildAt(i));
        }
        return given;
    }

    /** A camera of the device, facing back or front (Camera.CameraInfo.CAMERA_FACING_*). */
    public static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    /** The user allows what the broadcast screen asks for: camera, microphone and location. */
    public static void grantBroadcastPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Broadcasts the intent as the system does: to each receiver the manifest declares for it
     * (Robolectric's own delivery ignores the filters' data). The number of receivers reached.
     */
    public static int broadcast(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        for (ResolveInfo info : receivers) {
            ((BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance()).onReceive(app, intent);
        }
        settle(500);
        return receivers.size();
    }

    /** The texts a person sees on the activity's window, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    public static File screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
