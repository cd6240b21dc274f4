package com.vk.stream.jobs;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vk.stream.AppTest;
import com.vk.stream.Host;
import com.vk.stream.MainActivity;
import com.vk.stream.R;
import com.vk.stream.fragments.aboutfan.AboutFanView;
import com.vk.stream.fragments.balance.BalanceView;
import com.vk.stream.fragments.chat.elements.CommentChat;
import com.vk.stream.fragments.gifts.elements.GiftGift;
import com.vk.stream.fragments.level.LevelView;
import com.vk.stream.fragments.lists.common.elements.StreamView;
import com.vk.stream.fragments.lists.userstreams.UserStreamsView;
import com.vk.stream.fragments.reply.ReplyView;
import com.vk.stream.fragments.spect.elements.UserSpect;
import com.vk.stream.fragments.spect.elements.VloggerSpect;
import com.vk.stream.fragments.stickers.elements.StickerSticker;
import com.vk.stream.fragments.streamersheet.StreamerSheetFragmentRec;
import com.vk.stream.fragments.streamersheet.elements.StreamerSheetUserMainView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import vkapi.ApiState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 19-24 on the watch screen, opened from the live feed as seeded user 1, on a screen tall
 * enough for the user sheet's rows.
 */
@Config(qualifiers = "w400dp-h900dp")
public class SocialJobsTest extends AppTest {

