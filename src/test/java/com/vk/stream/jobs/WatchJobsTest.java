package com.vk.stream.jobs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.vk.stream.AppTest;
import com.vk.stream.Host;
import com.vk.stream.MainActivity;
import com.vk.stream.R;
import com.vk.stream.fragments.hearts.HeartsView;
import com.vk.stream.fragments.lists.common.elements.StreamView;
import com.vk.stream.widgets.navigation.NavigationViewLive;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import vkapi.ApiState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 15-18, 25, 26: watching a stream opened from the feed, liking, commenting, its end, deleting. */
public class WatchJobsTest extends AppTest {

    // ------------------------------------------------------------------ job 15 (and the chat's own rows)

    @Test
    public void watchLiveStreamFromFeedThenBack() throws Exception {
        MainActivity activity = signedIn(1).get();
        StreamView card = open(activity, "Street concert");

        // The player connects to the stream and the video leaves its loading state.
        assertTrue(waitFor(activity, 15000, () -> Host.server().getRtmpConnections() > 0 && !loading(activity)));
        // The chat opens with the stream's own row and the placeholder until comments come.
        assertTrue(waitFor(activity, 5000, () -> chatTexts(activity).contains(activity.getString(R.string.chat_empty_see))));
        assertEquals("Street concert", chatTexts(activity).get(0));
        // The heartbeat counts the viewer; the stream's events arrive through the long poll.
        assertTrue(video(-102, 1003).spectators.containsKey(1));
        api(5, "video.createComment", "owner_id", "-102", "video_id", "1003", "message", "Hello from Elena");
        assertTrue(waitFor(activity, 10000, () -> chatCount(activity, "Hello from Elena") == 1));
        assertFalse(chatTexts(activity).contains(activity.getString(R.string.chat_empty_see)));

        activity.onBackPressed();
        assertTrue(waitFor(activity, 5000, () -> activity.findViewById(R.id.seeViewTop) == null));
        // The card the stream was opened from takes the video back.
        assertEquals(StreamView.State.PLAYING, card.getState());
        assertTrue(Host.visibleTexts(activity).contains("Street concert"));
    }

    // ------------------------------------------------------------------ job 16

    @Test
    public void tapOnVideoLikesTheStreamAndAHeartFlies() throws Exception {
        MainActivity activity = signedIn(1).get();
        open(activity, "Street concert");
        assertTrue(waitFor(activity, 15000, () -> activity.findViewById(R.id.replyViewCommentEdit) != null));
        pass(activity, 1500);

        // A tap in the top 90dp (the screen's controls) is no like.
        tap(activity, 40);
        pass(activity, 1000);
        assertFalse(video(-102, 1003).likes.contains(1));

        tap(activity, activity.getWindow().getDecorView().getHeight() / 2);
        assertTrue(waitFor(activity, 5000, () -> video(-102, 1003).likes.contains(1)));
        assertTrue(waitFor(activity, 5000, () -> heartsInFlight(activity) > 0));
    }

    // ------------------------------------------------------------------ job 17

    @Test
    public void writeCommentShowsItOnceInChat() throws Exception {
        MainActivity activity = signedIn(1).get();
        open(activity, "Street concert");
        assertTrue(waitFor(activity, 15000, () -> activity.findViewById(R.id.replyViewCommentEdit) != null));
        EditText edit = activity.findViewById(R.id.replyViewCommentEdit);

        // A blank comment is not sent.
        edit.setText("   ");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        pass(activity, 1000);
        assertTrue(video(-102, 1003).comments.isEmpty());

        edit.setText("Nice music");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(waitFor(activity, 5000, () -> chatCount(activity, "Nice music") == 1));
        assertEquals("", edit.getText().toString());
        assertTrue(waitFor(activity, 5000, () -> video(-102, 1003).comments.size() == 1));
        assertEquals("Nice music", video(-102, 1003).comments.get(0).text);
        // The long poll's echo of the own comment is not shown a second time.
        pass(activity, 4000);
        assertEquals(1, chatCount(activity, "Nice music"));
        assertFalse(chatTexts(activity).contains(activity.getString(R.string.chat_empty_see)));
    }

    // ------------------------------------------------------------------ job 18

    @Test
    public void superCommentAfterConfirmationCostsThreeVotes() throws Exception {
        MainActivity activity = signedIn(1).get();
        open(activity, "Street concert");
        assertTrue(waitFor(activity, 15000, () -> activity.findViewById(R.id.replyViewCommentEdit) != null));
        activity.findViewById(R.id.replySuperCommButt).performClick();
        EditText edit = activity.findViewById(R.id.replyViewCommentEdit);
        edit.setText("Bravo!");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        pass(activity, 500);

        // The first super comment asks first.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(video(-102, 1003).comments.isEmpty());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitFor(activity, 5000, () -> video(-102, 1003).comments.size() == 1));
        ApiState.Comment comment = video(-102, 1003).comments.get(0);
        assertTrue(comment.special);
        assertEquals("Bravo!", comment.text);
        assertEquals(47, Host.server().getState().votes(1));
    }

