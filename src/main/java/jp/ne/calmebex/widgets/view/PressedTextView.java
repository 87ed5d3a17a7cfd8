/*
 * A TextView that keeps the caller's text and displays a version rewritten by a chain of TextSpan
 * transformers chosen from modifyFlags. The AttributeSet constructor turns XML attributes into
 * flags, initialize() builds the span list from them, and each setText or size change runs
 * getModifiedText, which truncates to maxLength and passes the text through each span in list
 * order. onMeasure trims the font's vertical space or, with wordwrap on, breaks the text into
 * lines itself. onDraw then draws those lines, draws normally, or draws a cached rotated bitmap
 * from RotationObject. TextSpanUtils measures widths including MetricAffectingSpan changes.
 */
package jp.ne.calmebex.widgets.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.DynamicLayout;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.utils.AttributeUtils;

public class PressedTextView extends TextView {
	final static String TAG = PressedTextView.class.getSimpleName();

	public static final int FLAG_KERNING = 0x00000002;
	public static final int FLAG_JUSTIFICATION = 0x00000004;
	public static final int FLAG_SCALETOFIT = 0x00000008;
	public static final int FLAG_NOTOPSPACE = 0x00000010;
	public static final int FLAG_NOBOTTOMSPACE = 0x00000020;
	public static final int FLAG_NOVERTICALSPACE = FLAG_NOTOPSPACE | FLAG_NOBOTTOMSPACE;
	public static final int FLAG_SPACING = 0x00000040;
	public static final int FLAG_CHARPADDING = 0x00000080;
	public static final int FLAG_COURSEJUSTIFICATION = 0x00000100;
	public static final int FLAG_MOTOYA = 0x00000200;

	/**
	 * Contract for a text transformer: getText returns the rewritten text, and getType returns a
	 * bit that addTextSpan uses to allow at most one span per bit.
	 */
	public interface TextSpan {
		public CharSequence getText(PressedTextView view, CharSequence text);
		public int getType();
	}

	/**
	 * The text as given by the caller and returned by getText; the displayed text is derived from
	 * it and may differ.
	 */
	CharSequence originalText;
	/**
	 * getModifiedText keeps this many characters only when it is positive; the attribute
	 * constructor sets -1 when maxLength is absent.
	 */
	int maxLength = 0;
	/**
	 * Degrees, a multiple of 90 after the attribute constructor; 90 and 270 are drawn through
	 * RotationObject, not through the View's own rotation.
	 */
	int rotation = 0;
	int modifyFlags = 0xfffffe37;
	ArrayList<TextSpan> spans = new ArrayList<TextSpan>();
	/**
	 * Cached bitmap of the current text for rotated drawing; it is dropped on each text change and
	 * built lazily in onDraw.
	 */
	RotationObject rotationObject = null;
	String typefaceName = null;
	/**
	 * Extra span settings, created on demand by makeSpanParams; it holds charPadding when that
	 * attribute is non-zero.
	 */
	Bundle spanParams = null;
	/**
	 * Padding from the layout attributes, saved before onMeasure overwrites the view's padding, so
	 * each trimming pass starts from the original values.
	 */
	float defaultPaddingTop = 0;
	float defaultPaddingBottom = 0;
	boolean wordwrap = false;
	/**
	 * Lines computed by onMeasure when wordwrap is on; drawWordwrap reads them, so a measure pass
	 * must come before drawing.
	 */
	ArrayList<CharSequence> wordwrapedTexts = null;

	public PressedTextView(Context context) {
		super(context);
		initialize();
	}

	public PressedTextView(Context context, int modifyFlags) {
		super(context);
		this.modifyFlags = modifyFlags;
		initialize();
	}

