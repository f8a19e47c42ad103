/*
 * Wraps the store mediator used for in-app purchases and owns the listeners passed to it, each
 * built with a reference back to this contact. The first initMediator call creates the mediator
 * and starts setup; later calls query the inventory instead. The store activity registers a
 * StoreCallback while it is open and clears it on destroy. purchase uses the mediator directly, so
 * initMediator must have run first.
 */
package com.vellafen.riderbout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vellafen.riderbout.iabv3.BNSAStoreMediator;
import com.vellafen.riderbout.iabv3.BNSAStoreMediator.OnConsumeFinishedListener;
import com.vellafen.riderbout.iabv3.BNSAStoreMediator.OnConsumeMultiFinishedListener;
import com.vellafen.riderbout.iabv3.BNSAStoreMediator.OnPurchaseFinishedListener;
import com.vellafen.riderbout.iabv3.BNSAStoreMediator.QueryInventoryFinishedListener;

public class BNSAStore3Contact
{
	static private final String TAG = BNSAStore3Contact.class.getSimpleName();
	
	BNSAStoreMediator mediator;
	/**
	 * Set by setCallback and nulled by clearCallback; it stays null while no store screen is
	 * registered.
	 */
	StoreCallback callback;
	
	// 課金アイテムの一覧を問い合わせ後のリスナー
	BNSAStoreMediator.QueryInventoryFinishedListener inventoryListener = new InventoryListener(this);
	
	// 課金アイテムを購入後のリスナー
	BNSAStoreMediator.OnPurchaseFinishedListener purchaseListener = new PurchaseFinishedHandler(this);
	
	// 単体消費後のリスナー
	BNSAStoreMediator.OnConsumeFinishedListener consumeListener = new ConsumeFinishedHandler(this);
	
	// 複数消費後のリスナー
	BNSAStoreMediator.OnConsumeMultiFinishedListener consumeMultiListener = new ConsumeMultiFinishedHandler(this);
	
	public final void clearCallback()
	{
		callback = null;
	}
	
	public final void purchase(Activity activity, String productId)
	{
		mediator.launchPurchaseFlow(activity, productId, purchaseListener, "");
	}
	
	public final void initMediator(Context context)
	{
		if(mediator != null)
		{
			mediator.queryInventoryAsync(inventoryListener);
		}
		else
		{
			//初期化
			mediator = new BNSAStoreMediator(context);
			mediator.startSetup(new BillingInitListener(this));
		}
	}
	
	public final void setCallback(StoreCallback storeCallback)
	{
		callback = storeCallback;
	}

	public final boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// With no mediator the result stays true, so the caller treats the result as handled and
		// skips super.onActivityResult.
		boolean result = true;
		
		if(mediator != null)
		{
			result = mediator.handleActivityResult(requestCode, resultCode, data);
		}
		
		return result;
	}
	
	public final void dispose()
	{
		if(mediator != null)
		{
			mediator.dispose();
		}
		// Nulling the mediator makes a later initMediator call run setup again rather than query a
		// disposed mediator.
		mediator = null;
	}
}