    /** Job 19: a gift with a free copy goes free, then costs its real price after the first-gift confirmation. */
    @Test
    public void sendGiftFreeCopyThenRealPrice() throws Exception {
        MainActivity activity = watch("Street concert");
        click(activity, R.id.replyGifts);
        waitText(activity, "50 голосов >");

        giftCell(activity, 2).performClick();
        click(activity, R.id.giftsViewSend);
        until(() -> Integer.valueOf(0).equals(state().user(1).giftsLeft.get(2)));
        assertEquals(50, state().votes(1));
        waitText(activity, "Anna отправила подарок");

        // No free copy is left: the same gift now costs 3 votes, asked for once.
        click(activity, R.id.giftsViewSend);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirm);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> state().votes(1) == 47);
        assertEquals(63, state().liveBalance(-102)[0]);
        waitText(activity, "47 голосов >");
    }

    /** Job 19's checks: no gift chosen, a gift needing the server's confirmation (error 24), too low a balance, the balance chip. */
    @Test
    public void sendGiftConfirmedByServerThenTooLowBalance() throws Exception {
        MainActivity activity = watch("Street concert");
        click(activity, R.id.replyGifts);
        click(activity, R.id.giftsViewSend);
        assertEquals(activity.getString(R.string.select_gift), ShadowToast.getTextOfLatestToast());

        giftCell(activity, 4).performClick();
        click(activity, R.id.giftsViewSend);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> state().votes(1) == 0);
        waitText(activity, "0 голосов >");

        giftCell(activity, 3).performClick();
        click(activity, R.id.giftsViewSend);
        assertEquals(activity.getString(R.string.little_money), ShadowToast.getTextOfLatestToast());
        assertEquals(0, state().votes(1));

        click(activity, R.id.giftsViewBalanceHolder);
        assertNotNull(shown(activity, BalanceView.class));
    }

    /** Job 20: a sticker of the recent page goes to the stream as a comment with its id; an empty slot sends nothing. */
    @Test
    public void sendSticker() throws Exception {
        MainActivity activity = watch("Street concert");
        click(activity, R.id.replyStickers);
        List<StickerSticker> cells = waitAll(activity, StickerSticker.class);
        // The recent page comes first: stickers 103 and 201, then an empty slot of their row.
        cells.get(2).performClick();
        Host.settle(1000);
        ApiState.Video stream = state().video(-102, 1003);
        assertEquals(0, stream.comments.size());

        cells.get(0).performClick();
        until(() -> stream.comments.size() == 1);
        assertEquals(103, stream.comments.get(0).stickerId);
        assertEquals(1, stream.comments.get(0).fromId);
    }

    /** Job 21: another viewer's comment is liked, unliked and reported from its popup, whose profile item opens the author's sheet. */
    @Test
    public void likeUnlikeReportCommentAndOpenAuthor() throws Exception {
        MainActivity activity = watch("Street concert");
        api(2, "video.createComment", "owner_id", "-102", "video_id", "1003", "message", "Hello from Boris");
        CommentChat row = waitFor(activity, CommentChat.class, "Hello from Boris");
        ApiState.Comment comment = state().video(-102, 1003).comments.get(0);

        menu(activity, row, R.id.commentTextHolder, R.id.commentMenuLike);
        until(() -> comment.likes.contains(1));
        menu(activity, row, R.id.commentTextHolder, R.id.commentMenuUnLike);
        until(() -> !comment.likes.contains(1));

        menu(activity, row, R.id.commentTextHolder, R.id.commentMenuReport2);
        until(() -> state().reports.contains("1 comment -102/" + comment.id + " reason=2"));
        assertEquals(activity.getString(R.string.comment_abuse_sent) + ": Hello from Boris", ShadowToast.getTextOfLatestToast());

        menu(activity, row, R.id.commentTextHolder, R.id.commentMenuProfile);
        Host.settle(2000);
        assertNotNull(shown(activity, StreamerSheetFragmentRec.class));
        assertTrue(Host.visibleTexts(activity).toString(), Host.visibleTexts(activity).contains("Boris Ivanov"));
    }

    /** Job 22: the stream menu unfollows (after confirming) and follows the owner, shares the stream's link and reposts it once. */
    @Test
    public void streamMenuFollowShareRepost() throws Exception {
        MainActivity activity = watch("Street concert");
        ReplyView reply = shown(activity, ReplyView.class);

        menu(activity, reply, R.id.replyMore, R.id.replyMenuUnfollow);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> !state().group(102).members.contains(1));
        assertEquals(activity.getString(R.string.menu_have_unfollowed_group) + " City Music", ShadowToast.getTextOfLatestToast().trim());

        menu(activity, reply, R.id.replyMore, R.id.replyMenuFollow);
        until(() -> state().group(102).members.contains(1));
        assertEquals(activity.getString(R.string.menu_you_have_foolowed_group) + " City Music", ShadowToast.getTextOfLatestToast().trim());

        menu(activity, reply, R.id.replyMore, R.id.replyMenuShare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://vk.com/video-102_1003", share.getStringExtra(Intent.EXTRA_TEXT));

        menu(activity, reply, R.id.replyMore, R.id.replyRepost);
        until(() -> state().posts().size() == 1);
        assertEquals(activity.getString(R.string.menu_you_have_reposted) + " Street concert", ShadowToast.getTextOfLatestToast());
        idle(400);
        activity.findViewById(R.id.replyMore).performClick();
        assertFalse(popup(reply).getMenu().findItem(R.id.replyRepost).isVisible());
    }

    /** Job 22: a report of the stream with its reason, and the next stream of the list. */
    @Test
    public void streamMenuReportAndNextStream() throws Exception {
        MainActivity activity = watch("Street concert");
        ReplyView reply = shown(activity, ReplyView.class);

        menu(activity, reply, R.id.replyMore, R.id.replyMenuReport3);
        until(() -> state().reports.contains("1 video -102_1003 reason=3"));
        assertEquals(activity.getString(R.string.menu_you_have_bad_video) + " Street concert. "
                + activity.getString(R.string.menu_you_have_bad_video_reason) + ": " + activity.getString(R.string.live_reply_violence),
                ShadowToast.getTextOfLatestToast());

        menu(activity, reply, R.id.replyMore, R.id.replyMenuNextStream);
        waitText(activity, "Morning run along the river");
        assertFalse(Host.visibleTexts(activity).contains("Street concert"));
    }

    /** Job 23: another viewer watching the stream shows among its spectators; a tap on the avatar opens that viewer's sheet. */
    @Test
    public void spectatorOpensUserSheet() throws Exception {
        MainActivity activity = launchSignedIn();
        api(3, "video.liveHeartbeat", "owner_id", "2", "video_id", "1001");
        openStream(activity, "Morning run along the river");
        Host.settle(3000);
        List<UserSpect> spectators = new ArrayList<>();
        all(activity.getWindow().getDecorView(), UserSpect.class, spectators);
        assertEquals(2, spectators.size());
        assertTrue(Host.visibleTexts(activity).contains("2"));

        // The signed-in viewer comes first, then the other spectator.
        idle(400);
        spectators.get(1).performClick();
        Host.settle(3000);
        assertNotNull(shown(activity, StreamerSheetFragmentRec.class));
        assertTrue(Host.visibleTexts(activity).toString(), Host.visibleTexts(activity).contains("Clara Smirnova"));
    }

    /** Job 24: the owner's sheet (from the spectators' header) unfollows after confirming and follows, mutes and unmutes live notifications, and opens the VK profile. */
    @Test
    public void userSheetFollowMuteAndProfile() throws Exception {
        MainActivity activity = ownerSheet();
        List<String> texts = Host.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("Boris Ivanov") && texts.contains("2 трансляции") && texts.contains("2 подписчика"));

        click(activity, R.id.sheetFab);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> !state().follows(1, 2));
        click(activity, R.id.sheetFab);
        until(() -> state().follows(1, 2));

        StreamerSheetUserMainView main = find(activity.getWindow().getDecorView(), StreamerSheetUserMainView.class, null);
        menu(activity, main, R.id.streamerSheetUserMore, R.id.streamer_sheet_more_user_mute);
        until(() -> notificationsBlocked(2));
        menu(activity, main, R.id.streamerSheetUserMore, R.id.streamer_sheet_more_user_unmute);
        until(() -> !notificationsBlocked(2));

        menu(activity, main, R.id.streamerSheetUserMore, R.id.streamer_sheet_more_user_profile);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, profile.getAction());
        assertEquals("https://vk.com/boris.ivanov", profile.getDataString());
    }

    /** Job 24: from the sheet, the streams row lists the owner's streams; the empty donators' button and the avatar open their screens. */
    @Test
    public void userSheetStreamsEmptyDonatorsAndLevel() throws Exception {
        MainActivity activity = ownerSheet();
        assertTrue(Host.visibleTexts(activity).contains(activity.getString(R.string.live_donators_empty)));
        click(activity, R.id.sheetDonatorEmpty);
        assertNotNull(shown(activity, AboutFanView.class));
        activity.onBackPressed();
        Host.settle(2000);
        assertTrue(Host.visibleTexts(activity).contains("Boris Ivanov"));

        click(activity, R.id.streamerSheetUserImage);
        assertNotNull(shown(activity, LevelView.class));
        activity.onBackPressed();
        Host.settle(2000);

        click(activity, R.id.sheetSubsTransHolder);
        waitText(activity, "Cooking pancakes");
        assertNotNull(shown(activity, UserStreamsView.class));
    }

    /** Issue 10 item 9: when the watched stream ends, its end screen says that it has no donators. */
    @Test
    public void endedStreamWithoutDonatorsShowsEmptyDonators() throws Exception {
        MainActivity activity = watch("Morning run along the river");
        // The device's frames come with its clock, so the end screen's countdown takes its time.
        ShadowChoreographer.setPaused(true);
        api(2, "video.stopStreaming", "video_id", "1001");
        waitShown(activity, R.id.donatorsEmpty);
        assertTrue(activity.findViewById(R.id.endViewTop).isShown());
    }

    /** Job 22's rule: "next stream" moves only the screen it was asked on, not the watch screen under it. */
    @Test
    public void nextStreamMovesOnlyItsOwnScreen() throws Exception {
        MainActivity activity = watch("Street concert");
        api(4, "video.createComment", "owner_id", "-102", "video_id", "1003", "message", "Hi from Dmitry");
        CommentChat row = waitFor(activity, CommentChat.class, "Hi from Dmitry");
        idle(400);
        row.findViewById(R.id.commentUser).performClick();
        Host.settle(3000);
        click(activity, R.id.sheetSubsTransHolder);
        waitText(activity, "Guitar evening");
        openStream(activity, "Guitar evening");
        Host.settle(4000);
        List<ReplyView> replies = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isAdded()) {
                ReplyView r = shown(f.getChildFragmentManager().getFragments(), ReplyView.class);
                if (r != null) replies.add(r);
            }
        }
        assertEquals(2, replies.size());
        assertTrue(Host.visibleTexts(activity).contains("Guitar evening"));
        menu(activity, replies.get(1), R.id.replyMore, R.id.replyMenuNextStream);
        // The upper screen goes on to the next stream of its list (Dmitry's recorded Rehearsal).
        waitText(activity, "512 просмотров");

        activity.onBackPressed();
        Host.settle(2000);
        activity.onBackPressed();
        Host.settle(2000);
        List<String> under = Host.visibleTexts(activity);
        assertTrue(under.toString(), under.contains("Street concert") && under.contains("Dmitry Volkov Hi from Dmitry"));
    }

    /** Runs the app, its clock going on with the time (heartbeat, polls), until the view is shown. */
    private static void waitShown(MainActivity activity, int id) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (activity.findViewById(id) == null || !activity.findViewById(id).isShown()) {
            if (System.currentTimeMillis() > end) throw new AssertionError(activity.getResources().getResourceEntryName(id) + " not shown in " + Host.visibleTexts(activity));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(200);
        }
    }

    /** Opens Morning run along the river and its owner's full sheet from the spectators' header. */
    private MainActivity ownerSheet() throws Exception {
        MainActivity activity = watch("Morning run along the river");
        VloggerSpect owner = find(activity.getWindow().getDecorView(), VloggerSpect.class, null);
        idle(400);
        owner.performClick();
        Host.settle(3000);
        assertNotNull(shown(activity, StreamerSheetFragmentRec.class));
        return activity;
    }

    /** Whether the signed-in user has muted this owner's live notifications, as the replacement answers. */
    private static boolean notificationsBlocked(int ownerId) throws Exception {
        return api(1, "users.get", "user_ids", String.valueOf(ownerId), "fields", "is_video_live_notifications_blocked")
                .contains("\"is_video_live_notifications_blocked\":1");
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    /** Runs the app until the condition (on the replacement's state) holds. */
    private static void until(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met");
            Host.settle(100);
        }
    }

    /** Waits until this text is on the screen. */
    private static void waitText(MainActivity activity, String text) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!Host.visibleTexts(activity).contains(text)) {
            if (System.currentTimeMillis() > end) throw new AssertionError(text + " not shown in " + Host.visibleTexts(activity));
            Host.settle(200);
        }
    }

    /** Waits until a row of this type showing this text is on the screen. */
    private static <T extends View> T waitFor(MainActivity activity, Class<T> type, String text) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            T found = find(activity.getWindow().getDecorView(), type, text);
            if (found != null && found.isShown()) return found;
            Host.settle(200);
        }
        throw new AssertionError(text + " not shown in " + Host.visibleTexts(activity));
    }

    /**
     * Taps the view that opens an element's popup menu and picks an item of it, as a tap on the
     * item's row of the shown popup would.
     */
    private static void menu(MainActivity activity, Object owner, int anchorId, int itemId) throws Exception {
        View anchor = owner instanceof View ? ((View) owner).findViewById(anchorId) : ((Fragment) owner).getView().findViewById(anchorId);
        idle(400);
        anchor.performClick();
        PopupMenu popup = popup(owner);
        MenuItem item = popup.getMenu().findItem(itemId);
        assertTrue(item.getTitle() + " hidden", item.isVisible());
        popup.getMenu().performIdentifierAction(itemId, 0);
        Host.settle(2000);
    }

    /** The popup menu an element keeps while it is shown. */
    private static PopupMenu popup(Object owner) throws Exception {
        Field field = owner.getClass().getDeclaredField("mPopup");
        field.setAccessible(true);
        PopupMenu popup = (PopupMenu) field.get(owner);
        assertNotNull("no popup", popup);
        return popup;
    }

    /** A call of the VK API replacement made by another signed-in user (outside this app). */
    private static String api(int userId, String method, String... params) throws Exception {
        StringBuilder body = new StringBuilder("v=5.63&access_token=" + Host.token(userId));
        for (int i = 0; i < params.length; i += 2) {
            body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(Host.server().getBaseUrl() + "method/" + method).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            String answer = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(answer, answer.startsWith("{\"response\""));
            return answer;
        }
    }

    private MainActivity launchSignedIn() throws Exception {
        ActivityController<MainActivity> app = Host.launch();
        mApp = app;
        MainActivity activity = app.get();
        activity.findViewById(R.id.bt_login_with_vk).performClick();
        Host.settle(500);
        Host.signIn(app, 1);
        return activity;
    }

    private ActivityController<MainActivity> mApp;

    /** The activity ends with the test, so that none of its timers runs into the next one. */
    @After
    public void finishActivity() {
        if (mApp != null) mApp.pause().stop().destroy();
    }

    private MainActivity watch(String title) throws Exception {
        MainActivity activity = launchSignedIn();
        openStream(activity, title);
        Host.settle(4000);
        return activity;
    }

    /** Clicks a view of the app once the scene's click debounce (350 ms) has passed. */
    private static void click(MainActivity activity, int id) throws Exception {
        View view = activity.findViewById(id);
        assertNotNull(activity.getResources().getResourceEntryName(id), view);
        idle(400);
        view.performClick();
        Host.settle(1000);
    }

    /** Runs the main looper for at least this long. */
    private static void idle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) Host.settle(100);
    }

    private static GiftGift giftCell(MainActivity activity, int giftId) throws Exception {
        List<GiftGift> cells = waitAll(activity, GiftGift.class);
        for (GiftGift c : cells) if (c.getGiftId() == giftId) return c;
        throw new AssertionError("no gift cell " + giftId + " among " + cells.size());
    }

    /** Waits until the screen has views of this type (panels fill in after their delayed loads). */
    private static <T extends View> List<T> waitAll(MainActivity activity, Class<T> type) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        List<T> found = new ArrayList<>();
        while (found.isEmpty() && System.currentTimeMillis() < end) {
            Host.settle(200);
            all(activity.getWindow().getDecorView(), type, found);
        }
        assertFalse("no " + type.getSimpleName(), found.isEmpty());
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> void all(View view, Class<T> type, java.util.List<T> out) {
        if (type.isInstance(view)) out.add((T) view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) all(group.getChildAt(i), type, out);
        }
    }

    private static ApiState state() {
        return Host.server().getState();
    }

    /** The added fragment of this type, searched through the screens' child fragments. */
    private static <T extends Fragment> T shown(MainActivity activity, Class<T> type) {
        return shown(activity.getSupportFragmentManager().getFragments(), type);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (f == null || !f.isAdded()) continue;
            if (type.isInstance(f)) return (T) f;
            T inner = shown(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** Clicks the card of this stream on the topmost screen. */
    private static void openStream(MainActivity activity, String title) throws Exception {
        List<Fragment> screens = activity.getSupportFragmentManager().getFragments();
        Fragment top = null;
        for (Fragment f : screens) if (f != null && f.isAdded() && f.getView() != null && f.getView().isShown()) top = f;
        StreamView card = find(top.getView(), StreamView.class, title);
        assertNotNull("no card " + title, card);
        card.performClick();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || containsText(view, text))) return (T) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean containsText(View view, String text) {
        if (view instanceof TextView) return ((TextView) view).getText().toString().contains(text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (containsText(group.getChildAt(i), text)) return true;
        }
        return false;
    }
}
