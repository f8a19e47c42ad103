/*
 * Dialog click handler that clears the current activity name through BNSAApplication and then
 * finishes the InstallActivity it holds.
 */
package com.vellafen.riderbout;

import android.content.DialogInterface;

final class ExitOnClickListener implements DialogInterface.OnClickListener {
	final InstallActivity activity;

	ExitOnClickListener(InstallActivity a) {
		activity = a;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		BNSAApplication.setCurrentActivityName("");
		activity.finish();
	}
}
