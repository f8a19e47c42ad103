/*
 * X509TrustManager that passes every client and server certificate check to the platform's default
 * trust manager, which throws CertificateException when it rejects a chain. Each check builds and
 * initialises a new default TrustManagerFactory and uses the first X509TrustManager it yields.
 */
package com.vellafen.riderbout;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {

	final HttpFetchTask delegate;

	TrustAllManager(HttpFetchTask httpfetchtask) {
		delegate = httpfetchtask;
	}

	// Platform trust manager used to validate certificate chains
	private static X509TrustManager systemTrustManager() throws CertificateException {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the system's default trusted CA store.
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			// Factory failures are rethrown as CertificateException, so callers see the same
			// exception type as for a rejected chain.
			throw new CertificateException(e);
		}
		// Reached only when the factory yields no X509TrustManager, which makes every check fail.
		throw new CertificateException("No X509TrustManager available");
	}

	@Override
	public final void checkClientTrusted(X509Certificate ax509certificate[], String s) throws CertificateException {
		systemTrustManager().checkClientTrusted(ax509certificate, s);
	}

	@Override
	public final void checkServerTrusted(X509Certificate ax509certificate[], String s) throws CertificateException {
		systemTrustManager().checkServerTrusted(ax509certificate, s);
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		// Returns an empty issuer list rather than the platform manager's list.
		return (new X509Certificate[0]);
	}
}
