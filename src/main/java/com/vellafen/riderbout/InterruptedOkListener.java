package com.vellafen.riderbout;

import android.content.DialogInterface;

// OK listener of the "purchase interrupted" dialog shown by StoreActivityCallback.onPurchaseResult
// for every status other than OK, cancelled and already owned.
final class InterruptedOkListener implements DialogInterface.OnClickListener {	
	final StoreActivityCallback outer;
    
	InterruptedOkListener(StoreActivityCallback outer)
	{
		this.outer = outer;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Also reached for STORE_ERROR; pressing OK ends the same way as backing out of the
		// dialog.
		this.outer.activity.openPaymentPage();
	}
}
