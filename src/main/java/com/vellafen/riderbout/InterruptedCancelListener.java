package com.vellafen.riderbout;

import android.content.DialogInterface;

// Cancel listener of the "purchase interrupted" dialog shown by StoreActivityCallback.onPurchaseResult.
final class InterruptedCancelListener implements DialogInterface.OnCancelListener {	
	final StoreActivityCallback outer;
    
	InterruptedCancelListener(StoreActivityCallback outer)
	{
		this.outer = outer;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog)
	{
		// Backing out of the interrupted-purchase dialog ends the same way as pressing OK.
		this.outer.activity.openPaymentPage();
	}
}
