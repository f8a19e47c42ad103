/*
 * Positive-button handler for a JavaScript confirm dialog: confirming the stored JsResult makes
 * the page's confirm() call return true.
 */
package com.vellafen.riderbout;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmYesListener implements DialogInterface.OnClickListener {

	final DialogWebChromeClient owner;
	final JsResult result;

	JsConfirmYesListener(DialogWebChromeClient dialogwebchromeclient, JsResult jsresult) {
		owner = dialogwebchromeclient;
		result = jsresult;
	}
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		result.confirm();
	}
}
