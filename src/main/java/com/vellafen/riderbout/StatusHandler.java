/*
 * Collects the texture format, renderer and vendor set by GLSurfaceRenderer and, on any message,
 * passes them to InstallActivity.startInstall. The activity is held weakly, so messages arriving
 * after it is gone are ignored. renderer and vendor start empty, while textureFormat stays null
 * until it is set.
 */
package com.vellafen.riderbout;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class StatusHandler extends Handler {
	private WeakReference<InstallActivity> activityRef;
	private String renderer;
	private String vendor;
	private String textureFormat;

	StatusHandler(InstallActivity activity) {
		activityRef = new WeakReference<>(activity);
		renderer = "";
		vendor = "";
	}

	public final void setRenderer(String r) {
		renderer = r;
	}

	public final void setVendor(String v) {
		vendor = v;
	}

	public final void setTextureFormat(String t) {
		textureFormat = t;
	}

	@Override
	public final void handleMessage(Message msg) {
		InstallActivity myActivity = activityRef.get();
		if (myActivity != null)
			myActivity.startInstall(textureFormat, renderer, vendor);
	}
}
