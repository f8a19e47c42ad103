/*
 * Creates and destroys the EGL context for a GLSurfaceView. createContext requests an OpenGL ES 2
 * context that shares with no other context, and calls MainView.checkEglError before and after
 * creating it. destroyContext first lets the native side release its window through
 * Native.finalizeWindow, then destroys the context.
 */
package com.vellafen.riderbout;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

final class EglContextFactory implements GLSurfaceView.EGLContextFactory {
    private static int contextClientVersion;

    static {
        EglContextFactory.contextClientVersion = EGL14.EGL_CONTEXT_CLIENT_VERSION;
    }

    @Override
    public final EGLContext createContext(final EGL10 egl10, final EGLDisplay eglDisplay, final EGLConfig eglConfig) {
        MainView.checkEglError("Before eglCreateContext", egl10);
        // The attribute list pairs the client-version key with 2 and is terminated by EGL_NONE.
        final EGLContext eglCreateContext = egl10.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, new int[] { EglContextFactory.contextClientVersion, 2, EGL10.EGL_NONE });
        MainView.checkEglError("After eglCreateContext", egl10);
        return eglCreateContext;
    }

    @Override
    public final void destroyContext(final EGL10 egl10, final EGLDisplay eglDisplay, final EGLContext eglContext) {
        // Runs before eglDestroyContext, so the native side finalizes while the context still
        // exists.
        Native.finalizeWindow();
        egl10.eglDestroyContext(eglDisplay, eglContext);
    }
}
