package com.vellafen.riderbout.iabv3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.vellafen.riderbout.PurchasedItems;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the store's in-app billing service (not rebuilt here). No store is reached and
 * nothing is ever paid by itself: setup succeeds, nothing is owned, and a purchase flow ends as
 * cancelled by the user. Every answer is posted to the main looper, never given inside the call.
 * Only a test's own call to the static setters below changes the next outcome.
 */
public class BNSAStoreMediator {
	public static final int RESULT_OK = 0;
	public static final int RESULT_ITEM_ALREADY_OWNED = 7;
	public static final int RESULT_ITEM_NOT_OWNED = 8;
	public static final int RESULT_USER_CANCELLED = -1005;
	public static final int RESULT_BILLING_UNAVAILABLE = 3;

	public interface OnSetupFinishedListener {
		void onSetupFinished(BNSAStoreResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(BNSAStoreResult result, List<BNSAPurchase> owned);
	}

	public interface OnPurchaseFinishedListener {
		void onPurchaseFinished(BNSAStoreResult result, BNSAPurchase purchase, PurchasedItems items);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(BNSAStoreResult result, PurchasedItems items, boolean reportsReadiness);
	}

	public interface OnConsumeMultiFinishedListener {
		void onConsumeMultiFinished(List results, PurchasedItems items, boolean reportsReadiness);
	}

	// What the store holds for this user, and the outcomes a test has asked for.
	private static final List<BNSAPurchase> owned = new ArrayList<BNSAPurchase>();
	private static int setupResponse = RESULT_OK;
	private static int nextPurchaseResponse = RESULT_USER_CANCELLED;
	private static PurchasedItems nextPurchaseItems = null;

	/** For tests: the next purchase flow ends with this response; RESULT_OK pays with items. */
	public static void setNextPurchase(int response, PurchasedItems items) {
		nextPurchaseResponse = response;
		nextPurchaseItems = items;
	}

	/** For tests: the response every later setup gives. */
	public static void setSetupResponse(int response) {
		setupResponse = response;
	}

	/** For tests: the store holds an item bought earlier and never consumed. */
	public static void addOwned(String sku) {
		owned.add(new BNSAPurchase(sku));
	}

	/** For tests: back to a store with nothing bought, where every purchase ends unpaid. */
	public static void reset() {
		owned.clear();
		setupResponse = RESULT_OK;
		nextPurchaseResponse = RESULT_USER_CANCELLED;
		nextPurchaseItems = null;
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean disposed = false;

	public BNSAStoreMediator(Context context) {
	}

	private void post(Runnable r) {
		handler.post(new Runnable() {
			public void run() {
				if (!disposed) r.run();
			}
		});
	}

	public void startSetup(final OnSetupFinishedListener listener) {
		final int response = setupResponse;
		post(() -> listener.onSetupFinished(new BNSAStoreResult(response)));
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		post(() -> listener.onQueryInventoryFinished(new BNSAStoreResult(RESULT_OK),
				new ArrayList<BNSAPurchase>(owned)));
	}

	public void launchPurchaseFlow(Activity activity, final String sku,
			final OnPurchaseFinishedListener listener, String payload) {
		int response = nextPurchaseResponse;
		final PurchasedItems items = nextPurchaseItems;
		nextPurchaseResponse = RESULT_USER_CANCELLED;
		nextPurchaseItems = null;
		BNSAPurchase purchase = null;
		if (response == RESULT_OK) {
			for (BNSAPurchase p : owned) {
				if (p.getSku().equals(sku)) response = RESULT_ITEM_ALREADY_OWNED;
			}
			if (response == RESULT_OK) {
				purchase = new BNSAPurchase(sku);
				owned.add(purchase);
			}
		}
		final BNSAStoreResult result = new BNSAStoreResult(response);
		final BNSAPurchase bought = purchase;
		post(() -> listener.onPurchaseFinished(result, bought, result.isSuccess() ? items : null));
	}

	/** The purchase flow starts no store screen here, so no activity result is the store's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	private static BNSAStoreResult consumeNow(BNSAPurchase purchase) {
		return new BNSAStoreResult(owned.remove(purchase) ? RESULT_OK : RESULT_ITEM_NOT_OWNED);
	}

	public void consume(final BNSAPurchase purchase, final PurchasedItems items,
			final OnConsumeFinishedListener listener) {
		post(() -> listener.onConsumeFinished(consumeNow(purchase), items, false));
	}

	/** Consumes items found owned at setup; the answer tells billing readiness (reportsReadiness true). */
	public void consumeMultiple(final List<BNSAPurchase> purchases,
			final OnConsumeMultiFinishedListener listener) {
		post(() -> {
			List<BNSAStoreResult> results = new ArrayList<BNSAStoreResult>();
			for (BNSAPurchase p : purchases) results.add(consumeNow(p));
			listener.onConsumeMultiFinished(results, null, true);
		});
	}

	public void dispose() {
		disposed = true;
	}
}
