package it.partytrack.sdk.a;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the PartyTrack SDK's sender thread (not rebuilt here). Instead of sending, it adds
 * what it carries to the list sent, which a test may read.
 */
public class i extends Thread {
	public static final List<Object> sent = Collections.synchronizedList(new ArrayList<Object>());

	private final Object event;

	public i(Map params) {
		event = params;
	}

	public i(byte kind) {
		event = Byte.valueOf(kind);
	}

	public i(h payment) {
		event = payment;
	}

	@Override
	public void run() {
		sent.add(event);
	}
}
