/*
 * OK-button handler for the alert dialog built in MainWebChromeClient.onJsAlert; confirming the
 * JsResult lets the page's alert() call return.
 */
package com.vellafen.riderbout;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertOkListener implements DialogInterface.OnClickListener {
	JsAlertOkListener(MainWebChromeClient host, JsResult result){
		host_ = host;
		result_ = result;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which){
		result_.confirm();
	}
	
    final MainWebChromeClient host_;
    final JsResult result_;
}
