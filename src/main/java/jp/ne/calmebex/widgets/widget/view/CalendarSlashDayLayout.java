/*
 * Draws one calendar cell in one of two modes. setDay shows a single zero-padded number in the
 * center. setChildDay shows a small number at the upper left and one seven higher at the lower
 * right, divided by a diagonal CalendarSlashView. Every constructor builds the slash and the three
 * text views through setupViews, and the mode methods only switch text and visibility. The height
 * always comes from the large center text, and onLayout lets RelativeLayout center that text
 * before it places the slash and the small numbers by hand.
 */
package jp.ne.calmebex.widgets.widget.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import jp.ne.calmebex.widgets.utils.FontCache;
import jp.ne.calmebex.widgets.view.PressedTextView;

public class CalendarSlashDayLayout extends RelativeLayout {
    final static String TAG = CalendarSlashDayLayout.class.getSimpleName();

    private PressedTextView textView; // 日付
    private PressedTextView motherView; // 右下の日付
    private PressedTextView childView; // 左上の日付
    private CalendarSlashView slashView;


    public CalendarSlashDayLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // view setup
        setupViews(context);
    }

    public CalendarSlashDayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // view setup
        setupViews(context);
    }

    public CalendarSlashDayLayout(Context context) {
        super(context);
        // view setup
        setupViews(context);
    }

    /**
     * サイズを取得し、実際のサイズを決めておく
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // RelativeLayout measures all children first, so textView's size is available below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            // Without an exact width the cell shrinks to the large number. With an exact width it
            // keeps that width, and the height follows textView in both cases.
            setMeasuredDimension(textView.getMeasuredWidth(), textView.getMeasuredHeight());
        } else {
            setMeasuredDimension(getMeasuredWidth(), textView.getMeasuredHeight());
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Size of this cell; the children are placed relative to its top-left corner.
        int width = r - l;
        int height = b - t;

        // 左上子供の日付
        int preDaySize = Math.min(width, height);
        // childView ends at the horizontal centre. Its top is at the top of this view.
        l = (width / 2) - (childView.getMeasuredWidth());
        // E.g. a width of 100 and a child number 30px wide put it from x 20 to 50, starting at the
        // top edge.
        childView.layout(l, 0, l+childView.getMeasuredWidth(), childView.getMeasuredHeight());

        // 中央に置く対角線
        l = (width - preDaySize) / 2;
        t = (height - preDaySize) / 2;
        // The slash is a square the size of the smaller side, centered: for 100 by 60 it spans
        // (20,0) to (80,60).
        slashView.layout(l, t, l + preDaySize, t + preDaySize);

        // 右下母親の日付
        l = width / 2;
        // motherView starts at the horizontal centre and sits with its bottom on the bottom of this view.
        motherView.layout(l, height-motherView.getMeasuredHeight(), l+ motherView.getMeasuredWidth(), height);
    }

    private void setupViews(Context context) {
        // 一番底にスラッシュを置く
        slashView = new CalendarSlashView(context);
        // Added first so it is drawn beneath the numbers.
        addView(slashView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // タイプフェース読み込み
        Typeface font = FontCache.getInstance().getTypeface(context, "widgets:BodoniStd-Poster.otf", null);

        // 通常の日にち部分
        textView = new PressedTextView(context);
        textView.setModifyFlags(PressedTextView.FLAG_NOVERTICALSPACE);
        textView.setTypeface(font);
        // These sizes are in scaled pixels because no unit is given: 28 for the main number and 14
        // for the small ones. setFontSize later replaces them with pixel values.
        textView.setTextSize(28);
        RelativeLayout.LayoutParams lpParent = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Only textView gets a rule; the two small numbers are positioned by onLayout.
        lpParent.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(lpParent);

        addView(textView);

        // 子供の日付部分
        childView = new PressedTextView(context);
        childView.setModifyFlags(PressedTextView.FLAG_NOVERTICALSPACE);
        childView.setTypeface(font);
        childView.setTextSize(14);
        addView(childView);

        // お母さんの日付領域
        motherView = new PressedTextView(context);
        motherView.setModifyFlags(PressedTextView.FLAG_NOVERTICALSPACE);
        motherView.setTypeface(font);
        motherView.setTextSize(14);
        addView(motherView);
    }

    public void setTypeface(Typeface font) {
        textView.setTypeface(font);
        childView.setTypeface(font);
        motherView.setTypeface(font);
    }

    /**
     * 左上と右下の日付は半分のサイズ
     */
    public void setFontSize(float size) {
        // E.g. 40px gives 40 for the main number and 20 for each small one.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        childView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size/2);
        motherView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size/2);
    }

    /**
     * 子供の日付をセットする(母親の日付は7日後)。
     *
     * @param day
     */
    public void setChildDay(int day) {
        // %02d pads to two digits, so day 5 shows 05 and 12. The second number is day+7 with no
        // wrapping, so 28 gives 35.
        childView.setText(String.format("%02d", day));
        motherView.setText(String.format("%02d", day+7));
        // スラッシュ表示に切り替え
        childView.setVisibility(VISIBLE);
        motherView.setVisibility(VISIBLE);
        slashView.setVisibility(VISIBLE);
        // INVISIBLE rather than GONE keeps textView in measuring, so the cell height matches
        // single-day mode.
        textView.setVisibility(INVISIBLE);
    }

    /**
     * 単体の日付をセットする
     */
    public void setDay(int day) {
        textView.setText(String.format("%02d", day));
        // GONE takes these views out of measuring and drawing while the single number shows.
        childView.setVisibility(GONE);
        motherView.setVisibility(GONE);
        slashView.setVisibility(GONE);
        textView.setVisibility(VISIBLE);
    }

    /**
     * 色を全て変更する
     */
    public void setTextColor(int color) {
        textView.setTextColor(color);
        childView.setTextColor(color);
        motherView.setTextColor(color);
        slashView.setColor(color);
    }

    /**
     * 子供の色だけ
     */
    public void setTextColorChild(int color) {
        // Only the upper-left number changes. The slash color is changed only by setTextColor,
        // setTextColorNotChild and setTextColorNotMother.
        childView.setTextColor(color);
    }

    /**
     * 子供以外の色
     */
    public void setTextColorNotChild(int color) {
        textView.setTextColor(color);
        motherView.setTextColor(color);
        slashView.setColor(color);
    }

    /**
     * 母親の色だけ
     */
    public void setTextColorMother(int color) {
        motherView.setTextColor(color);
    }

    /**
     * 母親以外の色
     */
    public void setTextColorNotMother(int color) {
        textView.setTextColor(color);
        childView.setTextColor(color);
        slashView.setColor(color);
    }

    /**
     * The same flags go to all three numbers and replace the FLAG_NOVERTICALSPACE set in
     * setupViews.
     */
    public void setModifyFlags(int modifyFlags) {
        textView.setModifyFlags(modifyFlags);
        childView.setModifyFlags(modifyFlags);
        motherView.setModifyFlags(modifyFlags);
    }
}
