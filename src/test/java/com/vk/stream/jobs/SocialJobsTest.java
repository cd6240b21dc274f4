package com.vk.stream.jobs;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;

import com.vk.stream.AppTest;
import com.vk.stream.Host;
import com.vk.stream.MainActivity;
import com.vk.stream.R;
import com.vk.stream.fragments.aboutfan.AboutFanView;
import com.vk.stream.fragments.balance.BalanceView;
import com.vk.stream.fragments.chat.elements.CommentChat;
import com.vk.stream.fragments.gifts.elements.GiftGift;
import com.vk.stream.fragments.level.LevelView;
import com.vk.stream.fragments.lists.userstreams.UserStreamsView;
import com.vk.stream.fragments.reply.ReplyView;
import com.vk.stream.fragments.spect.elements.UserSpect;
import com.vk.stream.fragments.spect.elements.VloggerSpect;
import com.vk.stream.fragments.stickers.StickersView;
import com.vk.stream.fragments.stickers.elements.StickerSticker;
import com.vk.stream.fragments.streamersheet.StreamerSheetFragmentRec;
import com.vk.stream.fragments.streamersheet.elements.StreamerSheetUserMainView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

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
        assertNotNull(Host.fragment(activity, BalanceView.class));
    }

    /** Job 20: a sticker of the recent page goes to the stream as a comment with its id; an empty slot sends nothing. */
    @Test
    public void sendSticker() throws Exception {
        MainActivity activity = watch("Street concert");
        // The reply row adds its stickers panel 1.5 s after it opens; until the panel has its view the button does nothing.
        until(() -> Host.fragment(activity, StickersView.class) != null && Host.fragment(activity, StickersView.class).getView() != null);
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
        Host.api(2, "video.createComment", "owner_id", "-102", "video_id", "1003", "message", "Hello from Boris");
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
        assertNotNull(Host.fragment(activity, StreamerSheetFragmentRec.class));
        assertTrue(Host.visibleTexts(activity).toString(), Host.visibleTexts(activity).contains("Boris Ivanov"));
    }

    /** Job 22: the stream menu unfollows (after confirming) and follows the owner, shares the stream's link and reposts it once. */
    @Test
    public void streamMenuFollowShareRepost() throws Exception {
        MainActivity activity = watch("Street concert");
        ReplyView reply = Host.fragment(activity, ReplyView.class);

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
        ReplyView reply = Host.fragment(activity, ReplyView.class);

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
        MainActivity activity = Host.signedIn(1).get();
        Host.api(3, "video.liveHeartbeat", "owner_id", "2", "video_id", "1001");
        Host.openStream(activity, "Morning run along the river");
        Host.settle(3000);
        List<UserSpect> spectators = Host.all(activity.getWindow().getDecorView(), UserSpect.class);
        assertEquals(2, spectators.size());
        assertTrue(Host.visibleTexts(activity).contains("2"));

        // The signed-in viewer comes first, then the other spectator.
        idle(400);
        spectators.get(1).performClick();
        Host.settle(3000);
        assertNotNull(Host.fragment(activity, StreamerSheetFragmentRec.class));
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

        StreamerSheetUserMainView main = Host.find(activity.getWindow().getDecorView(), StreamerSheetUserMainView.class);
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
        assertNotNull(Host.fragment(activity, AboutFanView.class));
        activity.onBackPressed();
        Host.settle(2000);
        assertTrue(Host.visibleTexts(activity).contains("Boris Ivanov"));

        click(activity, R.id.streamerSheetUserImage);
        assertNotNull(Host.fragment(activity, LevelView.class));
        activity.onBackPressed();
        Host.settle(2000);

        click(activity, R.id.sheetSubsTransHolder);
        waitText(activity, "Cooking pancakes");
        assertNotNull(Host.fragment(activity, UserStreamsView.class));
    }

    /** When the watched stream ends, its end screen says that it has no donators. */
    @Test
    public void endedStreamWithoutDonatorsShowsEmptyDonators() throws Exception {
        MainActivity activity = watch("Morning run along the river");
        // The device's frames come with its clock, so the end screen's countdown takes its time.
        ShadowChoreographer.setPaused(true);
        Host.api(2, "video.stopStreaming", "video_id", "1001");
        // Its clock goes on with the time (heartbeat, polls) until the end screen shows.
        if (!Host.passUntil(() -> Host.shown(activity, R.id.donatorsEmpty), 20000)) {
            throw new AssertionError("donatorsEmpty not shown in " + Host.visibleTexts(activity));
        }
        assertTrue(activity.findViewById(R.id.endViewTop).isShown());
    }

    /** Job 22's rule: "next stream" moves only the screen it was asked on, not the watch screen under it. */
    @Test
    public void nextStreamMovesOnlyItsOwnScreen() throws Exception {
        MainActivity activity = watch("Street concert");
        Host.api(4, "video.createComment", "owner_id", "-102", "video_id", "1003", "message", "Hi from Dmitry");
        CommentChat row = waitFor(activity, CommentChat.class, "Hi from Dmitry");
        idle(400);
        row.findViewById(R.id.commentUser).performClick();
        Host.settle(3000);
        click(activity, R.id.sheetSubsTransHolder);
        waitText(activity, "Guitar evening");
        Host.openStream(activity, "Guitar evening");
        Host.settle(4000);
        List<ReplyView> replies = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isAdded()) {
                ReplyView r = Host.fragment(f.getChildFragmentManager().getFragments(), ReplyView.class);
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

    /** Opens Morning run along the river and its owner's full sheet from the spectators' header. */
    private static MainActivity ownerSheet() throws Exception {
        MainActivity activity = watch("Morning run along the river");
        VloggerSpect owner = Host.find(activity.getWindow().getDecorView(), VloggerSpect.class);
        idle(400);
        owner.performClick();
        Host.settle(3000);
        assertNotNull(Host.fragment(activity, StreamerSheetFragmentRec.class));
        return activity;
    }

    /** Whether the signed-in user has muted this owner's live notifications, as the replacement answers. */
    private static boolean notificationsBlocked(int ownerId) throws Exception {
        return Host.api(1, "users.get", "user_ids", String.valueOf(ownerId), "fields", "is_video_live_notifications_blocked")
                .contains("\"is_video_live_notifications_blocked\":1");
    }

    /** Runs the app until the condition (on the replacement's state) holds. */
    private static void until(Callable<Boolean> condition) throws Exception {
        assertTrue("condition not met", Host.waitFor(condition, 10000));
    }

    /** Waits until this text is on the screen. */
    private static void waitText(MainActivity activity, String text) throws Exception {
        if (!Host.waitFor(() -> Host.visibleTexts(activity).contains(text), 15000)) {
            throw new AssertionError(text + " not shown in " + Host.visibleTexts(activity));
        }
    }

    /** Waits until a row of this type showing this text is on the screen. */
    private static <T extends View> T waitFor(MainActivity activity, Class<T> type, String text) throws Exception {
        View root = activity.getWindow().getDecorView();
        if (!Host.waitFor(() -> Host.find(root, type, text) != null, 15000)) {
            throw new AssertionError(text + " not shown in " + Host.visibleTexts(activity));
        }
        return Host.find(root, type, text);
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

    private static MainActivity watch(String title) throws Exception {
        MainActivity activity = Host.signedIn(1).get();
        Host.openStream(activity, title);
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
        View root = activity.getWindow().getDecorView();
        assertTrue("no " + type.getSimpleName(), Host.waitFor(() -> !Host.all(root, type).isEmpty(), 15000));
        return Host.all(root, type);
    }

    private static ApiState state() {
        return Host.server().getState();
    }
}
