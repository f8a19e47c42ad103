/*
 * Renders a black GL surface and, once the surface exists, probes the GPU and reports what it
 * found to a StatusHandler. onSurfaceCreated picks a texture format name from the GL extension
 * string. It also records the renderer and vendor strings, then sends message 0 so the handler can
 * start the install on its own thread.
 */
package com.vellafen.riderbout;

import android.opengl.GLES10;
import android.opengl.GLSurfaceView;
import android.os.Build;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

final class GLSurfaceRenderer implements GLSurfaceView.Renderer {
	final InstallActivity owner;
	StatusHandler handler;
	InstallActivity activity;

	GLSurfaceRenderer(
		InstallActivity owner,
		InstallActivity a,
		StatusHandler h
	) {
		this.owner = owner;
		activity = a;
		handler = h;
	}

	@Override
	public final void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	}

	@Override
	public final void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
		InstallActivity.noop();
		gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);

		// Pick the texture compression format supported by the GPU
		String extension = GLES10.glGetString(GLES10.GL_EXTENSIONS);
		// Checks run in priority order: a GPU listing both ATC and S3TC extensions gets "ATC".
		// Without either, API levels below 14 get "PNG" and later ones "PVR".
		if (extension.contains("GL_AMD_compressed_ATC_texture") ||
			extension.contains("GL_ATI_texture_compression_atitc")) {
			handler.setTextureFormat("ATC");
		} else if (
			extension.contains("GL_OES_texture_compression_S3TC") ||
			extension.contains("GL_EXT_texture_compression_s3tc")
		) {
			handler.setTextureFormat("DXT");
		} else if (Build.VERSION.SDK_INT < 14) {
			handler.setTextureFormat("PNG");
		} else {
			handler.setTextureFormat("PVR");
		}

		handler.setRenderer(GLES10.glGetString(GLES10.GL_RENDERER));
		handler.setVendor(GLES10.glGetString(GLES10.GL_VENDOR));
		// Sent last, so the handler reads all three values already set.
		handler.sendEmptyMessage(0);
	}
}
