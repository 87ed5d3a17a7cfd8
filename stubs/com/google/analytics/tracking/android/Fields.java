/*
 * Stand-in for com.google.analytics.tracking.android.Fields (Google Analytics for Android v3),
 * which cannot be had here. It names the field of a custom dimension slot.
 */
package com.google.analytics.tracking.android;

public class Fields {

	private Fields() {
	}

	/**
	 * The field name for custom dimension slot index, for EasyTracker.set().
	 */
	public static String customDimension(int index) {
		return "&cd" + index;
	}
}
