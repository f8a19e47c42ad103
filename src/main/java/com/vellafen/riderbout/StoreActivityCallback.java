package com.vellafen.riderbout;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.List;

// StoreCallback of BNSAStoreActivity.
//
// On a successful purchase the bought items are reported to Partytrack; on failure an
// error dialog is shown whose buttons close the activity.
final class StoreActivityCallback implements StoreCallback
{
	final BNSAStoreActivity activity;
	
	StoreActivityCallback(BNSAStoreActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onPurchaseResult(StoreStatus status, PurchasedItems items)
	{
		// Maps OK to 0, CANCELLED to 1 and ALREADY_OWNED to 3. Everything else, STORE_ERROR or
		// null, maps to 2 and falls into default.
		switch(status == StoreStatus.STORE_OK ? 0 : (status == StoreStatus.STORE_CANCELLED ? 1 : (status == StoreStatus.STORE_ALREADY_OWNED ? 3 : 2)))
		{		
			case 0:
				// A success without items skips the report but still runs the calls below.
				if (items != null)
				{
					DeviceIdUtil.getDeviceId((TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE));
					
					// Report each purchased item with its price in yen.
					for (PurchasedItem productLog : (List<PurchasedItem>) items.items)
					{
						String productName = productLog.name;
						// Each item's price must hold the price as a decimal string; anything else
						// throws NumberFormatException.
						float productPrice = Float.valueOf(productLog.price).floatValue();
						new it.partytrack.sdk.a.i(new it.partytrack.sdk.a.h(productName, productPrice, "JPY")).start();
					}
				}
				
				this.activity.enableLoopBgm();
				this.activity.clearResumeRequested();
				this.activity.clearPauseRequested();
				this.activity.openPaymentPage();
				return;
	
			case 1:
				// Each dialog's OK and cancel listeners make the same activity call, so every way
				// out of a dialog ends alike.
				new AlertDialog.Builder(activity).setTitle("購入エラー")
						.setMessage("購入がキャンセルされました。")
						.setPositiveButton("OK",new CancelledOkListener(this))						
						.setOnCancelListener(new CancelledCancelListener(this))
						.show();
				return;
	
			case 3:
				new AlertDialog.Builder(activity).setTitle("購入エラー")
						.setMessage("未完の購入シーケンスがあります。")
						.setPositiveButton("OK", new AlreadyOwnedOkListener(this))
						.setOnCancelListener(new AlreadyOwnedCancelListener(this))
						.show();
				return;
	
			default:
				new AlertDialog.Builder(activity).setTitle("購入エラー")
						.setMessage("購入処理が中断されました。しばらく時間を置いてから接続して下さい。")
						.setPositiveButton("OK",new InterruptedOkListener(this))				
						.setOnCancelListener(new InterruptedCancelListener(this))
						.show();
		}    
	} 

	@Override
	public final void onBillingReady(boolean ready)
	{
		if (ready)
		{
			Intent intent = this.activity.getIntent();			
			// The intent must carry store_method; any value but store_purchase skips the purchase.
			if (intent.getStringExtra("store_method").equals("store_purchase"))
			{
				// Purchase the requested product.
				String productId = intent.getStringExtra("product_id");
				this.activity.getStore3Contact().purchase(this.activity, productId);
			}
			else
			{
				this.activity.openPaymentPage();
			}
		}
		else
		{
			new AlertDialog.Builder(activity).setTitle("購入エラー").setMessage("ただいまこちらの機能は使用できません。しばらく時間を置いてから接続して下さい。")
					.setPositiveButton("OK",new ConnectionUnavailableOkListener(this))
					.setOnCancelListener(new ConnectionUnavailableCancelListener(this))
					.show();
		}
	}
}
