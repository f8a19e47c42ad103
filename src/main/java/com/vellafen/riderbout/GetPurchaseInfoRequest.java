/*
 * Asks the store app's billing service for purchase details on the given notification ids;
 * BillingService starts it when a purchase-information notification arrives.
 */
package com.vellafen.riderbout;

import android.os.Bundle;
import android.os.RemoteException;

final class GetPurchaseInfoRequest extends BillingRequest {

    final String[] notifyIds;

    public GetPurchaseInfoRequest(BillingService service, int startId, String[] notifyIds) {
        super(service, startId);
        this.notifyIds = notifyIds;
    }

    @Override
    protected void onRemoteException(RemoteException e) {
        super.onRemoteException(e);
    }

    @Override
    protected long sendRequest() throws RemoteException {
        // Each send draws a fresh nonce from the shared SecureRandom and places it in the request
        // bundle.
        long nonce = BillingService.random.nextLong();
        Bundle request = newRequestBundle("GET_PURCHASE_INFORMATION");
        request.putLong("NONCE", nonce);
        request.putStringArray("NOTIFY_IDS", notifyIds);
        Bundle response = BillingService.billingService.sendBillingRequest(request);
        BillingRequest.readResponse(response);
        return response.getLong("REQUEST_ID", RequestIdHolder.noRequestId);
    }
}
