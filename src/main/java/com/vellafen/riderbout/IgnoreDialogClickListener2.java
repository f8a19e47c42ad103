package com.vellafen.riderbout;

import android.content.DialogInterface;

/**
 * The button does nothing beyond the dialog's own dismissal.
 */
final class IgnoreDialogClickListener2 implements android.content.DialogInterface.OnClickListener {

	final BNSAWebActivity activity;

	IgnoreDialogClickListener2(BNSAWebActivity webactivity) {
		activity = webactivity;
	}
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
	}
}
