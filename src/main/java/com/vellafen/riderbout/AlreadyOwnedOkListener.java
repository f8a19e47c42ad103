package com.vellafen.riderbout;

import android.content.DialogInterface;

// OK listener of the "already owned" dialog shown by StoreActivityCallback.onPurchaseResult
// when an unfinished purchase is pending.
final class AlreadyOwnedOkListener implements DialogInterface.OnClickListener {	
	final StoreActivityCallback outer;
    
	AlreadyOwnedOkListener(StoreActivityCallback outer)
	{
		this.outer = outer;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Pressing OK ends exactly as backing out of the already-owned dialog does.
		this.outer.activity.openPaymentPage();
	}
}
