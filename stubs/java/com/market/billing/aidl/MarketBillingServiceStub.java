package com.market.billing.aidl;

import android.os.Bundle;
import android.os.IBinder;

/**
 * Stand-in for the store's older billing service (not rebuilt here). It answers each request as
 * a store with nothing bought would: response code 0 and a new request id. It never reports a
 * purchase by itself.
 */
public final class MarketBillingServiceStub {
	private static long nextRequestId = 1;

	public static MarketBillingService asInterface(IBinder binder) {
		return new MarketBillingService() {
			public Bundle sendBillingRequest(Bundle request) {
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
