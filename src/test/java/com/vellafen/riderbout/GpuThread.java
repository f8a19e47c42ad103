package com.vellafen.riderbout;

import android.opengl.GLSurfaceView;

import java.lang.reflect.Field;

import javax.microedition.khronos.opengles.GL10;

/** Makes the GL thread's calls that Robolectric never makes: the install screen's renderer. */
final class GpuThread {
	static void surfaceCreated(InstallActivity activity) throws Exception {
		Field f = InstallActivity.class.getDeclaredField("glView");
		f.setAccessible(true);
		GLSurfaceView view = (GLSurfaceView) f.get(activity);
		Field r = GLSurfaceView.class.getDeclaredField("mRenderer");
		r.setAccessible(true);
		GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) r.get(view);
		GL10 gl = (GL10) java.lang.reflect.Proxy.newProxyInstance(GL10.class.getClassLoader(),
				new Class<?>[] { GL10.class }, (p, m, args) -> null);
		renderer.onSurfaceCreated(gl, null);
	}
}
