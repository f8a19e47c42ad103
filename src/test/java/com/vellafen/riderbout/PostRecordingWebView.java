package com.vellafen.riderbout;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView with the one call it leaves out recorded: a POST is loaded as its URL. */
@Implements(WebView.class)
public class PostRecordingWebView extends ShadowWebView {
	String postedData;

	@Implementation
	protected void postUrl(String url, byte[] postData) {
		postedData = new String(postData);
		loadUrl(url);
	}
}
