/*
 * A single test walks the app's screens in a loop: each intent is turned into its activity class,
 * built and set up through Robolectric, given window focus, and then AppTestBase is asked for the
 * next started intent until none is left. After each screen, describe prints the shared
 * preferences, the extracted files on the install screen, and the engine's level and the view
 * sizes on the main screen. It also prints any engine log lines not yet printed, using engineLines
 * as the shared read position.
 */
package com.vellafen.riderbout;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app as Android's launcher does and follows every screen the app itself opens. It does
 * only the host's part: the launch, window focus, looper and timer time, mounted external storage
 * and the GL thread's call on the install screen's renderer.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	/**
	 * Count of engine log lines already printed; describe prints only the lines past it, so each
	 * line is shown once, under the screen that was showing when it appeared.
	 */
	private int engineLines = 0;

	@Test
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// JNIPROXY_LOG must be set, since new File(null) throws; the old log is deleted so lines
		// from an earlier run are not printed.
		File log = new File(System.getenv("JNIPROXY_LOG"));
		log.delete();

		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClassName(RuntimeEnvironment.getApplication(), BNSAStartupActivity.class.getName());
		while (intent != null) {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
			controller.windowFocusChanged(true);
			Activity activity = controller.get();
			System.out.println("== " + cls.getSimpleName() + " is showing");
			if (activity instanceof InstallActivity) {
				System.out.println("   GL thread: onSurfaceCreated on the GLSurfaceView's renderer");
				AppTestBase.glSurfaceCreated((InstallActivity) activity);
			}
			// describe runs after this wait, so engine lines written while waiting are printed for
			// this screen; a null intent ends the loop.
			intent = AppTestBase.waitForStartedActivity(activity instanceof MainActivity ? 0 : 5000);
			describe(activity, log);
			if (intent != null) {
				System.out.println("   opens " + intent.getComponent().getShortClassName()
						+ (activity.isFinishing() ? " and finishes" : ""));
			}
		}
	}

	private void describe(Activity activity, File log) throws Exception {
		SharedPreferences prefs = activity.getSharedPreferences("com.vellafen.riderbout", 0);
		if (!prefs.getAll().isEmpty()) System.out.println("   prefs: " + prefs.getAll());
		if (activity instanceof InstallActivity) {
			File dir = activity.getExternalFilesDir(null);
			System.out.println("   extracted: " + new File(dir, "bundle/sound/se/se_00006.ogg").exists()
					+ " bundle/sound/se/se_00006.ogg, version " + Files.readAllLines(new File(dir, "data_version.txt").toPath()));
		}
		if (activity instanceof MainActivity) {
			for (String line : Files.readAllLines(log.toPath())) {
				// Every non-digit is stripped and the rest indexes SceneType, so "startLevel(3)"
				// gives values()[3].
				if (line.startsWith("startLevel(")) System.out.println("   level started in the engine: "
						+ MainActivity.SceneType.values()[Integer.parseInt(line.replaceAll("\\D", ""))]);
			}
			View root = activity.findViewById(R.id.relativelayout1);
			ViewGroup.LayoutParams game = activity.findViewById(R.id.mainView1).getLayoutParams();
			System.out.println("   root view " + root.getWidth() + "x" + root.getHeight() + ", game view MainView "
					+ game.width + "x" + game.height);
		}
		if (log.exists()) {
			List<String> lines = Files.readAllLines(log.toPath());
			for (String line : lines.subList(engineLines, lines.size())) System.out.println("   engine: " + line);
			engineLines = lines.size();
		}
	}
}
