/*
 * Holds a view's attributes as string key/value text and offers typed getters that fall back to a
 * default when the key is absent or the text does not parse. WidgetFrame keeps one of these per
 * inflated view and reads flags, typefaces and similar settings from it.
 */
package jp.ne.calmebex.widgets.jar;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import java.util.HashMap;

public class WidgetAttribute extends HashMap<String, String> {

	static final String TAG = WidgetAttribute.class.getSimpleName();

	public String getStringValue(String key, String defaultValue) {
		String value = get(key);
		return value != null ? value : defaultValue;
	}

	/**
	 * Non-numeric text such as "abc" ends in the catch and yields defaultValue instead of
	 * throwing.
	 */
	public int getIntValue(String key, int defaultValue) {
		try {
			String value = get(key);
			return value != null ? Integer.valueOf(value) : defaultValue;
		} catch (NumberFormatException e) {
		}
		return defaultValue;
	}

	/**
	 * Only the exact text "true" counts as true, so "TRUE" or "1" gives false rather than the
	 * default.
	 */
	public boolean getBooleanValue(String key, boolean defaultValue) {
		String value = getStringValue(key, null);
		return value != null ? "true".equals(value) : defaultValue;
	}

	public int getAttributeIntValue(String attr, int defaultValue) {
		try {
			String value = getStringValue(attr, null);
			return value != null ? Integer.valueOf(value) : defaultValue;
		} catch (NumberFormatException e) {
		}
		return defaultValue;
	}

	/**
	 * Parses a number with a unit suffix and converts it to pixels for the current display, e.g.
	 * "12dip" at density 2.0 becomes 24.0; text without one of the listed suffixes, or with a
	 * non-numeric number, gives defaultValue.
	 */
	public float getDimensionPixelSize(Context context, String attr, float defaultValue) {
		try {
			String value = getStringValue(attr, null);
			if (value != null) {
				// The two arrays are parallel, so index i of the suffix list must match index i of
				// the TypedValue unit list.
				final String[] DIMENSION_UNIT_STRS = { "px", "dip", "sp", "pt", "in", "mm" };
				final int[] DIMENSION_UNIT = { TypedValue.COMPLEX_UNIT_PX, TypedValue.COMPLEX_UNIT_DIP, TypedValue.COMPLEX_UNIT_SP,
						TypedValue.COMPLEX_UNIT_PT, TypedValue.COMPLEX_UNIT_IN, TypedValue.COMPLEX_UNIT_MM, };

				DisplayMetrics metrics = new DisplayMetrics();
				WindowManager windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
				windowManager.getDefaultDisplay().getMetrics(metrics);

				for (int i = 0; i < DIMENSION_UNIT_STRS.length; i++) {
					if (value.endsWith(DIMENSION_UNIT_STRS[i])) {
						String num = value.substring(0, (value.length() - DIMENSION_UNIT_STRS[i].length()));
						return TypedValue.applyDimension(DIMENSION_UNIT[i], Float.valueOf(num), metrics);
					}
				}
			}
		} catch (NumberFormatException e) {
		}
		return defaultValue;
	}

	public int getReference(String attr) {
		String value = getStringValue(attr, "@0");
		if (value != null && value.startsWith("@")) {
			try {
				return Integer.parseInt(value.substring(1));
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}
}
