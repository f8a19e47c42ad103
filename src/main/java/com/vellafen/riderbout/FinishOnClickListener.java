/*
 * Dialog click handler that finishes the InstallActivity it holds, leaving the current activity
 * name unchanged.
 */
package com.vellafen.riderbout;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
	final InstallActivity activity;

	FinishOnClickListener(InstallActivity a) {
		activity = a;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
