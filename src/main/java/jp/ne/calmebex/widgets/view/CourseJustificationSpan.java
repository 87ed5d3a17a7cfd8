/*
 * Narrows text horizontally so that it fits the space a PressedTextView offers. It measures the
 * text with PressedTextView.TextSpanUtils and covers the whole text with one ScaleXSpan when the
 * text is too wide. The instance method passes the view's measured size, rotation, font and
 * padding to the static ten-argument form, and the four-argument form serves width-only callers by
 * passing zero for the rest.
 */
package jp.ne.calmebex.widgets.view;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;

public class CourseJustificationSpan extends JustificationSpan {

    public static final int FLAG_COURSEJUSTIFICATION = 0x100;

    static String TAG = CourseJustificationSpan.class.getSimpleName();

    public CourseJustificationSpan() {
        super();
    }

    @Override
    public int getType() {
        return FLAG_COURSEJUSTIFICATION;
    }

    @Override
    public CharSequence getText(PressedTextView view, CharSequence charSequence) {
        return getText(charSequence, view.getMeasuredWidth(), view.getMeasuredHeight(), (int) (view.getRotation()), view.getTypeface(),
                view.getTextSize(), view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }

    public static CharSequence getText(CharSequence charSequence, int width, Typeface typeface, float textSize) {
        return getText(charSequence, width, 0, 0, typeface, textSize, 0, 0, 0, 0);
    }

    public static CharSequence getText(CharSequence charSequence, int width, int height, int rotation, Typeface typeface, float textSize,
            int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        CharSequence result;

        Spannable s;
        float paddedWidth;
        // A rotation that is a multiple of 180, negative ones included, fits the text along the
        // width; 90 or 270 uses the height, since the text then runs vertically.
        if (rotation % 180 == 0) {
            paddedWidth = width - paddingLeft - paddingRight;
        } else {
            paddedWidth = height - paddingTop - paddingBottom;
        }
        // A view that has not been measured yet gives a padded width of 0 or less, and the text is
        // then returned untouched.
        if (paddedWidth > 0) {
            if (charSequence instanceof Spannable) {
                s = (Spannable) charSequence;
            } else {
                s = new SpannableString(charSequence);
            }
            result = s;
            float textw = PressedTextView.TextSpanUtils.measureText(result, typeface, textSize);
            if (Math.abs(textw - paddedWidth) > 0.0000001) {
                // only shrink text that is wider than the available space
                float factor = paddedWidth / textw;
                // For example, 180 px of room and text 240 px wide give 0.75. Text that already
                // fits, or text that measures zero, gives a factor of 1 or more and is returned
                // without a span. When the input was already Spannable, the span is set on the
                // caller's own object.
                if (factor < 1.0f) {
                    s.setSpan(new ScaleXSpan(factor), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    return result;
                }
            }
        }
        return charSequence;
    }
}
