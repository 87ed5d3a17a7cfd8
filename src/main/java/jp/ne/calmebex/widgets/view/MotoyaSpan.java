/*
 * Wraps each run of characters above '~' in its own span, except ¥, ‾, ° and the no-break space,
 * which are treated like ASCII. Inside those spans the typeface is switched to the one FontCache
 * returns for the given asset name, and text is drawn at 85% of the surrounding size. The static
 * setMotoya helpers run getText over a TextView's text and put the spanned result back into it.
 */
package jp.ne.calmebex.widgets.view;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.widget.TextView;

import jp.ne.calmebex.widgets.utils.FontCache;

public class MotoyaSpan extends MetricAffectingSpan implements PressedTextView.TextSpan {
	static final String TAG = MotoyaSpan.class.getSimpleName();
	
	/**
	 * Type flag returned by getType for this span kind.
	 */
	public static final int FLAG_MOTOYA    = 1<<9;
	
	/**
	 * Multiplier applied to the inherited text size, so 20px surrounding text becomes 17px inside
	 * a span.
	 */
	static final float SCALE = 0.85f;

	
	@Override
	public int getType() {
		return FLAG_MOTOYA;
	}

	@Override
	public CharSequence getText(PressedTextView view, CharSequence text) {
		// Null or empty input is returned unchanged; otherwise a SpannableStringBuilder copy is
		// returned with the spans added.
		CharSequence t = text;
		if (text != null && text.length() > 0) {
	        int length = text.length();
	        SpannableStringBuilder builder = new SpannableStringBuilder(text);
	        t = builder;
	        // start is -1 while no run is open; end is one past the run's last char. For "aあい b",
	        // the run opens at 1, end grows to 3, and the space closes it as span [1,3).
	        int start = -1, end = 0;
	        char a;
	        for (int i = 0; i < length; i++) {
	        	a = text.charAt(i);
	            if (	(a <= '~') ||
	            		a == '¥' ||
	            		a == '‾' ||
	            		a == '°' ||
	            		a == '\u00a0') {
	                if (start != -1) {
	                    builder.setSpan(new MotoyaSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	                    start = -1;
	                    end = 0;
	                }
	            } else { //out of ascii
	                if (start == -1) {
	                    start = i;
	                    end = i;
	                }
	                end++;
	            }
	        }
	        // Closes a run that reaches the end of the text, which no later ASCII char would
	        // close.
	        if (start != -1) {
	            builder.setSpan(new MotoyaSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        }
		}
		return t;
	}

    /**
     * getText is called with a null view here.
     */
    public static void setMotoya( TextView textView ) {
        //Spannableに変換してMotoyaSpanに差し替え。
        textView.setText( new MotoyaSpan().getText(null, textView.getText()) );
    }
    public static void setMotoya( TextView textView, CharSequence text ) {
        //Spannableに変換してMotoyaSpanに差し替え。
        textView.setText( new MotoyaSpan().getText(null, text) );
    }
	
	@Override
	public void updateMeasureState(TextPaint ds) {
		// Measure and draw must change the paint identically, or line metrics would not match the
		// drawn glyphs. The size is multiplied rather than set so it follows the surrounding size.
		ds.setTypeface(FontCache.getInstance().getSystemTypeface( "MTLc3m.ttf" ));
		ds.setTextSize(ds.getTextSize() * SCALE);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setTypeface(FontCache.getInstance().getSystemTypeface( "MTLc3m.ttf" ));
		ds.setTextSize(ds.getTextSize() * SCALE);
	}

}
