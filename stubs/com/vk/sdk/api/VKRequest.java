// Stand-in for the SDK class com.vk.sdk.api.VKRequest (API request): one API method call sent over HTTP to the API replacement server (stubs/vkapi).
package com.vk.sdk.api;

import android.os.Handler;
import android.os.Looper;

import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Transport: HTTP POST to {base}method/{method}, where base is the system property "vk.api.url"
 * (default http://localhost:7480/), with the parameters form-encoded plus access_token (the signed-in
 * user's, else that of the session the request was made in, if any) and v (the version given to VKSdk.customInitialize). The answer is a JSON object:
 * {"response": ...} on success, {"error": {...}} for an API error.
 * Each execution sends the request once: every outcome is onComplete or onError, never attemptFailed.
 */
public class VKRequest {

    public static final String API_URL_PROPERTY = "vk.api.url";
    static final String DEFAULT_API_URL = "http://localhost:7480/";

    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 60000;

    private static final ExecutorService sExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "VKRequest");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final String mMethodName;
    private final VKParameters mMethodParameters;
    /**
     * The token of the session the request was made in. Logging out only forgets the token on
     * the device, so a request made before still goes out with it.
     */
    private final VKAccessToken mMadeWithToken;

    /**
     * Kept for callers that set it; this stand-in shows no UI of its own.
     */
    public boolean shouldInterruptUI;

    public VKRequest(String method, VKParameters parameters) {
        mMethodName = method;
        mMethodParameters = parameters != null ? parameters : new VKParameters();
        mMadeWithToken = VKSdk.getAccessToken();
    }

    public VKParameters getMethodParameters() {
        return mMethodParameters;
    }

    /**
     * Blocks until the answer is in, then calls exactly one of the listener's onComplete / onError
     * on the calling thread.
     */
    public void executeInSameThreadWithListener(VKRequestListener listener) {
        Outcome outcome = perform();
        deliver(outcome, listener);
    }

    /**
     * Returns at once; the request runs on a background thread and the listener is called on the
     * main looper afterwards.
     */
    public void executeWithListener(final VKRequestListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Outcome outcome = perform();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(outcome, listener);
                    }
                });
            }
        });
    }

    @Override
    public String toString() {
        return "VKRequest{" + mMethodName + " " + mMethodParameters + "}";
    }

    static void runInBackground(Runnable runnable) {
        sExecutor.execute(runnable);
    }

    private static void deliver(Outcome outcome, VKRequestListener listener) {
        if (listener == null) {
            return;
        }
        if (outcome.response != null) {
            listener.onComplete(outcome.response);
        } else {
            listener.onError(outcome.error);
        }
    }

    /**
     * Sends the request and turns the answer into a VKResponse or a VKError; never throws.
     */
    Outcome perform() {
        String body;
        try {
            body = post(buildUrl(), encodeForm());
        } catch (IOException e) {
            return Outcome.failure(transportError(mMethodName + ": " + e));
        }
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            return Outcome.failure(transportError(mMethodName + ": unreadable answer: " + e.getMessage()));
        }
        JSONObject errorJson = json.optJSONObject("error");
        if (errorJson != null) {
            VKError apiError = new VKError(errorJson.optInt("error_code"));
            apiError.errorMessage = errorJson.optString("error_msg", null);
            apiError.redirectUri = errorJson.isNull("redirect_uri") ? null : errorJson.optString("redirect_uri", null);
            VKError error = new VKError(VKError.API_ERROR);
            error.apiError = apiError;
            error.errorMessage = apiError.errorMessage;
            return Outcome.failure(error);
        }
        return Outcome.success(new VKResponse(json, body));
    }

    private String buildUrl() {
        String base = System.getProperty(API_URL_PROPERTY, DEFAULT_API_URL);
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        return base + "method/" + mMethodName;
    }

    private String encodeForm() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : mMethodParameters.entrySet()) {
            if (entry.getValue() != null) {
                appendField(sb, entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        VKAccessToken token = VKSdk.getAccessToken();
        if (token == null) {
            token = mMadeWithToken;
        }
        if (token != null) {
            appendField(sb, "access_token", token.accessToken);
        }
        String version = VKSdk.getApiVersion();
        if (version != null) {
            appendField(sb, "v", version);
        }
        return sb.toString();
    }

    private static void appendField(StringBuilder sb, String name, String value) throws IOException {
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
    }

    private static String post(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] bytes = form.getBytes("UTF-8");
            connection.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            return readAll(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return new String(buffer.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }

    private static VKError transportError(String message) {
        VKError error = new VKError(VKError.TRANSPORT_ERROR);
        error.errorMessage = message;
        return error;
    }

    /**
     * Either a response or an error.
     */
    static final class Outcome {
        final VKResponse response;
        final VKError error;

        private Outcome(VKResponse response, VKError error) {
            this.response = response;
            this.error = error;
        }

        static Outcome success(VKResponse response) {
            return new Outcome(response, null);
        }

        static Outcome failure(VKError error) {
            return new Outcome(null, error);
        }
    }

    /**
     * Subclass and override what is needed: every method does nothing by default.
     */
    public static abstract class VKRequestListener {

        public VKRequestListener() {
        }

        public void onComplete(VKResponse response) {
        }

        public void onError(VKError error) {
        }

        /**
         * Never called by this stand-in: a request is sent once and ends in onComplete or onError.
         */
        public void attemptFailed(VKRequest request, int attemptNumber, int totalAttempts) {
        }
    }
}
