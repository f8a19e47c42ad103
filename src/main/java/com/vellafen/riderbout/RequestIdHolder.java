package com.vellafen.riderbout;

// Holder of the request id that stands for none: a billing response without REQUEST_ID gives it.
public final class RequestIdHolder {
	/**
	 * Starts at -1; being static, one value is shared by the whole process.
	 */
	public static long noRequestId = -1;
}
