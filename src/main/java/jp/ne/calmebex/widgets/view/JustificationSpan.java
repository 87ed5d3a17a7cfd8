/*
 * Stretches or squeezes text horizontally so its measured width matches the room available, by
 * placing one ScaleXSpan over the whole text. The target-based overload takes size, rotation,
 * typeface, text size and padding from a PressedTextView, while the four-argument overload needs
 * only a width.
 */
package jp.ne.calmebex.widgets.view;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ScaleXSpan;

import jp.ne.calmebex.widgets.view.PressedTextView.TextSpan;
import jp.ne.calmebex.widgets.view.PressedTextView.TextSpanUtils;

public class JustificationSpan implements TextSpan {

    static String TAG = JustificationSpan.class.getSimpleName();

    public final static int FLAG_JUSTIFICATION = 0x04;

    @Override
    public int getType() {
        return FLAG_JUSTIFICATION;
    }

    @Override
    public CharSequence getText(PressedTextView target, CharSequence sequence) {
        return getText(
                sequence,
                target.getMeasuredWidth(),
                target.getMeasuredHeight(),
                (int) target.getRotation(),
                target.getTypeface(),
                target.getTextSize(),
                target.getPaddingLeft(),
                target.getPaddingTop(),
                target.getPaddingRight(),
                target.getPaddingBottom());
    }

    /**
     * Height, rotation and padding are passed as zero, so only the given width counts.
     */
    public static CharSequence getText(CharSequence sequence, int width, Typeface typeface, float textSize) {
        return getText(
                sequence,
                width,
                0,
                0,
                typeface,
                textSize,
                0,
                0,
                0,
                0);
    }

    public static CharSequence getText(CharSequence sequence, int width, int height,
            int rotation, Typeface typeface, float textSize, int paddingLeft, int paddingTop,
            int paddingRight, int paddingBottom) {
        // A rotation that is a multiple of 180 uses the width minus horizontal padding. Any other
        // rotation, such as 90, uses the height minus vertical padding, since the text then runs
        // along the view's height.
        float needsWidth = (rotation % 180) == 0 ? (width - paddingLeft - paddingRight) : (height
                - paddingTop - paddingBottom);
        if (needsWidth > 0) {
            Spannable spannable;
            // A Spannable argument receives the span itself and is returned; any other text is
            // copied into a new SpannableString.
            if (sequence instanceof Spannable)
                spannable = (Spannable) sequence;
            else
                spannable = new SpannableString(sequence);

            float textWidth = TextSpanUtils.measureText(spannable, typeface, textSize);
            if (Math.abs(textWidth - needsWidth) > 0.0000001) {
                // Example: a width of 200 with 10 padding on each side leaves 180, so text
                // measuring 150 gets a scaleX of 1.2 and text measuring 240 gets 0.75.
                float scaleX = needsWidth / textWidth;
                spannable.setSpan(new ScaleXSpan(scaleX), 0, spannable.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                return spannable;
            }
        }
        // The text is returned unchanged when there is no positive room or its width already
        // matches.
        return sequence;
    }
}
