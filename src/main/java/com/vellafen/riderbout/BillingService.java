/*
 * Background service that binds to the store app's billing service and routes that service's
 * broadcasts. Requests wait in the static pendingRequests queue until onServiceConnected stores
 * the binder in billingService and sends them in order. Sent requests stay in requestsById until a
 * response-code intent arrives for their id. A purchase-information notification starts a
 * GetPurchaseInfoRequest, and a purchase-state change hands the signed data to PurchaseVerifyTask,
 * whose result in turn queues a ConfirmNotificationsRequest. All of this state is static, so every
 * instance and request shares one binder, queue, map and listener.
 */
package com.vellafen.riderbout;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedList;

public class BillingService extends Service implements ServiceConnection {

	private static final String TAG = BillingService.class.getSimpleName();
	
	private static final String ACTION_GET_PURCHASE_INFO = "com.android.vending.billing.GET_PURCHASE_INFORMATION";
	private static final String ACTION_PURCHASE_STATE_CHANGED = "com.android.vending.billing.PURCHASE_STATE_CHANGED";
	private static final String ACTION_RESPONSE_CODE = "com.android.vending.billing.RESPONSE_CODE";
	
	private static final String EXTRA_NOTIFICATION_ID = "notification_id";
	private static final String EXTRA_SIGNED_DATA = "inapp_signed_data";
	private static final String EXTRA_SIGNATURE = "inapp_signature";
	private static final String EXTRA_REQUEST_ID = "request_id";
	private static final String EXTRA_RESPONSE_CODE = "response_code";
	
	/**
	 * Supplies the nonce for each purchase-information request.
	 */
	static final SecureRandom random = new SecureRandom();
	
    static LinkedList pendingRequests = new LinkedList();

    static HashMap requestsById = new HashMap();
	
	static PurchaseListener listener;	
	static com.market.billing.aidl.MarketBillingService billingService;
    
	/**
	 * Returns false when the bind is refused or throws SecurityException, and enqueue then reports
	 * the request as rejected.
	 */
	final boolean bindBillingService() {
		try {
			Intent itt = new Intent("com.android.vending.billing.MarketBillingService.BIND");
			itt.setPackage("com.android.vending");
			return bindService(itt, this, Context.BIND_AUTO_CREATE);
		} catch (SecurityException e) {
		}
		return false;
	}
	
	public final void unbindBillingService() {
		try {
			unbindService(this);
		} catch (IllegalArgumentException e) {
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind here; the service is driven only through start
		// intents.
		return null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Must be assigned before draining, because each send checks this static field before
		// calling out.
		billingService = com.market.billing.aidl.MarketBillingServiceStub.asInterface(service);

		int startId = -1;
		while (true) {
			// Peeks rather than polls, so a request that fails to send stays at the head and is
			// tried again after the rebind.
			BillingRequest pendingRequest = (BillingRequest) pendingRequests.peek();
			if (pendingRequest == null) {
				break;
			}			
			if (pendingRequest.send()) {
				pendingRequests.remove();
				// Keeps the highest startId among the requests sent in this drain.
				if (startId < pendingRequest.startId) {
					startId = pendingRequest.startId;
				}
			} else {
				bindBillingService();
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		BillingService.billingService = null;
	}
	
	@Override
    public void onStart(Intent intent, int startId)
    {
		String action = intent.getAction();
		if (ACTION_GET_PURCHASE_INFO.equals(action)) {
			String notifyId = intent.getStringExtra(EXTRA_NOTIFICATION_ID);
			// The single notification id is wrapped in a one-element array, because the request
			// sends a list of ids.
			String[] notifyIds = {notifyId};
			GetPurchaseInfoRequest gpi = new GetPurchaseInfoRequest(this, startId, notifyIds);
			gpi.enqueue();
		} else if (ACTION_PURCHASE_STATE_CHANGED.equals(action)) {
			String signedData = intent.getStringExtra(EXTRA_SIGNED_DATA);
			String signature = intent.getStringExtra(EXTRA_SIGNATURE);
			new PurchaseVerifyTask(this, signedData, signature, startId).execute();
		} else if (ACTION_RESPONSE_CODE.equals(action)) {
			// A missing request id defaults to -1, which never matches an entry, since send stores
			// only non-negative ids.
			long requestId = intent.getLongExtra(EXTRA_REQUEST_ID, -1);
			// A missing response code defaults to the index of RESULT_ERROR, so an incomplete
			// intent is reported as a failure.
			int responseCodeIndex = intent.getIntExtra(EXTRA_RESPONSE_CODE, BillingResponse.RESULT_ERROR.ordinal());
			BillingResponse responseCode = BillingResponse.fromIndex(responseCodeIndex);
			if (listener != null) listener.onResponseCode();
	        BillingRequest request = (BillingRequest) requestsById.get(requestId);
	        if (request != null) {
	            request.onResult(responseCode);
	        }
	        // Removing the entry after dispatch means each request receives at most one result.
	        requestsById.remove(requestId);
		}
    }
}
