/*
 * Stand-in for the VK API server (for this app's runs and tests): an HTTP server on the loopback
 * interface (JDK com.sun.net.httpserver) answering POST {base}method/{name} with form parameters
 * plus access_token and v, as {"response": ...} or {"error": {...}}; it also serves the long-poll
 * URLs it hands out (lp/...), placeholder images (img/...), the payment page (pay) and listens on
 * a TCP port for the rtmp:// URLs it hands out (reads and discards what is sent).
 */
package vkapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Loads its state from the class path, binds the RTMP socket and the HTTP server on loopback,
 * passes both endpoints to that state, then routes each URL prefix to a handler run on one shared
 * cached daemon pool. stop closes both listeners and wakes held long polls by notifying on the
 * state. A method call first resolves access_token to a user, and API errors come back as JSON
 * error objects with HTTP status 200.
 */
public final class ApiServer {

    public static final int DEFAULT_PORT = 7480;
    /** Longest hold of a long-poll request, in seconds (the app's read timeout is 30 s). */
    private static final int MAX_WAIT_SECONDS = 10;

    private final ApiState mState;
    private final HttpServer mHttp;
    private final ServerSocket mRtmp;
    private final ExecutorService mExecutor;
    private final String mBaseUrl;
    private final AtomicLong mRtmpBytes = new AtomicLong();
    private final AtomicInteger mRtmpConnections = new AtomicInteger();
    private final AtomicLong mUploadBytes = new AtomicLong();
    private volatile boolean mStopped;

