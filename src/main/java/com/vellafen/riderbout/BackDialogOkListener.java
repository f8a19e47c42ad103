package com.vellafen.riderbout;

import android.content.DialogInterface;

/**
 * OK of the alert that Back can go no further; the button does nothing beyond the dialog's own
 * dismissal.
 */
final class BackDialogOkListener implements android.content.DialogInterface.OnClickListener {

	final BNSAWebActivity activity;

	BackDialogOkListener(BNSAWebActivity webactivity) {
		activity = webactivity;
	}
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
	}
}
