package com.market.billing.aidl;

import android.os.Bundle;
import android.os.IBinder;

/**
 * Stand-in for the store's older billing service (not rebuilt here). It answers each request as
 * a store with nothing bought would: response code 0 and a new request id. It never reports a
 * purchase by itself. The requests it received are kept in {@link #received}.
 */
public final class MarketBillingServiceStub {
	private static long nextRequestId = 1;
	public static final java.util.List<Bundle> received = java.util.Collections.synchronizedList(new java.util.ArrayList<Bundle>());

	public static MarketBillingService asInterface(IBinder binder) {
		return new MarketBillingService() {
			public Bundle sendBillingRequest(Bundle request) {
				received.add(request);
				Bundle response = new Bundle();
				response.putInt("RESPONSE_CODE", 0);
				synchronized (MarketBillingServiceStub.class) {
					response.putLong("REQUEST_ID", nextRequestId++);
				}
				return response;
			}
		};
	}
}