	public PressedTextView(Context context, AttributeSet attr) {
		super(context, attr);

		TypedArray a = context.obtainStyledAttributes(attr, new int[] {android.R.attr.maxLength, android.R.attr.rotation});
		maxLength = a.getInt(0, -1);
		rotation = (int)a.getFloat(1, 0);
		defaultPaddingTop = this.getPaddingTop();
		defaultPaddingBottom = this.getPaddingBottom();
		a.recycle();

		// Integer division snaps the angle down to a multiple of 90, e.g. 135 becomes 90; only 0
		// and 180 use the View's rotation, while 90 and 270 leave the view unrotated and rotate in
		// onDraw.
		rotation = (rotation / 90) * 90;
		if(rotation == 0 || rotation == 180)
			setRotation(rotation);
		else
			setRotation(0);

		// The plain assignment of the kerning bit replaces the field's initial value, so the flags
		// are built only from attributes; kerning and justification default on, scaleToFit off.
		AttributeUtils au = new AttributeUtils(context, attr);
		// kerning
		this.modifyFlags = (au.getBoolean("kerning", true) ? FLAG_KERNING: 0);
		// justification
		this.modifyFlags |= (au.getBoolean("justification", true) ? FLAG_JUSTIFICATION: 0);
		// fit
		this.modifyFlags |= (au.getBoolean("scaleToFit", false) ? FLAG_SCALETOFIT: 0);
		// spacing
		if(au.getBoolean("spacing", false)) {
			// Spacing excludes kerning, justification and char padding; charPadding is read
			// afterwards, so when both are set charPadding wins and clears spacing.
			this.modifyFlags |= FLAG_SPACING;
			this.modifyFlags &= ~(FLAG_KERNING | FLAG_JUSTIFICATION | FLAG_CHARPADDING);
		}
		// course justification
		if(au.getBoolean("courseJustification", false)) {
			this.modifyFlags |= FLAG_COURSEJUSTIFICATION;
			this.modifyFlags &= ~(FLAG_JUSTIFICATION);
		}
		// charpadding
		float charpadding = au.getDimension("charPadding", 0);
		if(charpadding != 0) {
			this.modifyFlags |= FLAG_CHARPADDING;
			this.modifyFlags &= ~(FLAG_KERNING | FLAG_JUSTIFICATION | FLAG_SPACING);
			// The char padding span reads this value through spanParams, which initialize passes
			// to its constructor.
			this.makeSpanParams().putFloat("charPadding", charpadding);
		}

		// noVerticalMargin
		if (au.contains("noVerticalSpace")) {
			// noVerticalSpace takes precedence over removeSpace; with neither attribute, both top
			// and bottom space are removed.
			this.modifyFlags |= (au.getBoolean("noVerticalSpace", true) ? FLAG_NOVERTICALSPACE: 0);
		} else if (au.contains("removeSpace")) {
			// removeSpace values other than 1, 2 and 3 add no flag.
			switch(au.getInt("removeSpace", 3)) {
				case 1: // top
					this.modifyFlags |= FLAG_NOTOPSPACE;
					break;
				case 2: // bottom
					this.modifyFlags |= FLAG_NOBOTTOMSPACE;
					break;
				case 3: // both
					this.modifyFlags |= FLAG_NOVERTICALSPACE;
					break;
			}
		} else {
			this.modifyFlags |= FLAG_NOVERTICALSPACE;
		}

		if(maxLength != -1) {
			InputFilter[] inputFilters = new InputFilter[] {
			};
			setFilters(inputFilters);
		}

		if((this.modifyFlags & FLAG_JUSTIFICATION) != 0 ||
				(this.modifyFlags & FLAG_SPACING) != 0 ||
				(this.modifyFlags & FLAG_COURSEJUSTIFICATION) != 0) {
			// Justification, spacing and course justification work on a single line, so wrapping
			// and ellipsizing are turned off.
			this.setSingleLine(true);
			this.setEllipsize(null);
		}

		wordwrap = au.getBoolean("wordwrap", false);
		if(wordwrap) {
			// Word wrapping needs the illegalword character set; an empty or missing resource
			// turns it off.
			char[] illegalwords = this.getIllegalWords();
			if(illegalwords.length == 0)
				wordwrap = false;
		}

		initialize();

		// TextView's own constructor already called setText before this class's field initializers
		// ran, so spans was still null and no span applied; setting the text again runs it through
		// the spans built above.
		CharSequence text = super.getText();
		if(text != null)
			setText(text);
	}

	Bundle makeSpanParams() {
		if (spanParams == null)
			spanParams = new Bundle();
		return spanParams;
	}

