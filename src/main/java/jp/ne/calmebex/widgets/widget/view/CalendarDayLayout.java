/*
 * Stacks calendar rows top to bottom in its own onLayout and also stores day-cell styling read
 * from XML attributes. The two-argument constructor reads every attribute once through
 * setupParams, and the getters only return the stored values. onMeasure lets each row report its
 * natural height. onLayout then gives an optional day-of-week row its own height at the top, gives
 * every date row a slot as tall as the tallest date row with the row bottom-aligned in it, and
 * spreads the leftover height evenly as gaps between rows.
 */
package jp.ne.calmebex.widgets.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import jp.ne.calmebex.widgets.utils.AttributeUtils;
import jp.ne.calmebex.widgets.utils.Utils;

public class CalendarDayLayout extends LinearLayout {
    // 値は変更しないこと
    public static final int SHOW_CURRENT_DAY_NONE = 0;
    /**
     * Codes compared with the dayShowCurrent value returned by getShowCurrentDay; 0 (NONE) is also
     * the default setupParams uses when the attribute is absent.
     */
    public static final int SHOW_CURRENT_DAY_ROUNDRECT = 1;
    public static final int SHOW_CURRENT_DAY_UNDERLINE = 2;
    public static final int SHOW_CURRENT_DAY_COLOR = 3; // 色を変えるのみ
    public static final int SHOW_CURRENT_DAY_DOT = 4; // ドットを表示
    private static final String TAG = CalendarDayLayout.class.getSimpleName();
    /**
     * These fields are set only by setupParams; the one-argument constructor leaves them at Java
     * defaults.
     */
    int dayColor;
    int holidayColor;
    int saturdayColor;
    int anotherMonthColor;
    int todayColor;
    Drawable dayOfWeekBackground;
    Drawable dayOfWeekBackgroundToday;
    int dayOfWeekBackgroundColor;
    int dayOfWeekBackgroundColorToday;
    String fontTypeface;
    float fontSize;
    boolean kerning;
    boolean justification;
    boolean noVerticalSpace;
    int showCurrentDay;
    boolean showDayOfWeek;
    float dayShowCurrentPadding;
    int dayShowCurrentPosition;
    float dayShowCurrentSize;
    boolean showOtherMonth;
    boolean autoScale;
    boolean expandLastWeek;
    /**
     * Pixel sizes from getDimension, where 0 means not set; the int getters truncate them.
     */
    float dayWidth;
    float dayHeight;
    float dayOfWeekHeight;
    float dayOfWeekFontSize;
    float anotherMonthFontSize;

