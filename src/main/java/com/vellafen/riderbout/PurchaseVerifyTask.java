/*
 * Sends a signed purchase notification to the game server for checking and turns the reply into a
 * store confirmation. doInBackground posts the Base64-encoded signed data and the signature with
 * the WebView cookie for the game host. It copies any cookies the server sets for that host back
 * into the WebView cookie store and keeps the raw reply body. onPostExecute parses the JSON reply
 * on the UI thread. If the reply lists notification ids, it queues a ConfirmNotificationsRequest
 * with them plus any ads and date; otherwise it reports a store error to the shared listener.
 */
package com.vellafen.riderbout;

import android.os.AsyncTask;
import android.util.Base64;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PurchaseVerifyTask extends AsyncTask {
	
	final String signature;
	final String signedData;
	/**
	 * The BillingService start id, passed on to the confirmation request.
	 */
	final int startId;
	/**
	 * Written on the worker thread and read in onPostExecute; it stays null when no response
	 * arrived.
	 */
	String responseBody;
	final BillingService service;

	PurchaseVerifyTask(BillingService srv, String signedData, String signature, int startId) {
		this.service = srv;
		this.signedData = signedData;
		this.signature = signature;
		this.startId = startId;
	}
	
	@Override
	protected final Object doInBackground(Object[] os) {
		String url = GameUrls.getPaymentVerifyUrl();
	    DefaultHttpClient http_client = new BillingHttpClient();
	    HttpPost post = new HttpPost(url);
		String cookie = CookieManager.getInstance().getCookie(GameUrls.getHost());
		// Only a non-empty cookie is sent, so a first request without a session carries no Cookie
		// header.
		if((cookie!=null)&&(cookie.length()!=0)){
			post.setHeader("Cookie", cookie);	
		}

	    List<NameValuePair> params = new ArrayList<NameValuePair>();
	    // Base64.DEFAULT inserts a line break every 76 output characters, and the form encoding
	    // then escapes those breaks.
	    params.add(new BasicNameValuePair("signed_data",Base64.encodeToString(signedData.getBytes(), Base64.DEFAULT)));
	    params.add(new BasicNameValuePair("signature",signature));
	    HttpResponse response = null;
	    // Any failure to build or send the post leaves response null, but the cookie copy below
	    // still runs.
	    try {
	    	post.setEntity(new UrlEncodedFormEntity(params));
		    response = http_client.execute(post);
	    } catch (Exception e) {			
		} 
	    {
			// Only cookies whose domain equals the host string exactly are copied, as name=value;
			// a cookie for ".host" with a leading dot does not match. Each match is written and
			// synced at once.
			Iterator cookies = http_client.getCookieStore().getCookies().iterator();
			while(cookies.hasNext()){
				Cookie nxt_cookie = (Cookie)cookies.next();
				if(nxt_cookie.getDomain().equals(GameUrls.getHost())){
					cookie = nxt_cookie.getName() + "=" + nxt_cookie.getValue();
					CookieManager.getInstance().setCookie(GameUrls.getHost(),cookie);
					CookieSyncManager.getInstance().sync();
				}
			}			
	    }   	
	    if(response != null)  {
	      HttpEntity resEntity = response.getEntity();
	      try {
		      responseBody = EntityUtils.toString(resEntity);
	      } catch(Exception e) {
		  } finally {
	    	  // The entity is consumed even when reading it fails, before the connection manager
	    	  // is shut down.
	    	  try{resEntity.consumeContent();} catch(IOException e) {}
	      }
	    }
	    // The client serves a single request, so its connection manager is shut down at the end of
	    // each run.
	    http_client.getConnectionManager().shutdown();
		return null;
	}
	
	protected final void onPostExecute(Object result) {
		List<String> notificationIds = new ArrayList<String>();
		String[][] ads = null;
		String date = null;
		try
        {
			// A JSON error stops parsing but keeps what was already collected, so a bad ads entry
			// still leaves the ids in place and a confirmation is sent.
			JSONObject json_object = new JSONObject(this.responseBody);
			// A missing or non-integer status stops parsing before any id is read, which leads to
			// the store-error branch.
			int status = json_object.getInt("status");
            JSONArray nids = json_object.getJSONArray("notification_ids");
            for (int i = 0; i < nids.length(); i++)
            {
                notificationIds.add(nids.getString(i));
            }
            if (json_object.has("ads")) {
            	JSONArray ads_array = json_object.getJSONArray("ads");
            	// ads is a ragged array: one row per inner JSON array, and each row is as long as
            	// its own values.
            	ads = new String[ads_array.length()][];
            	for(int n = 0;n < ads_array.length();n++){
            		JSONArray ad_value_array = ads_array.getJSONArray(n);
            		String[] ad_values = new String[ad_value_array.length()];
            		for(int m = 0;m < ad_value_array.length();m++){
            			ad_values[m] = ad_value_array.getString(m);
            		}
            		ads[n] = ad_values;
            	}
            }
            if (json_object.has("date")) {
            	date = json_object.getString("date");
            }
        } catch (JSONException ex) {
        }
        // Only the presence of ids decides this branch; the status value takes no part in the
        // choice.
        if (!notificationIds.isEmpty()) {
        	String[] notifys = (String[]) notificationIds.toArray(new String[notificationIds.size()]);
        	ConfirmNotificationsRequest cnr = new ConfirmNotificationsRequest(this.service, this.startId, notifys, ads, date);
        	cnr.enqueue();
        } else if (BillingService.listener != null) {
        	DownloadStatus status = DownloadStatus.STORE_ERROR;
    		BillingService.listener.onStoreResult();
        }
	}
}
