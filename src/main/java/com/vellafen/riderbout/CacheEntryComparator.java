/*
 * Orders cache entries newest first by comparing lastModified in reverse, without subtraction
 * overflow.
 */
package com.vellafen.riderbout;

import java.util.Comparator;

public final class CacheEntryComparator implements Comparator<CacheEntry> {
	@Override
	public final int compare(CacheEntry c1, CacheEntry c2) {
		return Long.compare(c2.lastModified, c1.lastModified);
	}
}