    private ApiServer(int port, int rtmpPort) throws IOException {
        mState = ApiState.fromClassPath();
        mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "vkapi-" + mCount.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        InetAddress loopback = InetAddress.getLoopbackAddress();
        mRtmp = new ServerSocket(rtmpPort, 50, loopback);
        try {
            mHttp = HttpServer.create(new InetSocketAddress(loopback, port), 50);
        } catch (IOException e) {
            mRtmp.close();
            mExecutor.shutdownNow();
            throw e;
        }
        mBaseUrl = "http://localhost:" + mHttp.getAddress().getPort() + "/";
        mState.setEndpoints(mBaseUrl, mRtmp.getLocalPort());
        mHttp.setExecutor(mExecutor);
        mHttp.createContext("/method/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                handleMethod(ex);
            }
        });
        mHttp.createContext("/lp/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                handleLongPoll(ex);
            }
        });
        mHttp.createContext("/img/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                send(ex, 200, "image/png", placeholderPng(ex.getRequestURI().getPath()));
            }
        });
        mHttp.createContext("/pay", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Payment</title></head>"
                        + "<body><h1>payment not available</h1>"
                        + "<p>This test server takes no payments; the order stays unpaid.</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        });
        mHttp.createContext("/oauth/authorize", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // The sign-in page: answers a fresh token for the seeded user named by user_id.
                Map<String, String> params = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), params);
                try {
                    // Hands out a token for any seeded user_id without credentials and answers it
                    // as plain text, where VK's implicit OAuth flow signs the user in and
                    // redirects to redirect_uri with the token in the URL fragment.
                    String token = issueToken(Integer.parseInt(params.get("user_id")));
                    send(ex, 200, "text/plain; charset=utf-8", token.getBytes(StandardCharsets.UTF_8));
                } catch (RuntimeException e) {
                    send(ex, 404, "text/plain; charset=utf-8", ("no such user: " + params.get("user_id")).getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        mHttp.createContext("/video/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                send(ex, 404, "text/plain; charset=utf-8",
                        "no recording is kept by this test server".getBytes(StandardCharsets.UTF_8));
            }
        });
        mHttp.createContext("/upload/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // Counts the body's bytes and answers 1 without parsing or keeping the upload,
                // unlike VK's upload servers, which answer JSON describing what was uploaded.
                mUploadBytes.addAndGet(readAll(ex.getRequestBody()).length);
                sendJson(ex, Json.obj("response", 1));
            }
        });
        mHttp.start();
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptRtmp();
            }
        }, "vkapi-rtmp-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts the server on the given port (0 = any free port) with the rtmp listener on a free port. */
    public static ApiServer start(int port) {
        return start(port, 0);
    }

    public static ApiServer start(int port, int rtmpPort) {
        try {
            return new ApiServer(port, rtmpPort);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the API server: " + e, e);
        }
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public int getPort() {
        return mHttp.getAddress().getPort();
    }

    public int getRtmpPort() {
        return mRtmp.getLocalPort();
    }

    /** A fresh access token for a seeded user. */
    public String issueToken(int userId) {
        return mState.issueToken(userId);
    }

    /** The server's state, for tests to read. */
    public ApiState getState() {
        return mState;
    }

    public long getRtmpBytesReceived() {
        return mRtmpBytes.get();
    }

    public int getRtmpConnections() {
        return mRtmpConnections.get();
    }

    public void stop() {
        mStopped = true;
        mHttp.stop(0);
        try {
            mRtmp.close();
        } catch (IOException ignored) {
            // already closed
        }
        synchronized (mState) {
            mState.notifyAll();
        }
        mExecutor.shutdownNow();
    }

    // ------------------------------------------------------------------ API methods

    private void handleMethod(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(ex.getRequestBody());
        if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        String method = ex.getRequestURI().getPath().substring("/method/".length());
        Map<String, Object> answer;
        try {
            Integer userId = mState.userForToken(params.get("access_token"));
            if (userId == null) {
                throw new ApiState.ApiException(ApiState.ERR_AUTH, "User authorization failed: invalid access_token");
            }
            answer = Json.obj("response", mState.call(userId, method, new ApiState.Params(params)));
        } catch (ApiState.ApiException e) {
            Map<String, Object> error = Json.obj("error_code", e.code, "error_msg", e.getMessage());
            if (e.redirectUri != null) {
                error.put("redirect_uri", e.redirectUri);
            }
            error.put("request_params", requestParams(method, params));
            answer = Json.obj("error", error);
        } catch (RuntimeException e) {
            answer = Json.obj("error", Json.obj("error_code", 10, "error_msg", "Internal server error: " + e));
        }
        sendJson(ex, answer);
    }

    private static Object requestParams(String method, Map<String, String> params) {
        java.util.List<Object> out = Json.arr();
        out.add(Json.obj("key", "method", "value", method));
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!"access_token".equals(e.getKey())) {
                out.add(Json.obj("key", e.getKey(), "value", e.getValue()));
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ long poll

    private void handleLongPoll(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), q);
        readAll(ex.getRequestBody());
        String videoKey = ex.getRequestURI().getPath().substring("/lp/".length());
        int wait = 3;
        try {
            if (q.containsKey("wait")) {
                wait = Integer.parseInt(q.get("wait").trim());
            }
        } catch (NumberFormatException ignored) {
            // keep the default
        }
        wait = Math.max(0, Math.min(MAX_WAIT_SECONDS, wait));
        String answer = mStopped ? Json.write(Json.obj("failed", 2))
                : mState.longPoll(videoKey, q.get("key"), q.get("ts"), wait * 1000L);
        send(ex, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ rtmp listener

    private void acceptRtmp() {
        while (!mStopped) {
            final Socket socket;
            try {
                socket = mRtmp.accept();
            } catch (IOException e) {
                return;
            }
            mRtmpConnections.incrementAndGet();
            try {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        byte[] buf = new byte[16384];
                        try (Socket s = socket; InputStream in = s.getInputStream()) {
                            int n;
                            // Never writes back, so no RTMP handshake is answered; a client that
                            // waits for the server's handshake bytes before sending stream data
                            // stalls here until its own timeout.
                            while ((n = in.read(buf)) >= 0) {
                                mRtmpBytes.addAndGet(n);
                            }
                        } catch (IOException ignored) {
                            // the peer went away
                        }
                    }
                });
            } catch (RuntimeException e) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                    // stopping
                }
            }
        }
    }

    // ------------------------------------------------------------------ plumbing

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                into.put(k, v);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange ex, Object value) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    /** A small solid-colour PNG; the colour follows the path so different pictures look different. */
    static byte[] placeholderPng(String path) {
        int size = 16;
        int h = path.hashCode();
        int r = 60 + ((h >>> 16) & 0xff) % 180;
        int g = 60 + ((h >>> 8) & 0xff) % 180;
        int b = 60 + (h & 0xff) % 180;
        byte[] raw = new byte[size * (1 + size * 3)];
        int i = 0;
        for (int y = 0; y < size; y++) {
            raw[i++] = 0;
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) r;
                raw[i++] = (byte) g;
                raw[i++] = (byte) b;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!deflater.finished()) {
            int n = deflater.deflate(buf);
            z.write(buf, 0, n);
        }
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0};
        chunk(png, "IHDR", ihdr);
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, t.length);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write((v >>> 24) & 0xff);
        out.write((v >>> 16) & 0xff);
        out.write((v >>> 8) & 0xff);
        out.write(v & 0xff);
    }

    // ------------------------------------------------------------------ alone

    /** Runs the server alone: port from the first argument or -Dvk.api.port (default 7480), rtmp port from -Dvk.rtmp.port (default 1935, else any free). */
    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("vk.api.port", DEFAULT_PORT);
        if (args.length > 0) {
            port = Integer.parseInt(args[0]);
        }
        int rtmpPort = Integer.getInteger("vk.rtmp.port", 1935);
        if (args.length > 1) {
            rtmpPort = Integer.parseInt(args[1]);
        }
        ApiServer server;
        try {
            server = start(port, rtmpPort);
        } catch (IllegalStateException e) {
            server = start(port, 0);
        }
        System.out.println("VK API stand-in server: " + server.getBaseUrl());
        System.out.println("rtmp listener: rtmp://localhost:" + server.getRtmpPort() + "/live");
        ApiState state = server.getState();
        for (int id : state.userIds()) {
            ApiState.User u = state.user(id);
            System.out.println("user " + id + " (" + u.firstName + " " + u.lastName + "): access_token="
                    + server.issueToken(id));
        }
        System.out.flush();
        Thread.currentThread().join();
    }
}
