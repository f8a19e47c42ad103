/*
 * Updates a CatalogDownloader's progress dialog and WebView as a download advances and finishes,
 * working on fields of that owner. onStep creates the dialog on its first call and afterwards only
 * moves it, and both onStep and onComplete report to the page through javascript: URLs. onComplete
 * takes down the dialog and the keep-screen-on flag and calls showResultDialog. After a successful
 * non-forced download it stores the response's "v" value in preferences under owner.prefKey.
 */
package com.vellafen.riderbout;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Window;
import android.view.WindowManager;

import org.json.JSONException;
import org.json.JSONObject;

final class CatalogDownloadCallback implements ProgressListener {
	final CatalogDownloader owner;

	CatalogDownloadCallback(CatalogDownloader owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgress(int progress, int max) {
	}

	@Override
	public final void onComplete(DownloadState state, String tmpDirPath,
			int downloadSize) {
		if (owner.activity != null) {
			Window window = owner.activity.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		if (owner.showProgress) {
			if (owner.progressDialog != null) {
				owner.progressDialog.dismiss();
				owner.progressDialog = null;
			}
		}

		// Error type 2 marks a forced download for showResultDialog, and 1 marks any other.
		int tmpErrorType = 1;
		if (owner.forceDownload) {
			tmpErrorType = 2;
		}

		owner.showResultDialog(state, tmpErrorType);

		// A connection error stops here after setAppActive, so neither the preferences nor the
		// page are touched.
		if (state == DownloadState.STATE_CONNECTION_ERROR) {
			CatalogDownloader.setAppActive();
			return;
		}

		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(owner.response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsonObj != null) {
			String version = null;
			try {
				version = jsonObj.getString("v");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A forced download never stores the version; a response without "v", or a state other
			// than STATE_OK, leaves the stored one unchanged.
			if (!owner.forceDownload) {
				if ((version != null)
						&& (state == DownloadState.STATE_OK)) {
					SharedPreferences preferences = owner.context
							.getSharedPreferences("com.vellafen.riderbout",
									Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString(owner.prefKey, version);
					editor.commit();
				}
			}
		}

		CatalogDownloader.setAppActive();
		if (owner.webView != null) {
			if (owner.forceDownload) {
				// For downloadSize 2048 this loads javascript:riderbout.download.start(2048);.
				String js = "javascript:riderbout.download.start("
						+ downloadSize + ");";
				owner.webView.loadUrl(js);
			} else {
				owner.webView.loadUrl("javascript:riderbout.download.end();");
			}
		}
	}

	@Override
	public final void onStep(int progress, int max) {
		owner.progress = progress;
		if (owner.showProgress) {
			// The maximum is taken from the first step only; later steps update the progress but
			// never the max.
			if (owner.progressDialog == null) {
    			owner.progressDialog = new ProgressDialog(owner.activity);
    			owner.progressDialog.setTitle("riderbout!");
    			owner.progressDialog.setMessage("downloading...!!");
    			owner.progressDialog.setIndeterminate(false);
    			owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    			owner.progressDialog.setCancelable(false);
    			owner.progressDialog.setMax(max);
    			owner.progressDialog.incrementProgressBy(0);
                owner.progressDialog.show();
			} else {
    			owner.progressDialog.setProgress(owner.progress);
                owner.progressDialog.show();
			}
		}
		if (owner.webView != null) {
			String s = "javascript:riderbout.download.progress(" + progress
					+ ", " + max + ");";
			owner.webView.loadUrl(s);
		}
	}

}
