// Stand-in for the publishing library's base streamer (camera -> hardware encoder -> RTMP
// publisher). It holds the encoder stand-ins and the StreamBuffer, runs the audio capture thread
// and one thread per connection, and reports every state through Listener on its handler. A
// connection opens a TCP connection to the host and port of the rtmp:// URI and writes the
// generated frames there; it speaks no RTMP and muxes no FLV.
package com.dorsara.libstream;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Each connection keeps its own read position in the shared StreamBuffer. It adds any jump in a
 * frame's videoBefore or audioBefore counter, beyond what it last saw, to its lost packet counts.
 * Frames of a kind its MODE leaves out still count as seen but are not written. release() stops
 * capture, closes every connection and then drops the buffer; after that, startAudioCapture throws
 * and createConnection returns -1.
 */
public abstract class Streamer {
    private static final String TAG = "Streamer";
    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int DEFAULT_RTMP_PORT = 1935;
    private static final int FRAME_HEADER_BYTES = 9;

    public enum MODE {AUDIO_VIDEO, VIDEO_ONLY, AUDIO_ONLY}

    public enum CAPTURE_STATE {STARTED, STOPPED, FAILED, ENCODER_FAIL}

    public enum CONNECTION_STATE {INITIALIZED, CONNECTED, SETUP, RECORD, DISCONNECTED}

    public enum STATUS {SUCCESS, CONN_FAIL, UNKNOWN_FAIL}

    public static class Size {
        public int width;
        public int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static class FpsRange {
        public int fpsMin;
        public int fpsMax;

        public FpsRange(int fpsMin, int fpsMax) {
            this.fpsMin = fpsMin;
            this.fpsMax = fpsMax;
        }
    }

    /**
     * Every callback runs on getHandler().
     */
    public interface Listener {
        Handler getHandler();

        void onConnectionStateChanged(int connectionId, CONNECTION_STATE state, STATUS status);

        void onVideoCaptureStateChanged(CAPTURE_STATE state);

        void onAudioCaptureStateChanged(CAPTURE_STATE state);
    }

    protected Context mContext;
    protected Listener mListener;
    protected StreamBuffer mStreamBuffer;
    protected VideoEncoder mVideoEncoder;
    protected AudioEncoder mAudioEncoder;
    protected VideoListener16Base mVideoListener;
    protected int mAudioSource;
    protected String mUserAgent;

    private Thread mAudioThread;
    private volatile boolean mAudioRunning;
    private final Map<Integer, Connection> mConnections = new HashMap<>();
    private int mNextConnectionId;

    protected void init(int items) {
        mStreamBuffer = new StreamBuffer(items);
    }

    void setContext(Context context) {
        mContext = context;
    }

    void setListener(Listener listener) {
        mListener = listener;
    }

    void setVideoEncoder(VideoEncoder videoEncoder) {
        mVideoEncoder = videoEncoder;
    }

    void setAudioEncoder(AudioEncoder audioEncoder) {
        mAudioEncoder = audioEncoder;
    }

    void setAudioSource(int audioSource) {
        mAudioSource = audioSource;
    }

    void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }

    public abstract void startVideoCapture();

    public void stopVideoCapture() {
        VideoListener16Base listener = mVideoListener;
        mVideoListener = null;
        if (listener != null) {
            listener.release();
        }
    }

