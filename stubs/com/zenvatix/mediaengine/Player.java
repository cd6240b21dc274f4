// Stand-in for the native media engine's RTMP player. open(url) connects over TCP to the host and
// port of the URL on a background thread and reports OPEN; once playing it reports
// NEW_RESOLUTION with the picture size. A failed connect, the peer closing the connection or
// stop() ends playback, makes isStopped() true and reports STOP. Nothing is decoded or drawn, no
// sound is played; the picture size is the stand-in's fixed output size.
package com.zenvatix.mediaengine;

import android.view.Surface;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

public class Player {
    public static final int PME_EVENT_LATE = 0;
    public static final int PME_EVENT_OPEN = 1;
    public static final int PME_EVENT_STOP = 2;
    public static final int PME_EVENT_NEW_RESOLUTION = 3;

    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int DEFAULT_RTMP_PORT = 1935;
    private static final int OUTPUT_WIDTH = 1280;
    private static final int OUTPUT_HEIGHT = 720;

    /**
     * Engine events, called on the engine's thread.
     */
    public interface IEventCallback {
        void pmeEvent(int event, int param);
    }

    private volatile IEventCallback mCallback;
    private volatile float mVolume = 1f;
    private volatile Surface mSurface;
    private volatile int mVideoWidth;
    private volatile int mVideoHeight;
    private volatile boolean mStopped = true;
    private boolean mOpened;
    private boolean mPlayRequested;
    private boolean mPlaying;
    private Socket mSocket;
    private Thread mThread;

    public void setVolume(float volume) {
        mVolume = volume;
    }

    public void setLateCallback(IEventCallback callback) {
        mCallback = callback;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public void setSurface(Surface surface) {
        mSurface = surface;
    }

    public synchronized void open(final String url) {
        stopInternal();
        mStopped = false;
        mPlayRequested = false;
        mPlaying = false;
        mOpened = false;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                receive(url);
            }
        }, "PlayerStandIn");
        mThread.start();
    }

    /**
     * Plays once the stream is open (at once if it already is).
     */
    public void play() {
        boolean start;
        synchronized (this) {
            mPlayRequested = true;
            start = mOpened && !mPlaying && !mStopped;
            if (start) {
                mPlaying = true;
            }
        }
        if (start) {
            newResolution();
        }
    }

    public void stop() {
        stopInternal();
    }

    public void release() {
        stopInternal();
        mSurface = null;
    }

    public boolean isStopped() {
        return mStopped;
    }

    private void receive(String url) {
        Socket socket = new Socket();
        try {
            URI uri = new URI(url);
            if (uri.getHost() == null) {
                throw new IOException("no host in " + url);
            }
            int port = uri.getPort() != -1 ? uri.getPort() : DEFAULT_RTMP_PORT;
            synchronized (this) {
                if (mStopped || Thread.currentThread() != mThread) {
                    return;
                }
                mSocket = socket;
            }
            socket.connect(new InetSocketAddress(uri.getHost(), port), CONNECT_TIMEOUT_MS);
            boolean start;
            synchronized (this) {
                if (mStopped || Thread.currentThread() != mThread) {
                    return;
                }
                mOpened = true;
                start = mPlayRequested && !mPlaying;
                if (start) {
                    mPlaying = true;
                }
            }
            event(PME_EVENT_OPEN, 0);
            if (start) {
                newResolution();
            }
            InputStream in = socket.getInputStream();
            byte[] buf = new byte[4096];
            while (in.read(buf) != -1) {
                // the stream's bytes would be decoded here
            }
        } catch (Exception e) {
            // connect failed or the connection was closed
        } finally {
            closeQuietly(socket);
        }
        boolean report;
        synchronized (this) {
            report = Thread.currentThread() == mThread && !mStopped;
            if (report) {
                mStopped = true;
                mThread = null;
                mSocket = null;
            }
        }
        if (report) {
            event(PME_EVENT_STOP, 0);
        }
    }

    private void newResolution() {
        mVideoWidth = OUTPUT_WIDTH;
        mVideoHeight = OUTPUT_HEIGHT;
        event(PME_EVENT_NEW_RESOLUTION, 0);
    }

    /**
     * Closes the connection of the current open(); STOP is reported if it was running.
     */
    private void stopInternal() {
        Socket socket;
        boolean report;
        synchronized (this) {
            report = !mStopped;
            mStopped = true;
            mPlaying = false;
            socket = mSocket;
            mSocket = null;
            mThread = null;
        }
        closeQuietly(socket);
        if (report) {
            event(PME_EVENT_STOP, 0);
        }
    }

    private void event(int event, int param) {
        IEventCallback callback = mCallback;
        if (callback != null) {
            callback.pmeEvent(event, param);
        }
    }

    private static void closeQuietly(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