	/**
	 * Rebuilds the span list from modifyFlags in a fixed order, which is the order getModifiedText
	 * applies them; clearing first keeps addTextSpan's duplicate check from rejecting a rebuild.
	 */
	public void initialize() {
		clearTextSpan();

		if((this.modifyFlags & FLAG_KERNING) != 0) {
			addTextSpan(new KerningSpan());
		}

		// 常時使用
		this.modifyFlags |= FLAG_MOTOYA;
		addTextSpan(new MotoyaSpan());

		if((this.modifyFlags & FLAG_JUSTIFICATION) != 0) {
			addTextSpan(new JustificationSpan());
		}

		if((this.modifyFlags & FLAG_COURSEJUSTIFICATION) != 0) {
			addTextSpan(new CourseJustificationSpan());
		}

		if((this.modifyFlags & FLAG_SPACING) != 0) {
			addTextSpan(new SpacingSpan());
		}

		if((this.modifyFlags & FLAG_SCALETOFIT) != 0) {
			addTextSpan(new ScaleToFitSpan());
		}

		if((this.modifyFlags & FLAG_CHARPADDING) != 0) {
			addTextSpan(new CharPaddingSpan(this.spanParams));
		}
	}

	void clearTextSpan() {
		spans.clear();
	}

	/**
	 * ORs the type bits of all current spans and throws if the new span shares any of them.
	 */
	void addTextSpan(TextSpan span) {
		int bits = 0;
		for (TextSpan otherspan: spans) {
			bits |= otherspan.getType();
		}

		if ((span.getType() & bits) != 0)
			throw new RuntimeException("type " + span.getType() + " already exist");
		spans.add(span);
	}

	/**
	 * Replaces every flag and rebuilds the spans; the shown text is not recomputed here, so new
	 * spans apply from the next setText or size change. Only justification forces single-line mode
	 * here.
	 */
	public void setModifyFlags(int flags) {
		modifyFlags = flags;
		initialize();
		if((modifyFlags & FLAG_JUSTIFICATION) != 0) {
			this.setSingleLine(true);
			this.setEllipsize(null);
		}
	}

	public int getModifyFlags() {
		return modifyFlags;
	}

	/**
	 * Copies the characters of the illegalword string resource; a missing resource gives an empty
	 * array.
	 */
	final char[] getIllegalWords() {
		char [] result;
		try {
			String illegalwords = getContext().getString(R.string.illegalword);
			int len = illegalwords.length();
			result = new char[len];
			for(int i = 0; i < len; i++)
				result[i] = illegalwords.charAt(i);
		}
		catch (Resources.NotFoundException e) {
			result = new char[]{};
		}
		return result;
	}

