package it.partytrack.sdk.a;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the PartyTrack SDK's shared state: a flag and the pending event parameters.
 */
public class d {
	public static boolean p;
	public static Map<String, String> s = new HashMap<String, String>();
}
