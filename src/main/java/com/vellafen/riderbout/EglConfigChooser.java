/*
 * Picks an EGL framebuffer configuration for a GLSurfaceView running OpenGL ES 2. chooseConfig
 * walks a fixed list of attribute specs, from 8-bit colour with 24-bit depth down to 565 colour
 * with 16-bit depth, and uses the first spec the display can satisfy. It then fetches that spec's
 * configs and returns the first whose depth, stencil and colour sizes meet the minimums given to
 * the constructor. It stores that config's depth size in MainView.configDepthSize for the
 * renderer.
 */
package com.vellafen.riderbout;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

final class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
    private static int[][] configSpecs;
    private static int renderableType;
    /**
     * One-slot out-parameter that eglGetConfigAttrib fills; every getConfigAttrib call on this
     * instance reuses it.
     */
    private int[] attribBuffer;
    protected int alphaSize;
    protected int blueSize;
    protected int depthSize;
    protected int greenSize;
    protected int redSize;
    protected int stencilSize;

    static {
        EglConfigChooser.renderableType = EGL14.EGL_OPENGL_ES2_BIT;
        // Specs are listed in fallback order and each ends with EGL_NONE as EGL requires; none
        // asks for alpha or stencil, so those minimums are checked only in selectConfig.
        EglConfigChooser.configSpecs = new int[][] { { EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_RENDERABLE_TYPE, EglConfigChooser.renderableType, EGL10.EGL_DEPTH_SIZE, 24, EGL10.EGL_NONE }, { EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_RENDERABLE_TYPE, EglConfigChooser.renderableType, EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE }, { EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5, EGL10.EGL_RENDERABLE_TYPE, EglConfigChooser.renderableType, EGL10.EGL_DEPTH_SIZE, 24, EGL10.EGL_NONE }, { EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6, EGL10.EGL_BLUE_SIZE, 5, EGL10.EGL_RENDERABLE_TYPE, EglConfigChooser.renderableType, EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE } };
    }

    public EglConfigChooser(final int redSize, final int greenSize, final int blueSize, final int alphaSize, final int depthSize, final int stencilSize) {
        this.attribBuffer = new int[1];
        this.redSize = redSize;
        this.greenSize = greenSize;
        this.blueSize = blueSize;
        this.alphaSize = alphaSize;
        this.depthSize = depthSize;
        this.stencilSize = stencilSize;
    }

    /**
     * Returns the attribute's value, or 0 when the query fails, so a failed query passes only a
     * minimum of 0.
     */
    private int getConfigAttrib(final EGL10 egl10, final EGLDisplay eglDisplay, final EGLConfig eglConfig, final int attribute) {
        if (egl10.eglGetConfigAttrib(eglDisplay, eglConfig, attribute, this.attribBuffer)) {
            return this.attribBuffer[0];
        }
        return 0;
    }

    /**
     * Returns the first config, in EGL's order, that meets every minimum, or null if none does;
     * depth and stencil are checked before the four colour channels are queried.
     */
    private EGLConfig selectConfig(final EGL10 egl10, final EGLDisplay eglDisplay, final EGLConfig[] configs) {
        for (final EGLConfig eglConfig : configs) {
            final int depth = this.getConfigAttrib(egl10, eglDisplay, eglConfig, EGL10.EGL_DEPTH_SIZE);
            final int stencil = this.getConfigAttrib(egl10, eglDisplay, eglConfig, EGL10.EGL_STENCIL_SIZE);
            if (depth >= this.depthSize && stencil >= this.stencilSize) {
                final int red = this.getConfigAttrib(egl10, eglDisplay, eglConfig, EGL10.EGL_RED_SIZE);
                final int green = this.getConfigAttrib(egl10, eglDisplay, eglConfig, EGL10.EGL_GREEN_SIZE);
                final int blue = this.getConfigAttrib(egl10, eglDisplay, eglConfig, EGL10.EGL_BLUE_SIZE);
                final int alpha = this.getConfigAttrib(egl10, eglDisplay, eglConfig, EGL10.EGL_ALPHA_SIZE);
                if (this.redSize <= red && this.greenSize <= green && this.blueSize <= blue && this.alphaSize <= alpha) {
                    // Records the chosen depth so GameRenderer.onSurfaceCreated can pass it to
                    // Native.initializeWindow.
                    MainView.configDepthSize = depth;
                    return eglConfig;
                }
            }
        }
        return null;
    }

    @Override
    public final EGLConfig chooseConfig(final EGL10 egl10, final EGLDisplay eglDisplay) {
        final int[] numConfigs = new int[1];
        int[] configSpec = null;
        int numMatching = 0;
        // try the specs in order until one has matching configs
        for (int index = 0; index < EglConfigChooser.configSpecs.length; ++index) {
            // First pass: a null array with size 0 only counts the matching configs into
            // numConfigs.
            egl10.eglChooseConfig(eglDisplay, EglConfigChooser.configSpecs[index], null, 0, numConfigs);
            numMatching = numConfigs[0];
            // configSpec is overwritten on each pass, so after the loop it holds the last spec
            // tried; the check below rejects the result if that spec also matched nothing.
            configSpec = EglConfigChooser.configSpecs[index];
            if (numMatching > 0) {
                break;
            }
        }

        // Zero after all four specs means the display offers no ES 2 config in any of the fallback
        // formats.
        if (numMatching <= 0) {
            throw new IllegalArgumentException("No configs match configSpec");
        }
        final EGLConfig[] configs = new EGLConfig[numMatching];
        // Second pass fills the array with up to numMatching configs for the spec that matched.
        egl10.eglChooseConfig(eglDisplay, configSpec, configs, numMatching, numConfigs);
        // Can return null, e.g. when stencilSize is 8 and every matched config reports a smaller
        // stencil size.
        return this.selectConfig(egl10, eglDisplay, configs);
    }
}
