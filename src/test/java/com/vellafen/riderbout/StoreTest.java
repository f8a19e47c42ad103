/*
 * Tests of in-app purchasing. purchase() follows the web screen's purchase link into the store
 * screen. BNSAStoreMediator scripts the store's answers: the next purchase result and items, owned
 * items and the setup response. The tests check dialogs, entries added to
 * it.partytrack.sdk.a.i.sent, the background-music flags, and that the payment page opens exactly
 * once. The last two tests drive BillingService with the older billing intents;
 * MarketBillingServiceStub records each request bundle, and a GameServer rooted in a temporary
 * folder receives the verification request. All of this state is static, so resetStore clears it
 * before each test.
 */
package com.vellafen.riderbout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;

import com.market.billing.aidl.MarketBillingServiceStub;
import com.vellafen.riderbout.iabv3.BNSAStoreMediator;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class StoreTest extends AppTestBase {
	/**
	 * A fresh folder for each test, used as the GameServer's root and removed afterwards.
	 */
	@Rule
	public TemporaryFolder served = new TemporaryFolder();

	@Before
	public void resetStore() {
		// The mediator's scripted answers and the sent list are static, so they are cleared before
		// each test, or one test's purchases would count in the next.
		BNSAStoreMediator.reset();
		it.partytrack.sdk.a.i.sent.clear();
		shadowOf(app()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
	}

	/** The purchase link from the web screen, followed into the store screen. */
	private BNSAStoreActivity purchase(String product) throws Exception {
		installSound("bundle/sound/se/se_00006.ogg");
		Intent page = new Intent(app(), BNSAWebActivity.class).putExtra("method", "GET")
				.putExtra("url", new SerializableUrl("http://game-server.example/shop"));
		org.robolectric.android.controller.ActivityController<BNSAWebActivity> c = Robolectric.buildActivity(BNSAWebActivity.class, page).setup();
		c.windowFocusChanged(true);
		BNSAWebActivity web = c.get();
		// The link carries the product id in payment_form_id_name; the intent the web screen
		// starts for it is then used to build the store screen.
		shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView,
				"action://bnsa/purchase?payment_form_id_name=" + product);
		Intent store = shadowOf(app()).getNextStartedActivity();
		BNSAStoreActivity activity = Robolectric.buildActivity(BNSAStoreActivity.class, store).setup().get();
		// Idling runs the store screen's posted work, so dialogs and started activities exist
		// before the caller looks for them.
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/**
	 * Pops the next started activity, checks that it is the payment web page, and then requires
	 * that nothing else was started, so a second launch fails the test.
	 */
	private static void assertPaymentPageOpenedOnce() {
		Intent page = shadowOf(app()).getNextStartedActivity();
		assertEquals(BNSAWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://game-server.example/payment", ((SerializableUrl) page.getSerializableExtra("url")).getUrl());
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	/**
	 * Checks the latest dialog's exact message, then presses the given button and idles so the
	 * button's handler runs.
	 */
	private static void answerDialog(String message, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void unpaidPurchaseShowsCancelledThenPaymentPageOnce() throws Exception {
		purchase("gem100");
		answerDialog("購入がキャンセルされました。", AlertDialog.BUTTON_POSITIVE);
		assertPaymentPageOpenedOnce();
		// An unpaid purchase leaves looping background music off.
		assertFalse(((BNSAApplication) app()).isLoopBgm());
	}

	@Test
	public void paidPurchaseIsConsumedReportedAndOpensPayment() throws Exception {
		// Two items are scripted, gem100 priced "120" and bonus priced "0"; the first sent entry
		// must carry gem100 and 120f, and two entries must be sent in total.
		PurchasedItems items = new PurchasedItems();
		items.items.add(new PurchasedItem("gem100", "120"));
		items.items.add(new PurchasedItem("bonus", "0"));
		BNSAStoreMediator.setNextPurchase(BNSAStoreMediator.RESULT_OK, items);
		// A leftover owned item, which the store screen is expected to consume along with the new
		// purchase.
		BNSAStoreMediator.addOwned("old_item");
		purchase("gem100");
		// Entries arrive asynchronously, so this polls up to 100 times at 10 ms, about one second,
		// for two entries.
		for (int n = 0; n < 100 && it.partytrack.sdk.a.i.sent.size() < 2; n++) Thread.sleep(10);
		it.partytrack.sdk.a.h first = (it.partytrack.sdk.a.h) it.partytrack.sdk.a.i.sent.get(0);
		assertEquals("gem100", first.name);
		assertEquals(120f, first.price, 0);
		assertEquals(2, it.partytrack.sdk.a.i.sent.size());
		assertTrue(((BNSAApplication) app()).isLoopBgm());
		assertFalse(((BNSAApplication) app()).isResumeRequested());
		assertPaymentPageOpenedOnce();

		// Both the leftover and the new item were consumed: buying again is not "already owned".
		BNSAStoreMediator.setNextPurchase(BNSAStoreMediator.RESULT_OK, items);
		purchase("gem100");
		assertPaymentPageOpenedOnce();
		// The second purchase adds two more entries, four in total, which shows the first round's
		// items were consumed.
		for (int n = 0; n < 100 && it.partytrack.sdk.a.i.sent.size() < 4; n++) Thread.sleep(10);
		assertEquals(4, it.partytrack.sdk.a.i.sent.size());
	}

	@Test
	public void ownedFailedAndUnavailableShowTheirDialogs() throws Exception {
		BNSAStoreMediator.setNextPurchase(BNSAStoreMediator.RESULT_ITEM_ALREADY_OWNED, null);
		purchase("gem100");
		answerDialog("未完の購入シーケンスがあります。", AlertDialog.BUTTON_POSITIVE);
		assertPaymentPageOpenedOnce();

		// A raw response code of 6 is scripted; only the dialog it leads to is checked.
		BNSAStoreMediator.setNextPurchase(6, null);
		purchase("gem100");
		answerDialog("購入処理が中断されました。しばらく時間を置いてから接続して下さい。", AlertDialog.BUTTON_POSITIVE);
		assertPaymentPageOpenedOnce();

		// The setup response applies only to a fresh setup, so the store contact is disposed
		// first; the next purchase sets up again and gets the unavailable answer.
		BNSAStoreMediator.setSetupResponse(BNSAStoreMediator.RESULT_BILLING_UNAVAILABLE);
		((BNSAApplication) app()).getStoreContact().dispose();
		purchase("gem100");
		answerDialog("ただいまこちらの機能は使用できません。しばらく時間を置いてから接続して下さい。", AlertDialog.BUTTON_POSITIVE);
		assertPaymentPageOpenedOnce();
	}

	/**
	 * Builds BillingService with an intent of the given action and extras, creates it, delivers
	 * onStartCommand with flags 0 and the given start id, and idles the main looper.
	 */
	private static ServiceController<BillingService> start(String action, Intent extras, int startId) {
		Intent intent = new Intent(action).putExtras(extras);
		ServiceController<BillingService> s = Robolectric.buildService(BillingService.class, intent).create();
		s.startCommand(0, startId);
		ShadowLooper.idleMainLooper();
		return s;
	}

	@Test
	public void storeReachesOlderBillingThroughItsActions() {
		// Each of the three older billing actions must resolve to exactly one exported service,
		// BillingService.
		for (String action : new String[] { "GET_PURCHASE_INFORMATION", "PURCHASE_STATE_CHANGED", "RESPONSE_CODE" }) {
			java.util.List<android.content.pm.ResolveInfo> services = app().getPackageManager()
					.queryIntentServices(new Intent("com.android.vending.billing." + action), 0);
			assertEquals(1, services.size());
			assertEquals(BillingService.class.getName(), services.get(0).serviceInfo.name);
			assertTrue(services.get(0).serviceInfo.exported);
		}
		// A stub interface over a bare Binder is set in advance, so the request goes straight to
		// the recording stub without binding.
		BillingService.billingService = MarketBillingServiceStub.asInterface(new Binder());
		MarketBillingServiceStub.received.clear();
		start("com.android.vending.billing.GET_PURCHASE_INFORMATION", new Intent().putExtra("notification_id", "n7"), 1);
		assertEquals("GET_PURCHASE_INFORMATION", MarketBillingServiceStub.received.get(0).getString("BILLING_REQUEST"));
	}

	@Test
	public void olderBillingAsksStoreVerifiesAtServerAndConfirms() throws Exception {
		GameServer server = new GameServer(served.getRoot());
		GameUrls.setHost(server.host());
		// With the static service cleared, BillingService has to bind. The shadow maps the store's
		// BIND intent, in package com.android.vending, to a component and binder.
		BillingService.billingService = null;
		BillingService.pendingRequests.clear();
		MarketBillingServiceStub.received.clear();
		shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("store", "MarketBillingService"), new Binder());

		start("com.android.vending.billing.GET_PURCHASE_INFORMATION", new Intent().putExtra("notification_id", "n1"), 1);
		Bundle info = MarketBillingServiceStub.received.get(0);
		assertEquals("GET_PURCHASE_INFORMATION", info.getString("BILLING_REQUEST"));
		assertEquals(Arrays.asList("n1"), Arrays.asList(info.getStringArray("NOTIFY_IDS")));

		// The signed data lists two orders, n1 and n2, with the signature "sig"; both ids must
		// come back in one CONFIRM_NOTIFICATIONS request.
		start("com.android.vending.billing.PURCHASE_STATE_CHANGED", new Intent()
				.putExtra("inapp_signed_data", "{\"orders\":[{\"notificationId\":\"n1\"},{\"notificationId\":\"n2\"}]}")
				.putExtra("inapp_signature", "sig"), 2);
		// Verification goes through the server off the main thread, so this polls up to 200 times
		// at 25 ms, about five seconds, idling the looper each time.
		for (int n = 0; n < 200 && MarketBillingServiceStub.received.size() < 2; n++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		Bundle confirm = MarketBillingServiceStub.received.get(1);
		assertEquals("CONFIRM_NOTIFICATIONS", confirm.getString("BILLING_REQUEST"));
		assertEquals(Arrays.asList("n1", "n2"), Arrays.asList(confirm.getStringArray("NOTIFY_IDS")));
		// Removing everything up to "signature=" from the server's first request body must leave
		// exactly "sig".
		assertEquals("sig", server.requests.get(0).body.replaceAll(".*signature=", ""));

		long requestId = 0;
		// Takes the largest key in requestsById as the newest request; a RESPONSE_CODE with
		// RESULT_OK's ordinal for it must remove that entry.
		for (Object id : BillingService.requestsById.keySet()) requestId = Math.max(requestId, (Long) id);
		start("com.android.vending.billing.RESPONSE_CODE", new Intent().putExtra("request_id", requestId)
				.putExtra("response_code", BillingResponse.RESULT_OK.ordinal()), 3);
		assertFalse(BillingService.requestsById.containsKey(requestId));
		server.stop();
	}
}
