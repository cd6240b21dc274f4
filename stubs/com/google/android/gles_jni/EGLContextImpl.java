/*
 * Stand-in for the device's EGL context handle (javax.microedition.khronos.egl.EGLContext as the
 * EGL driver hands it out, also EGL10.EGL_NO_CONTEXT). Its OpenGL ES 1.x interface is a native
 * driver this host lacks, so getGL() has none to give; OpenGL ES 2 callers use GLES20 instead.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return mEGLContext == ((EGLContextImpl) o).mEGLContext;
    }

    @Override
    public int hashCode() {
        return (int) (mEGLContext ^ (mEGLContext >>> 32));
    }
}
