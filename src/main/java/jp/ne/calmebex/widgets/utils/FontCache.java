/*
 * Loads Typefaces from the "fonts/" asset directory of one or more Resources objects and keeps
 * them in a process-wide singleton cache keyed by the requested name. setTypeface gets a font
 * through getTypeface and applies it to a TextView; a PressedTextView also records the name.
 * getTypeface tries each Resources in order, strips a "widgets:" prefix, and falls back to a
 * default font file when nothing loads. getSystemTypeface uses the context stored by setContext,
 * so that must be set first.
 */
package jp.ne.calmebex.widgets.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;

import jp.ne.calmebex.widgets.view.PressedTextView;

public class FontCache {
	final static String TAG = FontCache.class.getSimpleName();

	final static String ASSET_FONTS_DIRECTORY_NAME = "fonts/";

	public final static String SYSTEMFONT_PREFIX = "widgets:";
	public final static String SYSTEMFONT_JAPANESE = "MTLc3m.ttf";
	public final static String SYSTEMFONT_DEFAULT = "OfficinaSansITCStd-Bold.otf";

	/**
	 * Keyed by the exact requested name, prefix included, so "widgets:X" and "X" are cached
	 * separately even though both load fonts/X.
	 */
	HashMap<String, Typeface> fontCache = new HashMap<String, Typeface>();

	private FontCache() {}

	static FontCache instance = null;

	public static FontCache getInstance() {
		if (instance == null) {
			instance = new FontCache();
		}
		return instance;
	}

	Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * The context's own resources are searched before res; a null res is skipped, so only the
	 * context's assets are tried.
	 */
	public boolean setTypeface(Context context, TextView tv, String typefacename, Resources res) {
		return setTypeface(new Resources[] {context.getResources(), res}, tv, typefacename);
	}

	public boolean setTypeface(Resources[] res, TextView tv, String typefacename) {
		boolean result = true;
		Typeface tf = getTypeface(res, typefacename);
		if (tf != null) {
			if (tv instanceof PressedTextView) {
				PressedTextView ptv = (PressedTextView)tv;
				ptv.setTypefacename(typefacename);
				ptv.setTypeface(tf);
			} else {
				tv.setTypeface(tf);
			}
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Example: "widgets:MTLc3m.ttf" loads "fonts/MTLc3m.ttf". In the default-font fallback every
	 * non-null Resources is tried and the last one that loads wins. The result is cached under the
	 * requested name, so later calls return the default directly without retrying. Returns null if
	 * even the default fails everywhere.
	 */
	public Typeface getTypeface(Resources[] res, String typefacename) {
		Typeface tf = fontCache.get(typefacename);
		if (tf == null) {
			for (int i = 0; i < res.length; i ++) {
				if (res[i] != null) {
					try {
						if (typefacename.startsWith(SYSTEMFONT_PREFIX)) {
							tf = Typeface.createFromAsset(res[i].getAssets(), ASSET_FONTS_DIRECTORY_NAME + typefacename.substring(SYSTEMFONT_PREFIX.length()));
							putCache(typefacename, tf);
						} else {
							tf = Typeface.createFromAsset(res[i].getAssets(), ASSET_FONTS_DIRECTORY_NAME + typefacename);
							putCache(typefacename, tf);
						}
						if (tf != null) {
							return tf;
						}
					} catch (RuntimeException ignore) {
					}
				}
			}
			// fall back to the default font
			for (int i = 0; i < res.length; i ++) {
				if (res[i] != null) {
					try {
						tf = Typeface.createFromAsset(res[i].getAssets(), ASSET_FONTS_DIRECTORY_NAME + SYSTEMFONT_DEFAULT);
						putCache(typefacename, tf);
					} catch (RuntimeException ignore) {
					}
				}
			}
		}
		return tf;
	}

	public Typeface getTypeface(Context context, String typefacename, Resources res) {
		return getTypeface(new Resources[] {context.getResources(), res}, typefacename);
	}

	/**
	 * Passes a null Resources, so only the assets of the context from setContext are searched.
	 */
	public Typeface getSystemTypeface(String typefacename) {
		return getTypeface(context, SYSTEMFONT_PREFIX + typefacename, null);
	}

	/**
	 * A null typeface is not cached, so a failed load is retried on the next lookup.
	 */
	void putCache(String fontname, Typeface tf) {
		if (fontname != null && tf != null) {
			fontCache.put(fontname, tf);
		}
	}
}
