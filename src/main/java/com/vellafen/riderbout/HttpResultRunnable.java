/*
 * Carries an HTTP result code and message to Native.notifyHttpConnectionResult; the request id
 * comes from connection_.activity at run time, so it is whatever id is current when the runnable
 * executes.
 */
package com.vellafen.riderbout;

/** HTTPリクエストの接続結果をネイティブに返すRunnable  */
final class HttpResultRunnable implements Runnable {
	HttpResultRunnable(MainEventBridge connection, int result, String msg){
		connection_ = connection;
		result_ = result;
		msg_ = msg;		
	}

	@Override
	public final void run() {
		Native.notifyHttpConnectionResult(result_, msg_, connection_.activity.http_request_id_);		
	}
	
	final MainEventBridge connection_;
	final int result_;
	final String msg_;
}
