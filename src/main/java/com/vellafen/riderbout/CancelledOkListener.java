package com.vellafen.riderbout;

import android.content.DialogInterface;

// OK listener of the "purchase cancelled" dialog shown by StoreActivityCallback.onPurchaseResult.
final class CancelledOkListener implements DialogInterface.OnClickListener {	
	final StoreActivityCallback outer;
    
	CancelledOkListener(StoreActivityCallback outer)
	{
		this.outer = outer;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Pressing OK ends the same way as backing out of the cancelled-purchase dialog.
		this.outer.activity.openPaymentPage();
	}
}
