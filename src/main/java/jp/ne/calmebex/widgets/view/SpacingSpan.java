/*
 * Spreads a string across its view's measured width by putting a non-breaking space between each
 * pair of characters and stretching each space with its own SpacingSpan. The span applies its
 * horizontal scale when text is measured and when it is drawn, so layout and drawing agree.
 */
package jp.ne.calmebex.widgets.view;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class SpacingSpan extends MetricAffectingSpan implements PressedTextView.TextSpan{
	static String TAG = SpacingSpan.class.getSimpleName();
	
	float scale;
	public static final int FLAG_SPACING = 1<<6;
	
	public int getType(){  return FLAG_SPACING; }
		
	public SpacingSpan() {
		this(1.0f);
	}
	
	public SpacingSpan(float scale) {
		this.scale = scale;
	}

	public CharSequence getText(PressedTextView view, CharSequence text){
		int length = text != null ? text.length() : 0;
		if(text != null && length > 0){
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			
			float measuredWidth = PressedTextView.TextSpanUtils.measureText(view, text);
			// Gap per character boundary, cut to whole pixels: a 300px view holding 240px of text
			// in 4 characters gives (300-240)/3 = 20. One character skips the loop below.
			float spacing = (int)((view.getMeasuredWidth() - measuredWidth) / (length-1));
			Typeface typeface = view.getTypeface();
			Paint paint = new Paint();
			paint.setTypeface(typeface);
			paint.setTextSize(view.getTextSize());
			paint.setSubpixelText(true);
			float space = paint.measureText("\u00A0");
			for(int i=0;i<length-1;i++){
				ssb.append(text.charAt(i));
				ssb.append("\u00A0");
				// Character i sits at index 2i and its space at 2i+1. If a space measures 5px and
				// the gap is 20px, the scale is 4.0.
				ssb.setSpan(new SpacingSpan(spacing/space), i*2+1, i*2+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			ssb.append(text.charAt(length-1));
			text = ssb;
		}
		return text;
	}


	@Override
	public void updateMeasureState(TextPaint p) {
		p.setTextScaleX(scale);
	}
	
	
	@Override
	public void updateDrawState(TextPaint tp) {
		tp.setTextScaleX(scale);
	}
}
