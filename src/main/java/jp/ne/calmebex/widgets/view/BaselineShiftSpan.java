/*
 * Shifts the baseline of the text it covers by a fixed number of pixels. It sets
 * TextPaint.baselineShift both when measuring and when drawing, so line metrics and rendering
 * agree.
 */
package jp.ne.calmebex.widgets.view;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class BaselineShiftSpan extends MetricAffectingSpan implements PressedTextView.TextSpan {
	static String TAG = BaselineShiftSpan.class.getSimpleName();
	public static final int FLAG_BASELINESHIFT = 256;
	int baseline = 0;
	
	public BaselineShiftSpan(int baseline) {
		this.baseline = baseline;
	}

	@Override
	public int getType() {
		return FLAG_BASELINESHIFT;
	}

	/**
	 * Returns the text unchanged, because the shift is applied through the paint rather than to
	 * the characters.
	 */
	@Override
	public CharSequence getText(PressedTextView view, CharSequence originalText) {
		return originalText;
	}
	
	/**
	 * Covers the whole text. A Spannable argument is changed in place and returned, while any
	 * other text is wrapped in a new SpannableString.
	 */
	public static CharSequence getText(CharSequence text, int baseline){
		Spannable spannable;
		
		if (text instanceof Spannable) {
			spannable = (Spannable) text;
		} else {
			spannable = new SpannableString(text);
		}
		
		spannable.setSpan(new BaselineShiftSpan(baseline), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		return spannable;
	}

	@Override
	public void updateMeasureState(TextPaint tp) {
		tp.baselineShift = baseline;
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		tp.baselineShift = baseline;
	}
}