	@Override
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Greedy line breaking: each line starts with all remaining characters and drops one at a
		// time until it fits the measured width or only one is left.
		if(wordwrap) {
			wordwrapedTexts = new ArrayList<CharSequence>();

			CharSequence text = super.getText();
			Typeface typeface = getTypeface();
			float textSize = getTextSize();
			char[] illegalwords = getIllegalWords();

			if(text != null) {
				int width = getMeasuredWidth();
				int pos = 0;
				for(int count = text.length(); count > 0; count = text.length() - pos) {
					while ((TextSpanUtils.measureText(text, typeface, textSize, pos, pos + count) > width) && count > 1) {
						count--;
					}
					CharSequence lineText;
					// If the character right after the line is in the illegal set, the line gives
					// up its last character; e.g. with 12 px characters and width 100 the line
					// holds 8, and if index 8 is illegal it keeps 7 and the next line starts at
					// index 7.
					if(pos + count < text.length() && count > 1) {
						char lastch = text.charAt(pos + count);
						boolean found = false;
						for(int ii = 0; ii < illegalwords.length; ii++) {
							if(lastch == illegalwords[ii]) {
								found = true;
								break;
							}
						}
						if(found)
							count--;
					}

					lineText = new SpannableStringBuilder(text.subSequence(pos, pos + count));
					((SpannableStringBuilder)lineText).append("\u00A0");

					wordwrapedTexts.add(lineText);
					pos += count;
				}
			}

			Paint p = new Paint();
			p.setTypeface(typeface);
			p.setTextSize(getTextSize());
			Paint.FontMetrics fm = p.getFontMetrics();
			// The height is one font line, top to bottom, per wrapped line; null text gives no
			// lines and zero height.
			float lineHeight = -fm.top + fm.bottom;

			this.setMeasuredDimension(getMeasuredWidth(), (int)(lineHeight * wordwrapedTexts.size()));
		} else if((modifyFlags & (FLAG_NOTOPSPACE | FLAG_NOBOTTOMSPACE)) != 0) {
			// Vertical trimming starts from the full font height plus the saved paddings and
			// removes the space above the ascent, below the baseline, or both.
			Paint p = new Paint();
			Typeface typeface = getTypeface();
			p.setTypeface(typeface);
			p.setTextSize(getTextSize());
			Paint.FontMetrics fm = p.getFontMetrics();
			String typefacename = getTypefacename();

			float textHeight = -fm.top + fm.bottom + defaultPaddingTop + defaultPaddingBottom;
			int marginTop = 0;
			int paddingTop = 0;
			int space = 0;
			int spaceFlags = modifyFlags & FLAG_NOVERTICALSPACE;
			if(spaceFlags == FLAG_NOVERTICALSPACE){
				// With both flags the height becomes the ascent-based value from
				// calcTypefaceHeight, negated because it is negative, plus paddings. paddingTop is
				// negative and pulls the glyphs up; space adds 10% of the height, at least 2 px.
				// E.g. ascent -30, top -34, no padding: height 30, paddingTop -4, space 3,
				// measured height 33.
				textHeight = (int)-calcTypefaceHeight(typefacename, textHeight, fm) + defaultPaddingTop + defaultPaddingBottom;
				marginTop = getTypefaceMarginTop(typefacename, textHeight);
				paddingTop = (int)(fm.top - fm.ascent + marginTop);
				space = Math.max((int)(textHeight * 0.1f + 0.5f), 2);
			} else {
				// Top only removes the band between top and ascent, since fm.top - fm.ascent is
				// negative; bottom only removes the area below the baseline.
				if(spaceFlags == FLAG_NOTOPSPACE)
					textHeight += fm.top - fm.ascent;
				if(spaceFlags == FLAG_NOBOTTOMSPACE)
					textHeight -= fm.bottom;

				if((modifyFlags & FLAG_NOTOPSPACE) == FLAG_NOTOPSPACE) {
					marginTop = getTypefaceMarginTop(typefacename, textHeight);
					paddingTop = (int)(fm.top - fm.ascent + marginTop);
					space = Math.max((int)(textHeight * 0.1f + 0.5f), 2);
				}
			}

			// For 90 and 270 the text's height becomes the view's width and the top offset becomes
			// a negative left padding; 180 and other angles size and pad like unrotated text.
			switch (rotation){
			case 90:
			case 270:
				this.setPadding(-paddingTop - space, (int)defaultPaddingTop, 0, 0);
				this.setMeasuredDimension((int)(space + textHeight + marginTop), getMeasuredHeight());
				break;
			case 180:
				this.setMeasuredDimension(getMeasuredWidth(), (int)(space + textHeight));
				this.setPadding(0, (int)(paddingTop + defaultPaddingTop), 0, 0);
				break;
			default:
				this.setMeasuredDimension(getMeasuredWidth(), (int)(space + textHeight));
				this.setPadding(0, (int)(paddingTop + defaultPaddingTop), 0, 0);
				break;
			}
		}
	}

	/**
	 * Picks an offset by substring of the name set through setTypefacename: one match adds 5% of
	 * the height, another subtracts 25%, and any other name or null gives 0.
	 */
	int getTypefaceMarginTop(String typefacename, float textHeight){
		int marginTop = 0;
		if(typefacename != null){
			if(typefacename.indexOf("BodoniStd") != -1){
				marginTop = (int)(textHeight * 0.05f);
			} else if(typefacename.indexOf("FuturaMdCnBTMedium") != -1){
				marginTop = -(int)(textHeight * 0.25f);
			}
		}
		return marginTop;
	}

	/**
	 * Returns the negative ascent from the baseline, scaled to 80% for one typeface name; the
	 * incoming textHeight is overwritten, so only the name and metrics matter.
	 */
	float calcTypefaceHeight(String typefacename, float textHeight, Paint.FontMetrics fm){
		if(typefacename != null){
			if(typefacename.indexOf("FuturaMdCnBTMedium") != -1){
				textHeight = fm.ascent * 0.8f;//ベースラインからの高さ
			} else {
				textHeight = fm.ascent;//ベースラインからの高さ
			}
		} else {
			textHeight = fm.ascent;//ベースラインからの高さ
		}
		return textHeight;
	}

	/**
	 * Stores the caller's text and displays the transformed one; getText returns the stored text,
	 * not what is drawn.
	 */
	public void setText(CharSequence text, BufferType type) {
		originalText = text;
		setModifiedText(originalText != null ? originalText : "", type);
	}

	public CharSequence getText() {
		return originalText;
	}

	/**
	 * Truncates to maxLength when it is positive, e.g. maxLength 5 turns "abcdefgh" into "abcde",
	 * then feeds each span the previous span's output. spans is null only while TextView's
	 * constructor runs.
	 */
	CharSequence getModifiedText(CharSequence text) {
		int measureLen = text != null ? text.length() : 0;
		if(maxLength > 0) measureLen = Math.min(maxLength, measureLen);
		CharSequence result = (text != null) ? text.subSequence(0, Math.min(measureLen, text.length())) : "";
		if (result != null && spans != null) {
			for (TextSpan span: spans) {
				span.getType();
				result = span.getText(this, result);
			}
		}
		return result;
	}

	/**
	 * Shows the transformed text when a span made it Spannable; otherwise shows the input as given
	 * with the caller's buffer type. In both cases the cached rotation bitmap is dropped so it is
	 * rebuilt from the new text.
	 */
	void setModifiedText(CharSequence text, BufferType type) {
		CharSequence innerText = getModifiedText(text != null ? text : "");

		if (innerText instanceof Spannable) {
			destroyRotationObject();
			super.setText(innerText, BufferType.SPANNABLE);
		} else {
			destroyRotationObject();
			super.setText(text, type);
		}
	}

	/**
	 * Spans can depend on the view's size, so the text is transformed again once the size is
	 * known; a non-Spannable result leaves the current text in place.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		CharSequence text = getModifiedText((originalText != null) ? originalText : "");

		destroyRotationObject();
		if (text instanceof Spannable) {
			super.setText(text, BufferType.SPANNABLE);
		}
	}

	void destroyRotationObject() {
		rotationObject = null;
	}
	/**
	 * Builds the bitmap from the displayed, transformed text only when none is cached.
	 */
	void createRotationObject() {
		if(rotationObject == null) {
			rotationObject = new RotationObject(super.getText());
		}
	}

	/**
	 * Wordwrap drawing replaces normal drawing entirely; multiples of 180 draw normally, and any
	 * other angle draws the cached bitmap rotated.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if(wordwrap) {
			drawWordwrap(canvas);
		} else {
			if(rotation % 180 == 0)
				super.onDraw(canvas);
			else {
				createRotationObject();
				rotationObject.rotate(canvas, rotation);
			}
		}
	}

	/**
	 * Renders each wrapped line into its own bitmap, one equal slice of the measured height per
	 * line, and stacks the slices from the top down.
	 */
	void drawWordwrap(Canvas canvas) {
		int count = wordwrapedTexts.size();
		if(count == 0)
			return;
		int width = getMeasuredWidth();
		int height = getMeasuredHeight() / count;
		for(int ii = 0; ii < count; ii++) {
			CharSequence textSegment = wordwrapedTexts.get(ii);
			Layout layout = getTextLayout(textSegment);
			Bitmap buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas offscreen = new Canvas(buffer);
			layout.draw(offscreen);
			canvas.drawBitmap(buffer, 0, ii * height, null);
		}
	}

	/**
	 * Returns the stored angle, which can be 90 or 270 even though the View itself was given 0.
	 */
	@Override
	public float getRotation () {
		return rotation;
	}

	/**
	 * Renders the text once into an offscreen bitmap, its measured width plus 1 wide and one font
	 * line high, then draws that bitmap rotated onto the view's canvas.
	 */
	class RotationObject {
		DynamicLayout layout = null;
		Bitmap buffer =  null;
		Canvas canvas =  null;
		int width, height;

		public RotationObject (CharSequence text) {
			TextPaint paint = new TextPaint();
			Typeface typeface = PressedTextView.this.getTypeface();
			ColorStateList textColor = PressedTextView.this.getTextColors();
			paint.setTypeface(typeface);
			paint.setTextSize(PressedTextView.this.getTextSize());
			paint.setColor(textColor.getColorForState(new int[]{}, 0xFF000000));
			paint.setAntiAlias(true);
			paint.setSubpixelText(true);

			Paint.FontMetrics fm = paint.getFontMetrics();

			width = (int)(TextSpanUtils.measureText(PressedTextView.this, text) + 1);
			height = (int)(fm.bottom - fm.top);

			// If either size is not positive, nothing is allocated and rotate draws nothing.
			if(width > 0 && height > 0) {
				layout = new DynamicLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 0, 0, true);
				buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				canvas = new Canvas(buffer);
			}
		}

		/**
		 * Rotates about the bitmap's centre, then translates so the rotated box's top-left lands
		 * at the origin, offset by minus the left padding. E.g. width 100, height 20 at 90
		 * degrees: the box spans x 40..60 and y -40..60, and the translation (-40, 40) moves it to
		 * x 0..20, y 0..100.
		 */
		void rotate (Canvas canvas, float rotation) {
			if(layout != null) {
				layout.draw(this.canvas);
				Matrix matrix = new Matrix();
				matrix.postRotate(rotation, width / 2.0f, height / 2.0f);
				matrix.postTranslate(height / 2.0f - width / 2.0f - PressedTextView.this.getPaddingLeft(), width / 2.0f - height / 2.0f);
				canvas.drawBitmap(buffer, matrix, null);
			}
		}
	}

	/**
	 * Lays the text out at twice the measured width, so a line fitted in onMeasure stays on one
	 * layout line.
	 */
	Layout getTextLayout (CharSequence text){
		TextPaint tPaint = getTextPaint();
		tPaint.getFontMetrics();
		int width = getMeasuredWidth();
		return new DynamicLayout(text, tPaint, width * 2, Layout.Alignment.ALIGN_NORMAL, 0, 0, true);
	}

	/**
	 * Uses the default-state text color, or opaque black when the color list has none for that
	 * state.
	 */
	TextPaint getTextPaint(){
		TextPaint tPaint = new TextPaint();
		ColorStateList textColor = getTextColors();
		tPaint.setTypeface(getTypeface());
		tPaint.setTextSize(getTextSize());
		tPaint.setColor(textColor.getColorForState(new int[]{}, 0xFF000000));
		tPaint.setAntiAlias(true);
		tPaint.setSubpixelText(true);
		return tPaint;
	}

	public void setTypefacename(String typefacename){
		typefaceName = typefacename;
	}
	public String getTypefacename(){
		return typefaceName;
	}

	@Override
	public boolean canScrollHorizontally(int direction){
		return false;
	}


	public static class TextSpanUtils
	{
		@SuppressWarnings("unused")
		static CharSequence splitJoin (CharSequence string, String with) {
			StringBuffer sb = new StringBuffer();
			int count = string.length();
			for (int ii = 0; ii < count; ii++) {
				sb.append(string.charAt(ii));
				if (ii < count - 1)
					sb.append(with);
			}
			return sb.toString();
		}

		public static float measureText(PressedTextView tv, CharSequence text) {
			return measureText(text, tv.getTypeface(), tv.getTextSize());
		}

		/**
		 * Measures only the range start to end; null text measures 0.
		 */
		public static float measureText(CharSequence text, Typeface typeface, float textSize, int start, int end) {
			return (text != null) ? measureText(text.subSequence(start, end), typeface, textSize) : 0;
		}

		/**
		 * Measures with a plain paint, then for each MetricAffectingSpan subtracts the plain width
		 * of its range and adds the width after the span updates a copy of the paint. E.g. a range
		 * measuring 40 plain and 60 with the span adds 20. Each span is corrected against the
		 * plain paint, so overlapping spans are counted separately.
		 */
		public static float measureText(CharSequence text, Typeface typeface, float textSize) {
			Paint paint = new Paint();
			paint.setTypeface(typeface);
			paint.setTextSize(textSize);
			paint.setSubpixelText(true);

			float width = paint.measureText(text, 0, text.length());

			if (text instanceof Spannable) {
				Spannable spannableText = (Spannable)text;
				Object[] spans = spannableText.getSpans(0, spannableText.length(), Object.class);
				for (Object span: spans) {
					if (span instanceof MetricAffectingSpan) {
						int start = spannableText.getSpanStart(span);
						int end = spannableText.getSpanEnd(span);
						CharSequence spanText = spannableText.subSequence(start, end);
						float beforewidth = paint.measureText(spanText, 0, spanText.length());
						MetricAffectingSpan metricAffectingSpan = (MetricAffectingSpan)span;
						TextPaint tmppaint = new TextPaint(paint);
						metricAffectingSpan.updateMeasureState(tmppaint);
						float afterwidth = tmppaint.measureText(spanText, 0, spanText.length());
						width -= (beforewidth - afterwidth);
					}
				}
			}
			return width;
		}
	}
}
