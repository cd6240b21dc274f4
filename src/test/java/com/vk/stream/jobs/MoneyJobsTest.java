/*
 * Drives the signed-in app through the votes balance and purchase flow, the income screen and the
 * level screen. Tests open screens from the drawer, wait on shown texts through showsText, and
 * read server state (orders, votes, live balances) directly from Host.server().getState(). Buying
 * a pack starts VkBalanaceActivity with the pack id; creating that activity places an order and
 * loads its payment page in a WebView. One test puts an in-process HttpServer in front of the API
 * by switching the URL property, answering store.buyVotes itself and forwarding every other call.
 */
package com.vk.stream.jobs;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.vk.stream.AppTest;
import com.vk.stream.Host;
import com.vk.stream.MainActivity;
import com.vk.stream.R;
import com.vk.stream.VkBalanaceActivity;
import com.vk.stream.fragments.balance.BalanceContract;
import com.vk.stream.fragments.balance.BalanceView;
import com.vk.stream.fragments.balance.element.VotePackElement;
import com.vk.stream.fragments.vkbalance.VkBalanceView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.Map;

import vkapi.ApiState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 30-32: the votes balance and buying votes, the income screen, the level screen. */
public class MoneyJobsTest extends AppTest {

    /**
     * Matches substrings, so a fragment such as ": 50 " finds any label that shows the amount 50
     * after a colon.
     */
    private static boolean showsText(final MainActivity activity, final String text) {
        for (String t : Host.visibleTexts(activity)) {
            if (t.contains(text)) return true;
        }
        return false;
    }