    public CalendarDayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        AttributeUtils attr = new AttributeUtils(context, attrs);
        setupParams(attr);
    }

    /**
     * Read order matters. holidayColor, saturdayColor, anotherMonthColor and the dayOfWeekColor
     * attribute fall back to dayColor, dayOfWeekColorToday falls back to dayOfWeekColor, and both
     * secondary font sizes fall back to fontSize. Each base value must therefore be set before the
     * values that default to it. Colors default to black, except todayColor, which is transparent.
     */
    private void setupParams(AttributeUtils attr) {
        // ==== DAYタグ
        // 基本は日付の色
        dayColor = attr.getColor("dayColor", Color.BLACK);
        // 祝日は無ければ日の色
        holidayColor = attr.getColor("holidayColor", dayColor);
        // 土曜日は無ければ日の色
        saturdayColor = attr.getColor("saturdayColor", dayColor);
        // 別カレンダーは無ければ日の色
        anotherMonthColor = attr.getColor("anotherMonthColor", dayColor);
        // 今日色は無ければ透明(showCurrentDay = CalendarDayLayout.SHOW_CURRENT_DAY_COLORで使う)
        todayColor = attr.getColor("todayColor", Color.TRANSPARENT);

        // ==== 曜日タグ
        dayOfWeekBackgroundColor = attr.getColor("dayOfWeekColor", dayColor);
        // 今日の曜日フォントは無ければ通常の色
        dayOfWeekBackgroundColorToday = attr.getColor("dayOfWeekColorToday", dayOfWeekBackgroundColor);

        // タイプフェースは無かったらnullで
        fontTypeface = attr.getString("dayTypeface", null);
        // サイズは無ければデフォルト扱い(24dp)
        fontSize = attr.getDimension("dayFontSize", Utils.dp2pixel(getContext(), 24));
        // カーニングやジャスティフィケーションの設定は無ければ設定なし
        kerning = attr.getBoolean("dayKerning", false);
        justification = attr.getBoolean("dayJustification", false);
        noVerticalSpace = attr.getBoolean("dayNoVerticalSpace", false);

        // 現在日の表示方法(無指定時は0=表示しない)
        showCurrentDay = attr.getInt("dayShowCurrent", 0);
        // 曜日の表示設定
        showDayOfWeek = attr.getBoolean("showDayOfWeek", false);
        // 別月の表示設定
        showOtherMonth = attr.getBoolean("showOtherMonth", true);
        // 現在日の表示位置
        dayShowCurrentPosition = attr.getInt("dayShowCurrentPosition", 2);

        // 自動スケールの要否
        autoScale = attr.getBoolean("autoScaleDay", true);
        // 最終週を拡張するか
        expandLastWeek = attr.getBoolean("expandLastWeek", false);
        // 日付個別領域のサイズ(設定なければ0)
        dayWidth = attr.getDimension("dayWidth", 0);
        dayHeight = attr.getDimension("dayHeight", 0);
        dayOfWeekHeight = attr.getDimension("dayOfWeekHeight", 0);

        // それぞれの文字サイズ
        // 曜日フォントサイズ
        dayOfWeekFontSize = attr.getDimension("dayOfWeekFontSize", fontSize);
        // 別月のマスのフォントサイズ
        anotherMonthFontSize = attr.getDimension("anotherMonthFontSize", fontSize);

        // 本日の表示
        dayShowCurrentPadding = attr.getDimension("dayShowCurrentPadding", Utils.dp2pixel(getContext(), 0));
        // The marker size defaults to 4dp converted through Utils.dp2pixel, and its padding
        // defaults to 0dp.
        dayShowCurrentSize = attr.getDimension("dayShowCurrentSize", Utils.dp2pixel(getContext(), 4));

        // 曜日の背景
        dayOfWeekBackground = attr.getDrawable("dayOfWeekBackground", null);
        // Both drawables stay null when their attributes are absent; the today drawable does not
        // fall back to the normal one.
        dayOfWeekBackgroundToday = attr.getDrawable("dayOfWeekBackgroundToday", null);
    }

    /**
     * Creating the view in code skips setupParams, so colors and sizes stay 0, drawables and
     * typeface stay null, and every flag stays false, including showOtherMonth and autoScale,
     * whose attribute defaults are true.
     */
    public CalendarDayLayout(Context context) {
        super(context);
    }

    /**
     * 基本日付の色を返す
     */
    public int getDayColor() {
        return dayColor;
    }

    /**
     * 先月/来月の色をかえす
     */
    public int getAnotherMonthColor() {
        return anotherMonthColor;
    }

    /**
     * 祝日色を返す
     */
    public int getHolidayColor() {
        return holidayColor;
    }

    /**
     * 土曜日の色を返す
     */
    public int getSaturdayColor() {
        return saturdayColor;
    }

    /**
     * 当日の色を返す
     */
    public int getTodayColor() {
        return todayColor;
    }

    /**
     * 適用するフォントを返す
     */
    public String getFontTypeface() {
        return fontTypeface;
    }

    /**
     * 適用するフォントサイズを返す
     */
    public float getFontSize() {
        return fontSize;
    }

    /**
     * カーニングをつけるか
     */
    public boolean isKerning() {
        return kerning;
    }

    /**
     * 文字列を均等割り付けするか
     */
    public boolean isJustification() {
        return justification;
    }

    /**
     * 垂直方向の余白削るか
     */
    public boolean isNoVerticalSpace() {
        return noVerticalSpace;
    }

    /**
     * 当日の表示方法を返す
     */
    public int getShowCurrentDay() {
        return showCurrentDay;
    }

    /**
     * 曜日を表示するかの設定を返す
     */
    public boolean isShowDayOfWeek() {
        return showDayOfWeek;
    }

    /**
     * 別月を表示するか
     */
    public boolean isShowOtherMonth() {
        return showOtherMonth;
    }

    /**
     * 自動スケールするか
     */
    public boolean isAutoScale() {
        return autoScale;
    }

    /**
     * 最終週を拡張するかのフラグを返す
     */
    public boolean isExpandLastWeek() {
        return expandLastWeek;
    }

    /**
     * 日付のサイズ設定を返す(設定なければ0)
     */
    public int getDayWidth() {
        // The cast truncates, e.g. 47.8px returns 47.
        return (int)dayWidth;
    }

    public int getDayHeight() {
        return (int)dayHeight;
    }

    public int getDayOfWeekHeight() {
        return (int) dayOfWeekHeight;
    }


    /**
     * 曜日のフォントサイズを返す
     */
    public float getDayOfWeekFontSize() {
        return dayOfWeekFontSize;
    }

    /**
     * 別月の表示エリアのフォントサイズ
     */
    public float getAnotherMonthFontSize() {
        return anotherMonthFontSize;
    }
    /**
     * 本日に表示する四角形などのpadding
     */
    public float getDayShowCurrentPadding() {
        return dayShowCurrentPadding;
    }

    /**
     *  本日の表示位置
     */
    public int getDayShowCurrentPosition() {
        return dayShowCurrentPosition;
    }

    /**
     * 本日の表示size
     */
    public float getDayShowCurrentSize() {
        return dayShowCurrentSize;
    }

    /**
     * 曜日の背景(指定が無ければnull)
     */
    public Drawable getDayOfWeekBackground() {
        return dayOfWeekBackground;
    }

    public Drawable getDayOfWeekBackgroundToday() {
        return dayOfWeekBackgroundToday;
    }

    /**
     * 曜日の背景色
     */
    public int getDayOfWeekBackgroundColor() {
        // Read from the dayOfWeekColor attribute, defaulting to dayColor.
        return dayOfWeekBackgroundColor;
    }

    public int getDayOfWeekBackgroundColorToday() {
        return dayOfWeekBackgroundColorToday;
    }

    /**
     * 各週を一定の高さで並べ、残りを隙間として均等に割り当てる
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // サイズ取得
        int childSize = getChildCount();
        // Heights come from the last onMeasure, and the placement below uses these values rather
        // than the positions super.onLayout sets.
        int[] originalHeights = new int[childSize];

        // 先にそれぞれの高さを保持
        for (int currentChild = 0; currentChild < childSize; currentChild++) {
            View child = getChildAt(currentChild);
            int originalHeight = child.getMeasuredHeight();
            originalHeights[currentChild] = originalHeight;
        }

        // 曜日領域を除いた日付行の最大の高さ
        int maxHeight = Integer.MIN_VALUE;
        // When showDayOfWeek is true, index 0 is the day-of-week row and is left out of the
        // maximum; e.g. rows of 40, 90, 95 and 90 give maxHeight 95.
        int dayTagIndex = showDayOfWeek ? 1 : 0;
        for (int currentChild = dayTagIndex; currentChild < childSize; currentChild++) {
            maxHeight = Math.max(maxHeight, originalHeights[currentChild]);
        }

        // The LinearLayout pass runs only so that each child has its left and right; the vertical
        // positions it sets are replaced below.
        super.onLayout(changed, l, t, r, b);

        // 曜日表示が有る場合は曜日行の高さを別に加算
        int sumHeightMinusMargins;
        if (showDayOfWeek) {
            // E.g. a 40px day-of-week row plus four date slots of 95 gives 420.
            sumHeightMinusMargins = originalHeights[0] + (childSize-1) * maxHeight;
        } else {
            sumHeightMinusMargins = maxHeight * childSize;
        }
        // The leftover height is split into childSize-1 gaps, one after each row but the last, so
        // at least two children are needed. E.g. a height of 480, no padding and a sum of 420 give
        // (480-420)/4 = 15. A negative leftover gives negative gaps, and the rows then overlap.
        int extraPadding = (b - t - getPaddingTop() - getPaddingBottom() - sumHeightMinusMargins) / (childSize-1);
        int accumulatingHeight = getPaddingTop();

        // 日付行は下揃えで配置
        int currentChild;
        for (currentChild = 0; currentChild < childSize; currentChild++) {
            View child = getChildAt(currentChild);
            int left = child.getLeft();
            int right = child.getRight();
            if (showDayOfWeek && currentChild == 0) {
                // The day-of-week row sits at the top with its own height and is followed by one
                // gap.
                child.layout(left, accumulatingHeight, right,
                        accumulatingHeight + originalHeights[currentChild]);
                accumulatingHeight += originalHeights[currentChild] + extraPadding;
            }
            else {
                // A 90px row in a 95px slot starts 5px lower. Every slot advances by the same
                // amount, so the row bottoms stay evenly spaced.
                int top = accumulatingHeight + (maxHeight - originalHeights[currentChild]);
                child.layout(left, top, right, top + originalHeights[currentChild]);
                accumulatingHeight += maxHeight + extraPadding;
            }
        }
    }

    /**
     * 子viewの高さは制限なしで測り直す
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // サイズ取得
        int childSize = getChildCount();

        // super.onMeasure sets this layout's own size; the remeasuring of the children below does
        // not change it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        for (int currentChild = 0; currentChild < childSize; currentChild++) {
            View child = getChildAt(currentChild);
            // Each row is remeasured with the parent's width spec and an UNSPECIFIED height, so it
            // reports its natural height, which onLayout uses for the maximum and the bottom
            // alignment.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

}
