package com.vellafen.riderbout;

/**
 * Told by the older billing service when the store answers a request and when a purchase result
 * has been handled.
 */
interface PurchaseListener {
	void onResponseCode();

	void onStoreResult();
}
