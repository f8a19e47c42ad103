/*
 * Tracks loads for MainActivity's web view. about:blank passes untouched, and other link loads are
 * decided by host_.CheckURL. The last started URL goes into webView_.currentUrl and a failing URL
 * into webView_.failedUrl. MainWebChromeClient.onProgressChanged reads both fields when progress
 * reaches 100.
 */
package com.vellafen.riderbout;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MainWebViewClient extends WebViewClient {
    MainWebViewClient(MainActivity host){
    	host_ = host;
    }
    
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
    	// asset用
    	if (url.equals("about:blank")){
    		// false lets the WebView load about:blank itself.
    		return false;
    	}
		// CheckURL's boolean is returned directly: true stops the WebView from loading the URL.
		return host_.CheckURL(Uri.parse(url), webView, null);
    }
    
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
    	// とりあえず現在の url_ を取っておく.
    	Uri uri;
    	String scheme;
    	if (url.equals("about:blank")){
    		return;		// asset用
    	}
    	// The URL is stored only while webView_.failedUrl is null.
    	if (host_.webView_.failedUrl == null){
	    	uri = Uri.parse(url);
	    	if (uri != null){
	    		scheme = uri.getScheme();
	    		// URLs with no scheme or the action scheme leave webView_.currentUrl unchanged.
	    		if (scheme != null && !scheme.equals("action")) {
	    			host_.webView_.currentUrl = url;
	    		}
	    	}
    	}
    }
    
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    	// Once set, later onPageStarted calls stop updating currentUrl until onProgressChanged
    	// clears it at progress 100.
    	host_.webView_.failedUrl = failingUrl;
    }
    
    @Override
    public final void onPageFinished(WebView view, String url) {
    }

	@Override
    public final void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
    }
    
    final MainActivity host_;
}
