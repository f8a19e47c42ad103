/*
 * Confirms to the store app's billing service that the given notification ids have been handled;
 * PurchaseVerifyTask queues it after the server check, and its outcome goes to the shared
 * listener.
 */
package com.vellafen.riderbout;

import android.os.Bundle;
import android.os.RemoteException;

final class ConfirmNotificationsRequest extends BillingRequest
{
    final String[] notifyIds;
    final String[][] ads;
    final String date;

    public ConfirmNotificationsRequest(BillingService service, int startId, String[] notifyIds, 
    		String[][] ads, String date)
    {
        super(service, startId);
        this.notifyIds = notifyIds;
        this.ads = ads;
        this.date = date;
    }

    /**
     * The listener is told in both the OK and the error case; when no listener is set, the result
     * is dropped.
     */
    @Override
    protected void onResult(BillingResponse responseCode)
    {
        if (BillingService.listener != null) {
        	if (responseCode == BillingResponse.RESULT_OK) {
        		DownloadStatus status = DownloadStatus.STORE_OK;
        		BillingService.listener.onStoreResult();
        	} else {
        		DownloadStatus status = DownloadStatus.STORE_ERROR;
        		BillingService.listener.onStoreResult();
        	}
        }
    }

    /**
     * Returns the reply's request id, so BillingRequest.send can map the later response-code
     * broadcast back to onResult.
     */
    @Override
    protected long sendRequest() throws RemoteException {
        Bundle request = newRequestBundle("CONFIRM_NOTIFICATIONS");
        request.putStringArray("NOTIFY_IDS", notifyIds);
        Bundle response = BillingService.billingService.sendBillingRequest(request);
        BillingRequest.readResponse(response);
        return response.getLong("REQUEST_ID", RequestIdHolder.noRequestId);
    }

}
