package com.vk.stream.jobs;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.view.menu.MenuView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.vk.stream.AppTest;
import com.vk.stream.Host;
import com.vk.stream.MainActivity;
import com.vk.stream.R;
import com.vk.stream.fragments.lists.notif.NotifView;
import com.vk.stream.fragments.see.SeeView;
import com.vk.stream.fragments.wrapper.WrapperView;
import com.vk.stream.widgets.LiveEmpty;
import com.vk.stream.widgets.LiveError;
import com.vk.stream.widgets.navigation.NavigationViewLive;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 9-14 (browse): the live feed with refresh, pruning, empty and error states; the random
 * stream card; the notifications list and its bell; my streams; a user's streams; top streamers.
 * A tall screen lets a list page show all its cards at once.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2000dp")
public class BrowseJobsTest extends AppTest {

    // ------------------------------------------------------------------ job 9

    @Test
    public void feedListsLiveStreamsRefreshesAndPrunesEndedOnes() throws Exception {
        MainActivity activity = signedIn(1).get();
        List<String> feed = texts(activity);
        assertTrue(feed.toString(), feed.containsAll(Arrays.asList(
                "Street concert", "City Music", "Morning run along the river", "Boris Ivanov",
                "Guitar evening", "Dmitry Volkov")));
        assertFalse(feed.contains("Cooking pancakes"));

        api(4, "video.startStreaming", "name", "Evening jam");
        pullToRefresh(activity);
        assertTrue(texts(activity).toString(), texts(activity).contains("Evening jam"));

        // The owner ends a stream; the 10 s live-status check drops it from the feed.
        api(2, "video.stopStreaming", "video_id", "1001");
        waitUntil(() -> !texts(activity).contains("Morning run along the river"), 25000);
        assertTrue(texts(activity).containsAll(Arrays.asList("Guitar evening", "Evening jam", "Street concert")));
    }

    @Test
    public void feedShowsEmptyAndErrorStatesAndRetries() throws Exception {
        MainActivity activity = signedIn(1).get();
        api(2, "video.stopStreaming", "video_id", "1001");
        api(4, "video.stopStreaming", "video_id", "1002");
        api(5, "video.stopStreaming", "video_id", "1003", "group_id", "102");
        pullToRefresh(activity);
        assertNotNull(find(activity.getWindow().getDecorView(), LiveEmpty.class));
        assertTrue(texts(activity).contains(activity.getString(R.string.empty_list)));
        assertFalse(texts(activity).contains("Street concert"));

        // The server can't be reached: the error view replaces the list, and its retry reloads.
        String url = System.getProperty(Host.API_URL_PROPERTY);
        System.setProperty(Host.API_URL_PROPERTY, "http://localhost:" + freePort() + "/");
        try {
            pullToRefresh(activity);
        } finally {
            System.setProperty(Host.API_URL_PROPERTY, url);
        }
        View error = find(activity.getWindow().getDecorView(), LiveError.class);
        assertNotNull(error);
        assertTrue(texts(activity).contains(activity.getString(R.string.error_view_text)));

        api(4, "video.startStreaming", "name", "Back again");
        find(error, Button.class).performClick();
        waitUntil(() -> texts(activity).contains("Back again"), 10000);
        assertEquals(null, find(activity.getWindow().getDecorView(), LiveError.class));
    }

    // ------------------------------------------------------------------ job 10

