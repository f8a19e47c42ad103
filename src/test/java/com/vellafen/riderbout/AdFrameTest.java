/*
 * Shows, reloads, hides and shows again the ad frame through MainActivity's SET_VISIBLE_MNW
 * command against a local stub ad server. It checks the frame's place in the root layout, the
 * order of requests, the stored user id, the ad view's size, and that a second showing asks for no
 * new id. A separate test checks that an empty site id makes load return false without any
 * request.
 */
package com.vellafen.riderbout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RelativeLayout;

import app.adview.core.AdFrameView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdFrameTest extends AppTestBase {
	private AdServer ads;

	@Before
	public void startAds() throws Exception {
		ads = new AdServer(320, 50);
		ads.proxyHere();
	}

	@After
	public void stopAds() {
		ads.stop();
	}

	/**
	 * Looks the frame up anew each time, giving null while none is in the layout.
	 */
	private static AdFrameView frame(MainActivity a) {
		return (AdFrameView) a.findViewById(R.id.view_mnw);
	}

	/**
	 * Polls up to 200 times, running the main looper and sleeping 25 ms between tries, and returns
	 * the URL last loaded by the frame's first child, or null if no child appears within about
	 * five seconds.
	 */
	private static String waitForAdPage(AdFrameView frame) throws Exception {
		for (int n = 0; n < 200; n++) {
			ShadowLooper.idleMainLooper();
			if (frame.getChildCount() > 0) return shadowOf((android.webkit.WebView) frame.getChildAt(0)).getLastLoadedUrl();
			Thread.sleep(25);
		}
		return null;
	}

	@Test
	public void engineShowsHidesAndShowsTheAdFrameAgain() throws Exception {
		installSound("bundle/sound/se/se_00006.ogg");
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		c.windowFocusChanged(true);
		MainActivity a = c.get();
		RelativeLayout root = a.findViewById(R.id.relativelayout1);

		a.procRequestCmd(MainActivity.Commands.SET_VISIBLE_MNW, "", true);
		ShadowLooper.idleMainLooper();
		AdFrameView frame = frame(a);
		assertSame(root, frame.getParent());
		String page = waitForAdPage(frame);
		assertEquals("http://" + ads.host() + "/ad/view?siteid=" + GameUrls.getSiteId() + "&frameid="
				+ GameUrls.getGameId() + "&userid=mnw1", page);
		// Everything from the ? on is cut, so only the path is compared.
		assertEquals("/html/addef.jsonp", ads.requests.get(0).replaceAll("\\?.*", ""));
		assertTrue(ads.requests.get(1).startsWith("/ad/AdAppInit?siteid=" + GameUrls.getSiteId()));
		assertEquals("/ad/AdPageView?userid=mnw1&siteid=" + GameUrls.getSiteId(), ads.requests.get(2));
		assertEquals("/info/siteframe/" + GameUrls.getSiteId() + "/" + GameUrls.getGameId() + ".jsonp", ads.requests.get(3));
		assertTrue(new String(java.nio.file.Files.readAllBytes(a.getFileStreamPath("mnwfile.xml").toPath())).contains("mnw1"));
		// The frame's scale is the game view's: 320x50 at scale 1.
		assertEquals(320, frame.getChildAt(0).getLayoutParams().width);
		assertEquals(50, frame.getChildAt(0).getLayoutParams().height);

		// Loaded again in place: its web view is placed anew, still the only child.
		android.webkit.WebView ad = (android.webkit.WebView) frame.getChildAt(0);
		Object client = shadowOf(ad).getWebViewClient();
		// The reload is seen by the WebView's client being replaced, polled the same way as in
		// waitForAdPage.
		assertTrue(frame.load());
		for (int n = 0; n < 200 && shadowOf(ad).getWebViewClient() == client; n++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertNotSame(client, shadowOf(ad).getWebViewClient());
		// The reload adds two requests to the four checked above.
		assertEquals(6, ads.requests.size());
		assertEquals(1, frame.getChildCount());

		a.procRequestCmd(MainActivity.Commands.SET_VISIBLE_MNW, "", false);
		ShadowLooper.idleMainLooper();
		assertNull(frame(a));

		// Shown again: a new frame, whose user id is the stored one, asked for no more.
		a.procRequestCmd(MainActivity.Commands.SET_VISIBLE_MNW, "", true);
		ShadowLooper.idleMainLooper();
		assertNotNull(frame(a));
		assertNotSame(frame, frame(a));
		assertTrue(waitForAdPage(frame(a)).endsWith("&userid=mnw1"));
		// There is only one AdAppInit request over both showings, so the stored id is reused.
		assertEquals(1, ads.requests.stream().filter(r -> r.startsWith("/ad/AdAppInit")).count());
	}

	@Test
	public void emptySiteIdLoadsNothing() {
		AdFrameView frame = new AdFrameView(app(), "", "frame");
		assertFalse(frame.load());
		assertTrue(ads.requests.isEmpty());
	}
}
