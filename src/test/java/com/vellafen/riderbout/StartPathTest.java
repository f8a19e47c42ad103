/*
 * Tests of the start-up chain: the launcher and URL-scheme entry screens, the notice screen's
 * cache trimming and timed hand-off, the install screen's GPU probe and data extraction, and the
 * game screen's engine binding, layout and input. State passes through static BNSAApplication
 * values (current activity name, current scene) and through the shadow ActivityManager's task
 * list, which openGameTask seeds so the game appears to be already running. Waiting for
 * activities, dialogs and engine calls goes through AppTestBase helpers. The GPU strings checked
 * in the install test come from the ShadowGLES10 shadow.
 */
package com.vellafen.riderbout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest extends AppTestBase {

	/**
	 * Makes one running task whose top activity is MainActivity, with the given activity count. It
	 * installs that task as the shadow ActivityManager's only task and records "MainActivity" as
	 * the current screen. In these tests a count of 2 counts as an open game, and a count of 1
	 * does not.
	 */
	private static void openGameTask(int activities) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app(), MainActivity.class);
		task.numActivities = activities;
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
		BNSAApplication.setCurrentActivityName("MainActivity");
	}

	@Test
	public void launcherOpensNoticeOnFreshStartAndOnlyClosesWhenGameIsOpen() {
		ActivityController<BNSAStartupActivity> c = Robolectric.buildActivity(BNSAStartupActivity.class).setup();
		// Robolectric's setup does not deliver window focus, so focus is sent explicitly before
		// the start-up decision is checked.
		c.windowFocusChanged(true);
		assertEquals(BNSANoticeActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(c.get().isFinishing());

		// With a two-activity game task present, the launcher starts nothing, only finishes, and
		// leaves the recorded screen name as it was.
		openGameTask(2);
		c = Robolectric.buildActivity(BNSAStartupActivity.class).setup();
		c.windowFocusChanged(true);
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertTrue(c.get().isFinishing());
		assertEquals("MainActivity", BNSAApplication.getCurrentActivityName());
	}

	@Test
	public void urlSchemeOpensNoticeOrLauncher() {
		ActivityController<BNSAUrlSchemeStartupActivity> c = Robolectric.buildActivity(BNSAUrlSchemeStartupActivity.class).setup();
		c.windowFocusChanged(true);
		assertEquals(BNSANoticeActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

		// A screen was recorded but no task of the game holds more than one activity.
		openGameTask(1);
		// A one-activity task is not enough: the URL-scheme screen clears the recorded name to ""
		// and starts the launcher instead of the notice screen.
		c = Robolectric.buildActivity(BNSAUrlSchemeStartupActivity.class).setup();
		c.windowFocusChanged(true);
		assertEquals(BNSAStartupActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", BNSAApplication.getCurrentActivityName());
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void noticeTrimsCacheAndOpensInstallAfterItsTimer() throws Exception {
		// Six cached pairs in a folder that keeps ten files: the oldest pair goes.
		File dir = new File(app().getExternalCacheDir(), "download/bout_bg");
		// Each hash file's second line holds a time of 1000 * i, so f1, at 1000, is the oldest
		// pair and the one expected to go.
		dir.mkdirs();
		for (int i = 1; i <= 6; i++) {
			Files.write(new File(dir, "f" + i).toPath(), new byte[] {1});
			Files.write(new File(dir, "f" + i + ".hash").toPath(), ("h\n" + (1000 * i) + "\n").getBytes());
		}
		// A hash file whose time cannot be read is passed over, and its pair kept.
		Files.write(new File(dir, "g.hash").toPath(), "h\n\n".getBytes());
		// 200 pairs sharing five times in a folder that keeps twenty files: ten pairs stay.
		File map = new File(app().getExternalCacheDir(), "download/town_map");
		map.mkdirs();
		// The times are i % 5, so the 200 pairs share the values 0 to 4, forty pairs each;
		// trimming is still expected to cut 400 files down to 20 despite the ties.
		for (int i = 0; i < 200; i++) {
			Files.write(new File(map, "m" + i).toPath(), new byte[] {1});
			Files.write(new File(map, "m" + i + ".hash").toPath(), ("h\n" + (i % 5) + "\n").getBytes());
		}
		// Trimming is checked right after setup, before any screen has started; the install screen
		// follows only once the timer runs.
		ActivityController<BNSANoticeActivity> c = Robolectric.buildActivity(BNSANoticeActivity.class).setup();
		assertFalse(new File(dir, "f1").exists());
		assertFalse(new File(dir, "f1.hash").exists());
		assertTrue(new File(dir, "f2").exists());
		assertTrue(new File(dir, "g.hash").exists());
		assertEquals(20, map.list().length);
		assertNull(shadowOf(app()).getNextStartedActivity());

		Intent next = waitForStartedActivity(5000);
		assertEquals(InstallActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void installProbesGpuExtractsDataOnceAndOpensTitle() throws Exception {
		InstallActivity a = Robolectric.buildActivity(InstallActivity.class).setup().get();
		// Creating the GL surface runs the probe. ShadowGLES10 reports an S3TC extension and fixed
		// renderer and vendor strings, and the saved preferences are expected to hold "DXT" and
		// those two strings.
		glSurfaceCreated(a);
		Intent next = waitForStartedActivity(5000);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(MainActivity.SceneType.kTitle, BNSAApplication.getCurrentScene());
		// The preferences file is named after the package and opened with mode 0, private to the
		// app.
		SharedPreferences p = a.getSharedPreferences("com.vellafen.riderbout", 0);
		assertEquals("DXT", p.getString("tex_format", null));
		assertEquals("Stand-in GPU", p.getString("gpu_name", null));
		assertEquals("Stand-in Vendor", p.getString("gpu_vendor_name", null));
		File se = new File(a.getExternalFilesDir(null), "bundle/sound/se/se_00006.ogg");
		assertTrue(se.exists());

		// Same bundled version: nothing is extracted again.
		se.delete();
		InstallActivity again = Robolectric.buildActivity(InstallActivity.class).setup().get();
		glSurfaceCreated(again);
		assertEquals(MainActivity.class.getName(), waitForStartedActivity(5000).getComponent().getClassName());
		assertFalse(se.exists());
	}

	/** An install screen that cancels the task when the extraction, its third asset read, opens the zip. */
	public static class CancelledInstall extends InstallActivity {
		/**
		 * Stays null until the test assigns it, so resource lookups made before then, including
		 * the getString calls in the task's constructor arguments, are not counted.
		 */
		AssetExtractTask task;
		int reads;

		@Override
		public android.content.res.Resources getResources() {
			// The third counted lookup cancels the task with mayInterruptIfRunning false, so the
			// running doInBackground is not interrupted and must notice the cancellation itself.
			if (task != null && ++reads == 3) task.cancel(false);
			return super.getResources();
		}
	}

	@Test
	public void installCancelledWhileExtractingKeepsNoNewVersion() throws Exception {
		// The activity is only built, not set up, and the task's doInBackground runs synchronously
		// on the test thread, so no GL surface or dialog is involved.
		CancelledInstall a = Robolectric.buildActivity(CancelledInstall.class).get();
		a.task = new AssetExtractTask(a, "data.zip", a.getString(R.string.data_version_file),
				a.getExternalFilesDir(null).getPath(), null, "", "", "");
		a.task.doInBackground();
		// A cancelled extraction must leave no version file behind, or the next start would skip
		// the unfinished extraction.
		assertFalse(new File(a.getExternalFilesDir(null), a.getString(R.string.data_version_file)).exists());
	}

	@Test
	public void installProgressDialogHasANeutralTitle() throws Exception {
		glSurfaceCreated(Robolectric.buildActivity(InstallActivity.class).setup().get());
		AlertDialog dialog = waitForDialog();
		// The message and title are compared as literal strings, so any change to these resources
		// must be made here too.
		assertEquals("データをインストールしています…", shadowOf(dialog).getMessage().toString());
		assertEquals("お知らせ", shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void installStorageErrorShowsAlertAndOpensNothing() throws Exception {
		// The external files dir cannot be written: extraction fails with a storage error.
		File dir = app().getExternalFilesDir(null);
		// The files dir and its parent are removed, and an empty file is written at the parent's
		// path, so the directory cannot be created again.
		dir.delete();
		dir.getParentFile().delete();
		Files.write(dir.getParentFile().toPath(), new byte[0]);
		InstallActivity a = Robolectric.buildActivity(InstallActivity.class).setup().get();
		glSurfaceCreated(a);
		AlertDialog dialog = waitForDialog();
		assertEquals(a.getString(R.string.install_error_storage), shadowOf(dialog).getMessage().toString());
		assertNull(shadowOf(app()).getNextStartedActivity());
		// The alert's positive button must finish the screen; the main looper is idled so the
		// click's posted work runs before the check.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(a.isFinishing());
	}

	@Test
	public void gameScreenBindsEngineLaysOutViewAndPassesInput() throws Exception {
		installSound("bundle/sound/se/se_00006.ogg");
		BNSAApplication.setCurrentScene(MainActivity.SceneType.kTitle);
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		c.windowFocusChanged(true);
		// Only log entries 0 and 2 to 5 are compared, so the entry at index 1 may change freely.
		// startLevel gets the ordinal of kTitle, the scene set before the screen was built.
		assertEquals(Arrays.asList("loadApplication()", "initialize()", "bindMainActivity(com.vellafen.riderbout.MainActivity)",
				"resolveJavaMethod()", "startLevel(" + MainActivity.SceneType.kTitle.ordinal() + ")"),
				Arrays.asList(engineCalls().get(0), engineCalls().get(2), engineCalls().get(3), engineCalls().get(4), engineCalls().get(5)));

		MainActivity a = c.get();
		MainView view = a.findViewById(R.id.mainView1);
		android.view.View root = a.findViewById(R.id.relativelayout1);
		// The view's layout size must equal the size LayoutScaler fits into the root layout's
		// current width and height.
		Point size = LayoutScaler.computeLayout(root.getWidth(), root.getHeight()).fittedSize;
		assertEquals(size.x, view.getLayoutParams().width);
		assertEquals(size.y, view.getLayoutParams().height);

		long t = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 12, 34, 0));
		// The touch at (12, 34) must show up in the engine log as beginTouches(0, 12, 34); it is
		// polled for, not checked at once.
		assertTrue(waitForEngine("beginTouches(0, 12, 34)"));

		// The back and menu keys each become a notifyTargetResult entry naming the key.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(engineCalls().contains("notifyTargetResult(TARGET_KEY_DOWN, back)"));
		assertTrue(engineCalls().contains("notifyTargetResult(TARGET_KEY_DOWN, menu)"));
	}
}
