package com.vellafen.riderbout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BNSAApplication.setCurrentActivityName("");
		BNSAApplication.setCurrentScene(MainActivity.SceneType.kNum);
		EngineLog.clear();
	}

	static Intent next(Activity a) {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void launcherOpensNoticeOnFreshStart() {
		ActivityController<BNSAStartupActivity> c = Robolectric.buildActivity(BNSAStartupActivity.class).setup();
		c.windowFocusChanged(true);
		Intent i = next(c.get());
		assertEquals(BNSANoticeActivity.class.getName(), i.getComponent().getClassName());
		assertTrue(c.get().isFinishing());
	}
	
	@Test
	public void installProbesGpuExtractsDataAndOpensTitle() throws Exception {
		ActivityController<InstallActivity> c = Robolectric.buildActivity(InstallActivity.class).setup();
		InstallActivity a = c.get();
		GpuThread.surfaceCreated(a);
		ShadowLooper.idleMainLooper();
		SharedPreferences p = a.getSharedPreferences("com.vellafen.riderbout", 0);
		assertEquals("DXT", p.getString("tex_format", null));
		Intent i = waitForActivity();
		assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
		assertTrue(new File(a.getExternalFilesDir(null), "bundle/sound/se/se_00006.ogg").exists());
		assertEquals(MainActivity.SceneType.kTitle, BNSAApplication.getCurrentScene());
	}

	static Intent waitForActivity() throws InterruptedException {
		for (int n = 0; n < 200; n++) {
			ShadowLooper.idleMainLooper();
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (i != null) return i;
			Thread.sleep(25);
		}
		return null;
	}

	@Test
	public void gameScreenBindsEngineAndLaysOutView() throws Exception {
		BNSAApplication.setCurrentScene(MainActivity.SceneType.kTitle);
		File se = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "bundle/sound/se/se_00006.ogg");
		se.getParentFile().mkdirs();
		Files.write(se.toPath(), new byte[] {0});
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		c.windowFocusChanged(true);
		System.out.println(EngineLog.read());
		MainView v = c.get().findViewById(R.id.mainView1);
		System.out.println(v.getLayoutParams().width + "x" + v.getLayoutParams().height);
	}
}
