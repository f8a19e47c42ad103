package com.vellafen.riderbout;

import android.content.DialogInterface;

// Cancel listener of the "billing unavailable" dialog shown by StoreActivityCallback.onBillingReady.
final class ConnectionUnavailableCancelListener implements DialogInterface.OnCancelListener {	
	final StoreActivityCallback outer;
    
	ConnectionUnavailableCancelListener(StoreActivityCallback outer)
	{
		this.outer = outer;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog)
	{
		// Same call as ConnectionUnavailableOkListener, so backing out of the dialog ends like
		// pressing OK.
		this.outer.activity.openPaymentPage();
	}
}
