/*
 * Checks hostnames by delegating to the HttpsURLConnection default verifier and returns its answer
 * unchanged; the stored owner is not used in verify.
 */
package com.vellafen.riderbout;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class TrustAllHostnameVerifier implements HostnameVerifier {
	final HttpFetchTask owner;

	TrustAllHostnameVerifier(HttpFetchTask o) {
		owner = o;
	}

	@Override
	public final boolean verify(String hostname, SSLSession sslSession) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
	}
}
