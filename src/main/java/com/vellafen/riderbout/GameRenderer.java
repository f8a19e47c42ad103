/*
 * Drives the native game from the GLSurfaceView render thread. onSurfaceCreated tells the native
 * side that a surface exists and initializes its window with the view size and the depth size
 * chosen by EglConfigChooser. onSurfaceChanged forwards the surface size. onDrawFrame spaces
 * frames about 33 ms apart before asking the native side to paint.
 */
package com.vellafen.riderbout;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

final class GameRenderer implements GLSurfaceView.Renderer {
    private long lastFrameTime;
    private int surfaceHeight;
    private int surfaceWidth;
    private int viewHeight;
    private int viewWidth;

    {
        this.surfaceWidth = 0;
        this.surfaceHeight = 0;
        // Default view size used until setViewSize is called; a new size reaches the native side
        // only at the next onSurfaceCreated.
        this.viewWidth = 360;
        this.viewHeight = 1136;
    }

    final void setViewSize(final int viewWidth, final int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    @Override
    public final void onDrawFrame(final GL10 gl10) {
        final long elapsed = System.currentTimeMillis() - this.lastFrameTime;
        // Sleeps only for the rest of a 33 ms frame, e.g. 12 ms elapsed sleeps 21 ms; frames that
        // take 33 ms or more, or a clock that moved backwards, get no sleep.
        if (elapsed > 0 && elapsed < 33L) {
            try {
                Thread.sleep(33L - elapsed);
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        // Taken after the sleep, so the next frame's wait is measured from the start of this
        // paint.
        this.lastFrameTime = System.currentTimeMillis();
        Native.paintWindow();
    }

    @Override
    public final void onSurfaceChanged(final GL10 gl10, final int surfaceWidth, final int surfaceHeight) {
        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;
        Native.surfaceChanged(this.surfaceWidth, this.surfaceHeight);
    }

    @Override
    public final void onSurfaceCreated(final GL10 gl10, final EGLConfig eglConfig) {
        Native.surfaceCreated();
        // MainView.configDepthSize holds the depth size stored by EglConfigChooser, which runs before
        // this callback.
        Native.initializeWindow(this.viewWidth, this.viewHeight, MainView.configDepthSize);
        // Starts the pacing clock at surface creation, so the first frame is timed against it.
        this.lastFrameTime = System.currentTimeMillis();
    }
}