    @Test
    public void buyVotesOpensPaymentPageAndBalanceStays() throws Exception {
        ActivityController<MainActivity> app = Host.signedIn(1);
        final MainActivity activity = app.get();
        Host.drawer(activity, Host.VOTES);
        // Both a pack and the balance of 50 must be shown before the screen counts as loaded.
        assertTrue(Host.waitFor(() -> showsText(activity, "50 votes") && showsText(activity, ": 50 "), 8000));
        List<String> texts = Host.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("10 votes") && texts.contains("100 votes"));
        // The 1000-vote pack exists but is not offered, because it cannot be bought.
        assertFalse("a pack that can't be bought is shown", texts.contains("1000 votes"));
        // Paused and resumed, the balance screen inside its wrapper reloads the balance once.
        BalanceView balance = Host.fragment(activity, BalanceView.class);
        Field presenter = BalanceView.class.getDeclaredField("mPresenter");
        presenter.setAccessible(true);
        final Object real = presenter.get(balance);
        final int[] loads = {0};
        // A dynamic proxy counts loadBalance calls and passes every call to the real presenter, so
        // the screen behaves as before.
        presenter.set(balance, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{BalanceContract.Presenter.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("loadBalance")) loads[0]++;
                    return method.invoke(real, args);
                }));
        app.pause().resume();
        // Pausing and resuming must trigger exactly one balance load, not none and not one per
        // nested screen.
        assertEquals(1, loads[0]);

        Host.find(activity.getWindow().getDecorView(), VotePackElement.class, "50 votes").performClick();
        // The tap starts VkBalanaceActivity with the chosen pack's id (12 for the 50-vote pack) as
        // the packId extra.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VkBalanaceActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(12, started.getIntExtra("packId", 0));

        // setup runs the activity through creation and resume, which places the order on the
        // server.
        ActivityController<VkBalanaceActivity> pay = Robolectric.buildActivity(VkBalanaceActivity.class, started).setup();
        final ApiState state = Host.server().getState();
        assertTrue(Host.waitFor(() -> state.orders.size() == 1, 8000));
        WebView web = pay.get().findViewById(R.id.vkBalanceWeb);
        assertTrue(Host.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null, 5000));
        // The payment page URL ends in pay?order= followed by the new order's id.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("pay?order=" + state.orders.get(0).id));
        assertEquals("unpaid", state.orders.get(0).status);
        // Opening the page does not pay: the order stays unpaid and the balance stays at 50.
        assertEquals(50, state.votes(1));

        // Recreated (e.g. rotated), the payment screen is not added twice nor the order sent again.
        pay.recreate();
        Host.settle(2000);
        // The payment screens are counted among the recreated activity's fragments; exactly one
        // must exist.
        int screens = 0;
        for (Fragment f : pay.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof VkBalanceView) screens++;
        }
        assertEquals(1, screens);
        assertEquals(1, state.orders.size());
        WebView restored = pay.get().findViewById(R.id.vkBalanceWeb);
        // The restored screen loads the page of the same order, not a new one.
        assertTrue(shadowOf(restored).getLastLoadedUrl().endsWith("pay?order=" + state.orders.get(0).id));
    }

    /** Test-only billing answer: a stand-in in front of the replacement that reports every order paid. */
    @Test
    public void paidOrderReloadsBalance() throws Exception {
        final MainActivity activity = Host.signedIn(1).get();
        Host.drawer(activity, Host.VOTES);
        assertTrue(Host.waitFor(() -> showsText(activity, "10 votes"), 8000));
        // The handler runs on the HTTP server's threads while the test thread polls, hence the
        // synchronized list.
        final List<String> methods = java.util.Collections.synchronizedList(new java.util.ArrayList<String>());
        final String upstream = Host.server().getBaseUrl();
        HttpServer paid = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        paid.createContext("/", ex -> {
            // A path such as "/method/store.buyVotes" becomes "store.buyVotes", which is logged
            // and used to pick the answer.
            String method = ex.getRequestURI().getPath().replace("/method/", "");
            methods.add(method);
            byte[] body = Host.readAll(ex.getRequestBody());
            byte[] answer;
            if (method.equals("store.buyVotes")) {
                // store.buyVotes is answered as paid at once, so no order reaches the real server.
                answer = "{\"response\":{\"success\":1}}".getBytes("UTF-8");
            } else {
                // Any other method is forwarded as a form POST with the same body to the real
                // server, and its answer is returned unchanged.
                HttpURLConnection c = (HttpURLConnection) new URL(upstream + ex.getRequestURI().getPath().substring(1)).openConnection();
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                c.getOutputStream().write(body);
                answer = Host.readAll(c.getInputStream());
            }
            // The status line carries the exact body length, then the exchange is closed.
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        paid.start();
        // The app reads the API URL from this property, so calls made from now on pass through the
        // local server.
        System.setProperty(Host.API_URL_PROPERTY, "http://localhost:" + paid.getAddress().getPort() + "/");
        try {
            Host.find(activity.getWindow().getDecorView(), VotePackElement.class, "10 votes").performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            ActivityController<VkBalanaceActivity> pay = Robolectric.buildActivity(VkBalanaceActivity.class, started).setup();
            // The balance must be fetched again after the paid answer, so a getBalance call has to
            // come later than the buyVotes call.
            assertTrue(methods.toString(), Host.waitFor(() -> methods.contains("store.buyVotes")
                    && methods.lastIndexOf("account.getBalance") > methods.indexOf("store.buyVotes"), 8000));
            // A paid answer loads no payment page and leaves the real server with no orders.
            assertEquals(null, shadowOf((WebView) pay.get().findViewById(R.id.vkBalanceWeb)).getLastLoadedUrl());
            assertTrue(Host.server().getState().orders.isEmpty());
        } finally {
            // The real URL is restored and the local server stopped even if an assertion fails.
            System.setProperty(Host.API_URL_PROPERTY, upstream);
            paid.stop(0);
        }
    }

    @Test
    public void incomeShowsLiveBalanceAndLeadsToRulesOrWithdrawal() throws Exception {
        final MainActivity activity = Host.signedIn(1).get();
        Host.drawer(activity, Host.INCOME);
        // The income texts join a string resource, ": " and the amount followed by a space, so 0
        // does not match 0 inside a larger number.
        final String income = activity.getString(R.string.income_your) + ": 0 ";
        assertTrue(Host.waitFor(() -> showsText(activity, income), 8000));
        assertTrue(showsText(activity, activity.getString(R.string.income_available) + ": 0 "));
        // Under 100 available votes only the rules are offered.
        assertFalse(activity.findViewById(R.id.petuhBalanceButt).isShown());
        // The rules button opens a page in a view intent instead of a screen in the app.
        activity.findViewById(R.id.petuhBalanceButtRules).performClick();
        Intent rules = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rules.getAction());
        assertTrue(rules.getDataString(), rules.getDataString().startsWith("https://m.vk.com/page-"));

        // With 120 of 150 available (earned meanwhile), the income screen offers the withdrawal.
        setLiveBalance(1, 150, 120);
        Host.settle(500);
        // Opening the income screen again reloads the balances set above.
        Host.drawer(activity, Host.INCOME);
        final String available = activity.getString(R.string.income_available) + ": 120 ";
        assertTrue(Host.waitFor(() -> showsText(activity, available), 8000));
        assertTrue(showsText(activity, activity.getString(R.string.income_your) + ": 150 "));
        assertFalse(activity.findViewById(R.id.petuhBalanceButtRules).isShown());
        activity.findViewById(R.id.petuhBalanceButt).performClick();
        Intent bank = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, bank.getAction());
        // The withdrawal button opens a fixed external address in a view intent.
        assertEquals("https://appscentrum.com/", bank.getDataString());
    }

    /** The replacement has no call that pays out to a streamer; its live balances are set here. */
    @SuppressWarnings("unchecked")
    private static void setLiveBalance(int ownerId, int balance, int available) throws Exception {
        ApiState state = Host.server().getState();
        // The private map keyed by owner id holds {balance, available} pairs and is reached by
        // reflection.
        Field field = ApiState.class.getDeclaredField("mLiveBalances");
        field.setAccessible(true);
        // The write is done while holding the state object's monitor.
        synchronized (state) {
            ((Map<Integer, int[]>) field.get(state)).put(ownerId, new int[]{balance, available});
        }
    }

    @Test
    public void levelShowsOwnLevelAndTapOutsideGoesBack() throws Exception {
        final MainActivity activity = Host.signedIn(1).get();
        ((DrawerLayout) activity.findViewById(R.id.startViewDrawerLayout)).openDrawer(GravityCompat.START);
        Host.settle(500);
        activity.findViewById(R.id.navigationViewUserImage).performClick();
        // The shown level of user 1 is 2, read as the level_your label followed by ": 2".
        final String level = activity.getString(R.string.level_your) + ": 2";
        assertTrue(Host.visibleTexts(activity).toString(), Host.waitFor(() -> showsText(activity, level), 8000));

        Host.settle(1000); // taps within 350 ms of the last are dropped
        View outside = activity.findViewById(R.id.petuhLevelTop);
        // A down and an up at (1, 1) land in the area outside the level card, which closes the
        // screen.
        outside.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        outside.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(Host.waitFor(() -> !showsText(activity, level), 5000));
        // Closing the level screen brings back the main drawer layout.
        assertTrue(activity.findViewById(R.id.startViewDrawerLayout).isShown());
    }
}
