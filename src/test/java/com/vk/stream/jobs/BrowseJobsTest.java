/*
 * Drives the signed-in app under Robolectric against the local API server and checks the browse
 * screens: the live feed, the random stream card, the friends' streams list behind the bell, own
 * and another user's stream lists, and the top streamers list. Each test signs in user 1, changes
 * server state through Host.api calls made as other users, then taps views and waits with
 * Host.settle or Host.waitFor before reading the screen. Assertions read shown text through texts,
 * which walks the whole view tree, while rowOf and streamsCount climb from a text to the row that
 * holds a wanted view id. pullToRefresh and scrollToEnd trigger reloads and paging without real
 * touch gestures.
 */
package com.vk.stream.jobs;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.view.menu.MenuView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

    @Test
    public void feedListsLiveStreamsRefreshesAndPrunesEndedOnes() throws Exception {
        // Host.signedIn returns a controller for an activity already signed in as user 1; the feed
        // has loaded by the time get() returns it.
        MainActivity activity = Host.signedIn(1).get();
        List<String> feed = texts(activity);
        // The three seeded live streams show with their owners' names; the text list is the
        // failure message, so a miss prints everything shown.
        assertTrue(feed.toString(), feed.containsAll(Arrays.asList(
                "Street concert", "City Music", "Morning run along the river", "Boris Ivanov",
                "Guitar evening", "Dmitry Volkov")));
        assertFalse(feed.contains("Cooking pancakes"));

        // User 4 starts a stream after the feed loaded, so it can only appear once the refresh
        // below reloads the list.
        Host.api(4, "video.startStreaming", "name", "Evening jam");
        pullToRefresh(activity);
        assertTrue(texts(activity).toString(), texts(activity).contains("Evening jam"));

        // The owner ends a stream; the 10 s live-status check drops it from the feed.
        Host.api(2, "video.stopStreaming", "video_id", "1001");
        // The wait of 25 s leaves room for a full 10 s check cycle plus the reload it triggers.
        assertTrue(Host.waitFor(() -> !texts(activity).contains("Morning run along the river"), 25000));
        // Pruning removes only the ended stream: the other live ones and the one started during
        // the test stay.
        assertTrue(texts(activity).containsAll(Arrays.asList("Guitar evening", "Evening jam", "Street concert")));
    }

    @Test
    public void feedShowsEmptyAndErrorStatesAndRetries() throws Exception {
        MainActivity activity = Host.signedIn(1).get();
        // Stopping all three seeded live streams (1001, 1002, and group 102's 1003, which needs
        // its group_id) leaves no live stream for the refresh to show.
        Host.api(2, "video.stopStreaming", "video_id", "1001");
        Host.api(4, "video.stopStreaming", "video_id", "1002");
        Host.api(5, "video.stopStreaming", "video_id", "1003", "group_id", "102");
        pullToRefresh(activity);
        // The empty state is a LiveEmpty view carrying the empty_list text, and no stream card is
        // left beside it.
        assertNotNull(Host.find(activity.getWindow().getDecorView(), LiveEmpty.class));
        assertTrue(texts(activity).contains(activity.getString(R.string.empty_list)));
        assertFalse(texts(activity).contains("Street concert"));

        // The server can't be reached: the error view replaces the list, and its retry reloads.
        String url = System.getProperty(Host.API_URL_PROPERTY);
        // The port comes from a socket that freePort has already closed, so nothing listens there
        // and the refresh fails to connect; the finally block restores the real URL even if the
        // refresh throws.
        System.setProperty(Host.API_URL_PROPERTY, "http://localhost:" + freePort() + "/");
        try {
            pullToRefresh(activity);
        } finally {
            System.setProperty(Host.API_URL_PROPERTY, url);
        }
        // After the failed refresh the error view is shown in place of the list.
        View error = Host.find(activity.getWindow().getDecorView(), LiveError.class);
        assertNotNull(error);
        assertTrue(texts(activity).contains(activity.getString(R.string.error_view_text)));

        // A stream started before the retry proves the retry really reloads, since it could not
        // have been in any earlier load.
        Host.api(4, "video.startStreaming", "name", "Back again");
        // The retry button is found inside the error view, not elsewhere on the screen.
        Host.find(error, Button.class).performClick();
        assertTrue(Host.waitFor(() -> texts(activity).contains("Back again"), 10000));
        // A successful reload removes the error view from the tree, so the search finds nothing.
        assertEquals(null, Host.find(activity.getWindow().getDecorView(), LiveError.class));
    }

    @Test
    public void anyCardOpensARandomLiveStream() throws Exception {
        MainActivity activity = Host.signedIn(1).get();
        activity.findViewById(R.id.anyViewTop).performClick();
        Host.settle(3000);

        // All fragments are scanned and the last SeeView found is kept, so it does not matter
        // where the watch screen sits in the list.
        SeeView see = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SeeView) see = (SeeView) f;
        }
        assertNotNull("the watch screen is open", see);
        assertTrue(see.isVisible());
        // The tag is "SEE_VIEW" followed by owner id, underscore and video id; for example
        // "SEE_VIEW-102_1003" yields "-102_1003", the group stream under its negative owner id.
        String id = see.getTag().substring("SEE_VIEW".length());
        // Any of the three seeded live streams is accepted, since the pick is random.
        assertTrue(id, Arrays.asList("2_1001", "4_1002", "-102_1003").contains(id));
    }

    @Test
    public void bellOpensFriendsStreamsAndPagesOn() throws Exception {
        MainActivity activity = Host.signedIn(1).get();
        // Ten finished streams of a friend make the feed longer than one page (15).
        for (int i = 1; i <= 10; i++) {
            // Each new stream's id is read from response.video_id and the stream is stopped at
            // once, leaving ten finished streams newest last.
            String id = new JSONObject(Host.api(2, "video.startStreaming", "name", "Boris run " + i))
                    .getJSONObject("response").getString("video_id");
            Host.api(2, "video.stopStreaming", "video_id", id);
        }
        // The bell in the toolbar menu opens the friends' streams list.
        activity.findViewById(R.id.start_view_notification).performClick();
        Host.settle(3000);
        assertTrue(Host.fragment(activity, NotifView.class).isVisible());

        List<String> page = texts(activity);
        // The list is newest first, so the last two streams started lead the first page together
        // with their owner's name.
        assertTrue(page.toString(), page.containsAll(Arrays.asList("Boris run 10", "Boris run 9", "Boris Ivanov")));

        // The end of the first page (15) asks for the next one: the oldest stream comes last.
        scrollToEnd(activity, R.id.notifRecycle);
        // The wait ends when a title that only the later page holds appears.
        assertTrue(Host.waitFor(() -> texts(activity).contains("Rehearsal"), 10000));
        List<String> end = texts(activity);
        // The full list holds finished and live seeded streams from several owners, not only the
        // ones started here.
        assertTrue(end.toString(), end.containsAll(Arrays.asList("Street concert", "Guitar evening",
                "Cooking pancakes", "Museum walk", "City Music", "Dmitry Volkov")));
    }

    @Test
    public void bellLightsOnlyForStreamsNewerThanTheSeenOnes() throws Exception {
        MainActivity activity = Host.signedIn(1).get();
        // Right after sign-in the bell is lit, because the friends' list holds streams that have
        // never been shown.
        assertEquals(R.drawable.ic_notification_active, bellIcon(activity));

        activity.findViewById(R.id.start_view_notification).performClick();
        Host.settle(3000);
        // Opening the list marks its newest stream as seen, which turns the bell back to the plain
        // icon.
        assertEquals(R.drawable.ic_notification, bellIcon(activity));
        activity.onBackPressed();
        Host.settle(1000);

        // The feed opened again finds nothing newer than what the list showed.
        reopenFeed(activity);
        assertEquals(R.drawable.ic_notification, bellIcon(activity));

        // A stream started after the list was seen is newer than anything shown, so the next feed
        // load lights the bell again.
        Host.api(2, "video.startStreaming", "name", "Fresh news");
        reopenFeed(activity);
        assertEquals(R.drawable.ic_notification_active, bellIcon(activity));
    }

    @Test
    public void myStreamsListsAllOwnStreamsAndUpdatesTheCount() throws Exception {
        MainActivity activity = Host.signedIn(1).get();
        for (int i = 1; i <= 21; i++) {
            // The %02d format gives names such as "Mine 07" for i = 7, so every title has the same
            // width and can be matched exactly.
            String id = new JSONObject(Host.api(1, "video.startStreaming", "name", String.format("Mine %02d", i)))
                    .getJSONObject("response").getString("video_id");
            // All but the last are stopped, leaving one live stream (Mine 21) and twenty finished
            // ones.
            if (i < 21) Host.api(1, "video.stopStreaming", "video_id", id);
        }
        Host.drawer(activity, Host.MY_STREAMS);
        Host.settle(3000);

        List<String> page = texts(activity);
        assertTrue(page.toString(), page.containsAll(Arrays.asList(
                activity.getString(R.string.live_my_streams), "Mine 21", "Mine 20")));
        // The oldest stream is not on the first page, and the live state is shown by an icon
        // rather than a "LIVE" text.
        assertFalse(page.contains("Mine 01"));
        assertFalse(page.contains("LIVE"));
        // The drawer count covers all 21 own streams, live or finished, not only those on the
        // first page.
        assertEquals("21", streamsCount(activity));
        // The live card keeps its mark; a finished one shows its duration instead.
        assertTrue(rowOf(activity, "Mine 21", R.id.streamViewLiveImg).isShown());
        assertFalse(rowOf(activity, "Mine 20", R.id.streamViewLiveImg).isShown());
        assertTrue(rowOf(activity, "Mine 20", R.id.streamViewDuration).isShown());

        // Scrolling to the bottom asks for the next page, which brings in the oldest stream.
        scrollToEnd(activity, R.id.userStreamsRecycle);
        assertTrue(Host.waitFor(() -> texts(activity).contains("Mine 01"), 10000));
    }

    @Test
    public void userSheetStreamsRowOpensThatUsersStreams() throws Exception {
        MainActivity activity = Host.signedIn(1).get();
        Host.drawer(activity, Host.TOP);
        Host.settle(3000);
        // Tapping the top owner's user area in the top list opens that user's sheet.
        rowOf(activity, "Dmitry Volkov", R.id.topOwnersUserTop).performClick();
        Host.settle(3000);
        // The streams row on the sheet opens that user's streams inside a WrapperView.
        activity.findViewById(R.id.sheetSubsTransHolder).performClick();
        Host.settle(3000);

        assertTrue(Host.fragment(activity, WrapperView.class).isVisible());
        List<String> list = texts(activity);
        assertTrue(list.toString(), list.containsAll(Arrays.asList(
                activity.getString(R.string.live_user_streams), "Guitar evening", "Rehearsal")));
        // A stream of another owner must not leak into this user's list.
        assertFalse(list.contains("Street concert"));
        // Another user's count is not taken as your own.
        assertEquals("0", streamsCount(activity));
    }

    @Test
    public void topStreamersListFollowsAndUnfollowsAfterConfirming() throws Exception {
        MainActivity activity = Host.signedIn(1).get();
        Host.drawer(activity, Host.TOP);
        Host.settle(3000);
        List<String> top = texts(activity);
        assertTrue(top.toString(), top.containsAll(Arrays.asList(activity.getString(R.string.best_streamers),
                "Dmitry Volkov", "City Music", "Boris Ivanov")));
        // The list is ordered by level, so the level-5 owner comes before the level-4 group.
        assertTrue(top.indexOf("Dmitry Volkov") < top.indexOf("City Music"));
        // Each owner's level as seeded, in the friends' flow and in the list.
        assertTrue(top.toString(), top.contains("5 ур."));
        // Each row's level view holds the bare number, read from the row found through its name.
        assertEquals("5", ((TextView) rowOf(activity, "Dmitry Volkov", R.id.topOwnersUserLevel)).getText().toString());
        assertEquals("4", ((TextView) rowOf(activity, "City Music", R.id.topOwnersUserLevel)).getText().toString());
        assertEquals("3", ((TextView) rowOf(activity, "Boris Ivanov", R.id.topOwnersUserLevel)).getText().toString());

        // Removing asks first; cancelling keeps the follow.
        View add = rowOf(activity, "Dmitry Volkov", R.id.topOwnersUserAdd);
        // The first tap is on an owner user 1 already follows, so it asks for confirmation; the
        // negative button cancels and the server still records the follow of user 4.
        add.performClick();
        Host.settle(500);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.settle(1000);
        assertTrue(Host.server().getState().follows(1, 4));

        add.performClick();
        Host.settle(500);
        // The positive button confirms, and the wait polls server state until the follow is gone.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.waitFor(() -> !Host.server().getState().follows(1, 4), 5000));

        add.performClick();
        // Following again needs no confirmation: one tap restores the follow on the server.
        assertTrue(Host.waitFor(() -> Host.server().getState().follows(1, 4), 5000));

        // Group rows work the same way, with membership of group 102 in place of a follow.
        View join = rowOf(activity, "City Music", R.id.topOwnersUserAdd);
        join.performClick();
        Host.settle(500);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.waitFor(() -> !Host.server().getState().group(102).members.contains(1), 5000));
        join.performClick();
        assertTrue(Host.waitFor(() -> Host.server().getState().group(102).members.contains(1), 5000));
    }

    // ------------------------------------------------------------------ helpers

    private static int freePort() throws Exception {
        // Port 0 lets the system pick a free port; leaving the try closes the socket, so nothing
        // is listening there afterwards.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Texts of the shown views, laid out on or off the screen, in layout order. */
    private static List<String> texts(Activity activity) {
        // The walk starts at the decor view, so toolbar, drawer and dialogs attached to the window
        // are all included.
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    /**
     * Depth-first walk that adds each view's text before its children's, giving top-down layout
     * order.
     */
    private static void collect(View view, List<String> out) {
        // isShown is false when the view or any ancestor is not visible, so a hidden branch is
        // skipped as a whole.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed and blank ones dropped, so spacer views never add empty entries.
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        // Toolbar titles are read from the toolbar itself, so the screen title counts whatever
        // child view draws it.
        if (view instanceof Toolbar && ((Toolbar) view).getTitle() != null) {
            out.add(((Toolbar) view).getTitle().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The view with the given id in the list row that shows the text. */
    private static View rowOf(Activity activity, String text, int id) {
        View view = Host.findText(activity.getWindow().getDecorView(), text);
        // The text is the failure message, naming which row was missing.
        assertNotNull(text, view);
        while (view.findViewById(id) == null) view = (View) view.getParent();
        // The loop above climbs from the text view to the first ancestor that contains the id,
        // which is that text's row; if no ancestor holds it, the climb runs off the top of the
        // tree and throws.
        return view.findViewById(id);
    }

    /** The count beside "My streams" in the drawer. */
    private static String streamsCount(Activity activity) {
        NavigationViewLive navigation = Host.find(activity.getWindow().getDecorView(), NavigationViewLive.class, false);
        // The label is searched only inside the navigation view, then climbed up to the menu item
        // that holds the count view.
        View item = Host.findText(navigation, activity.getString(R.string.live_my_streams), false);
        while (item.findViewById(R.id.menuMyCount) == null) item = (View) item.getParent();
        return ((TextView) item.findViewById(R.id.menuMyCount)).getText().toString();
    }

    private static void reopenFeed(Activity activity) throws Exception {
        // Leaving for the top list and returning makes the feed load again, which is what rechecks
        // for streams newer than the seen ones.
        Host.drawer(activity, Host.TOP);
        Host.settle(1000);
        Host.drawer(activity, Host.FEED);
        Host.settle(3000);
    }

    private static int bellIcon(Activity activity) {
        MenuView.ItemView bell = (MenuView.ItemView) activity.findViewById(R.id.start_view_notification);
        // The menu item view exposes its item's icon; the shadow reports the drawable resource it
        // was created from, so it compares directly with R.drawable ids.
        return shadowOf(bell.getItemData().getIcon()).getCreatedFromResId();
    }

    /**
     * Pulls the list down: what the layout's gesture ends in (its listener's onRefresh, called once
     * the spinner's animation settles, which needs a drawing device).
     */
    private static void pullToRefresh(Activity activity) throws Exception {
        SwipeRefreshLayout layout = Host.find(activity.getWindow().getDecorView(), SwipeRefreshLayout.class);
        // The private listener field is read by reflection and its onRefresh called directly,
        // skipping the pull gesture and the spinner animation.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        // The settle gives the reload time to reach the server and redraw the list.
        Host.settle(3000);
    }

    private static void scrollToEnd(Activity activity, int recyclerId) throws Exception {
        RecyclerView recycler = (RecyclerView) activity.findViewById(recyclerId);
        // A large scroll reaches the bottom of the loaded rows; the settle lets the next page
        // arrive.
        recycler.scrollBy(0, 100000);
        Host.settle(2000);
        // A second scroll moves past the rows just appended, so they are laid out and shown.
        recycler.scrollBy(0, 100000);
        Host.settle(500);
    }
}
