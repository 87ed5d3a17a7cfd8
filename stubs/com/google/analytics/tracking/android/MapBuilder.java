/*
 * Stand-in for com.google.analytics.tracking.android.MapBuilder (Google Analytics for Android v3),
 * which cannot be had here. It builds the map of an event hit from what it is handed.
 */
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

	private final Map<String, String> map = new HashMap<String, String>();

	private MapBuilder() {
	}

	/**
	 * An event hit. A null label or value is left out.
	 */
	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		MapBuilder builder = new MapBuilder();
		builder.put("&t", "event");
		builder.put("&ec", category);
		builder.put("&ea", action);
		builder.put("&el", label);
		builder.put("&ev", value != null ? value.toString() : null);
		return builder;
	}

	private void put(String key, String value) {
		if (value != null) {
			map.put(key, value);
		}
	}

	/**
	 * A new map each time, so callers may keep it.
	 */
	public Map<String, String> build() {
		return new HashMap<String, String>(map);
	}
}
