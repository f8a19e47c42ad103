/*
 * Performs the resource-link request for CatalogDownloader.startResourceRequest. On a background
 * thread it posts the resource and name as form fields, sending the WebView's cookies for the game
 * host. It then copies the cookies the server returns for that host back into the WebView, so both
 * share one session. On the main thread it passes the body to loadLinkFromJson, and any failure is
 * reported with dialog type 3, which showResultDialog always marks fatal.
 */
package com.vellafen.riderbout;

import android.os.AsyncTask;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

	final class ResourceRequestTask
			extends
			AsyncTask<String, Object, String> {
		final CatalogDownloader owner;
		private String resource;
		private String compression;
		private String name;
		/**
		 * Starts as OTHER_ERROR so that a null result is reported as an error even if no exception
		 * updated the state.
		 */
		private DownloadState state = DownloadState.STATE_OTHER_ERROR;

		public ResourceRequestTask(CatalogDownloader owner,
				                   String resource, String compression, String name) {
			this.owner = owner;
			// A null resource becomes "", so the form field is always present in the request.
			if (resource != null) {
				this.resource = resource;
			} else {
				this.resource = "";
			}
			this.compression = compression;
			this.name = name;
		}

		private String postRequest(String... urls) {
			String result = null;
			DefaultHttpClient client = new BillingHttpClient();
			HttpPost httpPost = new HttpPost(urls[0]);
			CookieManager cookieManager = CookieManager.getInstance();
			// The WebView's cookies are looked up by the bare host from GameUrls, which is how the
			// page's session reaches this separate HTTP client.
			String strCookies = cookieManager.getCookie(GameUrls.getHost());
			if (strCookies != null && strCookies.length() > 0) {
				httpPost.setHeader("Cookie", strCookies);
			}
			httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");
			httpPost.addHeader("X-Requested-With", "XMLHttpRequest");
			httpPost.addHeader("complession", compression);
			httpPost.addHeader("riderbout", "true");

			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("resource", resource));
			nvps.add(new BasicNameValuePair("name", name));
			HttpResponse response;
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(nvps, "utf-8"));
				response = client.execute(httpPost);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				state = DownloadState.STATE_CONNECTION_ERROR;
				client.getConnectionManager().shutdown();
				return result;
			} catch (IOException e) {
				e.printStackTrace();
				state = DownloadState.STATE_OTHER_ERROR;
				client.getConnectionManager().shutdown();
				return result;
			}

			final CookieManager cookieManagerF = CookieManager.getInstance();
			final CookieStore cookies = client.getCookieStore();
			// Only cookies whose domain equals the host exactly are copied back, each followed by
			// a sync, so the WebView sees the session state this request set.
			for (final Cookie cookie : cookies.getCookies()) {
				if (cookie.getDomain().equals(GameUrls.getHost())) {
					final String cookieString = cookie.getName() + "=" + cookie.getValue();
					cookieManagerF.setCookie(GameUrls.getHost(), cookieString);
					CookieSyncManager.getInstance().sync();
				}
			}

			// The status code is not checked, so an error page body is returned like a normal one
			// and later fails the "link" lookup.
			HttpEntity entity = response.getEntity();
			try {
				result = EntityUtils.toString(entity);
			} catch (ParseException e) {
				e.printStackTrace();
				state = DownloadState.STATE_OTHER_ERROR;
			} catch (IOException e) {
				e.printStackTrace();
				state = DownloadState.STATE_OTHER_ERROR;
			} finally {
				try {
					entity.consumeContent();
				} catch (IOException e) {
					e.printStackTrace();
					state = DownloadState.STATE_OTHER_ERROR;
				}
			}

			client.getConnectionManager().shutdown();
			return result;
		}

		@Override
		protected String doInBackground(String... urls) {
			return postRequest(urls);
		}

		@Override
		protected void onPostExecute(String result) {
			// Restores the active flag cleared by startResourceRequest before any dialog or
			// redirect.
			CatalogDownloader.setAppActive();
			if (result == null) {
				owner.showResultDialog(state, 3);
			} else {
				// A body that isn't JSON with a "link" string is reported as OTHER_ERROR no matter
				// what state holds.
				if (!owner.loadLinkFromJson(result)) {
					owner.showResultDialog(DownloadState.STATE_OTHER_ERROR, 3);
				}
			}
		}
	}
