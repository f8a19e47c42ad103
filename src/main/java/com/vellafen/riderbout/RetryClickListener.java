/*
 * Handles OK on a download error dialog: a fatal error returns to MainActivity's title scene;
 * otherwise errorType 1 or 2 reruns the version check, normal or forced.
 */
package com.vellafen.riderbout;

import android.content.DialogInterface;
import android.content.Intent;

final class RetryClickListener implements DialogInterface.OnClickListener {
	final CatalogDownloader owner;
	RetryClickListener(CatalogDownloader owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (owner.hasFatalError) {
			if (owner.webView != null) {
				Intent intent = new Intent(owner.webView.getContext(),
						MainActivity.class);
				BNSAApplication.setCurrentScene(MainActivity.SceneType.kTitle);
				owner.activity.startActivity(intent);
			}
		} else if (owner.errorType == 1) {
			new VersionCheckTask(owner, owner.compression, owner.name, false).execute(owner.url);
		} else if (owner.errorType == 2) {
			new VersionCheckTask(owner, owner.compression, owner.name, true).execute(owner.url);
		}
	}
}
