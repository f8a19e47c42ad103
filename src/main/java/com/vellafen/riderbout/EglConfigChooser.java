package com.vellafen.riderbout;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks an EGL config in two passes: the first spec list with any match supplies the candidates,
 * then the first candidate meeting the constructor minimums wins.
 */
final class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
    private static int[][] configSpecs;
    private static int renderableType;
    private int[] attribBuffer;
    protected int alphaSize;
    protected int blueSize;
    protected int depthSize;
    protected int greenSize;
    protected int redSize;
    protected int stencilSize;

    static {
        EglConfigChooser.renderableType = 4;
        // Four spec lists tried in order, richest first: 8/8/8 color, then 5/6/5, each with depth
        // 24 before 16. The attribute IDs are the ones selectConfig reads, and every list ends
        // with the same terminator value.
        EglConfigChooser.configSpecs = new int[][] { { 12324, 8, 12323, 8, 12322, 8, 12352, EglConfigChooser.renderableType, 12325, 24, 12344 }, { 12324, 8, 12323, 8, 12322, 8, 12352, EglConfigChooser.renderableType, 12325, 16, 12344 }, { 12324, 5, 12323, 6, 12322, 5, 12352, EglConfigChooser.renderableType, 12325, 24, 12344 }, { 12324, 5, 12323, 6, 12322, 5, 12352, EglConfigChooser.renderableType, 12325, 16, 12344 } };
    }

    public EglConfigChooser(final int redSize, final int greenSize, final int blueSize, final int alphaSize, final int depthSize, final int stencilSize) {
        this.attribBuffer = new int[1];
        this.redSize = redSize;
        this.greenSize = greenSize;
        this.blueSize = blueSize;
        this.alphaSize = alphaSize;
        this.depthSize = depthSize;
        this.stencilSize = stencilSize;
        String.format("ConfigChooser(%d %d %d %d %d %d)", redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize);
    }

    /**
     * A failed query reads as 0, so that config fails any positive minimum.
     */
    private int getConfigAttrib(final EGL10 egl10, final EGLDisplay eglDisplay, final EGLConfig eglConfig, final int attribute) {
        if (egl10.eglGetConfigAttrib(eglDisplay, eglConfig, attribute, this.attribBuffer)) {
            return this.attribBuffer[0];
        }
        return 0;
    }

    /**
     * Returns the first config, in the order EGL listed them, whose depth, stencil and color sizes
     * all reach the requested ones, or null when none does.
     */
    private EGLConfig selectConfig(final EGL10 egl10, final EGLDisplay eglDisplay, final EGLConfig[] configs) {
        for (final EGLConfig eglConfig : configs) {
            final int depth = this.getConfigAttrib(egl10, eglDisplay, eglConfig, 12325);
            final int stencil = this.getConfigAttrib(egl10, eglDisplay, eglConfig, 12326);
            if (depth >= this.depthSize && stencil >= this.stencilSize) {
                final int red = this.getConfigAttrib(egl10, eglDisplay, eglConfig, 12324);
                final int green = this.getConfigAttrib(egl10, eglDisplay, eglConfig, 12323);
                final int blue = this.getConfigAttrib(egl10, eglDisplay, eglConfig, 12322);
                final int alpha = this.getConfigAttrib(egl10, eglDisplay, eglConfig, 12321);
                if (this.redSize <= red && this.greenSize <= green && this.blueSize <= blue && this.alphaSize <= alpha) {
                    // GameRenderer later passes this depth to Native.initializeWindow.
                    MainView.instanceId = depth;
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
            // A null array with size 0 only counts matches into numConfigs.
            egl10.eglChooseConfig(eglDisplay, EglConfigChooser.configSpecs[index], null, 0, numConfigs);
            numMatching = numConfigs[0];
            configSpec = EglConfigChooser.configSpecs[index];
            if (numMatching > 0) {
                break;
            }
        }

        // Reached only when none of the four spec lists matched anything.
        if (numMatching <= 0) {
            throw new IllegalArgumentException("No configs match configSpec");
        }
        final EGLConfig[] configs = new EGLConfig[numMatching];
        // The second call fills the array using the spec that matched.
        egl10.eglChooseConfig(eglDisplay, configSpec, configs, numMatching, numConfigs);
        // May return null when candidates exist but none meets the minimums.
        return this.selectConfig(egl10, eglDisplay, configs);
    }
}
