package com.vellafen.riderbout;

// Callback interface through which store operations report their outcome.
// Implemented by StoreActivityCallback.
public interface StoreCallback {
	   void onPurchaseResult(StoreStatus status, PurchasedItems items);      // Called with purchase outcome
	   /**
	    * The consume handlers call this instead of onPurchaseResult when their reportsReadiness flag is true.
	    */
	   void onBillingReady(boolean ready);
}
