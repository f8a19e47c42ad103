/*
 * Routes WebView navigation and records page state for the activity. Mailto links become an
 * ACTION_SENDTO intent carrying cc, subject and body, and every other URL is passed to the
 * activity's handleAction, whose result decides whether WebView loads it. Load errors store the
 * URL in the view's failedUrl. Page starts store currentUrl only while no failure is pending.
 * DialogWebChromeClient reads both fields when progress reaches 100.
 */
package com.vellafen.riderbout;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class BrowserWebViewClient extends WebViewClient {
    final BNSAWebActivity activity;

	BrowserWebViewClient(BNSAWebActivity webactivity) {
		activity = webactivity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
		// Starts as true, so a mailto URL is reported as handled and WebView does not try to load
		// it itself.
		boolean handled = true;
		Uri uri = null;
        boolean isMailTo = MailTo.isMailTo(url);

		if(isMailTo) {
			MailTo mailto = MailTo.parse(url);
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SENDTO);
			uri = Uri.parse(url);
			intent.setData(uri);
			intent.putExtra(Intent.EXTRA_CC, mailto.getCc());
			intent.putExtra(Intent.EXTRA_SUBJECT, mailto.getSubject());
			intent.putExtra(Intent.EXTRA_TEXT, mailto.getBody());
			activity.startActivity(intent);
		}else{
			uri = Uri.parse(url);
			// Returning true from this method stops WebView loading the URL; false lets WebView
			// load it.
			handled = activity.handleAction(uri, webview, null);
		}

		return handled;
	}

	@Override
	public final void onReceivedError(WebView webview, int errorCode, String description, String url){
		activity.webView.failedUrl = url;
	}

    @Override
    public final void onPageFinished(WebView webview, String s) {
    }

	@Override
	public final void onPageStarted(WebView webview, String url, Bitmap bitmap) {
		
		// After an error, currentUrl stays on the last good page until the progress handler clears
		// failedUrl.
		if(activity.webView.failedUrl == null) {
			Uri uri = null;
			String scm = null;

			uri = Uri.parse(url);
			if(uri == null) {
				return ;
			}
			scm = uri.getScheme();
			if(scm == null) return ;
			// URLs with the action scheme are not recorded as the current page.
			if(scm.equals("action")){ 
				return;
			}
			activity.webView.currentUrl = url;
			
		}
	}
	
	@Override
	public final void onReceivedHttpAuthRequest(WebView webview, HttpAuthHandler httpauthhandler, String s, String s1) {
	}
}
