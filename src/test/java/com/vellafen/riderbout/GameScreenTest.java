/*
 * Exercises MainActivity's sound, web-overlay, screen-switch and request commands under
 * Robolectric. It checks the results through the engine log, the shadows of views, players and the
 * sound pool, shared preferences and started intents. Most tests begin with startGame, which
 * installs the placeholder se_00006.ogg, builds the activity, gives it window focus and idles the
 * main looper. The players and the effect pool are read by reflection from the SoundManager found
 * in the manager field of the application's getSoundManager() result. Playback is completed by
 * advancing the main looper 500 ms, beyond the 100 ms the base class gives every sound.
 */
package com.vellafen.riderbout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest extends AppTestBase {
	private ActivityController<MainActivity> controller;

	/**
	 * Idling once after focus lets work posted during setup or the focus change run before the
	 * test acts.
	 */
	private MainActivity startGame(Intent intent) throws Exception {
		installSound("bundle/sound/se/se_00006.ogg");
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		controller.windowFocusChanged(true);
		ShadowLooper.idleMainLooper();
		return controller.get();
	}

	private MainActivity startGame() throws Exception {
		return startGame(new Intent(app(), MainActivity.class));
	}

	/**
	 * Reads a private field of the application's SoundManager by reflection; the tests use it for
	 * bgmPlayer, voicePlayer and sePool.
	 */
	private static Object soundField(String name) throws Exception {
		Field f = SoundManager.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(((BNSAApplication) app()).getSoundManager().manager);
	}

	private static MediaPlayer player(String name) throws Exception {
		return (MediaPlayer) soundField(name);
	}

	/**
	 * Every sound lasts 100 ms in these tests, so advancing 500 ms lets any started player finish
	 * and its completion handling run.
	 */
	private static void finishPlayback() {
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
	}

	/**
	 * Asks the pool's shadow whether the file at bundle/sound/se/<name> under the external files
	 * dir was played, so effects played from other paths don't count.
	 */
	private static boolean sePlayed(String name) throws Exception {
		ShadowSoundPool pool = shadowOf((android.media.SoundPool) soundField("sePool"));
		return pool.wasPathPlayed(new File(app().getExternalFilesDir(null), "bundle/sound/se/" + name).getPath());
	}

	/**
	 * Returns the ordinal of the Se constant whose toString equals the file name, which is the id
	 * playNativeSound takes for effects; an unknown name fails the test.
	 */
	private static int seIndex(String name) {
		for (Se se : Se.values()) if (se.toString().equals(name)) return se.ordinal();
		throw new AssertionError(name);
	}

	@Test
	public void soundPlaysByIdAndPathAndReportsResultsToEngine() throws Exception {
		MainActivity a = startGame();
		// The ids played below as 1 for BGM and for VOICE are the ones whose files are installed
		// here; BGM id 3 has no file.
		installSound("data/sound/bgm/" + Bgm.kBgm_00002);
		installSound("data/sound/voice/" + Voice.values()[1]);

		a.playNativeSound(MainActivity.Commands.BGM, 1, false);
		ShadowLooper.idleMainLooper();
		assertTrue(player("bgmPlayer").isPlaying());
		// A BGM result reaches the engine only on completion, not when playback starts.
		assertFalse(engineCalls().contains("notifySoundResult(BGM, 1)"));
		finishPlayback();
		assertTrue(engineCalls().contains("notifySoundResult(BGM, 1)"));

		// No file: reported at once.
		a.playNativeSound(MainActivity.Commands.BGM, 3, false);
		assertTrue(engineCalls().contains("notifySoundResult(BGM, 3)"));

		int se = seIndex("se_00006.ogg");
		// The effect is loaded before it is played; its result is logged right after play, with no
		// completion to wait for.
		a.LoadSeNativeSound(MainActivity.Commands.LOAD_SE, "se_00006.ogg");
		a.playNativeSound(MainActivity.Commands.SE, se, false);
		assertTrue(sePlayed("se_00006.ogg"));
		assertTrue(engineCalls().contains("notifySoundResult(SE, " + se + ")"));
		// The finished one-shot does not keep the effect from looping.
		shadowOf((android.media.SoundPool) soundField("sePool")).clearPlayed();
		a.playNativeSound(MainActivity.Commands.SE, se, true);
		assertTrue(sePlayed("se_00006.ogg"));

		a.playNativeSound(MainActivity.Commands.VOICE, 1, false);
		ShadowLooper.idleMainLooper();
		assertTrue(player("voicePlayer").isPlaying());
		finishPlayback();
		assertTrue(engineCalls().contains("notifySoundResult(VOICE, 1)"));

		// Playing and then stopping by the same file name stops the BGM player.
		a.playPathNativeSound(MainActivity.Commands.BGM, "b.ogg", 0, true);
		ShadowLooper.idleMainLooper();
		assertTrue(player("bgmPlayer").isPlaying());
		a.stopPathNativeSound(MainActivity.Commands.BGM, "b.ogg");
		ShadowLooper.idleMainLooper();
		assertFalse(player("bgmPlayer").isPlaying());
		a.playPathNativeSound(MainActivity.Commands.SE, "se_00006.ogg", 0, false);
		// Path results are logged as notifyPathSoundResult with the command and the given name,
		// for a missing file as well.
		assertTrue(engineCalls().contains("notifyPathSoundResult(SE, se_00006.ogg)"));
		a.playPathNativeSound(MainActivity.Commands.VOICE, "missing.ogg", 1, false);
		assertTrue(engineCalls().contains("notifyPathSoundResult(VOICE, missing.ogg)"));

		// The final argument true makes the BGM player loop; stopNativeSound with id 0 then stops
		// it.
		a.playPathNativeSound(MainActivity.Commands.BGM, Bgm.kBgm_00002.toString(), 1, true);
		ShadowLooper.idleMainLooper();
		assertTrue(player("bgmPlayer").isLooping());
		a.stopNativeSound(MainActivity.Commands.BGM, 0);
		ShadowLooper.idleMainLooper();
		assertFalse(player("bgmPlayer").isPlaying());
	}

	/**
	 * Built without installSound or focus, so no effect is loaded; playing and stopping an effect
	 * still logs a result the engine can wait on.
	 */
	@Test
	public void effectsAskedForBeforeAnyAreInstalledAreReported() throws Exception {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.playNativeSound(MainActivity.Commands.SE, seIndex("se_00006.ogg"), false);
		a.stopNativeSound(MainActivity.Commands.SE, seIndex("se_00006.ogg"));
		assertTrue(engineCalls().contains("notifySoundResult(SE, " + seIndex("se_00006.ogg") + ")"));
	}

	@Test
	public void voiceAfterAMissingVoiceFilePlays() throws Exception {
		MainActivity a = startGame();
		installSound("data/sound/voice/" + Voice.values()[1]);
		// Voice id 2 has no file and is reported at once, and this does not keep the next voice,
		// id 1, from playing.
		a.playNativeSound(MainActivity.Commands.VOICE, 2, false);
		assertTrue(engineCalls().contains("notifySoundResult(VOICE, 2)"));
		a.playNativeSound(MainActivity.Commands.VOICE, 1, false);
		ShadowLooper.idleMainLooper();
		assertTrue(player("voicePlayer").isPlaying());
	}

	@Test
	public void volumesAreClampedSavedAndRestored() throws Exception {
		MainActivity a = startGame();
		a.setNativeSoundVolume(MainActivity.Commands.BGM, 1.5f);
		a.setNativeSoundVolume(MainActivity.Commands.SE, -0.2f);
		a.setNativeSoundVolume(MainActivity.Commands.VOICE, 0.25f);
		assertEquals(1.0f, a.getNativeSoundVolume(MainActivity.Commands.BGM), 0);
		assertEquals(0.0f, a.getNativeSoundVolume(MainActivity.Commands.SE), 0);
		a.SaveSoundConfig();
		a.setNativeSoundVolume(MainActivity.Commands.BGM, 0.5f);
		a.setNativeSoundVolume(MainActivity.Commands.VOICE, 0.5f);
		a.LoadSoundConfig();
		assertEquals(1.0f, a.getNativeSoundVolume(MainActivity.Commands.BGM), 0);
		assertEquals(0.25f, a.getNativeSoundVolume(MainActivity.Commands.VOICE), 0);
		// Saved in BGM, SE, VOICE order, each value followed by a comma.
		assertEquals("1.0,0.0,0.25,", a.getSharedPreferences("com.vellafen.riderbout", 0).getString("soundconfig", null));
	}

	@Test
	public void silentRingerStopsSoundAndNormalReplaysLastBgm() throws Exception {
		MainActivity a = startGame();
		installSound("data/sound/bgm/" + Bgm.kBgm_00002);
		a.playPathNativeSound(MainActivity.Commands.BGM, Bgm.kBgm_00002.toString(), 1, true);
		AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);

		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		controller.windowFocusChanged(true);
		ShadowLooper.idleMainLooper();
		assertFalse(player("bgmPlayer").isPlaying());
		// While the ringer is not normal, a new BGM request does not start the player.
		a.playNativeSound(MainActivity.Commands.BGM, 1, false);
		ShadowLooper.idleMainLooper();
		assertFalse(player("bgmPlayer").isPlaying());

		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		controller.windowFocusChanged(true);
		ShadowLooper.idleMainLooper();
		// Back to normal, the last BGM, the looping one played by path, resumes and loops, and it
		// is not flagged as bundled.
		assertTrue(player("bgmPlayer").isPlaying());
		ShadowLooper.idleMainLooper();
		assertTrue(player("bgmPlayer").isLooping());
		assertFalse(((BNSAApplication) app()).getSoundManager().bundledBgm);
	}

	@Test
	public void overlayFooterMenuAndBackReachEngine() throws Exception {
		MainActivity a = startGame();
		View base = a.findViewById(R.id.base_view);
		View game = a.findViewById(R.id.mainView1);
		WebView web = a.webView_;
		// ADD_WEB_VIEW loads the given URL into the activity's web view.
		a.procSwitchWebViewCommands(MainActivity.Commands.ADD_WEB_VIEW, "http://game-server.example/page", "");
		ShadowLooper.idleMainLooper();
		assertEquals("http://game-server.example/page", shadowOf(web).getLastLoadedUrl());
		// The page has loaded: the added page stays shown.
		new MainWebViewClient(a).onPageStarted(web, "http://game-server.example/page", null);
		web.getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.VISIBLE, base.getVisibility());
		assertEquals(View.INVISIBLE, game.getVisibility());

		// Each of footers 1 to 5 sends its action name to the engine and hides the web layer
		// again, so the page is re-added and finished before every click.
		String[] footerActions = { "new_base", "event", "formation", "bout", "gasha" };
		int[] footers = { R.id.webFooter1, R.id.webFooter2, R.id.webFooter3, R.id.webFooter4, R.id.webFooter5 };
		for (int i = 0; i < footers.length; i++) {
			a.procSwitchWebViewCommands(MainActivity.Commands.ADD_WEB_VIEW, "http://game-server.example/page", "");
			ShadowLooper.idleMainLooper();
			web.getWebChromeClient().onProgressChanged(web, 100);
			a.findViewById(footers[i]).performClick();
			assertTrue(engineCalls().contains("notifyAction(" + footerActions[i] + ")"));
			assertEquals(View.INVISIBLE, base.getVisibility());
			assertEquals(View.VISIBLE, game.getVisibility());
		}

		assertEquals(a.getResources().getColor(R.color.blind_color),
				((android.graphics.drawable.ColorDrawable) a.blindView_.getBackground()).getColor());

		View menu = a.findViewById(R.id.webMenu);
		// Footer 6 opens the menu and its close button hides it; menu item 1 sends top to the
		// engine and closes the menu.
		a.findViewById(R.id.webFooter6).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		a.findViewById(R.id.webMenuClose).performClick();
		assertEquals(View.INVISIBLE, menu.getVisibility());
		a.findViewById(R.id.webFooter6).performClick();
		web.getWebChromeClient().onProgressChanged(web, 100);
		a.findViewById(R.id.webMenu1).performClick();
		assertTrue(engineCalls().contains("notifyAction(top)"));
		assertEquals(View.INVISIBLE, menu.getVisibility());
		web.getWebChromeClient().onProgressChanged(web, 100);
		// Menu item 4 opens the community URL in another app through an ACTION_VIEW intent; the
		// back button sends back to the engine.
		a.findViewById(R.id.webMenu4).performClick();
		Intent browser = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(GameUrls.getCommunityUrl(), browser.getDataString());
		a.findViewById(R.id.webBack).performClick();
		assertTrue(engineCalls().contains("notifyAction(back)"));
	}

	@Test
	public void actionLinksGoToDetailPagesSoundOrEngine() throws Exception {
		MainActivity a = startGame();
		MainWebViewClient client = new MainWebViewClient(a);
		WebView web = a.webView_;
		assertTrue(client.shouldOverrideUrlLoading(web, "action://bnsa/profile?param1=7"));
		assertTrue(engineCalls().contains("notifyAction(" + GameUrls.getSymbolChangeUrl() + "/7)"));
		assertTrue(client.shouldOverrideUrlLoading(web, "action://bnsa/belt?param1=3&param2=9"));
		assertTrue(engineCalls().contains("notifyAction(" + GameUrls.getSetBaseAndElementUrl() + "/3/9)"));
		assertTrue(client.shouldOverrideUrlLoading(web, "action://bnsa/gasha"));
		assertTrue(engineCalls().contains("notifyAction(gasha)"));

		// soundload loads se_00006 so the next link can play it from the bundle; the bgm link with
		// path title starts the BGM player, which then loops.
		assertTrue(client.shouldOverrideUrlLoading(web, "action://bnsa/soundload?se=se_00006"));
		assertTrue(client.shouldOverrideUrlLoading(web, "action://bnsa/sound?src=bundle&type=se&path=se_00006"));
		assertTrue(sePlayed("se_00006.ogg"));
		assertTrue(client.shouldOverrideUrlLoading(web, "action://bnsa/sound?src=bundle&type=bgm&path=title"));
		ShadowLooper.idleMainLooper();
		assertTrue(player("bgmPlayer").isPlaying());
		ShadowLooper.idleMainLooper();
		assertTrue(player("bgmPlayer").isLooping());
		assertTrue(client.shouldOverrideUrlLoading(web, "action://bnsa/soundstop?type=bgm"));
		ShadowLooper.idleMainLooper();
		assertFalse(player("bgmPlayer").isPlaying());

		// A link to another host is left to the web view (false), and that host becomes the one
		// GameUrls returns.
		assertFalse(client.shouldOverrideUrlLoading(web, "http://other-host.example/mypage"));
		assertEquals("other-host.example", GameUrls.getHost());
	}

	@Test
	public void loadingErrorAndFooterLockFollowThePage() throws Exception {
		MainActivity a = startGame();
		WebView web = a.webView_;
		MainWebViewClient client = new MainWebViewClient(a);
		// With df=true in the page URL, progress below 100 shows the loading view and 100 hides
		// it, and footer 1 stays disabled while that page is shown.
		a.procSwitchWebViewCommands(MainActivity.Commands.ADD_WEB_VIEW, "http://game-server.example/p?df=true", "");
		ShadowLooper.idleMainLooper();
		web.getWebChromeClient().onProgressChanged(web, 10);
		assertEquals(View.VISIBLE, a.loadingView_.getVisibility());
		client.onPageStarted(web, "http://game-server.example/p?df=true", null);
		web.getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.INVISIBLE, a.loadingView_.getVisibility());
		assertFalse(a.findViewById(R.id.webFooter1).isEnabled());

		web.getWebChromeClient().onProgressChanged(web, 10);
		// After error -2, finishing the load shows the back view in place of the web view, raises
		// the network error alert and enables footer 1 again.
		client.onReceivedError(web, -2, "offline", "http://game-server.example/q");
		web.getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.VISIBLE, a.backView_.getVisibility());
		assertEquals(View.INVISIBLE, web.getVisibility());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("ネットワークに接続されていません。接続環境の良い場所に移動して下さい。", shadowOf(alert).getMessage().toString());
		assertTrue(a.findViewById(R.id.webFooter1).isEnabled());
	}

	@Test
	public void pageAfterANetworkErrorIsShown() throws Exception {
		MainActivity a = startGame();
		WebView web = a.webView_;
		MainWebViewClient client = new MainWebViewClient(a);
		client.onReceivedError(web, -2, "offline", "http://game-server.example/p");
		web.getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.INVISIBLE, web.getVisibility());

		// A later page that starts and finishes normally shows both the base view and the web view
		// again after the error had hidden them.
		a.procSwitchWebViewCommands(MainActivity.Commands.ADD_WEB_VIEW, "http://game-server.example/q", "");
		ShadowLooper.idleMainLooper();
		client.onPageStarted(web, "http://game-server.example/q", null);
		web.getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.VISIBLE, a.base_view_.getVisibility());
		assertEquals(View.VISIBLE, web.getVisibility());
	}

	@Test
	public void pageFromIntentIsLoadedWhenFocused() throws Exception {
		Intent intent = new Intent(app(), MainActivity.class);
		intent.putExtra("method", "GET");
		intent.putExtra("url", new SerializableUrl("http://game-server.example/login"));
		intent.putExtra("data", "a=1");
		MainActivity a = startGame(intent);
		// The url from the intent, which also carries a method and data, is the one the web view
		// loads once startGame has given focus.
		assertEquals("http://game-server.example/login", shadowOf(a.webView_).getLastLoadedUrl());
	}

	@Test
	public void webCommandsSwitchScreensAndOverlay() throws Exception {
		MainActivity a = startGame();
		// REMOVE_WEB_VIEW hides the web base and shows the game view; SWITCH_WEB_SHOP loads the
		// shop URL and shows the web base once progress reaches 100.
		a.procSwitchWebViewCommands(MainActivity.Commands.REMOVE_WEB_VIEW, "", "");
		assertEquals(View.INVISIBLE, a.findViewById(R.id.base_view).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.mainView1).getVisibility());

		a.procSwitchWebCommandsSub(MainActivity.Commands.SWITCH_WEB_SHOP, 0);
		ShadowLooper.idleMainLooper();
		a.webView_.getWebChromeClient().onProgressChanged(a.webView_, 100);
		assertEquals(GameUrls.getShopUrl(), shadowOf(a.webView_).getLastLoadedUrl());
		assertEquals(View.VISIBLE, a.findViewById(R.id.base_view).getVisibility());

		a.procSwitchWebViewCommands(MainActivity.Commands.SWITCH_WEB_BROWSER, "http://example.com/", "");
		assertEquals("http://example.com/", shadowOf(app()).getNextStartedActivity().getDataString());
		// TWEET starts nothing while no app resolves the post intent; once one is registered, it
		// starts with the message in the query, here message=hi.
		a.procSwitchWebViewCommands(MainActivity.Commands.TWEET, "hi", "");
		assertNull(shadowOf(app()).getNextStartedActivity());
		Intent twitter = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://post?message=hi"));
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new android.content.pm.ActivityInfo();
		info.activityInfo.packageName = "twitter.app";
		info.activityInfo.name = "Post";
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(twitter, info);
		a.procSwitchWebViewCommands(MainActivity.Commands.TWEET, "hi", "");
		assertEquals("twitter://post?message=hi", shadowOf(app()).getNextStartedActivity().getDataString());

		// SWITCH_WEB_TOP starts BNSAWebActivity with GET and the top URL, and finishes this
		// activity.
		a.procSwitchWebCommands(MainActivity.Commands.SWITCH_WEB_TOP, 0);
		Intent web = shadowOf(app()).getNextStartedActivity();
		assertEquals(BNSAWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("GET", web.getStringExtra("method"));
		assertEquals(GameUrls.getTopUrl(), ((SerializableUrl) web.getSerializableExtra("url")).getUrl());
		assertTrue(a.isFinishing());
	}

	@Test
	public void requestParamsCommandsAndSdkCalls() throws Exception {
		// Stored before the activity starts, so GET_TEX_FORMAT returns it.
		app().getSharedPreferences("com.vellafen.riderbout", 0).edit().putString("tex_format", "ATC").commit();
		MainActivity a = startGame();
		CookieManager.getInstance().setCookie("game-server.example", "sid=42");
		assertEquals("sid=42", a.procRequestParam(MainActivity.Commands.GET_COOKIE));
		assertEquals("game-server.example", a.procRequestParam(MainActivity.Commands.GET_HOST));
		assertEquals("BN-SA Android ver.37afe8bb301c", a.procRequestParam(MainActivity.Commands.GET_USER_AGENT));
		assertEquals("ATC", a.procRequestParam(MainActivity.Commands.GET_TEX_FORMAT));
		assertEquals("1.0", a.procRequestParam(MainActivity.Commands.GET_VERSION));
		assertEquals("1", a.procRequestParam(MainActivity.Commands.GET_USE_SUB_WEBVIEW));
		// The bundle path is the external files dir with a trailing separator appended.
		assertEquals(a.getExternalFilesDir(null).getAbsolutePath() + File.separator,
				a.procRequestParam(MainActivity.Commands.GET_BUNDLE_PATH));
		assertEquals("0", a.procRequestParam(MainActivity.Commands.GET_PUSH_ID));

		// DEVICE_SLEEP false sets FLAG_KEEP_SCREEN_ON on the window and true clears it; the change
		// shows only after the looper is idled.
		a.procNativeCommands(MainActivity.Commands.DEVICE_SLEEP, false);
		ShadowLooper.idleMainLooper();
		assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		a.procNativeCommands(MainActivity.Commands.DEVICE_SLEEP, true);
		ShadowLooper.idleMainLooper();
		assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		File cached = new File(a.getExternalCacheDir(), "download/card/x");
		cached.getParentFile().mkdirs();
		cached.createNewFile();
		// CACHE_CLEAR with card removes the download/card folder from the cache and returns true.
		assertTrue(a.procRequestCmd(MainActivity.Commands.CACHE_CLEAR, "card", false));
		assertFalse(cached.getParentFile().exists());

		// The value given to SET_PUSH_NOTIFICATION_VAL is read back under the PushNotification
		// tag.
		a.setPushParam(MainActivity.Commands.SET_PUSH_NOTIFICATION_VAL, "on");
		assertEquals("on", com.growthpush.a_2.a().tags.get("PushNotification"));
		it.partytrack.sdk.a.d.s.put("level", "3");
		a.setEventPartyTrack();
		// The stored values are sent from another thread, so this polls up to 100 times, 10 ms
		// apart; afterwards they must have been sent as one map and the store left empty.
		for (int n = 0; n < 100 && it.partytrack.sdk.a.i.sent.isEmpty(); n++) Thread.sleep(10);
		assertEquals(java.util.Collections.singletonMap("level", "3"), it.partytrack.sdk.a.i.sent.get(0));
		assertTrue(it.partytrack.sdk.a.d.s.isEmpty());
	}
}
