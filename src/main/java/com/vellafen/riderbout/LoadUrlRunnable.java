/*
 * Loads the owner's redirectUrl into its WebView; posted to the UI thread by loadLinkFromJson.
 */
package com.vellafen.riderbout;

final class LoadUrlRunnable implements Runnable {
	final CatalogDownloader owner;

	LoadUrlRunnable(CatalogDownloader owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.webView.loadUrl(owner.redirectUrl);
	}

}
