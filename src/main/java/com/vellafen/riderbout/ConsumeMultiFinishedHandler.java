package com.vellafen.riderbout;

import com.vellafen.riderbout.iabv3.BNSAStoreMediator;
import com.vellafen.riderbout.iabv3.BNSAStoreResult;

import java.util.Iterator;
import java.util.List;

// Receives the results of a batch of consume requests.
//
// Distinct from ConsumeFinishedHandler — that one handles a single consume result,
// this one counts the batch as a success if any of its results succeeded.
//
// If reportsReadiness is true the callback gets that success as a boolean via onBillingReady;
// otherwise it gets STORE_OK with the items, or STORE_ERROR.
final class ConsumeMultiFinishedHandler implements BNSAStoreMediator.OnConsumeMultiFinishedListener
{    
	final BNSAStore3Contact contact;
	
	ConsumeMultiFinishedHandler(BNSAStore3Contact contact)
	{
		this.contact = contact;
	}
	
	/**
	 * Unlike ConsumeFinishedHandler, a missing mediator does not stop the callback here.
	 */
	@Override
	public final void onConsumeMultiFinished(List results, PurchasedItems items, boolean reportsReadiness)
	{
		// One success is enough; an empty result list counts as failure.
		boolean success = false;
		
		for (Iterator consumeResults = results.iterator(); consumeResults.hasNext(); )
		{
			BNSAStoreResult result = (BNSAStoreResult)consumeResults.next();
			if (result.isSuccess())
				success = true;
		}
		if (success)
		{
			if (this.contact.callback == null)
				return;			
			// Same reportsReadiness rule as the single handler: true reports billing readiness, false a
			// purchase result with the PurchasedItems.
			if (reportsReadiness) {
				this.contact.callback.onBillingReady(true);
			} else {
				this.contact.callback.onPurchaseResult(StoreStatus.STORE_OK, items);
			}
		}
		// All consume requests failed.
		else if (this.contact.callback != null)
		{
			if (reportsReadiness) {
				this.contact.callback.onBillingReady(false);
			} else {
				// A failed batch reports no PurchasedItems.
				this.contact.callback.onPurchaseResult(StoreStatus.STORE_ERROR, null);
			}
		}
	}
}
