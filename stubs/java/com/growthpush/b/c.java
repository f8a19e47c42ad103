package com.growthpush.b;

/**
 * Stand-in for the GrowthPush SDK's environment setting.
 */
public enum c {
	development,
	production
}
