/*
 * Reads attributes from an AttributeSet by name and returns a caller default when the name is
 * absent or its value cannot be parsed. Each getter finds the attribute's position with getIndex
 * and then reads it through the AttributeSet. The color and drawable getters first look for a "@"
 * resource reference and resolve it through the context's Resources. getDimension turns unit
 * strings into pixels using the display metrics captured at construction.
 */
package jp.ne.calmebex.widgets.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

public class AttributeUtils {
	final static String TAG = AttributeUtils.class.getSimpleName();
	
	final DisplayMetrics metrics = new DisplayMetrics();
	Resources resource;
	AttributeSet attrs;
		
	public AttributeUtils(Context context, AttributeSet attrs) {
		this.attrs = attrs;
		
		// Windows's information
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    // Fills metrics once from the default display, and getDimension uses it for every unit
	    // conversion.
	    windowManager.getDefaultDisplay().getMetrics(metrics);
	    
		// get resource object
		resource = context.getResources();
	}
	
	/**
	 * Linear scan that returns the position of the first attribute whose name equals name, or -1
	 * when none does.
	 */
	int getIndex(AttributeSet attrs, String name) {
		final int count = attrs.getAttributeCount();
		for (int i = 0; i < count; i++) {
			if (name.equals(attrs.getAttributeName(i))) {
				return i;
			}
		}
		return -1;
	}
	
	int getReferenceId(AttributeSet attrs, String name) {
		// The "@0" default makes an absent attribute give 0, the same as no reference, while a
		// value such as "@123" gives 123.
		final String str = getString(name, "@0");
		if (str != null && str.startsWith("@")) {
			return Integer.valueOf(str.substring(1));
		}
		return 0;
	}
	
	public boolean contains(String name) {
		return getIndex(attrs, name) != -1;
	}
	
	public boolean getBoolean(String name, boolean defaultValue) {
		final int index = getIndex(attrs, name);
		if (index != -1) {
			return attrs.getAttributeBooleanValue(index, defaultValue);
		}
		return defaultValue;
	}
	
	public float getFloat(String name, float defaultValue) {
		final int index = getIndex(attrs, name);
		if (index != -1) {
			return attrs.getAttributeFloatValue(index, defaultValue);
		}
		return defaultValue;
	}
	
	public int getInt(String name, int defaultValue) {
		final int index = getIndex(attrs, name);
		if (index != -1) {
			return attrs.getAttributeIntValue(index, defaultValue);
		}
		return defaultValue;
	}
	
	public String getString(String name, String defaultValue) {
		final int index = getIndex(attrs, name);
		if (index != -1) {
			return attrs.getAttributeValue(index);
		}
		return defaultValue;
	}
	
	public int getColor(String name, int defaultValue) {
		final int index = getIndex(attrs, name);
		final int resid = getReferenceId(attrs, name);
		// A nonzero id means the attribute points at a resource, and that takes priority over any
		// literal value.
		if (resid != 0) {
			return resource.getColor(resid);
		}
		return index != -1 ? attrs.getAttributeUnsignedIntValue(index, defaultValue) : defaultValue;
	}
	
	public float getDimension(String name, float defaultValue) {
		try {
			final String value = getString(name, null);
			if (value != null) {
				// Suffixes are tested in this order with endsWith, and the first match strips its
				// suffix and parses the rest, so "12dip" at density 2.0 gives 24. Index 0 maps to
				// 0, which is TypedValue.COMPLEX_UNIT_PX, so "px" values pass through unscaled. A
				// value with no listed suffix, or with a non-numeric prefix (caught below),
				// returns defaultValue.
				final String[] DIMENSION_UNIT_STRS = { "px", "dip",
						"sp", "pt", "in", "mm" };
				final int[] DIMENSION_UNIT = { 
						0, TypedValue.COMPLEX_UNIT_DIP,
						TypedValue.COMPLEX_UNIT_SP, TypedValue.COMPLEX_UNIT_PT,
						TypedValue.COMPLEX_UNIT_IN, TypedValue.COMPLEX_UNIT_MM };
				for (int i = 0; i < DIMENSION_UNIT_STRS.length; i++) {
					final String str = DIMENSION_UNIT_STRS[i];
					if (value.endsWith(str)) {
						final String num = value.substring(0, value.length()-str.length());
						return TypedValue.applyDimension(
								DIMENSION_UNIT[i], Float.valueOf(num), metrics);
					}
				}
			}
		}
		catch (NumberFormatException e) {
		}
		return defaultValue;
	}
	
	public Drawable getDrawable(String name, Drawable defaultValue) {
		final int index = getIndex(attrs, name);
		final int resid = getReferenceId(attrs, name);
		if (resid != 0) {
			return resource.getDrawable(resid);
		}
		return defaultValue;
	}
	
}
