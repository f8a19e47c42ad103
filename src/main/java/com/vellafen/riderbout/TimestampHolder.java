package com.vellafen.riderbout;

// Holder of a single shared timestamp, initially -1.
public final class TimestampHolder {
	/**
	 * Starts at -1; being static, one value is shared by the whole process.
	 */
	public static long lastSyncMillis = -1;
}
