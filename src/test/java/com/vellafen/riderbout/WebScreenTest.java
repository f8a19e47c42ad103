/*
 * Tests of the game's web screen: loading from intents, device login, footer and menu navigation,
 * back-key rules, action links that open scenes, pages, the store, the browser, mail and the QR
 * screen, JavaScript dialogs, errors and the footer lock. open() builds the screen and gives it
 * focus. The helpers read the shadow WebView's last loaded URL and its clients, and
 * PostRecordingWebView records posted form data. loaded() stands for a finished page load and must
 * follow each navigation the tests want unlocked, because footer clicks are ignored while a load
 * is pending.
 */
package com.vellafen.riderbout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WebScreenTest extends AppTestBase {
	/**
	 * Both fields are set by open(), and lastUrl, client, chrome and loaded read them, so open
	 * must run first.
	 */
	private ActivityController<BNSAWebActivity> controller;
	private BNSAWebActivity web;

	/**
	 * A null method or url leaves that extra out; page(null, null) gives the screen no target,
	 * which the login test relies on.
	 */
	private static Intent page(String method, String url) {
		Intent intent = new Intent(app(), BNSAWebActivity.class);
		if (method != null) intent.putExtra("method", method);
		if (url != null) intent.putExtra("url", new SerializableUrl(url));
		return intent;
	}

	private BNSAWebActivity open(Intent intent) throws Exception {
		installSound("bundle/sound/se/se_00006.ogg");
		controller = Robolectric.buildActivity(BNSAWebActivity.class, intent).setup();
		controller.windowFocusChanged(true);
		web = controller.get();
		return web;
	}

	private String lastUrl() {
		return shadowOf(web.webView).getLastLoadedUrl();
	}

	private WebViewClient client() {
		return shadowOf(web.webView).getWebViewClient();
	}

	private WebChromeClient chrome() {
		return shadowOf(web.webView).getWebChromeClient();
	}

	/** The WebView's calls for a finished load of url. */
	private void loaded(String url) {
		// Only these two calls are made, onPageStarted and then progress 100; the footer unlocking
		// in the tests follows them.
		client().onPageStarted(web.webView, url, null);
		chrome().onProgressChanged(web.webView, 100);
	}

	private Intent started() {
		// Pops the next started activity from the shadow application, or returns null when none is
		// left.
		return shadowOf(app()).getNextStartedActivity();
	}

	@Test
	public void pageFromIntentLoadsAtFocusAndAgainFromNewIntent() throws Exception {
		open(page("GET", "http://game-server.example/mypage"));
		assertEquals("http://game-server.example/mypage", lastUrl());

		// The POST target and its data arrive through newIntent and load on the next focus gain;
		// the recording shadow keeps the posted body.
		Intent post = page("POST", "http://game-server.example/form");
		post.putExtra("data", "a=1");
		controller.newIntent(post);
		controller.windowFocusChanged(true);
		assertEquals("http://game-server.example/form", lastUrl());
		assertEquals("a=1", ((PostRecordingWebView) Shadow.extract(web.webView)).postedData);
	}

	@Test
	public void withoutUrlTheDeviceLoginPostsToAuth() throws Exception {
		// The permission, an ANDROID_ID of "abc" and a SIM serial of "0123" are set before the
		// screen opens with no url.
		shadowOf(app()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		android.provider.Settings.Secure.putString(app().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "abc");
		shadowOf((android.telephony.TelephonyManager) app().getSystemService(android.content.Context.TELEPHONY_SERVICE)).setSimSerialNumber("0123");
		open(page(null, null));
		assertEquals(GameUrls.getAuthUrl(), lastUrl());
		// Both checks together tie GameUrls' auth URL to the default host game-server.example.
		assertEquals("http://game-server.example/auth", lastUrl());
		String posted = ((PostRecordingWebView) Shadow.extract(web.webView)).postedData;
		// The form must start with xt63= but not with xt63=0123&, so the serial is not sent
		// unchanged, and must contain &a7pr=abc&ma4i=.
		assertTrue(posted, posted.startsWith("xt63=") && !posted.startsWith("xt63=0123&") && posted.contains("&a7pr=abc&ma4i="));
	}

	@Test
	public void footerMenuAndKeysNavigate() throws Exception {
		open(page("GET", "http://game-server.example/mypage"));
		// The five footer buttons map in order to five pages; after each click a second click is
		// ignored until loaded() ends the load.
		int[] footers = { R.id.webFooter1, R.id.webFooter2, R.id.webFooter3, R.id.webFooter4, R.id.webFooter5 };
		String[] pages = { GameUrls.getMypageUrl(), GameUrls.getEventUrl(), GameUrls.getFormationUrl(),
				GameUrls.getUserBattleUrl(), GameUrls.getGachaUrl() };
		for (int i = 0; i < footers.length; i++) {
			web.findViewById(footers[i]).performClick();
			assertEquals(pages[i], lastUrl());
			// Locked until the load ends.
			web.findViewById(R.id.webFooter1).performClick();
			assertEquals(pages[i], lastUrl());
			loaded(pages[i]);
		}

		View menu = web.findViewById(R.id.webMenu);
		// The sixth footer button shows the menu, and the menu key hides it again.
		web.findViewById(R.id.webFooter6).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		web.onKeyDown(KeyEvent.KEYCODE_MENU, null);
		assertEquals(View.INVISIBLE, menu.getVisibility());

		web.findViewById(R.id.webMenu2).performClick();
		assertEquals(GameUrls.getInformationUrl(), lastUrl());
		loaded(GameUrls.getInformationUrl());
		web.findViewById(R.id.webMenu20).performClick();
		assertEquals(GameUrls.getServiceAgreementUrl(), lastUrl());
		loaded(GameUrls.getServiceAgreementUrl());
		web.findViewById(R.id.webMenu4).performClick();
		// The community entry opens an external activity with the URL as its data instead of
		// loading it in the WebView.
		assertEquals(GameUrls.getCommunityUrl(), started().getDataString());
		loaded(GameUrls.getMypageUrl());
		web.findViewById(R.id.webMenu3).performClick();
		assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
		// Settings opens the game screen with kSetting as the current scene.
		assertEquals(MainActivity.SceneType.kSetting, BNSAApplication.getCurrentScene());
		loaded(GameUrls.getMypageUrl());
		web.findViewById(R.id.webBack).performClick();
		// The screen's back button loads the error redirect page.
		assertEquals(GameUrls.getErrorRedirectUrl(), lastUrl());

		// The back-key checks run with the app marked active. From profile, back loads mypage; on
		// top it shows a dialog; on a download page it does not finish; on intro it finishes.
		BNSAApplication.setAppActive(true);
		loaded("http://game-server.example/profile");
		web.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(GameUrls.getMypageUrl(), lastUrl());
		loaded("http://game-server.example/top");
		web.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("これ以上、戻れません。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		loaded("http://game-server.example/download/x");
		web.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertFalse(web.isFinishing());
		loaded("http://game-server.example/intro");
		web.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(web.isFinishing());
	}

	@Test
	public void sceneLinksOpenGameScreenAtTheirScene() throws Exception {
		open(page("GET", "http://game-server.example/mypage"));
		// Paths pair with scenes by index. Each link must be taken over by the screen and start
		// the game screen at that scene, and patrol?type=night also sets the token to "night".
		String[] paths = { "battle", "kantan", "tutorial", "formation", "title", "revert", "new_base", "theater",
				"patrol?type=night", "patrol_tutorial", "battle_tutorial", "kantan_tutorial", "formation_tutorial" };
		MainActivity.SceneType[] scenes = { MainActivity.SceneType.kNewBattle, MainActivity.SceneType.kNewBattleKantan,
				MainActivity.SceneType.kTutorialStart, MainActivity.SceneType.kFormation, MainActivity.SceneType.kTitle,
				MainActivity.SceneType.kFormationFormWebView, MainActivity.SceneType.kBase, MainActivity.SceneType.kMakuaiTest,
				MainActivity.SceneType.kPatrol, MainActivity.SceneType.kTutorialPatrol, MainActivity.SceneType.kTutorialBout,
				MainActivity.SceneType.kTutorialKantan, MainActivity.SceneType.kTutorialFormation };
		for (int i = 0; i < paths.length; i++) {
			assertTrue(client().shouldOverrideUrlLoading(web.webView, "action://bnsa/" + paths[i]));
			assertEquals(paths[i], MainActivity.class.getName(), started().getComponent().getClassName());
			assertEquals(paths[i], scenes[i], BNSAApplication.getCurrentScene());
		}
		assertEquals("night", GameUrls.getToken());

		// The game screen starts the level the link chose.
		ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(engineCalls().contains("startLevel(" + MainActivity.SceneType.kTutorialFormation.ordinal() + ")"));
	}

	@Test
	public void otherLinksLoadPagesStoreBrowserMailAndQr() throws Exception {
		open(page("GET", "http://game-server.example/mypage"));
		WebView view = web.webView;
		// param1 and param2 become path segments: belt with 3 and 9 loads the set-base URL plus
		// "/3/9", and profile with 5 loads the symbol-change URL plus "/5".
		client().shouldOverrideUrlLoading(view, "action://bnsa/belt?param1=3&param2=9");
		assertEquals(GameUrls.getSetBaseAndElementUrl() + "/3/9", lastUrl());
		client().shouldOverrideUrlLoading(view, "action://bnsa/profile?param1=5");
		assertEquals(GameUrls.getSymbolChangeUrl() + "/5", lastUrl());
		// The page's JavaScript bridge takes the same links, from its own thread onto the UI thread.
		Thread bridge = new Thread(() -> web.jsBridge.sa("http://game-server.example/action/bnsa/orb?param1=2"));
		bridge.start();
		bridge.join();
		assertEquals(GameUrls.getSymbolChangeUrl() + "/5", lastUrl());
		ShadowLooper.idleMainLooper();
		assertEquals(GameUrls.getPartDetailUrl() + "/2", lastUrl());

		// The purchase link starts the store screen with the product id and "store_purchase" as
		// the method.
		client().shouldOverrideUrlLoading(view, "action://bnsa/purchase?payment_form_id_name=gem100");
		Intent store = started();
		assertEquals(BNSAStoreActivity.class.getName(), store.getComponent().getClassName());
		assertEquals("gem100", store.getStringExtra("product_id"));
		assertEquals("store_purchase", store.getStringExtra("store_method"));
		// The store link's url parameter is percent-decoded and becomes the started intent's data.
		client().shouldOverrideUrlLoading(view, "action://bnsa/store?url=http%3A%2F%2Fstore.example%2Fapp");
		assertEquals("http://store.example/app", started().getDataString());
		// A mailto link becomes an ACTION_SENDTO intent, with the subject parameter copied into
		// EXTRA_SUBJECT.
		client().shouldOverrideUrlLoading(view, "mailto:help@example.com?subject=Hi");
		Intent mail = started();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		// With no camera registered, the QR link shows the camera_not_found dialog; once a back
		// camera is added, the same link starts the QR screen.
		client().shouldOverrideUrlLoading(view, "action://bnsa/qrscan");
		assertEquals(web.getString(R.string.camera_not_found), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
		back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
		org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
		client().shouldOverrideUrlLoading(view, "action://bnsa/qrscan");
		assertEquals(QrActivity.class.getName(), started().getComponent().getClassName());
		web.jsBridge.sa("http://game-server.example/action/bnsa/qrscan");
		assertEquals(QrActivity.class.getName(), started().getComponent().getClassName());

		// A link to another host returns false, so the WebView loads it itself, and GameUrls' host
		// switches to that host.
		assertFalse(client().shouldOverrideUrlLoading(view, "http://other.example/page"));
		assertEquals("other.example", GameUrls.getHost());
	}

	@Test
	public void pageDialogsErrorsAndFooterLock() throws Exception {
		open(page("GET", "http://game-server.example/mypage"));
		// One-element arrays let the anonymous receiver store the result the test checks
		// afterwards.
		android.webkit.JsResult[] answered = new android.webkit.JsResult[1];
		boolean[] confirmed = new boolean[1];
		android.webkit.JsResult result = new android.webkit.JsResult(new android.webkit.JsResult.ResultReceiver() {
			public void onJsResultComplete(android.webkit.JsResult r) {
				answered[0] = r;
				confirmed[0] = r.getResult();
			}
		});
		// onJsConfirm must return true and show the page's text in a dialog; pressing the positive
		// button completes the result with true.
		assertTrue(chrome().onJsConfirm(web.webView, "u", "Sure?", result));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Sure?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(confirmed[0]);

		// A loaded URL carrying df=true keeps the footer disabled after the load ends.
		loaded("http://game-server.example/p?df=true");
		assertFalse(web.findViewById(R.id.webFooter1).isEnabled());

		chrome().onProgressChanged(web.webView, 10);
		assertEquals(View.VISIBLE, web.loadingView.getVisibility());
		// -2 is WebViewClient.ERROR_HOST_LOOKUP. After it, progress 100 shows the back button and
		// the network dialog, and the footer is enabled again.
		client().onReceivedError(web.webView, -2, "offline", "http://game-server.example/q");
		chrome().onProgressChanged(web.webView, 100);
		assertEquals(View.VISIBLE, web.backButton.getVisibility());
		assertEquals("ネットワークに接続されていません。接続環境の良い場所に移動して下さい。",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(web.findViewById(R.id.webFooter1).isEnabled());
	}
}