    @Test
    public void anyCardOpensARandomLiveStream() throws Exception {
        MainActivity activity = signedIn(1).get();
        activity.findViewById(R.id.anyViewTop).performClick();
        Host.settle(3000);

        SeeView see = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SeeView) see = (SeeView) f;
        }
        assertNotNull("the watch screen is open", see);
        assertTrue(see.isVisible());
        String id = see.getTag().substring("SEE_VIEW".length());
        assertTrue(id, Arrays.asList("2_1001", "4_1002", "-102_1003").contains(id));
    }

    // ------------------------------------------------------------------ job 11

    @Test
    public void bellOpensFriendsStreamsAndPagesOn() throws Exception {
        MainActivity activity = signedIn(1).get();
        // Ten finished streams of a friend make the feed longer than one page (15).
        for (int i = 1; i <= 10; i++) {
            String id = new JSONObject(api(2, "video.startStreaming", "name", "Boris run " + i))
                    .getJSONObject("response").getString("video_id");
            api(2, "video.stopStreaming", "video_id", id);
        }
        activity.findViewById(R.id.start_view_notification).performClick();
        Host.settle(3000);
        assertNotNull(fragment(activity, NotifView.class));

        List<String> page = texts(activity);
        assertTrue(page.toString(), page.containsAll(Arrays.asList("Boris run 10", "Boris run 9", "Boris Ivanov")));

        // The end of the first page (15) asks for the next one: the oldest stream comes last.
        scrollToEnd(activity, R.id.notifRecycle);
        waitUntil(() -> texts(activity).contains("Rehearsal"), 10000);
        List<String> end = texts(activity);
        assertTrue(end.toString(), end.containsAll(Arrays.asList("Street concert", "Guitar evening",
                "Cooking pancakes", "Museum walk", "City Music", "Dmitry Volkov")));
    }

    @Test
    public void bellLightsOnlyForStreamsNewerThanTheSeenOnes() throws Exception {
        MainActivity activity = signedIn(1).get();
        assertEquals(R.drawable.ic_notification_active, bellIcon(activity));

        activity.findViewById(R.id.start_view_notification).performClick();
        Host.settle(3000);
        assertEquals(R.drawable.ic_notification, bellIcon(activity));
        activity.onBackPressed();
        Host.settle(1000);

        // The feed opened again finds nothing newer than what the list showed.
        reopenFeed(activity);
        assertEquals(R.drawable.ic_notification, bellIcon(activity));

        api(2, "video.startStreaming", "name", "Fresh news");
        reopenFeed(activity);
        assertEquals(R.drawable.ic_notification_active, bellIcon(activity));
    }

    // ------------------------------------------------------------------ job 12

    @Test
    public void myStreamsListsAllOwnStreamsAndUpdatesTheCount() throws Exception {
        MainActivity activity = signedIn(1).get();
        for (int i = 1; i <= 21; i++) {
            String id = new JSONObject(api(1, "video.startStreaming", "name", String.format("Mine %02d", i)))
                    .getJSONObject("response").getString("video_id");
            if (i < 21) api(1, "video.stopStreaming", "video_id", id);
        }
        drawer(activity, R.string.live_my_streams);
        Host.settle(3000);

        List<String> page = texts(activity);
        assertTrue(page.toString(), page.containsAll(Arrays.asList(
                activity.getString(R.string.live_my_streams), "Mine 21", "Mine 20")));
        assertFalse(page.contains("Mine 01"));
        assertEquals("21", streamsCount(activity));

        scrollToEnd(activity, R.id.userStreamsRecycle);
        waitUntil(() -> texts(activity).contains("Mine 01"), 10000);
    }

    // ------------------------------------------------------------------ job 13

    @Test
    public void userSheetStreamsRowOpensThatUsersStreams() throws Exception {
        MainActivity activity = signedIn(1).get();
        drawer(activity, R.string.live_top);
        Host.settle(3000);
        rowOf(activity, "Dmitry Volkov", R.id.topOwnersUserTop).performClick();
        Host.settle(3000);
        activity.findViewById(R.id.sheetSubsTransHolder).performClick();
        Host.settle(3000);

        assertNotNull(fragment(activity, WrapperView.class));
        List<String> list = texts(activity);
        assertTrue(list.toString(), list.containsAll(Arrays.asList(
                activity.getString(R.string.live_user_streams), "Guitar evening", "Rehearsal")));
        assertFalse(list.contains("Street concert"));
        // Another user's count is not taken as your own.
        assertEquals("0", streamsCount(activity));
    }

    // ------------------------------------------------------------------ job 14

    @Test
    public void topStreamersListFollowsAndUnfollowsAfterConfirming() throws Exception {
        MainActivity activity = signedIn(1).get();
        drawer(activity, R.string.live_top);
        Host.settle(3000);
        List<String> top = texts(activity);
        assertTrue(top.toString(), top.containsAll(Arrays.asList(activity.getString(R.string.best_streamers),
                "Dmitry Volkov", "City Music", "Boris Ivanov")));
        assertTrue(top.indexOf("Dmitry Volkov") < top.indexOf("City Music"));

        // Removing asks first; cancelling keeps the follow.
        View add = rowOf(activity, "Dmitry Volkov", R.id.topOwnersUserAdd);
        add.performClick();
        Host.settle(500);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.settle(1000);
        assertTrue(Host.server().getState().follows(1, 4));

        add.performClick();
        Host.settle(500);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !Host.server().getState().follows(1, 4), 5000);

        add.performClick();
        waitUntil(() -> Host.server().getState().follows(1, 4), 5000);

        View join = rowOf(activity, "City Music", R.id.topOwnersUserAdd);
        join.performClick();
        Host.settle(500);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !Host.server().getState().group(102).members.contains(1), 5000);
        join.performClick();
        waitUntil(() -> Host.server().getState().group(102).members.contains(1), 5000);
    }

    // ------------------------------------------------------------------ helpers

    private static ActivityController<MainActivity> signedIn(int userId) throws Exception {
        ActivityController<MainActivity> app = Host.launch();
        app.get().findViewById(R.id.bt_login_with_vk).performClick();
        Host.settle(500);
        Host.signIn(app, userId);
        return app;
    }

    /** Calls the replacement as a seeded user would from another device. */
    private static String api(int userId, String method, String... params) throws Exception {
        StringBuilder form = new StringBuilder("access_token=" + Host.token(userId));
        for (int i = 0; i < params.length; i += 2) {
            form.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(Host.server().getBaseUrl() + "method/" + method).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) body.write(buf, 0, n);
        }
        String answer = body.toString("UTF-8");
        assertTrue(answer, answer.startsWith("{\"response\""));
        return answer;
    }

    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Texts of the shown views, laid out on or off the screen, in layout order. */
    private static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof Toolbar && ((Toolbar) view).getTitle() != null) {
            out.add(((Toolbar) view).getTitle().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        return find(view, type, true);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type, boolean shown) {
        if (type.isInstance(view) && (view.isShown() || !shown)) return (T) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, shown);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static TextView findText(View view, String text) {
        return findText(view, text, true);
    }

    private static TextView findText(View view, String text, boolean shown) {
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

    /** The view with the given id in the list row that shows the text. */
    private static View rowOf(Activity activity, String text, int id) {
        View view = findText(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        while (view.findViewById(id) == null) view = (View) view.getParent();
        return view.findViewById(id);
    }

    private static <T extends Fragment> T fragment(MainActivity activity, Class<T> type) {
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            if (type.isInstance(f) && f.isVisible()) return type.cast(f);
            all.addAll(f.getChildFragmentManager().getFragments());
        }
        return null;
    }

    /** Opens the drawer with the toolbar's button and taps the item with the title. */
    private static void drawer(Activity activity, int title) throws Exception {
        Toolbar toolbar = find(activity.getWindow().getDecorView(), Toolbar.class);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        frames(activity, 600);
        Host.settle(300);
        NavigationViewLive navigation = find(activity.getWindow().getDecorView(), NavigationViewLive.class);
        View item = findText(navigation, activity.getString(title));
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
        frames(activity, 600);
        Host.settle(500);
    }

    /** The count beside "My streams" in the drawer. */
    private static String streamsCount(Activity activity) {
        NavigationViewLive navigation = find(activity.getWindow().getDecorView(), NavigationViewLive.class, false);
        View item = findText(navigation, activity.getString(R.string.live_my_streams), false);
        while (item.findViewById(R.id.menuMyCount) == null) item = (View) item.getParent();
        return ((TextView) item.findViewById(R.id.menuMyCount)).getText().toString();
    }

    private static void reopenFeed(Activity activity) throws Exception {
        drawer(activity, R.string.live_top);
        Host.settle(1000);
        drawer(activity, R.string.live_feed);
        Host.settle(3000);
    }

    private static int bellIcon(Activity activity) {
        MenuView.ItemView bell = (MenuView.ItemView) activity.findViewById(R.id.start_view_notification);
        return shadowOf(bell.getItemData().getIcon()).getCreatedFromResId();
    }

    /**
     * Pulls the list down: what the layout's gesture ends in (its listener's onRefresh, called once
     * the spinner's animation settles, which needs a drawing device).
     */
    private static void pullToRefresh(Activity activity) throws Exception {
        SwipeRefreshLayout layout = find(activity.getWindow().getDecorView(), SwipeRefreshLayout.class);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        Host.settle(3000);
    }

    private static void frames(Activity activity, int millis) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < millis / 16; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(new Canvas(bitmap));
        }
    }

    private static void scrollToEnd(Activity activity, int recyclerId) throws Exception {
        RecyclerView recycler = (RecyclerView) activity.findViewById(recyclerId);
        recycler.scrollBy(0, 100000);
        Host.settle(2000);
        recycler.scrollBy(0, 100000);
        Host.settle(500);
    }

    private static void waitUntil(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.call()) {
            assertTrue("condition not met in " + millis + " ms", System.currentTimeMillis() < end);
            Host.settle(250);
        }
    }
}
