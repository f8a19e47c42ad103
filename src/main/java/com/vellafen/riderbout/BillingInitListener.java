package com.vellafen.riderbout;

import com.vellafen.riderbout.iabv3.BNSAStoreMediator;
import com.vellafen.riderbout.iabv3.BNSAStoreResult;

// Receives the result of the billing setup.
//
// A successful setup goes on to the inventory query; a failed one tells the callback that billing
// is not ready.
final class BillingInitListener implements BNSAStoreMediator.OnSetupFinishedListener
{
	final BNSAStore3Contact contact;
	
	BillingInitListener(BNSAStore3Contact contact)
	{
		this.contact = contact;
	}
	
	@Override
	public final void onSetupFinished(BNSAStoreResult result)
	{
		if (this.contact.mediator == null)
			return;
		
		if (result.isSuccess()) {
			this.contact.mediator.queryInventoryAsync(this.contact.inventoryListener);
		} else if (this.contact.callback != null) {
			this.contact.callback.onBillingReady(false);
		}
	}
}
