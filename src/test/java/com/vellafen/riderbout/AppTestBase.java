package com.vellafen.riderbout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Host-side helpers: mounted storage, the engine stand-in's log, looper time, the GL thread. */
abstract class AppTestBase {
	@Before
	public void resetHost() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BNSAApplication.setCurrentActivityName("");
		BNSAApplication.setCurrentScene(MainActivity.SceneType.kNum);
		BNSAApplication.mnwVisible = false;
		GameUrls.setHost("game-server.example");
		engineLog().delete();
		// The host's media decoder: every sound lasts 100 ms.
		org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
				source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(100, 0));
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static File engineLog() {
		return new File(System.getenv("JNIPROXY_LOG"));
	}

	static List<String> engineCalls() throws IOException {
		return engineLog().exists() ? Files.readAllLines(engineLog().toPath()) : Collections.<String>emptyList();
	}

	/** Waits until the engine stand-in has logged a line starting with prefix. */
	static boolean waitForEngine(String prefix) throws Exception {
		for (int n = 0; n < 200; n++) {
			ShadowLooper.idleMainLooper();
			for (String line : engineCalls()) if (line.startsWith(prefix)) return true;
			Thread.sleep(25);
		}
		return false;
	}

	/** Idles the main looper until the app starts an activity, for up to the given time. */
	static Intent waitForStartedActivity(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			ShadowLooper.idleMainLooper();
			Intent i = shadowOf(app()).getNextStartedActivity();
			if (i != null) return i;
			Thread.sleep(25);
		} while (System.currentTimeMillis() < end);
		return null;
	}

	/** Idles the main looper until the app shows an alert dialog. */
	static android.app.AlertDialog waitForDialog() throws InterruptedException {
		android.app.AlertDialog dialog = null;
		for (int n = 0; n < 200 && dialog == null; n++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
			dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		}
		return dialog;
	}

	/** Puts the placeholder sound where the install screen would have extracted it. */
	static File installSound(String relativePath) throws IOException {
		File f = new File(app().getExternalFilesDir(null), relativePath);
		f.getParentFile().mkdirs();
		try (java.io.InputStream in = app().getAssets().open("data.zip");
				java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(in)) {
			for (java.util.zip.ZipEntry e; (e = zip.getNextEntry()) != null;) {
				if (e.getName().endsWith("se_00006.ogg")) Files.copy(zip, f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			}
		}
		return f;
	}

	/** The GL thread's onSurfaceCreated on the renderer set on the install screen's GL view. */
	static void glSurfaceCreated(InstallActivity activity) throws Exception {
		Field glView = InstallActivity.class.getDeclaredField("glView");
		glView.setAccessible(true);
		Field renderer = GLSurfaceView.class.getDeclaredField("mRenderer");
		renderer.setAccessible(true);
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (p, m, a) -> null);
		((GLSurfaceView.Renderer) renderer.get(glView.get(activity))).onSurfaceCreated(gl, null);
	}
}
