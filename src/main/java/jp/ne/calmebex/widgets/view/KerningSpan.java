/*
 * Rewrites text so that each kerning adjustment becomes a non-breaking space whose width is scaled
 * by a ScaleXSpan. Rates come from a tab-separated asset named after the view's typeface. Each
 * file is loaded once into bigkerningPair and also merged into the shared kerningPair table.
 * getText walks the string and inserts such spaces before the first character, between neighbours
 * and after the last. setContext has to be called first, because loading reads assets only through
 * the stored application context.
 */
package jp.ne.calmebex.widgets.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ScaleXSpan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import jp.ne.calmebex.widgets.utils.LogController;

public class KerningSpan implements PressedTextView.TextSpan {
	protected static Context applicationContext;
	static String TAG = KerningSpan.class.getSimpleName();
	static HashMap<String, Float> kerningPair = new HashMap<String, Float>();
	static HashMap<String, Float> temporaryKerningPair = new HashMap<String, Float>();

	public static final int FLAG_KERNING = 2;

	public static void setContext(Context context) {
		applicationContext = context.getApplicationContext();
	}

	/**
	 * Searches the merged table of every loaded file, first for the exact pair and then for its
	 * first character alone; a stored 128 gives 0.5 and an absent key gives 1.
	 */
	public static float getKerningRate(String pair) {
		Float kerningrate = null;
		kerningrate = kerningPair.get(pair);
		if (kerningrate == null) {
			kerningrate = kerningPair.get(pair.subSequence(0, 1));
		}
		return (kerningrate != null) ? kerningrate.floatValue() / 256 : 1;
	}

	@Override
	public int getType() {
		return FLAG_KERNING;
	}

	@Override
	public CharSequence getText(PressedTextView v, CharSequence s) {
		// A null result means the input was null or empty, so the source text is shown unchanged.
		CharSequence ret = getText(s, v.getContext(), v.getTypefacename());
		return (ret == null) ? s : ret;
	}

	public static Spannable getText(CharSequence srcString, Context context,
			String tf) {

		if (srcString == null || !(srcString.length() > 0)) {
			return null;
		}

		SpannableStringBuilder resultCS = new SpannableStringBuilder();

		int srcStringLen = srcString.length();
		Float kerningrate;

		String filename = null;
		if (tf != null) {
			filename = getFilename(tf);
		}

		char[] onechar = new char[1];
		onechar[0] = srcString.charAt(0);
		String value;
		value = new String(onechar);

		int start = 0;
		int end = 0;
		// A single-character key sets the scale of a leading space; a rate of exactly 1 means no
		// space is added.
		kerningrate = getRate(filename, value, context);
		if (kerningrate != 1) {
			resultCS.append("\u00a0");
			ScaleXSpan sxSpan = new ScaleXSpan(kerningrate);
			resultCS.setSpan(sxSpan, start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}


		// Each pass appends character i and at most one scaled space after it; the last character
		// is appended after the loop.
		for (int i = 0; i < srcStringLen - 1; i++) {
			char[] a = new char[1];
			char[] b = new char[1];
			a[0] = srcString.charAt(i);
			b[0] = srcString.charAt(i + 1);

			// 2文字と、後ろにワイルドカードを付けた2つをチェック
			String[] keys = {
					new String(a) + new String(b),
					new String(a) + "*",
			};

			// 1文字目を表示
			resultCS.append(a[0]);

			// The exact pair is tried before the wildcard key, and the break keeps each gap to a
			// single space.
			for (String key : keys) {
				kerningrate = getRate(filename, key, context);
				if (kerningrate != 1) {
					start = resultCS.length();
					resultCS.append("\u00a0");
					end = resultCS.length();
					ScaleXSpan sxSpan = new ScaleXSpan(kerningrate);
					resultCS.setSpan(sxSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					break;
				}
			}
		}

		int n = srcString.length();
		// 最後の文字を表示
		resultCS.append(srcString.charAt(srcString.length() - 1));

		char[] q = new char[1];
		q[0] = srcString.charAt(n - 1);
		value = new String(q);
		// A single-character key for the last character decides whether a trailing space is added.
		kerningrate = getRate(filename, value, context);
		if (kerningrate != 1) {
			start = resultCS.length();
			resultCS.append("\u00a0");
			end = resultCS.length();
			ScaleXSpan sxSpan = new ScaleXSpan(kerningrate);
			resultCS.setSpan(sxSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return resultCS;
	}


	static HashMap<String, HashMap<String, Float>> bigkerningPair = new HashMap<String, HashMap<String, Float>>();

	/**
	 * Stored values are in 256ths, so 384 gives a scale of 1.5; a null filename means no kerning
	 * and a rate of 1.
	 */
	static float getRate(String filename, String key, Context context) {
		Float kerningrate;
		if (filename != null) {
			// The table is cached even when it is empty, so a missing or unreadable file is only
			// tried once.
			if (!bigkerningPair.containsKey(filename)) {
				readCSV(filename, context);
			}
			temporaryKerningPair = bigkerningPair.get(filename);
			kerningrate = temporaryKerningPair.get(key);

			return (kerningrate != null) ? kerningrate.floatValue() / 256 : 1;
		}
		return 1;
	}

	static void readCSV(String filename, Context context) {
		Context contexts[] = {
				applicationContext,
		};

		HashMap<String, Float> littlekerningPair = new HashMap<String, Float>();
		BufferedReader kerningreader = null;
		AssetManager asset = null;
		String strLine = null;
		int linecount = 1;
		try {
			for (int i = 0; i < contexts.length; i++) {
				if (contexts[i] == null) {
					continue;
				}
				try {
					asset = contexts[i].getAssets();
					kerningreader = new BufferedReader(new InputStreamReader(
							asset.open(filename)));
					while ((strLine = kerningreader.readLine()) != null) {
						String[] splitline = strLine.split("\t");
						// Lines without exactly one tab are skipped, while a value that is not a
						// number clears every entry read so far.
						if (splitline.length == 2) {
							littlekerningPair.put(splitline[0], Float.parseFloat(splitline[1]));
						}
						linecount++;
					}
					// 読み込みに成功したら以降のコンテキストは見ない
					break;
				} catch (IOException e) {
					littlekerningPair.clear();
				} catch (NumberFormatException e) {
					LogController.e(TAG, "invalid kerningdata " + filename);
					LogController.e(TAG, linecount + ":" + strLine);
					littlekerningPair.clear();
				} finally {
					if (kerningreader != null) {
						try {
							kerningreader.close();
						} catch (IOException e) {
						}
					}
				}
			}
		} finally {
			// Runs whether or not reading succeeded, so the cache entry is always written, empty
			// if nothing loaded.
			bigkerningPair.put(filename, littlekerningPair);
			kerningPair.putAll(littlekerningPair);
		}

	}

	/**
	 * Drops a "widgets:" prefix and the last extension, so "widgets:gothic.ttf" becomes
	 * "gothic.tsv" and "bar" becomes "bar.tsv".
	 */
	static String getFilename(String tf) {
		int start = 0;
		int end;
		if (tf.startsWith("widgets:")) {
			start = "widgets:".length();
		}
		end = tf.lastIndexOf(".");
		if (end == -1) {
			end = tf.length();
		}
		return tf.substring(start, end) + ".tsv";
	}
}
