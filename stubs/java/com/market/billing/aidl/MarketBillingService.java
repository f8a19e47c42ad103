package com.market.billing.aidl;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Stand-in for the store's older billing service interface (not rebuilt here).
 */
public interface MarketBillingService {
	Bundle sendBillingRequest(Bundle request) throws RemoteException;
}
