/*
 * Starts and tracks catalog and resource requests for a WebView-based game screen. startDownload
 * and startPriorityDownload store the request details in this object's fields and launch a
 * VersionCheckTask. startResourceRequest launches a ResourceRequestTask instead. Those tasks read
 * the same fields back when they finish, then either redirect the WebView through loadLinkFromJson
 * or report through showResultDialog. showResultDialog writes errorType and hasFatalError, which
 * RetryClickListener reads when the user presses OK, so every start method must fill the fields
 * before its task runs.
 */
package com.vellafen.riderbout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class CatalogDownloader {

	/**
	 * Page that results are loaded into; when null, loadLinkFromJson refuses to redirect and the
	 * fatal-error OK handler does nothing.
	 */
	WebView webView;
	ProgressDialog progressDialog;

	/**
	 * Copied from the VersionCheckTask just before it starts a ResourceDownloadTask, so it
	 * reflects the most recent download branch taken.
	 */
	boolean forceDownload = false;
	/**
	 * Type of the last dialog actually shown, or -1 before any; RetryClickListener retries only
	 * for 1 and 2.
	 */
	int errorType = -1;
	/**
	 * Set to true by showResultDialog; once true, pressing OK goes to the title screen instead of
	 * retrying.
	 */
	boolean hasFatalError = false;

	Activity activity;
	Context context;
	String url;
	String compression;
	String name;
	DownloadCache downloader;
	/**
	 * Raw body of the last version check whose version differed from the stored one; it is the
	 * input handed to ResourceDownloadTask.
	 */
	String response;
	/**
	 * Key in the "com.vellafen.riderbout" shared preferences whose string is compared with the
	 * server's "v" field.
	 */
	String prefKey;
	/**
	 * Handoff slot for LoadUrlRunnable, which reads it on the UI thread.
	 */
	String redirectUrl;
	boolean showProgress;
	int progress;

	CatalogDownloader(Context context) {
		this.context = context;
		downloader = new DownloadCache(this.context);
		downloader.rootDir = "BN-SA Android ver.37afe8bb301c";
		response = null;
		redirectUrl = null;
	}

	public static void setAppActive() {
		BNSAApplication.setAppActive(true);
	}

	// Shows the result/error dialog for a finished request; type selects the message set
	// (0 and 3: catalog requests, 1: download, 2: priority download).
	final void showResultDialog(DownloadState state, int type) {
		// If the resources can't be obtained, no dialog appears and errorType and hasFatalError
		// stay unchanged.
		Resources res = activity.getResources();
		if (res != null) {
			String title = res.getString(R.string.alert_title);
			String msg = null;
			if (state == DownloadState.STATE_OK) {
				// Both download start methods set showProgress to false, so a successful download
				// started through them produces no dialog.
				if (showProgress) {
					msg = res.getString(R.string.dl_completed);
				}
			} else {
				switch (type) {
				// Catalog requests treat every failure as fatal, including connection errors, so
				// OK always returns to the title screen.
				case 0:
				case 3:
					switch (state) {
					case STATE_CONNECTION_ERROR:
						msg = res
								.getString(R.string.dl_connection_error_return_title);
						hasFatalError = true;
						break;
					default:
						msg = res.getString(R.string.dl_hash_error);
						hasFatalError = true;
						break;
					}
					break;
				case 1:
					// Any state not listed here leaves msg null, so no dialog appears and
					// errorType is not updated.
					switch (state) {
					case STATE_CONNECTION_ERROR:
						msg = res.getString(R.string.dl_connection_error);
						break;
					case STATE_STORAGE_ERROR:
						msg = res.getString(R.string.dl_storage_error);
						hasFatalError = true;
						break;
					case STATE_STORAGE_OUT_OF_SPACE_ERROR:
						msg = res
								.getString(R.string.dl_storage_out_of_space_error);
						hasFatalError = true;
						break;
					case STATE_OTHER_ERROR:
						msg = res.getString(R.string.dl_other_error);
						hasFatalError = true;
						break;
					case STATE_HASH_ERROR:
						msg = res.getString(R.string.dl_hash_error);
						hasFatalError = true;
						break;
					}
					break;
				case 2:
					// A priority download can be retried only after a connection error; every
					// other failure is fatal.
					switch (state) {
					case STATE_CONNECTION_ERROR:
						msg = res.getString(R.string.dl_connection_error);
						break;
					default:
						msg = res.getString(R.string.dlsize_error);
						hasFatalError = true;
						break;
					}
					break;
				}
			}
			if (msg != null) {
				// Recorded only when a dialog is really shown, so RetryClickListener sees the type
				// that produced the visible message.
				errorType = type;
				AlertDialog.Builder builder = new AlertDialog.Builder(
						activity);
				builder.setTitle(title);
				builder.setMessage(msg);
				builder.setPositiveButton("OK", new RetryClickListener(this));
				// Without a cancel path, OK is the only way to dismiss the dialog, which
				// guarantees RetryClickListener runs.
				builder.setCancelable(false);
				builder.create().show();
			}
		}
	}

	/**
	 * Returns true only when a WebView is set and the JSON has a string "link". For example,
	 * {"link":"x"} loads x and returns true, while "{}", non-JSON text or a null webView return
	 * false.
	 */
	final boolean loadLinkFromJson(String json) {
		if (webView == null) {
			return false;
		}
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String redirectLink = null;
		if (jsonObj != null) {
			try {
				redirectLink = jsonObj.getString("link");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (redirectLink == null) {
			return false;
		}
		// The URL goes through redirectUrl and a posted runnable so that the WebView is touched on
		// the UI thread; without an activity it loads on the calling thread.
		if (activity != null) {
			redirectUrl = redirectLink;
			activity.runOnUiThread(new LoadUrlRunnable(this));
		} else {
			webView.loadUrl(redirectLink);
		}
		return true;
	}

	/**
	 * The url is not stored here, only passed to the task; retries in RetryClickListener read the
	 * url field, which this path doesn't set.
	 */
	public final void startResourceRequest(Activity activity, String url,
										   String compression, String resource, WebView webView,
										   String name) {
		this.activity = activity;
		this.webView = webView;
		this.compression = compression;
		this.name = name;
		// Marks the app inactive for the request's duration; the task's onPostExecute sets it
		// active again.
		BNSAApplication.setAppActive(false);
		new ResourceRequestTask(this, resource, compression, name).execute(url);
	}

	public final void startDownload(Activity activity, String url,
									String compression, WebView webView, String name,
									String prefKey) {
		this.activity = activity;
		this.showProgress = false;
		this.progressDialog = null;
		this.webView = webView;
		this.compression = compression;
		this.url = url;
		this.name = name;
		this.prefKey = prefKey;
		BNSAApplication.setAppActive(false);
		new VersionCheckTask(this, this.compression, name, false).execute(this.url);
	}

	/**
	 * Delegates to the DownloadCache built in the constructor and returns false only if that cache
	 * is missing.
	 */
	public final boolean requestDownload(String name, int version, boolean show) {
		if (downloader != null) {
			return downloader.trimCache(name, version, show);
		}
		return false;
	}

	/**
	 * Identical to startDownload except that the VersionCheckTask gets forceDownload true.
	 */
	public final void startPriorityDownload(Activity activity, String url,
											String compression, WebView webView, String name,
											String prefKey) {
		this.activity = activity;
		this.showProgress = false;
		this.progressDialog = null;
		this.webView = webView;
		this.compression = compression;
		this.url = url;
		this.name = name;
		this.prefKey = prefKey;
		BNSAApplication.setAppActive(false);
		new VersionCheckTask(this, this.compression, name, true).execute(this.url);
	}
}
