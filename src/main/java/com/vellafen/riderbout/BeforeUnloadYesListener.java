/*
 * Positive-button handler for the before-unload dialog: confirming the stored JsResult lets
 * WebView go ahead and leave the current page for the requested navigation.
 */
package com.vellafen.riderbout;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class BeforeUnloadYesListener implements DialogInterface.OnClickListener {

	final DialogWebChromeClient owner;
	final JsResult result;

	BeforeUnloadYesListener(DialogWebChromeClient dialogwebchromeclient, JsResult jsresult) {
		owner = dialogwebchromeclient;
		result = jsresult;
	}
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		result.confirm();
	}
}
