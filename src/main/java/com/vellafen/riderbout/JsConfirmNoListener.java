/*
 * Negative-button handler for a JavaScript confirm dialog: cancelling the stored JsResult makes
 * the page's confirm() call return false.
 */
package com.vellafen.riderbout;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmNoListener implements DialogInterface.OnClickListener {

	final DialogWebChromeClient owner;
	final JsResult result;

	JsConfirmNoListener(DialogWebChromeClient dialogwebchromeclient, JsResult jsresult) {
		owner = dialogwebchromeclient;
		result = jsresult;
	}
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		result.cancel();
	}
}
