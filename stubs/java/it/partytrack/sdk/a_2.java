package it.partytrack.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the PartyTrack install-tracking SDK's start call (not rebuilt here); it records
 * the app key and sends nothing.
 */
public class a_2 {
	public static String appKey;

	public static void a(Context context, String key, Intent intent) {
		appKey = key;
	}
}
