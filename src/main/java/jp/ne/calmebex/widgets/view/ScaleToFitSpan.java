/*
 * A span that scales text so its ascent fills the view's measured height. As a TextSpan, getText
 * derives the scale, adjusts the view's top padding and attaches a new instance carrying that
 * scale; as a MetricAffectingSpan, that instance enlarges the text size while narrowing the
 * horizontal scale by the same factor.
 */
package jp.ne.calmebex.widgets.view;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class ScaleToFitSpan extends MetricAffectingSpan implements PressedTextView.TextSpan {
	final static String TAG = ScaleToFitSpan.class.getSimpleName();

	/**
	 * This is the same bit as PressedTextView.FLAG_SCALETOFIT, so addTextSpan accepts only one
	 * such span.
	 */
	public static final int FLAG_SCALETOFIT = 0x00000008;

	float scale = 1.0f;

	public ScaleToFitSpan(float scale) {
		super();
		this.scale = scale;
	}

	public ScaleToFitSpan() {
		this(1.0f);
	}

	public int getType() {
		return FLAG_SCALETOFIT;
	}

	public CharSequence getText (PressedTextView view, CharSequence text) {
		Typeface typeface = view.getTypeface();
		Paint paint = new Paint();
		paint.setTypeface(typeface);
		paint.setTextSize(view.getTextSize());
		paint.setSubpixelText(true);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float fontHeight = -fm.ascent;    // from baseline
		// The ratio is view height over ascent height, e.g. 60 / 30 gives 2; before the first
		// measure the height is 0, and so is the ratio. The scaled top padding pulls the glyphs up
		// past the space above the ascent and resets the other paddings to 0.
		float ratio = (float)view.getMeasuredHeight() / fontHeight;
		view.setPadding(0, (int)((fm.top - fm.ascent ) * ratio), 0, 0 );
		Spannable result;
		// A Spannable input is marked in place rather than copied.
		if(text instanceof Spannable) {
			result = (Spannable)text;
		} else {
			result = new SpannableString(text);
		}
		result.setSpan(new ScaleToFitSpan(ratio), 0, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return result;
	}


	/**
	 * Multiplies the text size and divides the horizontal scale by the same factor: scale 2 turns
	 * size 20, scaleX 1 into 40 and 0.5, so glyphs grow taller while their advances stay about as
	 * wide.
	 */
	@Override
	public void updateMeasureState(TextPaint textPaint) {
		textPaint.setTextSize(textPaint.getTextSize() * scale);
		textPaint.setTextScaleX(textPaint.getTextScaleX() / scale);
	}

	@Override
	public void updateDrawState(TextPaint textPaint) {
		textPaint.setTextSize(textPaint.getTextSize() * scale);
		textPaint.setTextScaleX(textPaint.getTextScaleX() / scale);
	}
}
