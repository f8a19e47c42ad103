/*
 * Base class for billing calls sent to the store app's bound billing service. enqueue first tries
 * send; if no binder is held yet, it asks the owning BillingService to bind and parks the request
 * in the shared pendingRequests queue, which onServiceConnected drains. A successful send stores
 * the request in requestsById under the id the service returned, so a later response-code
 * broadcast can reach its onResult.
 */
package com.vellafen.riderbout;

import android.os.Bundle;
import android.os.RemoteException;

abstract class BillingRequest {
    final BillingService service;
    final int startId;
    
    public BillingRequest(BillingService service, int startId) {
        this.service = service;
        this.startId = startId;
    }

    protected void onResult(BillingResponse responseCode) {
    }

    /**
     * Clearing the shared binder makes the next send return false at once, so enqueue binds again
     * instead of calling through the same binder.
     */
    protected void onRemoteException(RemoteException e) {
    	BillingService.billingService = null;
    }

    protected final Bundle newRequestBundle(String type) {
        Bundle request = new Bundle();
        request.putString("BILLING_REQUEST", type);
        request.putInt("API_VERSION", 1);
        request.putString("PACKAGE_NAME", service.getPackageName());
        return request;
    }

    protected static void readResponse(Bundle response) {
        long requestId = response.getLong("REQUEST_ID", RequestIdHolder.noRequestId);
        int responseCode = response.getInt("RESPONSE_CODE");
    }

    /**
     * Returns false only when sending fails and binding is also refused; a request that was queued
     * to wait for the binder counts as accepted.
     */
    public final boolean enqueue() {
        if (!send()) {
            if (service.bindBillingService()) {
                BillingService.pendingRequests.add(this);
            } else {
                return false;
            }
        }
        return true;
    }

    public final boolean send() {
        if (BillingService.billingService != null) {
            try {
                long requestId = sendRequest();
                // Only non-negative ids are tracked, so a request whose reply carries no usable id
                // is sent but is never matched to onResult.
                if (0L <= requestId) {
                	BillingService.requestsById.put(requestId, this);
                }
                return true;
            } catch (RemoteException e) {
                onRemoteException(e);
            }
        }
        return false;
    }

    protected abstract long sendRequest() throws RemoteException;
	
}
