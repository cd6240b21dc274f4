/*
 * Robolectric tests that drive the app's Settings screen and rate prompt through MainActivity,
 * with Host signing in, opening the drawer, running the main looper and waiting on conditions. Two
 * Live subclasses seed the "vklive" preferences before the application starts, and each test picks
 * one through @Config, so the launch count and the rated flag are already set when startup runs.
 * Stored settings are checked by changing rows, recreating the activity and reading the rows back.
 * Extended rows are looked for only after the secret-code broadcast. Started intents, dialogs,
 * notifications and WebView URLs come from Robolectric shadows, not from real apps.
 */
package com.vk.stream.jobs;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.SwitchCompat;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.vk.stream.AppTest;
import com.vk.stream.Host;
import com.vk.stream.Live;
import com.vk.stream.MainActivity;
import com.vk.stream.R;
import com.vk.stream.helpers.TosHelper;
import com.vk.stream.nums.Autoplay;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 33-34: the settings rows, and rating the app (by hand and the automatic prompt). */
public class SettingsJobsTest extends AppTest {

    /** The app as started for the fourth time on this device (three launches counted before). */
    public static class FourthLaunch extends Live {
        @Override
        public void onCreate() {
            // The value is written with commit(), which is synchronous, before super.onCreate(),
            // so it is already in the preferences file when the application's own onCreate runs.
            getSharedPreferences("vklive", Context.MODE_PRIVATE).edit().putInt("times", 3).commit();
            super.onCreate();
        }
    }

    /** The fourth launch, after the rate prompt was shown once. */
    public static class FourthLaunchRated extends Live {
        @Override
        public void onCreate() {
            // Same seeding plus rated=true; the test using this class asserts that the prompt
            // stays closed for 3 s.
            getSharedPreferences("vklive", Context.MODE_PRIVATE).edit().putInt("times", 3).putBoolean("rated", true).commit();
            super.onCreate();
        }
    }

    /** The dialer's secret code, broadcast to the app as the system does. */
    private static void dialSecretCode() throws Exception {
        // The code travels in the host part of the data Uri. Without this broadcast, the first
        // test asserts that none of the camera, rate-window or reset rows is shown.
        Host.broadcast(new Intent("android.provider.Telephony.SECRET_CODE", Uri.parse("android_secret_code://999")));
    }

    /** Taps a row and waits out the 350 ms in which the app drops further taps. */
    private static void tap(MainActivity activity, int id) throws Exception {
        // The settle before the click lets an earlier tap's window lapse. The one after gives the
        // screen a second to react, for example by opening the browser view or posting a dialog,
        // before the caller asserts.
        Host.settle(400);
        activity.findViewById(id).performClick();
        Host.settle(1000);
    }

    private static void select(MainActivity activity, int spinnerId, int position) throws Exception {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        // setSelection only moves the spinner. The settle lets the looper deliver the selection to
        // the app before the test recreates the activity or reads the row again.
        Host.settle(300);
    }

    private static int selected(MainActivity activity, int spinnerId) {
        // For the autoplay spinner the position equals the Autoplay ordinal, which is how the
        // tests compare it. The other spinners are compared by raw index.
        return ((Spinner) activity.findViewById(spinnerId)).getSelectedItemPosition();
    }

    private static boolean checked(MainActivity activity, int switchId) {
        return ((SwitchCompat) activity.findViewById(switchId)).isChecked();
    }

    /** Recreates the activity (as on rotation) and opens Settings again if it isn't showing. */
    private static MainActivity recreateAndOpenSettings(ActivityController<MainActivity> app) throws Exception {
        // After recreate() the old MainActivity instance is dead, so callers must use the returned
        // one. Settings may come back on its own as a restored screen, so the drawer is opened
        // only when the autoplay row is not already shown.
        app.recreate();
        Host.settle(3000);
        MainActivity activity = app.get();
        if (!Host.shown(activity, R.id.settingsViewAutoplay)) Host.drawer(activity, Host.SETTINGS);
        return activity;
    }

