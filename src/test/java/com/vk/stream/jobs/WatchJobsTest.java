package com.vk.stream.jobs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vk.stream.AppTest;
import com.vk.stream.Host;
import com.vk.stream.MainActivity;
import com.vk.stream.R;
import com.vk.stream.fragments.donators.elements.DonatorsUserView;
import com.vk.stream.fragments.hearts.HeartsView;
import com.vk.stream.fragments.lists.common.elements.StreamView;
import com.vk.stream.models.UserModel;

import org.json.JSONObject;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 15-18, 25, 26: watching a stream opened from the feed, liking, commenting, its end, deleting. */
public class WatchJobsTest extends AppTest {

    @Test
    public void watchLiveStreamFromFeedThenBack() throws Exception {
        MainActivity activity = Host.signedIn(1).get();
        StreamView card = Host.openStream(activity, "Street concert");

        // The player connects to the stream and the video leaves its loading state.
        assertTrue(waitFor(activity, 15000, () -> Host.server().getRtmpConnections() > 0 && !loading(activity)));
        // The chat opens with the stream's own row and the placeholder until comments come.
        assertTrue(waitFor(activity, 5000, () -> chatTexts(activity).contains(activity.getString(R.string.chat_empty_see))));
        assertEquals("Street concert", chatTexts(activity).get(0));
        // The heartbeat counts the viewer; the stream's events arrive through the long poll.
        assertTrue(video(-102, 1003).spectators.containsKey(1));
        Host.api(5, "video.createComment", "owner_id", "-102", "video_id", "1003", "message", "Hello from Elena");
        assertTrue(waitFor(activity, 10000, () -> chatCount(activity, "Hello from Elena") == 1));
        assertFalse(chatTexts(activity).contains(activity.getString(R.string.chat_empty_see)));

        activity.onBackPressed();
        assertTrue(waitFor(activity, 5000, () -> activity.findViewById(R.id.seeViewTop) == null));
        // The card the stream was opened from takes the video back.
        assertEquals(StreamView.State.PLAYING, card.getState());
        assertTrue(Host.visibleTexts(activity).contains("Street concert"));
    }

