// Stand-in for the SDK class com.vk.sdk.VKSdk (entry point): initialisation, sign-in through an activity result, the stored token and logout.
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.vk.sdk.api.VKError;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign-in is asked for with an activity result: login() starts an activity for the action
 * ACTION_LOGIN, and whoever answers it returns the extras EXTRA_ACCESS_TOKEN (String) and
 * EXTRA_USER_ID (int). onActivityResult turns them into the VKAccessToken, which is kept in the
 * SharedPreferences file PREFS_NAME of the initialised context, so it outlives an activity.
 */
public class VKSdk {

    public static final int LOGIN_REQUEST_CODE = 41394;

    static final String ACTION_LOGIN = "com.vk.sdk.action.LOGIN";
    static final String EXTRA_SCOPES = "scopes";
    static final String EXTRA_ACCESS_TOKEN = "access_token";
    static final String EXTRA_USER_ID = "user_id";

    private static final String PREFS_NAME = "vk_sdk_stub";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_USER_ID = "user_id";

    private static final Object sLock = new Object();
    private static Context sContext;
    private static String sApiVersion;
    private static VKAccessToken sToken;
    private static final List<VKAccessTokenTracker> sTrackers = new ArrayList<>();

    private VKSdk() {
    }

    /**
     * Keeps the application context and the API version sent with every request, and loads the
     * stored token. A new initialisation is a new start of the application: trackers of an earlier
     * one are dropped.
     */
    public static void customInitialize(Context ctx, int appId, String apiVersion) {
        Context appContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        synchronized (sLock) {
            sContext = appContext;
            sApiVersion = apiVersion;
            sTrackers.clear();
            SharedPreferences prefs = prefs();
            String token = prefs.getString(KEY_ACCESS_TOKEN, null);
            sToken = (token == null || token.isEmpty()) ? null : new VKAccessToken(token, prefs.getInt(KEY_USER_ID, 0));
        }
    }

    /**
     * Asks for sign-in: the answer comes back to the activity's onActivityResult with
     * LOGIN_REQUEST_CODE and is handed to {@link #onActivityResult}.
     */
    public static void login(Activity activity, String... scope) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra(EXTRA_SCOPES, scope);
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    /**
     * Returns false for a result that is not the sign-in's. Otherwise calls the callback once:
     * onResult with the new token (stored first and told to the tracking trackers), or onError
     * when the sign-in was cancelled or returned no token.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
        if (requestCode != LOGIN_REQUEST_CODE) {
            return false;
        }
        String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
        if (resultCode != Activity.RESULT_OK || token == null || token.isEmpty() || !data.hasExtra(EXTRA_USER_ID)) {
            VKError error = new VKError(VKError.LOGIN_FAILED);
            error.errorMessage = resultCode == Activity.RESULT_OK
                    ? "Sign-in returned no access token"
                    : "Sign-in cancelled (result code " + resultCode + ")";
            callback.onError(error);
            return true;
        }
        VKAccessToken newToken = new VKAccessToken(token, data.getIntExtra(EXTRA_USER_ID, 0));
        VKAccessToken oldToken = replaceToken(newToken);
        notifyTrackers(oldToken, newToken);
        callback.onResult(newToken);
        return true;
    }

    public static boolean isLoggedIn() {
        synchronized (sLock) {
            return sToken != null;
        }
    }

    /**
     * Forgets the stored token. If there was one, the trackers that are tracking are told
     * (old token, null); the token is already gone when they are, so a tracker that logs out
     * again changes nothing and is not told twice.
     */
    public static void logout() {
        VKAccessToken oldToken = replaceToken(null);
        if (oldToken != null) {
            notifyTrackers(oldToken, null);
        }
    }

    /**
     * The current token, or null when logged out. Used by this stand-in's VKRequest.
     */
    public static VKAccessToken getAccessToken() {
        synchronized (sLock) {
            return sToken;
        }
    }

    /**
     * The API version given to customInitialize, or null before it. Used by this stand-in's VKRequest.
     */
    public static String getApiVersion() {
        synchronized (sLock) {
            return sApiVersion;
        }
    }

    static void addTracker(VKAccessTokenTracker tracker) {
        synchronized (sLock) {
            if (!sTrackers.contains(tracker)) {
                sTrackers.add(tracker);
            }
        }
    }

    static void removeTracker(VKAccessTokenTracker tracker) {
        synchronized (sLock) {
            sTrackers.remove(tracker);
        }
    }

    /**
     * Stores the token (null removes it) and returns the one it replaces.
     */
    private static VKAccessToken replaceToken(VKAccessToken newToken) {
        synchronized (sLock) {
            VKAccessToken oldToken = sToken;
            sToken = newToken;
            if (sContext != null) {
                SharedPreferences.Editor editor = prefs().edit();
                if (newToken == null) {
                    editor.remove(KEY_ACCESS_TOKEN).remove(KEY_USER_ID);
                } else {
                    editor.putString(KEY_ACCESS_TOKEN, newToken.accessToken).putInt(KEY_USER_ID, newToken.userId);
                }
                editor.commit();
            }
            return oldToken;
        }
    }

    /**
     * Called outside the lock on a copy of the list: a tracker may stop tracking (itself or
     * another) while told; one that is no longer tracking when its turn comes is skipped.
     */
    private static void notifyTrackers(VKAccessToken oldToken, VKAccessToken newToken) {
        List<VKAccessTokenTracker> trackers;
        synchronized (sLock) {
            trackers = new ArrayList<>(sTrackers);
        }
        for (VKAccessTokenTracker tracker : trackers) {
            boolean tracking;
            synchronized (sLock) {
                tracking = sTrackers.contains(tracker);
            }
            if (tracking) {
                tracker.onVKAccessTokenChanged(oldToken, newToken);
            }
        }
    }

    private static SharedPreferences prefs() {
        return sContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
