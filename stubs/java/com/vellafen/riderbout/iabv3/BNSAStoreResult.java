package com.vellafen.riderbout.iabv3;

/**
 * Stand-in for the store billing library's result: a response code, 0 for success.
 */
public class BNSAStoreResult {
	private final int response;

	public BNSAStoreResult(int response) {
		this.response = response;
	}

	public boolean isSuccess() {
		return response == BNSAStoreMediator.RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	public int getResponse() {
		return response;
	}
}
