package com.vk.stream.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.vk.sdk.VKSdk;
import com.vk.stream.AppTest;
import com.vk.stream.Host;
import com.vk.stream.MainActivity;
import com.vk.stream.R;
import com.vk.stream.helpers.TosHelper;
import com.vk.stream.models.UserModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-8: start, sign-in, terms, logout, reset, account switch, super mode, leaving the app. */
public class AccountJobsTest extends AppTest {

    @Test
    public void signInFromTutorialShowsLiveFeed() throws Exception {
        ActivityController<MainActivity> app = Host.launch();
        MainActivity activity = app.get();
        assertTrue(activity.findViewById(R.id.bt_login_with_vk).isShown());

        activity.findViewById(R.id.bt_login_with_vk).performClick();
        Host.settle(500);
        Host.signIn(app, 1);

        List<String> feed = Host.visibleTexts(activity);
        assertTrue(feed.toString(), feed.contains("Street concert"));
        assertFalse(activity.findViewById(R.id.bt_login_with_vk) != null
                && activity.findViewById(R.id.bt_login_with_vk).isShown());
    }

    /** Job 2, error path: a cancelled sign-in shows the auth error and the login button again. */
    @Test
    public void cancelledSignInShowsErrorAndLoginButton() throws Exception {
        ActivityController<MainActivity> app = Host.launch();
        MainActivity activity = app.get();
        activity.findViewById(R.id.bt_login_with_vk).performClick();
        Host.settle(500);
        answerSignIn(app, Activity.RESULT_CANCELED, null);

        assertEquals(activity.getString(R.string.welcome_auth_error), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.bt_login_with_vk).isShown());
        assertFalse(VKSdk.isLoggedIn());
    }

    /** Job 1: the drawer shows the signed-in user; a new launch goes straight to the start screen. */
    @Test
    public void launchSignedInShowsStartScreenAndDrawer() throws Exception {
        ActivityController<MainActivity> app = Host.signedIn(1);
        MainActivity activity = app.get();
        Host.openDrawer(activity);
        List<String> drawer = Host.visibleTexts(activity);
        assertTrue(drawer.toString(), drawer.contains("Anna Petrova"));
        assertTrue(drawer.toString(), drawer.contains("Kazan"));
        assertTrue(drawer.toString(), drawer.contains("2 " + activity.getString(R.string.level_short)));
        assertTrue(drawer.toString(), containsStart(drawer, activity.getString(R.string.live_balance) + ": 50 "));
        assertTrue(drawer.toString(), containsStart(drawer, activity.getString(R.string.live_income) + ": 0 "));

        app.pause().stop().destroy();
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        Host.settle(3000);
        List<String> feed = Host.visibleTexts(again.get());
        assertTrue(feed.toString(), feed.contains("Street concert"));
        assertTrue(feed.toString(), feed.contains(activity.getString(R.string.live_feed)));
    }

    /** Job 3: the tutorial's terms button and Settings' TOS and licence rows open the browser. */
    @Test
    public void termsAndLicenceOpenInBrowser() throws Exception {
        ActivityController<MainActivity> app = Host.launch();
        MainActivity activity = app.get();
        activity.findViewById(R.id.bt_terms_of_use).performClick();
        Host.settle(1000);
        assertEquals(TosHelper.getTosLink(), loadedUrl(activity));
        activity.onBackPressed();
        Host.settle(1000);
        assertTrue(activity.findViewById(R.id.bt_login_with_vk).isShown());

        Host.signedIn(app, 1);
        Host.drawer(activity, Host.SETTINGS);
        click(activity, R.id.settingsViewLic);
        assertEquals("file:///android_asset/license.html", loadedUrl(activity));
        activity.onBackPressed();
        Host.settle(1000);
        click(activity, R.id.settingsViewTos);
        assertEquals(TosHelper.getTosLink(), loadedUrl(activity));
    }

    /** Job 4: Settings, Logout, confirm: the tutorial again, signed out, no app users; cancel keeps all. */
    @Test
    public void logoutFromSettingsShowsTutorial() throws Exception {
        ActivityController<MainActivity> app = Host.signedIn(1);
        MainActivity activity = app.get();
        Host.drawer(activity, Host.SETTINGS);
        click(activity, R.id.settingsViewLogout);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(VKSdk.isLoggedIn());
        assertTrue(activity.findViewById(R.id.settingsViewLogout).isShown());

        click(activity, R.id.settingsViewLogout);
        answer(DialogInterface.BUTTON_POSITIVE);

        assertTrue(activity.findViewById(R.id.bt_login_with_vk).isShown());
        assertFalse(VKSdk.isLoggedIn());
        assertEquals(0, Realm.getDefaultInstance().where(UserModel.class).equalTo("appUser", true).findAll().size());
    }

    /**
     * Jobs 7 (secret code) and 5: the dialer's code turns on the extended rows; Reset there shows
     * the tutorial again and unregisters the device.
     */
    @Test
    public void resetFromSettingsUnregistersDevice() throws Exception {
        ActivityController<MainActivity> app = Host.signedIn(1);
        MainActivity activity = app.get();
        // The app registers its device for pushes 8 s after the start screen shows.
        Host.waitFor(() -> !Host.server().getState().devices().isEmpty(), 15000);
        assertEquals(1, Host.server().getState().devices().size());
        sendSecretCode("999");
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.user_extended)));
        Host.drawer(activity, Host.SETTINGS);
        click(activity, R.id.settingsViewReset);
        answer(DialogInterface.BUTTON_POSITIVE);

        assertTrue(activity.findViewById(R.id.bt_login_with_vk).isShown());
        assertFalse(VKSdk.isLoggedIn());
        assertEquals(0, Host.server().getState().devices().size());
    }

    /** Job 6a: the drawer's account list switches the active account to an administered community. */
    @Test
    public void drawerSwitchesActiveAccountToCommunity() throws Exception {
        ActivityController<MainActivity> app = Host.signedIn(1);
        MainActivity activity = app.get();
        Host.openDrawer(activity);
        click(activity, R.id.navigationViewUser);
        List<String> accounts = Host.visibleTexts(activity);
        assertTrue(accounts.toString(), accounts.contains("Anna's Kitchen"));
        assertFalse(accounts.toString(), accounts.contains("Old Club"));

        clickText(activity, "Anna's Kitchen");
        TextView name = activity.findViewById(R.id.navigationViewUserName);
        assertEquals("Anna's Kitchen", name.getText().toString().trim());
        assertTrue(Host.visibleTexts(activity).contains(activity.getString(R.string.live_feed)));
    }

    /** Job 7: ten quick header taps turn on the extended Settings rows; a pause starts the count again. */
    @Test
    public void superModeFromTenHeaderTaps() throws Exception {
        ActivityController<MainActivity> app = Host.signedIn(1);
        MainActivity activity = app.get();
        Host.openDrawer(activity);
        View header = activity.findViewById(R.id.navigationViewTop);
        // A pause longer than 500 ms starts the count again.
        for (int i = 0; i < 9; i++) header.performClick();
        Thread.sleep(700);
        Host.settle(500);
        header.performClick();
        Host.settle(500);
        Host.drawer(activity, Host.SETTINGS);
        assertFalse(activity.findViewById(R.id.settingsViewReset).isShown());

        Host.openDrawer(activity);
        for (int i = 0; i < 10; i++) header.performClick();
        Host.settle(500);
        assertEquals("Swithed to super mode!", ShadowToast.getTextOfLatestToast());
        // Settings made anew: through the feed, as the screen is only replaced by another one.
        Host.drawer(activity, Host.FEED);
        Host.drawer(activity, Host.SETTINGS);
        assertTrue(activity.findViewById(R.id.settingsViewReset).isShown());
    }

    /** Job 8: back on the feed or the tutorial finishes; back on another main screen shows the feed. */
    @Test
    public void backOnFeedOrTutorialFinishes() throws Exception {
        ActivityController<MainActivity> tutorial = Host.launch();
        tutorial.get().onBackPressed();
        Host.settle(500);
        assertTrue(tutorial.get().isFinishing());

        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        Host.settle(3000);
        MainActivity activity = app.get();
        Host.signedIn(app, 1);
        Host.drawer(activity, Host.SETTINGS);
        Thread.sleep(400);
        activity.onBackPressed();
        Host.settle(1000);
        assertFalse(activity.isFinishing());
        assertTrue(Host.visibleTexts(activity).contains("Street concert"));
        Thread.sleep(400);
        activity.onBackPressed();
        Host.settle(500);
        assertTrue(activity.isFinishing());
    }

    // --- helpers ---

    /** Answers the sign-in request with the given result, as the sign-in screen would. */
    private static void answerSignIn(ActivityController<MainActivity> app, int resultCode, Intent result) throws Exception {
        ShadowActivity shadow = shadowOf(app.get());
        Intent request = null;
        ShadowActivity.IntentForResult next;
        while ((next = shadow.getNextStartedActivityForResult()) != null) {
            if ("com.vk.sdk.action.LOGIN".equals(next.intent.getAction())) request = next.intent;
        }
        assertTrue("no sign-in was asked for", request != null);
        app.pause().stop();
        shadow.receiveResult(request, resultCode, result);
        app.restart().resume();
        Host.settle(2000);
    }

    /** Lets the frames of a second go by as a device would, then the looper settles. */
    private static void animate(Activity activity) throws Exception {
        Host.frames(activity, 960);
        Host.settle(1000);
    }

    private static void click(Activity activity, int id) throws Exception {
        Thread.sleep(400);
        View view = activity.findViewById(id);
        assertTrue("not shown: " + activity.getResources().getResourceEntryName(id), view.isShown());
        view.performClick();
        animate(activity);
    }

    /** Clicks the shown view with this text, or the nearest clickable parent of it. */
    private static void clickText(Activity activity, String text) throws Exception {
        Thread.sleep(400);
        View view = Host.findText(activity.getWindow().getDecorView(), text);
        assertTrue("no view shows " + text + " in " + Host.visibleTexts(activity), view != null);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        animate(activity);
    }

    private static void answer(int button) throws Exception {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != null && dialog.isShowing());
        dialog.getButton(button).performClick();
        Host.settle(3000);
    }

    /** The dialer's secret code, broadcast to the app as the system does. */
    private static void sendSecretCode(String code) throws Exception {
        assertEquals(1, Host.broadcast(new Intent("android.provider.Telephony.SECRET_CODE", Uri.parse("android_secret_code://" + code))));
    }

    private static String loadedUrl(Activity activity) {
        WebView web = activity.findViewById(R.id.browserWeb);
        assertTrue(web != null && web.isShown());
        return shadowOf(web).getLastLoadedUrl();
    }

    private static boolean containsStart(List<String> texts, String prefix) {
        for (String t : texts) if (t.startsWith(prefix)) return true;
        return false;
    }
}
