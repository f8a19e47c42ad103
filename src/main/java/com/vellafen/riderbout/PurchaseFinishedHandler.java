package com.vellafen.riderbout;

import com.vellafen.riderbout.iabv3.BNSAPurchase;
import com.vellafen.riderbout.iabv3.BNSAStoreMediator;
import com.vellafen.riderbout.iabv3.BNSAStoreResult;

// Receives the result of a purchase.
//
// On success the purchase is handed on to the mediator together with the contact's
// consume listener; on failure the callback gets the matching StoreStatus.
final class PurchaseFinishedHandler implements BNSAStoreMediator.OnPurchaseFinishedListener {
	final BNSAStore3Contact contact;
	
	PurchaseFinishedHandler(BNSAStore3Contact contact)
	{
		this.contact = contact;
	}
	
	@Override
	public final void onPurchaseFinished(BNSAStoreResult result, BNSAPurchase purchase, PurchasedItems items)
	{
		// Without a mediator the result is dropped: no consume and no callback.
		if (this.contact.mediator == null)
			return;
		
		if (!result.isFailure()) {
			// Success passes through to consume handling.
			this.contact.mediator.consume(purchase, items, this.contact.consumeListener);
			return;
		}
		if (this.contact.callback == null)
				return;
		
		StoreStatus storeStatus = StoreStatus.STORE_ERROR;
		// Response -1005 maps to STORE_CANCELLED and 7 to STORE_ALREADY_OWNED; any other failure
		// is STORE_ERROR.
		if (BNSAStoreMediator.RESULT_USER_CANCELLED == result.getResponse())
			storeStatus = StoreStatus.STORE_CANCELLED;
		
		else if (BNSAStoreMediator.RESULT_ITEM_ALREADY_OWNED == result.getResponse())
			// The item is still owned from an earlier purchase.
			storeStatus = StoreStatus.STORE_ALREADY_OWNED;
		
		// Failures never carry a PurchasedItems.
		this.contact.callback.onPurchaseResult(storeStatus, null);
	}
}