    @Test
    public void superCommentWithTooLowBalanceIsRefused() throws Exception {
        MainActivity activity = signedIn(3).get();
        open(activity, "Street concert");
        assertTrue(waitFor(activity, 15000, () -> activity.findViewById(R.id.replyViewCommentEdit) != null));
        pass(activity, 2000);
        activity.findViewById(R.id.replySuperCommButt).performClick();
        EditText edit = activity.findViewById(R.id.replyViewCommentEdit);
        edit.setText("Bravo!");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        pass(activity, 1000);

        assertEquals(activity.getString(R.string.little_money), ShadowToast.getTextOfLatestToast());
        assertTrue(video(-102, 1003).comments.isEmpty());
        assertEquals("Bravo!", edit.getText().toString());
    }

    // ------------------------------------------------------------------ job 25

    @Test
    @Config(qualifiers = "w360dp-h760dp")  // a phone's screen, tall enough for the donators' rows
    public void streamEndingWhileWatchingShowsEndScreen() throws Exception {
        MainActivity activity = signedIn(1).get();
        open(activity, "Street concert");
        assertTrue(waitFor(activity, 15000, () -> activity.findViewById(R.id.replyViewCommentEdit) != null));

        // The device's frames come with its clock (the host otherwise plays animations out at once),
        // so the end screen's countdown takes its time.
        ShadowChoreographer.setPaused(true);
        api(5, "video.stopStreaming", "group_id", "102", "video_id", "1003");
        assertTrue(waitFor(activity, 20000, () -> shown(activity, R.id.endViewTop)));
        pass(activity, 1500);
        List<String> texts = Host.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("City Music"));
        // Its donators: Boris gave gifts worth 60 votes to this stream.
        assertTrue(texts.toString(), texts.toString().contains("Boris"));
        assertTrue(shown(activity, R.id.endViewSubscribe) || shown(activity, R.id.endViewUnSubscribe));
        assertTrue(shown(activity, R.id.endViewNextProgress));
        assertNull(activity.findViewById(R.id.replyViewCommentEdit));

