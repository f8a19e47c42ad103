package com.vellafen.riderbout;

import android.content.DialogInterface;

// Cancel listener of the "already owned" dialog shown by StoreActivityCallback.onPurchaseResult.
final class AlreadyOwnedCancelListener implements DialogInterface.OnCancelListener {	
	final StoreActivityCallback outer;
    
	AlreadyOwnedCancelListener(StoreActivityCallback outer)
	{
		this.outer = outer;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog)
	{
		// Backing out of the already-owned dialog ends the same way as pressing OK.
		this.outer.activity.openPaymentPage();
	}
}