    private static String lastStartedUrl(MainActivity activity) {
        // getNextStartedActivity() removes the intent from the shadow's queue, so each call
        // consumes one start. The waits use peekNextStartedActivity(), which leaves the intent for
        // this call to check.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private static String browserUrl(MainActivity activity) throws Exception {
        // Waits up to 3 s for the in-app browser, then reads the last URL handed to the WebView
        // shadow. Nothing is really fetched or rendered.
        assertTrue(Host.waitFor(() -> Host.shown(activity, R.id.browserWeb), 3000));
        return shadowOf((WebView) activity.findViewById(R.id.browserWeb)).getLastLoadedUrl();
    }

    @Test
    public void settingsRowsAreStoredAndOpenStoreAndPages() throws Exception {
        ActivityController<MainActivity> app = Host.signedIn(1);
        MainActivity activity = app.get();
        Host.drawer(activity, Host.SETTINGS);
        assertTrue(Host.shown(activity, R.id.settingsViewAutoplay));
        assertTrue(Host.shown(activity, R.id.settingsViewTorch));
        assertFalse("extended rows shown to a plain user", Host.shown(activity, R.id.settingsViewCameraHolder)
                || Host.shown(activity, R.id.settingsViewRateWindow) || Host.shown(activity, R.id.settingsViewReset));
        // Defaults before any change: autoplay ALWAYS and translate animations on.
        assertEquals(Autoplay.ALWAYS.ordinal(), selected(activity, R.id.settingsViewAutoplay));
        assertTrue(checked(activity, R.id.settingsViewTranslateAnims));

        // Three values are changed before the recreate. Animations go from checked to unchecked
        // and the torch from unchecked to checked, so each read-back can only pass if the value
        // was stored.
        select(activity, R.id.settingsViewAutoplay, Autoplay.ONLY_WIFI.ordinal());
        tap(activity, R.id.settingsViewTranslateAnims);
        tap(activity, R.id.settingsViewTorch);
        activity = recreateAndOpenSettings(app);
        assertEquals(Autoplay.ONLY_WIFI.ordinal(), selected(activity, R.id.settingsViewAutoplay));
        assertFalse(checked(activity, R.id.settingsViewTranslateAnims));
        assertTrue(checked(activity, R.id.settingsViewTorch));
        // A second change after a recreate must replace the stored value: NEVER, not ONLY_WIFI, is
        // read back.
        select(activity, R.id.settingsViewAutoplay, Autoplay.NEVER.ordinal());
        activity = recreateAndOpenSettings(app);
        assertEquals(Autoplay.NEVER.ordinal(), selected(activity, R.id.settingsViewAutoplay));

        tap(activity, R.id.settingsViewRate);
        // The rate row opens the store through an ACTION_VIEW intent with this package's market
        // URI.
        assertEquals("market://details?id=" + activity.getPackageName(), lastStartedUrl(activity));
        tap(activity, R.id.settingsViewTos);
        assertEquals(TosHelper.getTosLink(), browserUrl(activity));
        // Back closes the terms page so that the license row can be tapped in Settings.
        activity.onBackPressed();
        Host.settle(1000);
        tap(activity, R.id.settingsViewLic);
        assertEquals("file:///android_asset/license.html", browserUrl(activity));
    }