        activity.findViewById(R.id.transClose).performClick();
        assertTrue(waitFor(activity, 5000, () -> activity.findViewById(R.id.seeViewTop) == null));
    }

    // ------------------------------------------------------------------ job 26

    @Test
    public void deleteOwnRecordedStream() throws Exception {
        MainActivity activity = signedIn(1).get();
        String videoId = new JSONObject(api(1, "video.startStreaming", "name", "My walk"))
                .getJSONObject("response").getString("video_id");
        api(1, "video.stopStreaming", "video_id", videoId);
        drawer(activity, R.string.live_my_streams);
        assertTrue(waitFor(activity, 5000, () -> Host.visibleTexts(activity).contains("My walk")));

        open(activity, "My walk");
        // A recording opens in play UI: no chat, and its author may delete it.
        assertTrue(waitFor(activity, 15000, () -> shown(activity, R.id.seeViewDelete)));
        assertTrue(chatTexts(activity).isEmpty());
        activity.findViewById(R.id.seeViewDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(waitFor(activity, 10000, () -> activity.findViewById(R.id.seeViewTop) == null));
        assertEquals("deleted", video(1, Integer.parseInt(videoId)).status);
        assertTrue(waitFor(activity, 5000, () -> !Host.visibleTexts(activity).contains("My walk")));
    }

    // ------------------------------------------------------------------ helpers

    private ActivityController<MainActivity> mApp;

    /** The activity ends with the test, so that none of its timers runs into the next one. */
    @After
    public void finishActivity() {
        if (mApp != null) mApp.pause().stop().destroy();
    }

    private ActivityController<MainActivity> signedIn(int userId) throws Exception {
        ActivityController<MainActivity> app = Host.launch();
        mApp = app;
        app.get().findViewById(R.id.bt_login_with_vk).performClick();
        Host.settle(500);
        Host.signIn(app, userId);
        return app;
    }

    /** Clicks the list card of the stream with this title. */
    private static StreamView open(MainActivity activity, String title) throws Exception {
        View text = findText(activity.getWindow().getDecorView(), title);
        assertNotNull(title + " in " + Host.visibleTexts(activity), text);
        View card = text;
        while (!(card instanceof StreamView)) card = (View) card.getParent();
        card.performClick();
        Host.settle(500);
        return (StreamView) card;
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Runs the app (and the host's compositor) until the condition holds or the time is up; the main
     * looper's clock goes on with the time, so the app's delayed work (heartbeat, polls) comes due.
     */
    private static boolean waitFor(MainActivity activity, long maxMillis, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < end) {
            compose(activity.getWindow().getDecorView());
            if (condition.holds()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(200);
        }
        return condition.holds();
    }

    /** Lets this much time pass for the app. */
    private static void pass(MainActivity activity, long millis) throws Exception {
        waitFor(activity, millis, () -> false);
    }

    private static final Set<TextureView> COMPOSED = Collections.newSetFromMap(new WeakHashMap<TextureView, Boolean>());

    /**
     * As a device's compositor does, hands each TextureView shown in the window its SurfaceTexture
     * once (the host draws without hardware layers, so none gets one by itself).
     */
    private static void compose(View view) {
        if (view instanceof TextureView) {
            TextureView texture = (TextureView) view;
            if (texture.isAttachedToWindow() && texture.getSurfaceTextureListener() != null && COMPOSED.add(texture)) {
                texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) compose(group.getChildAt(i));
        }
    }

    /** The video's loading spinner (VideoView's progress bar in the watch screen's video holder) is up. */
    private static boolean loading(MainActivity activity) {
        View holder = activity.findViewById(R.id.seeViewVideoHolder);
        List<View> bars = new ArrayList<>();
        collect(holder, me.zhanghai.android.materialprogressbar.MaterialProgressBar.class, bars);
        for (View bar : bars) if (bar.getVisibility() == View.VISIBLE) return true;
        return bars.isEmpty();
    }

    /** The chat rows' texts that hold this text (a comment row shows its author's name with it). */
    private static int chatCount(MainActivity activity, String text) {
        int n = 0;
        for (String t : chatTexts(activity)) if (t.contains(text)) n++;
        return n;
    }

    private static List<String> chatTexts(MainActivity activity) {
        View chat = activity.findViewById(R.id.seeViewChatHolder);
        List<View> views = new ArrayList<>();
        collect(chat, TextView.class, views);
        List<String> texts = new ArrayList<>();
        for (View v : views) {
            String text = ((TextView) v).getText().toString().trim();
            if (v.isShown() && !text.isEmpty()) texts.add(text);
        }
        return texts;
    }

    private static void collect(View view, Class<?> type, Collection<View> into) {
        if (view == null) return;
        if (type.isInstance(view)) into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, into);
        }
    }

    private static boolean shown(MainActivity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    /** A finger's tap on the screen at this height, in the middle of its width. */
    private static void tap(MainActivity activity, int y) {
        View root = activity.getWindow().getDecorView();
        float x = root.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** Hearts handed to the hearts screen's drawing (the GL renderer queues them for its next frame). */
    private static int heartsInFlight(MainActivity activity) throws Exception {
        HeartsView hearts = null;
        for (android.support.v4.app.Fragment top : activity.getSupportFragmentManager().getFragments()) {
            for (android.support.v4.app.Fragment child : top.getChildFragmentManager().getFragments()) {
                if (child instanceof HeartsView) hearts = (HeartsView) child;
            }
        }
        Field renderer = HeartsView.class.getDeclaredField("mRenderer");
        renderer.setAccessible(true);
        Object heartsRenderer = renderer.get(hearts);
        Field pending = heartsRenderer.getClass().getDeclaredField("mPending");
        pending.setAccessible(true);
        Field sprites = heartsRenderer.getClass().getDeclaredField("mSprites");
        sprites.setAccessible(true);
        return ((List<?>) pending.get(heartsRenderer)).size() + ((List<?>) sprites.get(heartsRenderer)).size();
    }

    /** Opens the drawer with the toolbar's button and taps the item with the title. */
    private static void drawer(MainActivity activity, int title) throws Exception {
        android.support.v7.widget.Toolbar toolbar = find(activity.getWindow().getDecorView(), android.support.v7.widget.Toolbar.class);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) toolbar.getChildAt(i).performClick();
        }
        frames(activity, 600);
        NavigationViewLive navigation = find(activity.getWindow().getDecorView(), NavigationViewLive.class);
        View item = findText(navigation, activity.getString(title));
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
        frames(activity, 600);
        pass(activity, 1000);
    }

    /** The screen drawn frame by frame for this long, as a device does while animations run. */
    private static void frames(MainActivity activity, int millis) {
        View root = activity.getWindow().getDecorView();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        for (int i = 0; i < millis / 16; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(new android.graphics.Canvas(bitmap));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) return (T) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View findText(View view, String text) {
        if (view == null || !view.isShown()) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static ApiState.Video video(int ownerId, int videoId) {
        return Host.server().getState().video(ownerId, videoId);
    }

    /** Calls the VK API replacement as this seeded user (what another device or the owner does). */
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
}
