/*
 * Stand-in for com.google.analytics.tracking.android.EasyTracker (Google Analytics for Android v3),
 * which cannot be had here. It keeps the fields it is given and the hits it is handed, and sends
 * nothing anywhere.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EasyTracker {

	private static EasyTracker instance;

	/** Fields set with set(), added to every hit. */
	private final Map<String, String> fields = new HashMap<String, String>();

	/** Hits handed to send(), kept here instead of being sent. */
	private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

	private EasyTracker() {
	}

	/**
	 * One tracker per process, as callers expect.
	 */
	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public synchronized void set(String key, String value) {
		fields.put(key, value);
	}

	/**
	 * Keeps the hit, merged with the fields set so far. Nothing leaves the device.
	 */
	public synchronized void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(fields);
		if (params != null) {
			hit.putAll(params);
		}
		hits.add(hit);
	}
}
