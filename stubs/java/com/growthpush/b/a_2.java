package com.growthpush.b;

/**
 * Stand-in for the GrowthPush SDK's registered user: its id and token.
 */
public class a_2 {
	public long a;
	public String c_3;
}
