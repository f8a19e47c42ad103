/*
 * Dialog button handler for a JavaScript alert: clicking confirms the stored JsResult, which lets
 * the page's pending alert call return and its script continue.
 */
package com.vellafen.riderbout;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class AlertConfirmListener implements DialogInterface.OnClickListener {

	final DialogWebChromeClient owner;
	final JsResult result;

	AlertConfirmListener(DialogWebChromeClient dialogwebchromeclient, JsResult jsresult) {
		owner = dialogwebchromeclient;
		result = jsresult;
	}
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		result.confirm();
	}
}
