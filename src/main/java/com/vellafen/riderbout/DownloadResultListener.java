/*
 * Callback for a finished fetch: its state, URL, body text and the caller's extra value.
 */
package com.vellafen.riderbout;

public interface DownloadResultListener {
	public void onComplete(DownloadState state, String url, String body,
			String extra);
}
