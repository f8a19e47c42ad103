package com.vellafen.riderbout;

import android.content.DialogInterface;

// Cancel listener of the "purchase cancelled" dialog shown by StoreActivityCallback.onPurchaseResult.
final class CancelledCancelListener implements DialogInterface.OnCancelListener {	
	final StoreActivityCallback outer;
    
	CancelledCancelListener(StoreActivityCallback outer)
	{
		this.outer = outer;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog)
	{
		// Backing out of the cancelled-purchase dialog ends the same way as pressing OK.
		this.outer.activity.openPaymentPage();
	}
}
