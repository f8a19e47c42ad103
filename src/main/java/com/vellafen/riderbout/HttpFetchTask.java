/*
 * Runs an HTTP or HTTPS request as an AsyncTask. execute takes the method, the URL and an optional
 * body as string params. doInBackground reads the whole response into one string, and
 * onPostExecute hands that string and the last status code to the result callback. Setters set the
 * user agent, credentials, extra headers, a client key store and listeners; call them before
 * execute, because the worker thread reads these fields. For https URLs a TLS context is built on
 * each request, and errors are printed and yield an empty result instead of an exception.
 */
package com.vellafen.riderbout;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public final class HttpFetchTask extends AsyncTask {

	private String userAgent = null;
	private boolean allowInsecure = false;
	
	private InputStream trustStream = null;
	private InputStream keyStream = null;
	private String keyPassword = null;
	
	String username = null;
	String password = null;

	/**
	 * Status of the last request. It is reset to 0 at the start of each fetch, so a failure before
	 * any response reaches the callback as 0.
	 */
	private int responseCode = 0;
	
	/**
	 * Extra headers applied to every connection in setupConnection; a second addHeader with the
	 * same key replaces the earlier value.
	 */
	private Map headers = new HashMap();
	
	private PreExecuteListener preExecuteListener = null;
	private ResultCallback resultListener = null;
	private HttpProgressListener progressListener = null;
	private Callback cancelListener = null;
	
	private String fetchUrl(String... params) {
		String result = "";
		try {
			InputStream in = null;
			this.responseCode = 0;
			// With no params at all, this returns empty without touching the network.
			if (params.length == 0) {
				return "";
			}
			String method = null;
			if (0 < params.length) {
				method = params[0];
			}			
			String url = null;
			if (1 < params.length) {
				url = params[1];
			}
			String body = null;
			if (2 < params.length) {
				body = params[2];
			}			
			URL uri = new URL(url);			
			try {
				// Below SDK 8, keep-alive is switched off process-wide before the connection
				// opens.
				if (Build.VERSION.SDK_INT < 8) {
					System.setProperty("http.keepAlive", "false");
				}			
				if (url.startsWith("http:")) {
					in = this.openHttp(method, uri, body);
				} else if (url.startsWith("https:")) {
					in = this.openHttps(method, uri, body);
				}
				if (in != null) {				
					// Lines are joined without their line breaks, so a body of "a\nb" comes back
					// as "ab".
					BufferedReader br = new BufferedReader(new InputStreamReader(in));
					StringBuffer buffer = new StringBuffer();
					while (true) {
						String line = br.readLine();
						if (line == null) break;
						buffer.append(line);
					}
					br.close();
					result = buffer.toString();
				}			
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return result;	
	}
	
	private void setupConnection(HttpURLConnection con, String method) {
		con.setConnectTimeout(15000);
		con.setInstanceFollowRedirects(true);
		
		// With a non-empty username, a process-wide default Authenticator is installed. On SDK 16
		// or later, a Basic Authorization header is also set directly, carrying the Base64 of
		// "user:password".
		if (this.username != null && 0 < this.username.length()) {
			Authenticator.setDefault(new ProxyAuthenticator(this));
			if (16 <= Build.VERSION.SDK_INT) {
				String credentials = this.username + ":" + this.password;			
				String basic = "Basic ";
				// NO_WRAP keeps the encoded credentials on one line, as a single header value
				// needs.
				basic += Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
				con.setRequestProperty("Authorization", basic);
			}
		}
		try {
			con.setRequestMethod(method);
		} catch (ProtocolException e) {
			e.printStackTrace();
		}
		if (this.userAgent != null) {
			con.setRequestProperty("User-Agent", this.userAgent);
		}
		// Custom headers are applied last, so a header named User-Agent or Authorization here
		// replaces the value set above.
		Set keys = this.headers.keySet();
		Iterator itt = keys.iterator();
		while (itt.hasNext()) {
			String name = (String) itt.next();
			String value = (String) this.headers.get(name);			
			con.setRequestProperty(name, value);
		}
	}
	
	/**
	 * Returns null when there is no stream or any step throws; SSLContext.init treats null trust
	 * managers as the provider defaults.
	 */
	private static TrustManager[] loadTrustManagers(InputStream caInput) {
		if (caInput != null) {
			try {
				BufferedInputStream bis = new BufferedInputStream(caInput);
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				Certificate ca = cf.generateCertificate(bis);
				KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
				keyStore.setCertificateEntry("ca", ca);
				String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
				tmf.init(keyStore);
				return tmf.getTrustManagers();
			} catch (CertificateException e) {
				e.printStackTrace();
			} catch (KeyStoreException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		return null;		
	}
	
	/**
	 * Reads a PKCS12 key store with keyPass, which becomes empty when null, and returns its key
	 * managers for client authentication. Returns null when there is no stream or any step fails,
	 * leaving SSLContext.init to use the provider defaults.
	 */
	private static KeyManager[] loadKeyManagers(InputStream keyStream, String keyPass) {
		if (keyStream != null) {
			try {
				// The buffer turns a null password into an empty one, so load and init receive the
				// same characters.
				StringBuffer pass = new StringBuffer();
				if (keyPass != null) pass.append(keyPass);				
				KeyStore keyStore = KeyStore.getInstance("PKCS12");				
				keyStore.load(keyStream, pass != null ? pass.toString().toCharArray() : "".toCharArray());				
				String kmfAlgorithm = "X509";
				KeyManagerFactory keyMgrFactory = KeyManagerFactory.getInstance(kmfAlgorithm);
				keyMgrFactory.init(keyStore, pass.toString().toCharArray());
				return keyMgrFactory.getKeyManagers();
			} catch (KeyStoreException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (CertificateException e) {
				e.printStackTrace();
			} catch (UnrecoverableKeyException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}			
		}
		return null;		
	}
	
	/**
	 * Returns the response stream, or null when any step throws, and fetchUrl turns null into an
	 * empty result. An error status makes getInputStream throw after responseCode is set, so a 404
	 * reaches the callback as 404 with an empty body.
	 */
	private InputStream openHttp(String method, URL url, String body) {		
		try {
			HttpURLConnection con = (HttpURLConnection) url.openConnection();			
			this.setupConnection(con, method);
			// The body is written before getResponseCode, because reading the status sends the
			// request, after which the output stream can no longer be opened.
			writeBody(con, body);			
			this.responseCode = con.getResponseCode();			
			InputStream in = con.getInputStream();			
			return in;	
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}		
		return null;
	}
	
	/**
	 * Same flow as openHttp, plus a TLS context built on each call from the optional client key
	 * stream and CA stream.
	 */
	private InputStream openHttps(String method, URL url, String body) {		
		try {
			HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
			this.setupConnection(con, method);
			KeyManager[] keyMgrs = loadKeyManagers(this.keyStream, this.keyPassword);			
			TrustManager[] mgrs = loadTrustManagers(this.trustStream);
			SSLContext context = SSLContext.getInstance("TLS");
			// Null key or trust arrays, and the null SecureRandom, make init fall back to the
			// provider defaults.
			context.init(keyMgrs, mgrs, null);			
			SSLSocketFactory factory = context.getSocketFactory();
			if (factory != null) con.setSSLSocketFactory(factory);			
			writeBody(con, body);			
			this.responseCode = con.getResponseCode();			
			InputStream in = con.getInputStream();			
			return in;	
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}		
		return null;
	}
	
	/**
	 * A null or empty body opens no output stream, so the request is sent without a body.
	 */
	private static void writeBody(HttpURLConnection con, String body) {     
	    if (body != null && 0 < body.length()) {
	        try {
	        	con.setDoOutput(true);
				// Content-Length is the UTF-8 byte count, not the character count: "é" is one
				// character but two bytes.
				byte[] contents = body.getBytes("UTF-8");
		        con.setRequestProperty("Content-Length", Integer.toString(contents.length));
		        con.setRequestProperty("charset", "utf-8");
		        OutputStream out = con.getOutputStream();
		        out.write(contents);
		        out.flush();
		        out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	    }
	}
	
	public final void setCancelListener(Callback listener) {
		this.cancelListener = listener;
	}	
	
	public final void setResultListener(ResultCallback listener) {
		this.resultListener = listener;
	}
	
	/**
	 * The stream is read during openHttps on the worker thread, so it must still be readable when
	 * the task runs.
	 */
	public final void setKeyStore(InputStream stream, String password) {
		this.keyStream = stream;
		this.keyPassword = password;
	}
	
	public final void setUserAgent(String agent) {
		this.userAgent = agent;
	}
	
	/**
	 * Credentials are used only when the username is non-empty; see setupConnection.
	 */
	public final void setCredentials(String username, String password) {
		this.username = username;
		this.password = password;
	}
	
	public final void setAllowInsecure(boolean allow) {
		this.allowInsecure = allow;
	}
	
	public final void addHeader(String key, String value) {
		this.headers.put(key, value);
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		// The execute arguments pass straight through as method, URL and body.
		return this.fetchUrl((String[]) params);
	}
	
	@Override
	protected final void onCancelled() {
		super.onCancelled();
		if (this.cancelListener != null) {
			// AsyncTask calls this instead of onPostExecute after a cancel, so in that case only
			// the cancel listener hears about the task.
			this.cancelListener.call();
		}
	}
	
	@Override
	protected final void onPostExecute(Object resultObject) {
		// Runs on the UI thread; the listener gets the last status code with the body, which is
		// empty after any failure.
		String result = (String) resultObject;
		super.onPostExecute(result);
		if (this.resultListener != null) {
			this.resultListener.onResult(this.responseCode, result);
		}
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if (this.preExecuteListener != null) {
			PreExecuteListener listener = this.preExecuteListener;
		}
	}
	
	@Override
	protected final void onProgressUpdate(Object[] paramObjects) {
		Integer[] params = (Integer[]) paramObjects;
		super.onProgressUpdate(params);
		if (this.progressListener != null) {
			HttpProgressListener listener = this.progressListener;
			params[0].intValue();
		}
	}

}
