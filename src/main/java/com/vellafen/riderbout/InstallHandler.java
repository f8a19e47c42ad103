/*
 * Turns install messages into actions on an InstallActivity held weakly, so messages arriving
 * after the activity is gone do nothing. A what of 0 starts the main activity, 1 shows the cancel
 * alert, and any other value shows the storage error alert.
 */
package com.vellafen.riderbout;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class InstallHandler extends Handler {
	private WeakReference<InstallActivity> activityRef;

	InstallHandler(InstallActivity activity) {
		activityRef = new WeakReference<>(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		InstallActivity myActivity = activityRef.get();
		if (myActivity != null) {
			if (msg.what == 0) {
				myActivity.startMainActivity();
			} else if (msg.what == 1) {
				myActivity.showAlert(
					myActivity.getString(R.string.alert_title),
					myActivity.getString(R.string.install_error_cancel)
				);
			} else {
				myActivity.showAlert(
					myActivity.getString(R.string.alert_title),
					myActivity.getString(R.string.install_error_storage)
				);
			}
		}
	}
}
