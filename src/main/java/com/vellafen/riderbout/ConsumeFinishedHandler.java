package com.vellafen.riderbout;

import com.vellafen.riderbout.iabv3.BNSAStoreMediator;
import com.vellafen.riderbout.iabv3.BNSAStoreResult;

// Receives the result of a single consume request and reports it to the contact's callback.
final class ConsumeFinishedHandler implements BNSAStoreMediator.OnConsumeFinishedListener
{    
	final BNSAStore3Contact contact;
	
	ConsumeFinishedHandler(BNSAStore3Contact contact)
	{
		this.contact = contact;
	}
	
	@Override
	public final void onConsumeFinished(BNSAStoreResult result, PurchasedItems items, boolean reportsReadiness)
	{
		// Dropped without a mediator even when a callback is set.
		if (this.contact.mediator == null)
			return;
		
		if (result.isSuccess())
		{
			if (this.contact.callback == null)
				return;
			
			// reportsReadiness chooses the channel: onBillingReady instead of a purchase result.
			if (reportsReadiness) {
				this.contact.callback.onBillingReady(true);
			} else {
				this.contact.callback.onPurchaseResult(StoreStatus.STORE_OK, items);
			}
		}
		// Consume request failed.
		else if (this.contact.callback != null)
		{
			if (reportsReadiness) {
				this.contact.callback.onBillingReady(false);
			} else {
				// A failed consume reports no PurchasedItems.
				this.contact.callback.onPurchaseResult(StoreStatus.STORE_ERROR, null);
			}
		}
	}
}