    @Test
    public void tapOnVideoLikesTheStreamAndAHeartFlies() throws Exception {
        MainActivity activity = Host.signedIn(1).get();
        Host.openStream(activity, "Street concert");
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

    @Test
    public void writeCommentShowsItOnceInChat() throws Exception {
        MainActivity activity = Host.signedIn(1).get();
        Host.openStream(activity, "Street concert");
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

        // Typing up to the 100-character limit warns when the text reaches it.
        edit.setText(new String(new char[99]).replace('\0', 'a'));
        edit.append("a");
        assertEquals(activity.getString(R.string.no_more_than_100) + " ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void superCommentAfterConfirmationCostsThreeVotes() throws Exception {
        MainActivity activity = Host.signedIn(1).get();
        Host.openStream(activity, "Street concert");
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
        MainActivity activity = Host.signedIn(3).get();
        Host.openStream(activity, "Street concert");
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

    @Test
    @Config(qualifiers = "w360dp-h760dp")  // a phone's screen, tall enough for the donators' rows
    public void streamEndingWhileWatchingShowsEndScreen() throws Exception {
        MainActivity activity = Host.signedIn(1).get();
        Host.openStream(activity, "Street concert");
        assertTrue(waitFor(activity, 15000, () -> activity.findViewById(R.id.replyViewCommentEdit) != null));
        // Anna gives two cakes (20 votes) and Dmitry one (10 votes), after Boris's 60.
        for (int giver : new int[]{1, 1, 4}) {
            Host.api(giver, "video.liveSendGift", "owner_id", "-102", "video_id", "1003", "gift_id", "3");
        }

        // The device's frames come with its clock (the host otherwise plays animations out at once),
        // so the end screen's countdown takes its time.
        ShadowChoreographer.setPaused(true);
        Host.api(5, "video.stopStreaming", "group_id", "102", "video_id", "1003");
        assertTrue(waitFor(activity, 20000, () -> Host.shown(activity, R.id.endViewTop)));
        pass(activity, 1500);
        List<String> texts = Host.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("City Music"));
        // Its donators: Boris gave gifts worth 60 votes to this stream.
        assertTrue(texts.toString(), texts.toString().contains("Boris"));
        // The top three donators wear the gold, silver and bronze crowns in that order.
        assertEquals(crown(activity, R.drawable.ic_crown_gold), crown(activity, "Boris"));
        assertEquals(crown(activity, R.drawable.ic_crown_silver), crown(activity, "Anna"));
        assertEquals(crown(activity, R.drawable.ic_crown_bronze), crown(activity, "Dmitry"));
        // A row that showed an added friend and is bound to another donator drops that mark.
        DonatorsUserView row = Host.find(activity.getWindow().getDecorView(), DonatorsUserView.class, "Dmitry");
        row.setFriendAdded();
        UserModel other = new UserModel();
        other.setFirstName("Clara");
        row.bindModel(other, 3, 5, true, null);
        assertEquals(View.GONE, row.findViewById(R.id.donatorsUserFriendAdded).getVisibility());
        assertTrue(Host.shown(activity, R.id.endViewSubscribe) || Host.shown(activity, R.id.endViewUnSubscribe));
        assertTrue(Host.shown(activity, R.id.endViewNextProgress));
        assertNull(activity.findViewById(R.id.replyViewCommentEdit));

        activity.findViewById(R.id.transClose).performClick();
        assertTrue(waitFor(activity, 5000, () -> activity.findViewById(R.id.seeViewTop) == null));
    }

    @Test
    public void deleteOwnRecordedStream() throws Exception {
        MainActivity activity = Host.signedIn(1).get();
        String videoId = new JSONObject(Host.api(1, "video.startStreaming", "name", "My walk"))
                .getJSONObject("response").getString("video_id");
        Host.api(1, "video.stopStreaming", "video_id", videoId);
        Host.drawer(activity, Host.MY_STREAMS);
        assertTrue(waitFor(activity, 5000, () -> Host.visibleTexts(activity).contains("My walk")));

        Host.openStream(activity, "My walk");
        // A recording opens in play UI: no chat, and its author may delete it.
        assertTrue(waitFor(activity, 15000, () -> Host.shown(activity, R.id.seeViewDelete)));
        assertTrue(chatTexts(activity).isEmpty());
        activity.findViewById(R.id.seeViewDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(waitFor(activity, 10000, () -> activity.findViewById(R.id.seeViewTop) == null));
        assertEquals("deleted", video(1, Integer.parseInt(videoId)).status);
        assertTrue(waitFor(activity, 5000, () -> !Host.visibleTexts(activity).contains("My walk")));
    }

    // ------------------------------------------------------------------ helpers

    /** The colour of a crown drawable, or of the crown in the donators' row showing this name. */
    private static int crown(MainActivity activity, int drawable) {
        return ((GradientDrawable) ContextCompat.getDrawable(activity, drawable)).getColor().getDefaultColor();
    }

    private static int crown(MainActivity activity, String name) {
        DonatorsUserView row = Host.find(activity.getWindow().getDecorView(), DonatorsUserView.class, name);
        ImageView crown = row.findViewById(R.id.donatorsUserCrown);
        assertEquals(View.VISIBLE, crown.getVisibility());
        return ((GradientDrawable) crown.getDrawable()).getColor().getDefaultColor();
    }

    /**
     * Lets time pass for the app (Host.passUntil) until the condition holds or the time is up, the
     * window's TextureViews getting their textures as on a device.
     */
    private static boolean waitFor(MainActivity activity, long maxMillis, Callable<Boolean> condition) throws Exception {
        return Host.passUntil(() -> {
            Host.giveTextures(activity.getWindow().getDecorView());
            return condition.call();
        }, maxMillis);
    }

    /** Lets this much time pass for the app. */
    private static void pass(MainActivity activity, long millis) throws Exception {
        waitFor(activity, millis, () -> false);
    }

    /** The video's loading spinner (VideoView's progress bar in the watch screen's video holder) is up. */
    private static boolean loading(MainActivity activity) {
        View holder = activity.findViewById(R.id.seeViewVideoHolder);
        List<? extends View> bars = Host.all(holder, me.zhanghai.android.materialprogressbar.MaterialProgressBar.class);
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
        List<String> texts = new ArrayList<>();
        for (TextView v : Host.all(chat, TextView.class)) {
            String text = v.getText().toString().trim();
            if (v.isShown() && !text.isEmpty()) texts.add(text);
        }
        return texts;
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

    private static ApiState.Video video(int ownerId, int videoId) {
        return Host.server().getState().video(ownerId, videoId);
    }
}
