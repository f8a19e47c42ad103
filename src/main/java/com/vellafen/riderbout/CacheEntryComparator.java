package com.vellafen.riderbout;

import java.util.Comparator;

/**
 * Orders entries newest first, by descending lastModified.
 */
public final class CacheEntryComparator implements Comparator<CacheEntry> {
	@Override
	public final int compare(CacheEntry c1, CacheEntry c2) {
		return (c1.lastModified > c2.lastModified) ? -1 : 1;
	}
}
