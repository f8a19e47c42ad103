package com.vellafen.riderbout;

import android.content.DialogInterface;

// OK listener of the "billing unavailable" dialog shown by StoreActivityCallback.onBillingReady.
final class ConnectionUnavailableOkListener implements DialogInterface.OnClickListener {	
	final StoreActivityCallback outer;
    
	ConnectionUnavailableOkListener(StoreActivityCallback outer)
	{
		this.outer = outer;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Same call as the cancel listener, so OK and backing out of the dialog end alike.
		this.outer.activity.openPaymentPage();
	}
}
