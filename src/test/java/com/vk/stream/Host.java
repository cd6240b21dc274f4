package com.vk.stream;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.vk.stream.foreground.SeeService;
import com.vk.stream.foreground.TranslatorService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vkapi.ApiServer;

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
        settle(3000);
        return controller;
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

    private static byte[] readAll(InputStream in) throws Exception {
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
