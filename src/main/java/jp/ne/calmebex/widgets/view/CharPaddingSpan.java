/*
 * Spreads text out by putting a no-break space after every character except the last and
 * stretching each space with a ScaleXSpan, so that every gap is as wide as the configured padding
 * in pixels. The span is built from a Bundle and applied through the PressedTextView.TextSpan
 * interface.
 */
package jp.ne.calmebex.widgets.view;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ScaleXSpan;

public class CharPaddingSpan implements PressedTextView.TextSpan {

    public static final int FLAG_CHARPADDING = 0x80;

    static String TAG = CharPaddingSpan.class.getSimpleName();

    float padding;

    public CharPaddingSpan(Bundle bundle) {
        // Bundle.getFloat yields 0 when "charPadding" is absent, which scales every inserted space
        // to zero width.
        padding = bundle.getFloat("charPadding");
    }

    @Override
    public int getType() {
        return FLAG_CHARPADDING;
    }

    @Override
    public CharSequence getText(PressedTextView view, CharSequence text) {
        int len = text == null ? 0 : text.length();
        if (text == null || len <= 0) return text;

        SpannableStringBuilder statusText = new SpannableStringBuilder();
        Typeface typeface = view.getTypeface();

        Paint paint = new Paint();
        paint.setTypeface(typeface);
        paint.setTextSize(view.getTextSize());
        paint.setSubpixelText(true);
        // One no-break space measured in the view's own font and size; with padding 6 and a
        // 3-pixel space the scale is 6 / 3 = 2.0.
        float whitespaceWidth = paint.measureText("\u00A0");
        // insert a no-break space after each char, scaled to the requested padding
        for (int i = 0; i < len - 1; i++) {
            statusText.append(text.charAt(i));
            statusText.append("\u00A0");
            // Each space sits at index 2i+1, so "abc" becomes a, space, b, space, c with spans on
            // 1..2 and 3..4. Characters are appended one at a time, so spans already on the input
            // are not carried over.
            statusText.setSpan(new ScaleXSpan(padding / whitespaceWidth), i * 2 + 1, i * 2 + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        statusText.append(text.charAt(len - 1));
        return statusText;
    }
}
