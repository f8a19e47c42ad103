/*
 * Fetches a text body by HTTP GET on a background thread and hands it, with an outcome state, to a
 * DownloadResultListener on the UI thread. fetchBody sends the WebView cookie for the game host
 * and runs the request. It then copies any cookies for that host back into the WebView
 * CookieManager and reads the entity as a string. The state field starts at STATE_OK and is
 * overwritten by any failure. url is set in the background so both callbacks can report it, and
 * extra is passed back untouched.
 */
package com.vellafen.riderbout;

import android.os.AsyncTask;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public final class DownloadListFetchTask extends AsyncTask<String, Integer, String> {
	private DownloadResultListener listener;

	private String extra;

	private String url;

	/**
	 * Sent as the value of the "complession" request header.
	 */
	private String compression;

	private DownloadState state = DownloadState.STATE_OK;

	public DownloadListFetchTask(String compression, String extra, DownloadResultListener listener) {
		this.listener = listener;
		this.compression = compression;
		this.extra = extra;
	}

	/**
	 * Returns null when the request fails; only params[0] is read, as the URL.
	 */
	private String fetchBody(String... params) {
		DefaultHttpClient httpClient = new BillingHttpClient();

		url = params[0];
		HttpUriRequest request = new HttpGet(url);

		CookieManager cookieManager = CookieManager.getInstance();
		String cookie = cookieManager.getCookie(GameUrls.getHost());
		// The Cookie header is attached only when the manager holds a non-empty cookie for the
		// host.
		if (cookie != null && cookie.length() > 0) {
			request.setHeader("Cookie", cookie);
		}
		request.addHeader("Content-Type",
				"application/x-www-form-urlencoded");
		request.addHeader("X-Requested-With", "XMLHttpRequest");
		request.addHeader("riderbout", "true");
		request.addHeader("complession", compression);
		HttpResponse response;
		// A ClientProtocolException maps to STATE_CONNECTION_ERROR and any other IOException to
		// STATE_OTHER_ERROR; each path shuts the connection manager down before returning null.
		try {
			response = httpClient
					.execute(request);
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
			state = DownloadState.STATE_CONNECTION_ERROR;
			httpClient.getConnectionManager().shutdown();
			return null;
		} catch (IOException e1) {
			e1.printStackTrace();
			state = DownloadState.STATE_OTHER_ERROR;
			httpClient.getConnectionManager().shutdown();
			return null;
		}

		cookieManager = CookieManager.getInstance();
		List<Cookie> cookies = httpClient.getCookieStore().getCookies();
		// Only cookies whose domain equals the host exactly are copied, each stored as
		// "name=value" with its other attributes dropped and synced right away.
		for (Cookie received : cookies) {
			if (received.getDomain().equals(GameUrls.getHost())) {
				String cookieStr = received.getName() + "="
						+ received.getValue();
				cookieManager.setCookie(GameUrls.getHost(), cookieStr);
				CookieSyncManager.getInstance().sync();
			}
		}

		// No status code check is made, so the listener receives the body of any response; if
		// reading fails, result stays null and state becomes STATE_OTHER_ERROR.
		String result = null;
		HttpEntity resEntity = response.getEntity();

		try {
			result = EntityUtils.toString(resEntity);
		} catch (ParseException e) {
			e.printStackTrace();
			state = DownloadState.STATE_OTHER_ERROR;
		} catch (IOException e) {
			e.printStackTrace();
			state = DownloadState.STATE_OTHER_ERROR;
		} finally {
			try {
				// Consuming in finally releases the connection even when reading failed; a failure
				// here marks STATE_OTHER_ERROR even if the body was already read.
				resEntity.consumeContent();
			} catch (IOException e) {
				e.printStackTrace();
				state = DownloadState.STATE_OTHER_ERROR;
			}
		}

		httpClient.getConnectionManager().shutdown();
		return result;
	}

	@Override
	protected final String doInBackground(String... params) {
		return fetchBody(params);
	}

	@Override
	protected final void onPostExecute(String result) {
		// With no listener the result is dropped.
		if (listener != null) {
			listener.onComplete(state, url, result, extra);
		}
	}

	@Override
	protected final void onCancelled() {
		if (listener != null) {
			// A cancelled task reports STATE_OTHER_ERROR with a null body; url is still null if
			// cancellation came before fetchBody ran.
			listener.onComplete(DownloadState.STATE_OTHER_ERROR, url, null,
					extra);
		}
	}
}
