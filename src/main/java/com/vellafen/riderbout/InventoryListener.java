package com.vellafen.riderbout;

import com.vellafen.riderbout.iabv3.BNSAPurchase;
import com.vellafen.riderbout.iabv3.BNSAStoreMediator;
import com.vellafen.riderbout.iabv3.BNSAStoreResult;

import java.util.List;

// Receives the inventory of owned items.
//
// Items still owned from an earlier purchase are consumed first, and the consume handler reports
// readiness; otherwise the callback is told at once whether billing is ready.
final class InventoryListener implements BNSAStoreMediator.QueryInventoryFinishedListener
{
	final BNSAStore3Contact contact;
	
	InventoryListener(BNSAStore3Contact contact)
	{
		this.contact = contact;
	}
	
	@Override
	public final void onQueryInventoryFinished(BNSAStoreResult result, List<BNSAPurchase> owned)
	{
		if (this.contact.mediator == null)
			return;
		
		if (result.isSuccess() && !owned.isEmpty()) {
			this.contact.mediator.consumeMultiple(owned, this.contact.consumeMultiListener);
		} else if (this.contact.callback != null) {
			this.contact.callback.onBillingReady(result.isSuccess());
		}
	}
}
