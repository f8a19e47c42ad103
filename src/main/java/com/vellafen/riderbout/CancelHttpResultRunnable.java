/*
 * Reports a cancelled HTTP request to Native with result 0 and the message "cancelled"; the
 * request id is read from the activity when run executes, not when the runnable is queued.
 */
package com.vellafen.riderbout;

/** HTTPリクエストがキャンセルされたことをネイティブに返すRunnable */
final class CancelHttpResultRunnable implements Runnable {
	CancelHttpResultRunnable(CancelHttpListener owner){
		owner_ = owner;
	}

	@Override
	public final void run() {
		Native.notifyHttpConnectionResult(0, "cancelled", owner_.activity.http_request_id_);
	}
	
	final CancelHttpListener owner_;
}
