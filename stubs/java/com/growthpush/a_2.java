package com.growthpush;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the GrowthPush push-notification SDK (not rebuilt here). It keeps what it is told
 * in memory and sends nothing over the network; with no push server there is no user yet, so e()
 * answers null.
 */
public class a_2 {
	private static final a_2 instance = new a_2();

	public String applicationSecret;
	public com.growthpush.b.c environment;
	public String senderId;
	public final Map<String, String> tags = new HashMap<String, String>();
	public final Map<String, Integer> events = new HashMap<String, Integer>();
	public boolean deviceTagsSet;

	public static a_2 a() {
		return instance;
	}

	/** Initialise with the app's secret and environment. */
	public void a(Context context, String secret, com.growthpush.b.c env) {
		applicationSecret = secret;
		environment = env;
	}

	/** Register for push with a sender id. */
	public void a(String sender) {
		senderId = sender;
	}

	/** Track an event. */
	public void c(String event) {
		Integer n = events.get(event);
		events.put(event, n == null ? 1 : n + 1);
	}

	/** Set the device tags. */
	public void b() {
		deviceTagsSet = true;
	}

	/** Set a tag. */
	public void a(String name, String value) {
		tags.put(name, value);
	}

	/** The registered user, or null while none is. */
	public com.growthpush.b.a_2 e() {
		return null;
	}
}
