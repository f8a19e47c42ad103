/*
 * Answers java.net.Authenticator credential requests with the username and password held by an
 * HttpFetchTask, reading both fields each time a request arrives.
 */
package com.vellafen.riderbout;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/** 認証用の認証主体*/
final class ProxyAuthenticator extends Authenticator {
	ProxyAuthenticator(HttpFetchTask credential){
		credentials_ = credential;
	}

	@Override
	protected final PasswordAuthentication getPasswordAuthentication(){
		return new PasswordAuthentication(credentials_.username, credentials_.password.toCharArray());
	}
	
	final HttpFetchTask credentials_;
}