    @Test
    public void extendedRowsAreStoredAndRunTheirActions() throws Exception {
        ActivityController<MainActivity> app = Host.signedIn(1);
        MainActivity activity = app.get();
        dialSecretCode();
        Host.drawer(activity, Host.SETTINGS);
        for (int id : new int[]{R.id.settingsViewCameraHolder, R.id.settingsViewResolutionHolder, R.id.settingsViewOrientationHolder,
                R.id.settingsViewSampleRateHolder, R.id.settingsViewBitRateHolder, R.id.settingsViewTranslateDebug,
                R.id.settingsViewRateWindow, R.id.settingsViewAbout, R.id.settingsViewNotif}) {
            assertTrue(activity.getResources().getResourceEntryName(id), Host.shown(activity, id));
        }

        // Arbitrary non-default positions, so that each read-back after the recreate proves
        // storage rather than a reset.
        select(activity, R.id.settingsViewCamera, 1);
        select(activity, R.id.settingsViewResolution, 2);
        select(activity, R.id.settingsViewOrientation, 1);
        select(activity, R.id.settingsViewSampleRate, 1);
        select(activity, R.id.settingsViewBitRate, 0);
        assertFalse(checked(activity, R.id.settingsViewTranslateDebug));
        tap(activity, R.id.settingsViewTranslateDebug);
        activity = recreateAndOpenSettings(app);
        assertEquals(1, selected(activity, R.id.settingsViewCamera));
        assertEquals(2, selected(activity, R.id.settingsViewResolution));
        assertEquals(1, selected(activity, R.id.settingsViewOrientation));
        assertEquals(1, selected(activity, R.id.settingsViewSampleRate));
        assertEquals(0, selected(activity, R.id.settingsViewBitRate));
        assertTrue(checked(activity, R.id.settingsViewTranslateDebug));

        tap(activity, R.id.settingsViewAbout);
        // The about dialog's message is expected to include the device model that Robolectric
        // reports in Build.MODEL.
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        assertTrue(shadowOf(about).getMessage().toString().contains(Build.MODEL));
        about.dismiss();

        tap(activity, R.id.settingsViewNotif);
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The icon loader hands its result over after a short delay: let the clock run meanwhile.
        assertTrue(Host.passUntil(() -> shadowOf(notifications).size() > 0, 10000));
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        // The test notification carries this fixed title. Only the first posted notification is
        // checked.
        assertEquals("Заголовок", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        tap(activity, R.id.settingsViewRateWindow);
        assertTrue(Host.shown(activity, R.id.rateViewRating));
    }

    @Test
    @Config(application = FourthLaunch.class)
    public void ratePromptOnFourthLaunchSendsGoodRatingToStore() throws Exception {
        // With the seeded count, the prompt opens with no user action within 5 s, and the rated
        // flag is already stored by the time it shows.
        final MainActivity activity = Host.signedIn(1).get();
        assertTrue(Host.waitFor(() -> Host.shown(activity, R.id.rateViewRating), 5000));
        assertTrue(activity.getSharedPreferences("vklive", Context.MODE_PRIVATE).getBoolean("rated", false));
        Host.settle(500);

        ((RatingBar) activity.findViewById(R.id.rateViewRating)).setRating(5f);
        assertEquals(activity.getString(R.string.rate_desc5), ((TextView) activity.findViewById(R.id.rateViewText)).getText().toString());
        activity.findViewById(R.id.rateViewSend).performClick();
        assertTrue(Host.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000));
        assertEquals("market://details?id=" + activity.getPackageName(), lastStartedUrl(activity));
        assertFalse(Host.shown(activity, R.id.rateViewRating));
    }

    @Test
    @Config(application = FourthLaunchRated.class)
    public void lowRatingGoesToVkMessagesAndNoRatingJustCloses() throws Exception {
        // FourthLaunchRated: the same launch count, but the rated flag is set. The 3 s settle
        // gives the prompt time to appear, if it wrongly would.
        final MainActivity activity = Host.signedIn(1).get();
        Host.settle(3000);
        assertFalse("prompted again after it was shown once", Host.shown(activity, R.id.rateViewRating));

        dialSecretCode();
        Host.drawer(activity, Host.SETTINGS);
        tap(activity, R.id.settingsViewRateWindow);
        ((RatingBar) activity.findViewById(R.id.rateViewRating)).setRating(2f);
        activity.findViewById(R.id.rateViewSend).performClick();
        assertTrue(Host.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000));
        assertEquals("https://vk.com/im?media=&sel=-135678176", lastStartedUrl(activity));
        assertFalse(Host.shown(activity, R.id.rateViewRating));

        // No stars: sending just closes; so does a tap outside the card.
        tap(activity, R.id.settingsViewRateWindow);
        // These go through tap() rather than performClick(), so each waits out the tap-drop window
        // before clicking.
        tap(activity, R.id.rateViewSend);
        assertFalse(Host.shown(activity, R.id.rateViewRating));
        tap(activity, R.id.settingsViewRateWindow);
        tap(activity, R.id.rateViewTop);
        assertFalse(Host.shown(activity, R.id.rateViewRating));
        Host.settle(2000);
        // The earlier intents were consumed by lastStartedUrl. Any intent found here was started
        // by the empty send or by the tap outside the card.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
