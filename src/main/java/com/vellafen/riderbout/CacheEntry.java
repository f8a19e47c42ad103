/*
 * Holds one cache item: its hash file path, its data file path and the timestamp read from the
 * hash file.
 */
package com.vellafen.riderbout;

public final class CacheEntry {
	public String hashPath;

	public String dataPath;

	public long lastModified;

	public CacheEntry(String hash, String data, long lastMod) {
		this.hashPath = hash;
		this.dataPath = data;
		this.lastModified = lastMod;
	}
}
