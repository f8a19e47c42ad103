package com.vellafen.riderbout;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * HTTP client shared by the download, catalog and payment tasks.
 */
final class BillingHttpClient extends DefaultHttpClient {
	BillingHttpClient() {
		super();
	}
}
