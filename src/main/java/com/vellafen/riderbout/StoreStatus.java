package com.vellafen.riderbout;

// Outcome of a store operation, passed to StoreCallback.onPurchaseResult().
public enum StoreStatus {
	STORE_OK,
	/**
	 * PurchaseFinishedHandler sets this for store response -1005.
	 */
	STORE_CANCELLED,
	STORE_ERROR,
	STORE_ALREADY_OWNED
}
