/*
 * Stand-in for the device's EGL 1.0 driver (the native side of javax.microedition.khronos.egl,
 * reached through EGLContext.getEGL()), which needs a GPU this host lacks. Rajawali's surface view
 * asks it for the OpenGL ES version at setup (display, configurations, their attributes). It is
 * one display with one RGBA8888 / depth-16 configuration that renders OpenGL ES 2, pbuffer
 * surfaces and contexts (EGLContextImpl) kept as plain objects; the host has no native windows or
 * pixmaps, so those surfaces are refused with the EGL error for them. Nothing is drawn. (The javax
 * EGL classes load from the class path, outside the host's Android sandbox, so they find this class
 * before the platform's native one.)
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EGLImpl implements EGL10 {
    private static final int EGL_OPENGL_ES2_BIT = 4;
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    private static final EGLDisplay DISPLAY = new EGLDisplay() {
    };
    private static final EGLConfig CONFIG = new EGLConfig() {
    };
    private static final int[] CONFIG_ATTRIBS = {
            EGL_RED_SIZE, 8, EGL_GREEN_SIZE, 8, EGL_BLUE_SIZE, 8, EGL_ALPHA_SIZE, 8,
            EGL_BUFFER_SIZE, 32, EGL_DEPTH_SIZE, 16, EGL_STENCIL_SIZE, 0, EGL_SAMPLE_BUFFERS, 0,
            EGL_SAMPLES, 0, EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL_SURFACE_TYPE, EGL_PBUFFER_BIT,
            EGL_CONFIG_ID, 1};

    private static final class Surface extends EGLSurface {
        final int width;
        final int height;

        Surface(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private final Set<Object> mLive = new HashSet<>();
    private final Map<EGLContext, Integer> mClientVersions = new HashMap<>();
    private long mNextContext = 1;
    private boolean mInitialized;
    private final ThreadLocal<Integer> mError = new ThreadLocal<>();
    private final ThreadLocal<Object[]> mCurrent = new ThreadLocal<>();

    private boolean fail(int error) {
        mError.set(error);
        return false;
    }

    private boolean ready(EGLDisplay display) {
        if (display != DISPLAY) return fail(EGL_BAD_DISPLAY);
        if (!mInitialized) return fail(EGL_NOT_INITIALIZED);
        return true;
    }

    private static int attrib(int[] list, int name, int def) {
        if (list != null) {
            for (int i = 0; i + 1 < list.length && list[i] != EGL_NONE; i += 2) {
                if (list[i] == name) return list[i + 1];
            }
        }
        return def;
    }

    @Override
    public synchronized EGLDisplay eglGetDisplay(Object nativeDisplay) {
        return nativeDisplay == EGL_DEFAULT_DISPLAY ? DISPLAY : EGL_NO_DISPLAY;
    }

    @Override
    public synchronized boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
        if (display != DISPLAY) return fail(EGL_BAD_DISPLAY);
        mInitialized = true;
        if (majorMinor != null && majorMinor.length >= 2) {
            majorMinor[0] = 1;
            majorMinor[1] = 4;
        }
        return true;
    }

    @Override
    public synchronized boolean eglTerminate(EGLDisplay display) {
        if (display != DISPLAY) return fail(EGL_BAD_DISPLAY);
        mInitialized = false;
        mLive.clear();
        mClientVersions.clear();
        return true;
    }

    @Override
    public synchronized boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize, int[] numConfig) {
        if (!ready(display)) return false;
        if (numConfig == null) return fail(EGL_BAD_PARAMETER);
        numConfig[0] = configs == null ? 1 : Math.min(1, configSize);
        if (configs != null && configSize > 0) configs[0] = CONFIG;
        return true;
    }

    /**
     * The one configuration matches when it has at least the sizes asked for and every bit of the
     * renderable and surface types asked for.
     */
    @Override
    public synchronized boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig) {
        if (!ready(display)) return false;
        if (numConfig == null) return fail(EGL_BAD_PARAMETER);
        boolean matches = true;
        // Unlisted attributes keep no default here, so an empty list matches; a real EGL driver
        // takes EGL_SURFACE_TYPE as EGL_WINDOW_BIT and EGL_RENDERABLE_TYPE as EGL_OPENGL_ES_BIT
        // when they are not given, and neither bit is in this configuration. It also compares
        // every size as "at least", where the driver needs an exact match for some attributes,
        // such as EGL_LEVEL.
        for (int i = 0; attribList != null && i + 1 < attribList.length && attribList[i] != EGL_NONE; i += 2) {
            int name = attribList[i];
            int wanted = attribList[i + 1];
            int have = attrib(CONFIG_ATTRIBS, name, 0);
            if (name == EGL_RENDERABLE_TYPE || name == EGL_SURFACE_TYPE) {
                matches &= (have & wanted) == wanted;
            } else if (name == EGL_CONFIG_ID) {
                matches &= wanted == EGL_DONT_CARE || wanted == have;
            } else if (wanted != EGL_DONT_CARE) {
                matches &= have >= wanted;
            }
        }
        numConfig[0] = matches && (configs == null || configSize > 0) ? 1 : 0;
        if (matches && configs != null && configSize > 0) configs[0] = CONFIG;
        return true;
    }

    @Override
    public synchronized boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        if (!ready(display)) return false;
        if (config != CONFIG) return fail(EGL_BAD_CONFIG);
        // Only the listed attributes are known. Any other valid configuration attribute, such as
        // EGL_LEVEL or EGL_MAX_PBUFFER_WIDTH, gets EGL_BAD_ATTRIBUTE here, where a device returns
        // its value.
        for (int i = 0; i < CONFIG_ATTRIBS.length; i += 2) {
            if (CONFIG_ATTRIBS[i] == attribute) {
                value[0] = CONFIG_ATTRIBS[i + 1];
                return true;
            }
        }
        return fail(EGL_BAD_ATTRIBUTE);
    }

    @Override
    public synchronized EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribList) {
        if (!ready(display)) return EGL_NO_CONTEXT;
        if (config != CONFIG) {
            fail(EGL_BAD_CONFIG);
            return EGL_NO_CONTEXT;
        }
        // The share context is ignored. A device fails with EGL_BAD_CONTEXT when it is not a valid
        // context, and otherwise shares objects with it.
        int version = attrib(attribList, EGL_CONTEXT_CLIENT_VERSION, 1);
        if (version > 2) {
            fail(EGL_BAD_MATCH);
            return EGL_NO_CONTEXT;
        }
        EGLContext context = new EGLContextImpl(mNextContext++);
        mLive.add(context);
        mClientVersions.put(context, version);
        return context;
    }

    @Override
    public synchronized EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribList) {
        if (!ready(display)) return EGL_NO_SURFACE;
        if (config != CONFIG) {
            fail(EGL_BAD_CONFIG);
            return EGL_NO_SURFACE;
        }
        Surface surface = new Surface(attrib(attribList, EGL_WIDTH, 0), attrib(attribList, EGL_HEIGHT, 0));
        mLive.add(surface);
        return surface;
    }

    @Override
    public synchronized EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attribList) {
        if (ready(display)) fail(EGL_BAD_NATIVE_WINDOW);
        return EGL_NO_SURFACE;
    }

    @Override
    public synchronized EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object nativePixmap, int[] attribList) {
        if (ready(display)) fail(EGL_BAD_NATIVE_PIXMAP);
        return EGL_NO_SURFACE;
    }

    @Override
    public synchronized boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) {
        return ready(display) && fail(EGL_BAD_NATIVE_PIXMAP);
    }

    @Override
    public synchronized boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        if (!ready(display)) return false;
        mClientVersions.remove(context);
        return mLive.remove(context) || fail(EGL_BAD_CONTEXT);
    }

    @Override
    public synchronized boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        if (!ready(display)) return false;
        return mLive.remove(surface) || fail(EGL_BAD_SURFACE);
    }

    @Override
    public synchronized boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        if (context == EGL_NO_CONTEXT && draw == EGL_NO_SURFACE && read == EGL_NO_SURFACE) {
            mCurrent.remove();
            return true;
        }
        if (!ready(display)) return false;
        // There is no check that the context is already current on another thread; EGL fails such
        // a call with EGL_BAD_ACCESS.
        if (!mLive.contains(context)) return fail(EGL_BAD_CONTEXT);
        if (!mLive.contains(draw) || !mLive.contains(read)) return fail(EGL_BAD_SURFACE);
        mCurrent.set(new Object[]{display, draw, read, context});
        return true;
    }

    @Override
    public synchronized EGLContext eglGetCurrentContext() {
        Object[] current = mCurrent.get();
        return current == null ? EGL_NO_CONTEXT : (EGLContext) current[3];
    }

    @Override
    public synchronized EGLDisplay eglGetCurrentDisplay() {
        Object[] current = mCurrent.get();
        return current == null ? EGL_NO_DISPLAY : (EGLDisplay) current[0];
    }

    @Override
    public synchronized EGLSurface eglGetCurrentSurface(int readDraw) {
        Object[] current = mCurrent.get();
        if (current == null) return EGL_NO_SURFACE;
        return (EGLSurface) (readDraw == EGL_READ ? current[2] : current[1]);
    }

    @Override
    public synchronized boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        if (!ready(display)) return false;
        if (!mLive.contains(context)) return fail(EGL_BAD_CONTEXT);
        if (attribute == EGL_CONTEXT_CLIENT_VERSION) {
            value[0] = mClientVersions.get(context);
        } else if (attribute == EGL_CONFIG_ID) {
            value[0] = attrib(CONFIG_ATTRIBS, EGL_CONFIG_ID, 0);
        } else {
            return fail(EGL_BAD_ATTRIBUTE);
        }
        return true;
    }

    @Override
    public synchronized boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        if (!ready(display)) return false;
        if (!mLive.contains(surface)) return fail(EGL_BAD_SURFACE);
        if (attribute == EGL_WIDTH) {
            value[0] = ((Surface) surface).width;
        } else if (attribute == EGL_HEIGHT) {
            value[0] = ((Surface) surface).height;
        } else if (attribute == EGL_CONFIG_ID) {
            value[0] = attrib(CONFIG_ATTRIBS, EGL_CONFIG_ID, 0);
        } else {
            return fail(EGL_BAD_ATTRIBUTE);
        }
        return true;
    }

    @Override
    public synchronized String eglQueryString(EGLDisplay display, int name) {
        if (!ready(display)) return null;
        // These are fixed strings, where a device reports its own driver's vendor, version and
        // extension list.
        if (name == EGL_VENDOR) return "host";
        if (name == EGL_VERSION) return "1.4";
        if (name == EGL_EXTENSIONS) return "";
        fail(EGL_BAD_PARAMETER);
        return null;
    }

    @Override
    public synchronized boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        if (!ready(display)) return false;
        return mLive.contains(surface) || fail(EGL_BAD_SURFACE);
    }

    @Override
    public boolean eglReleaseThread() {
        mCurrent.remove();
        return true;
    }

    @Override
    public boolean eglWaitGL() {
        // Returns at once without waiting, where eglWaitGL on a device blocks until pending GL
        // rendering completes.
        return true;
    }

    @Override
    public boolean eglWaitNative(int engine, Object bindTarget) {
        return true;
    }

    @Override
    public int eglGetError() {
        Integer error = mError.get();
        mError.remove();
        return error == null ? EGL_SUCCESS : error;
    }
}
