/*
 * Replaces WebView's built-in JavaScript dialogs with non-cancelable AlertDialogs titled from
 * R.string.alert_title. In each one, a small listener class completes the pending JsResult when a
 * button is pressed. It also drives the loading UI from page progress. A value below the last
 * stored progress marks a new load and shows the loading and blind views. Reaching 100 hides them
 * and either reveals the page or, if BrowserWebViewClient stored a failedUrl, shows a network
 * error alert. Progress is written back to the GestureWebView after every call, so each comparison
 * uses the previous value.
 */
package com.vellafen.riderbout;

import android.app.AlertDialog;
import android.net.Uri;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class DialogWebChromeClient extends WebChromeClient {
    final BNSAWebActivity activity;

	DialogWebChromeClient(BNSAWebActivity webactivity) {
		activity = webactivity;
	}
	
	@Override
	public final boolean onConsoleMessage(ConsoleMessage consolemessage) {
		// Returning true tells WebView the console message was handled by this client.
		return true;
	}
	
	@Override
	public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		AlertDialog.Builder alertdialog_builder = new android.app.AlertDialog.Builder(view.getContext());
		String buttonText = "OK";
		String title = activity.getResources().getString(R.string.alert_title);
		android.app.AlertDialog alertdialog = null;
		
		alertdialog_builder.setTitle(title);
        alertdialog_builder.setPositiveButton(buttonText, new AlertConfirmListener(this, result));
        // Non-cancelable, so the dialog can only close through its button, which is what completes
        // the JsResult and releases the waiting script.
        alertdialog_builder.setCancelable(false);
        alertdialog = alertdialog_builder.setMessage(message).create();
        alertdialog.show();

		// Returning true tells WebView this client shows the dialog and will complete the result
		// itself.
		return true;
	}
	
	@Override
	public final boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
		AlertDialog.Builder alertdialog_builder = new android.app.AlertDialog.Builder(view.getContext());
		String buttonText = "Yes";
		String title = activity.getResources().getString(R.string.alert_title);
		android.app.AlertDialog alertdialog = null;

		alertdialog_builder.setTitle(title);
        // Yes confirms the result so the page is left; No, set just below, cancels it so the page
        // stays.
        alertdialog_builder.setPositiveButton(buttonText, new BeforeUnloadYesListener(this, result));
        alertdialog_builder.setNegativeButton("No", new BeforeUnloadNoListener(this, result));
        alertdialog_builder.setCancelable(false);
        alertdialog = alertdialog_builder.setMessage(message).create();
        alertdialog.show();

        return true;
	}
	
	@Override
	public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
      
		AlertDialog.Builder alertdialog_builder = new android.app.AlertDialog.Builder(view.getContext());
		String buttonText = "Yes";
		String title = activity.getResources().getString(R.string.alert_title);
		android.app.AlertDialog alertdialog = null;

		alertdialog_builder.setTitle(title);
        alertdialog_builder.setPositiveButton(buttonText, new JsConfirmYesListener(this, result));
        alertdialog_builder.setNegativeButton("No", new JsConfirmNoListener(this, result));
        alertdialog_builder.setCancelable(false);
        alertdialog = alertdialog_builder.setMessage(message).create();
        alertdialog.show();

		return true;
	}
	
	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        final String buttonText = "OK";
        // value of the "df" query parameter of the current page
        boolean footerDisabled = false;

        // A value below the stored progress means a new load has begun, for example 100 stored and
        // then 10 reported; the back button is hidden and the loading overlay is shown.
        if(newProgress < activity.webView.progress){
        	activity.backButton.setVisibility(View.INVISIBLE);
        	activity.loadingView.setVisibility(View.VISIBLE);
        	activity.blindView.setVisibility(View.VISIBLE);
        } else if(newProgress == 100) {
        	Uri uri = null;
            activity.hideMenu();
            activity.loadingView.setVisibility(View.INVISIBLE);
            activity.blindView.setVisibility(View.INVISIBLE);
			activity.hideLoadingAnimation();
			// No error was recorded for this load, so the page is shown and the df parameter of
			// currentUrl decides whether the footer is enabled.
			if(activity.webView.failedUrl == null) {
				activity.webView.setVisibility(View.VISIBLE);
				
				// getQueryParameter throws UnsupportedOperationException for opaque URIs such as
				// mailto; that case is ignored, so the page stays shown with the footer enabled.
				// Any other exception, such as from a null currentUrl, hides the page and shows
				// the back button instead.
				try{
					uri = Uri.parse(activity.webView.currentUrl);
					if(uri.getQueryParameter("df") != null) {
						// Boolean.valueOf is true only for the text true in any letter case, so
						// df=1 or df=yes leaves the footer enabled.
						footerDisabled = Boolean.valueOf(uri.getQueryParameter("df"));
					}
				} catch(UnsupportedOperationException unsupportedoperationexception) {
				} catch(Exception exception) {
					activity.webView.setVisibility(View.INVISIBLE);
					activity.backButton.setVisibility(View.VISIBLE);
					activity.backButton.bringToFront();
					activity.webView.failedUrl = null;
				}
			} else {
				// A recorded failure hides the page behind the back button and shows the network
				// alert; clearing failedUrl here lets the next page start record currentUrl again.
				activity.webView.setVisibility(View.INVISIBLE);
				activity.backButton.setVisibility(View.VISIBLE);
				activity.backButton.bringToFront();
				activity.webView.failedUrl = null;
				android.app.AlertDialog.Builder alertdialog_builder = new android.app.AlertDialog.Builder(view.getContext());
				android.app.AlertDialog alertdialog = null;

				String title = activity.getResources().getString(R.string.alert_title);
				alertdialog_builder.setTitle(title);
				alertdialog_builder.setMessage("ネットワークに接続されていません。接続環境の良い場所に移動して下さい。");
				// With a null listener, OK only dismisses the alert.
				alertdialog_builder.setPositiveButton(buttonText, null);
				alertdialog_builder.setCancelable(false);
				alertdialog = alertdialog_builder.create();
				alertdialog.show();
			}
			// This runs on both success and error, and footerDisabled stays false on error, so a failed
			// load re-enables the footer.
			activity.setFooterEnabled(!footerDisabled);
        }
      
		// Stored on every call, including 100, so the lower first value of the next load is
		// detected as a new load.
		activity.webView.progress = newProgress;
	}
}
