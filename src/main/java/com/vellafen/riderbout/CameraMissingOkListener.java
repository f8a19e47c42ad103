package com.vellafen.riderbout;

import android.content.DialogInterface;

/**
 * OK of the no-camera alert; the button does nothing beyond the dialog's own dismissal.
 */
final class CameraMissingOkListener implements android.content.DialogInterface.OnClickListener {

	final BNSAWebActivity activity;

	CameraMissingOkListener(BNSAWebActivity webactivity) {
		activity = webactivity;
	}
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
	}
}