    public void startAudioCapture() {
        if (mStreamBuffer == null) {
            throw new IllegalStateException("After release(), the streamer is no longer available");
        }
        if (mAudioEncoder == null) {
            throw new RuntimeException("AudioEncoder is null, check if streamer was built with VIDEO_ONLY mode");
        }
        if (mAudioThread == null) {
            final StreamBuffer buffer = mStreamBuffer;
            mAudioRunning = true;
            mAudioThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    long next = System.currentTimeMillis();
                    try {
                        while (mAudioRunning) {
                            AudioEncoder encoder = mAudioEncoder;
                            buffer.put(false, encoder.encodeFrame(), System.currentTimeMillis());
                            next += encoder.getFrameDurationMs();
                            long sleep = next - System.currentTimeMillis();
                            if (sleep > 0) {
                                Thread.sleep(sleep);
                            } else {
                                next = System.currentTimeMillis();
                            }
                        }
                    } catch (InterruptedException e) {
                        // stopped
                    }
                }
            }, "StreamerAudioCapture");
            mAudioThread.start();
            setAudioCaptureState(CAPTURE_STATE.STARTED);
        }
    }

    public void stopAudioCapture() {
        Thread thread = mAudioThread;
        mAudioThread = null;
        if (thread != null) {
            mAudioRunning = false;
            thread.interrupt();
            try {
                thread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            setAudioCaptureState(CAPTURE_STATE.STOPPED);
        }
    }

    /**
     * Stops recording to a local file. Nothing here starts such a recording, so there is nothing
     * to stop.
     */
    public void stopRecord() {
    }

    /**
     * Frame rate the video capture reached over its last second; 0 while not capturing.
     */
    public double getFps() {
        VideoListener16Base listener = mVideoListener;
        return listener != null ? listener.getFps() : 0;
    }

    /**
     * Used from the next audio capture start on.
     */
    public void changeAudioConfig(AudioConfig config) {
        if (mAudioEncoder != null && config != null) {
            AudioEncoder encoder = buildAudioEncoder(config);
            if (encoder != null) {
                mAudioEncoder = encoder;
            }
        }
    }

    static AudioEncoder buildAudioEncoder(AudioConfig config) {
        AudioEncoderBuilder builder = new AudioEncoderBuilder();
        builder.setSampleRate(config.sampleRate);
        builder.setChannelCount(config.channelCount);
        builder.setBitRate(AudioConfig.calcBitRate(config.sampleRate, config.channelCount, 2));
        return builder.build();
    }

    /**
     * Starts publishing to config.uri (rtmp://host[:port]/app/key) and returns the connection id,
     * or -1 when the URI can't be used. INITIALIZED, CONNECTED, SETUP and RECORD follow on the
     * listener's handler, DISCONNECTED once the connection fails, is closed by the peer or is
     * released.
     */
    public int createConnection(ConnectionConfig config) {
        if (mStreamBuffer == null || config == null || config.uri == null) {
            return -1;
        }
        URI uri;
        try {
            uri = new URI(config.uri);
        } catch (Exception e) {
            Log.e(TAG, "createConnection: bad uri " + config.uri);
            return -1;
        }
        if (!"rtmp".equalsIgnoreCase(uri.getScheme()) || uri.getHost() == null) {
            Log.e(TAG, "createConnection: not an rtmp uri " + config.uri);
            return -1;
        }
        Connection connection;
        synchronized (mConnections) {
            int id = mNextConnectionId++;
            connection = new Connection(id, uri, config.mode != null ? config.mode : MODE.AUDIO_VIDEO, mStreamBuffer);
            mConnections.put(id, connection);
        }
        connection.start();
        return connection.mId;
    }

    public void releaseConnection(int connectionId) {
        Connection connection;
        synchronized (mConnections) {
            connection = mConnections.remove(connectionId);
        }
        if (connection != null) {
            connection.close(STATUS.SUCCESS);
        }
    }

    public long getBytesSent(int connectionId) {
        Connection connection = getConnection(connectionId);
        return connection != null ? connection.mBytesSent.get() : 0;
    }

    public long getAudioPacketsLost(int connectionId) {
        Connection connection = getConnection(connectionId);
        return connection != null ? connection.mAudioLost : 0;
    }

    public long getVideoPacketsLost(int connectionId) {
        Connection connection = getConnection(connectionId);
        return connection != null ? connection.mVideoLost : 0;
    }

    private Connection getConnection(int connectionId) {
        synchronized (mConnections) {
            return mConnections.get(connectionId);
        }
    }

    /**
     * Stops capture and every connection; the streamer can't be used afterwards.
     */
    public void release() {
        stopVideoCapture();
        stopAudioCapture();
        List<Integer> ids;
        synchronized (mConnections) {
            ids = new ArrayList<>(mConnections.keySet());
        }
        for (Integer id : ids) {
            releaseConnection(id);
        }
        mStreamBuffer = null;
    }

    private void setAudioCaptureState(final CAPTURE_STATE state) {
        post(mListener, new Runnable() {
            @Override
            public void run() {
                mListener.onAudioCaptureStateChanged(state);
            }
        });
    }

    /**
     * Runs r on the listener's handler (the main looper when it gives none).
     */
    static void post(Listener listener, Runnable r) {
        if (listener == null) {
            return;
        }
        Handler handler = listener.getHandler();
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(r);
    }

    /**
     * One publishing connection: its own thread connects, sends the stream path, then writes the
     * buffered frames as [type 8 audio / 9 video][length][timestamp][bytes]. A second thread
     * watches for the peer closing the connection.
     */
    private class Connection implements Runnable {
        final int mId;
        final URI mUri;
        final MODE mMode;
        final StreamBuffer mBuffer;
        final AtomicLong mBytesSent = new AtomicLong();
        volatile long mAudioLost;
        volatile long mVideoLost;
        private Socket mSocket;
        private boolean mClosed;

        Connection(int id, URI uri, MODE mode, StreamBuffer buffer) {
            mId = id;
            mUri = uri;
            mMode = mode;
            mBuffer = buffer;
        }

        void start() {
            report(CONNECTION_STATE.INITIALIZED, STATUS.SUCCESS);
            new Thread(this, "StreamerConnection-" + mId).start();
        }

        @Override
        public void run() {
            Socket socket = new Socket();
            try {
                int port = mUri.getPort() != -1 ? mUri.getPort() : DEFAULT_RTMP_PORT;
                socket.connect(new InetSocketAddress(mUri.getHost(), port), CONNECT_TIMEOUT_MS);
            } catch (IOException e) {
                Log.e(TAG, "connection " + mId + " failed: " + e);
                closeQuietly(socket);
                close(STATUS.CONN_FAIL);
                return;
            }
            synchronized (this) {
                if (mClosed) {
                    closeQuietly(socket);
                    return;
                }
                mSocket = socket;
            }
            report(CONNECTION_STATE.CONNECTED, STATUS.SUCCESS);
            watchPeer(socket);
            try {
                DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
                String path = mUri.getRawPath() != null ? mUri.getRawPath() : "";
                out.writeUTF(path);
                out.writeUTF(mUserAgent != null ? mUserAgent : "");
                out.flush();
                mBytesSent.addAndGet(out.size());
                report(CONNECTION_STATE.SETUP, STATUS.SUCCESS);
                report(CONNECTION_STATE.RECORD, STATUS.SUCCESS);

                long next = mBuffer.getNextSeq();
                long videoSeen = -1;
                long audioSeen = -1;
                while (!isClosed()) {
                    StreamBuffer.Frame frame = mBuffer.get(next, 200);
                    if (frame == null) {
                        continue;
                    }
                    if (videoSeen < 0) {
                        videoSeen = frame.videoBefore;
                        audioSeen = frame.audioBefore;
                    }
                    mVideoLost += frame.videoBefore - videoSeen;
                    mAudioLost += frame.audioBefore - audioSeen;
                    videoSeen = frame.videoBefore + (frame.video ? 1 : 0);
                    audioSeen = frame.audioBefore + (frame.video ? 0 : 1);
                    next = frame.seq + 1;
                    if ((frame.video && mMode == MODE.AUDIO_ONLY) || (!frame.video && mMode == MODE.VIDEO_ONLY)) {
                        continue;
                    }
                    out.writeByte(frame.video ? 9 : 8);
                    out.writeInt(frame.data.length);
                    out.writeInt((int) frame.timestamp);
                    out.write(frame.data);
                    out.flush();
                    mBytesSent.addAndGet(FRAME_HEADER_BYTES + frame.data.length);
                }
            } catch (InterruptedException e) {
                close(STATUS.UNKNOWN_FAIL);
            } catch (IOException e) {
                Log.e(TAG, "connection " + mId + " lost: " + e);
                close(STATUS.CONN_FAIL);
            }
        }

        /**
         * The peer sends nothing the publisher needs; its end of the stream means it closed.
         */
        private void watchPeer(final Socket socket) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        InputStream in = socket.getInputStream();
                        byte[] buf = new byte[1024];
                        while (in.read(buf) != -1) {
                            // ignored
                        }
                    } catch (IOException e) {
                        // closed
                    }
                    close(STATUS.CONN_FAIL);
                }
            }, "StreamerConnectionPeer-" + mId).start();
        }

        synchronized boolean isClosed() {
            return mClosed;
        }

        /**
         * Reports DISCONNECTED once, whatever ends the connection first.
         */
        void close(STATUS status) {
            Socket socket;
            synchronized (this) {
                if (mClosed) {
                    return;
                }
                mClosed = true;
                socket = mSocket;
                doReport(CONNECTION_STATE.DISCONNECTED, status);
            }
            closeQuietly(socket);
        }

        synchronized void report(CONNECTION_STATE state, STATUS status) {
            if (!mClosed) {
                doReport(state, status);
            }
        }

        private void doReport(final CONNECTION_STATE state, final STATUS status) {
            final Listener listener = mListener;
            post(listener, new Runnable() {
                @Override
                public void run() {
                    listener.onConnectionStateChanged(mId, state, status);
                }
            });
        }

        private void closeQuietly(Socket socket) {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    // already closed
                }
            }
        }
    }
}
