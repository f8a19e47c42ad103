/*
 * Runs the ad setup tasks directly against a local stub server whose errorPage is pointed at one
 * path after another, checking which task's doWork returns false each time.
 */
package app.adview.core;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdTaskTest {
	@Test
	public void pagesWithoutJsonFailEachTaskAndVisibilityMayBeSetBeforeLoad() throws Exception {
		AdServer ads = new AdServer(320, 50);
		ads.proxyHere();
		try {
			AdFrameView frame = new AdFrameView(RuntimeEnvironment.getApplication(), "site", "frame");
			// Hiding the frame before it has loaded anything must not throw.
			frame.setVisibility(false);
			TaskQueue queue = new TaskQueue(frame);
			ads.errorPage = "/html/addef.jsonp";
			assertFalse(new AdDefinitionTask(frame, queue).doWork());
			ads.errorPage = "/ad/AdAppInit";
			assertTrue(new AdDefinitionTask(frame, queue).doWork());
			assertFalse(new UserIdFetchTask(frame, queue).doWork());
			ads.errorPage = "/info/siteframe/site/frame.jsonp";
			assertFalse(new FrameInfoTask(frame, queue).doWork());
		} finally {
			// Stopped in finally so the server goes down even when an assertion fails.
			ads.stop();
		}
	}
}
