/*
 * Builds a month calendar as a FrameLayout of text cells. setupParams turns layout attributes into
 * default cell styles, and setupViews uses today's date to fill a six-by-seven grid with dates
 * from the previous, current and next month, creating one child view per visible cell. Each cell
 * copies one of the default attribute objects, so changes made to a cell never reach the defaults;
 * today's date cell and today's weekday header get extra styling. onMeasure forces every day cell
 * and every header cell to a common size and computes the grid's total size, and in the horizontal
 * orientation onLayout spreads the seven columns and the rows evenly across the space it gets.
 * Cells are plain DayView text views, SlashDayView cells that hold two dates split by a diagonal
 * line, or OtherMonthSpecialView cells that replace other-month dates with dots or a blank; the
 * shared weekViews and dayViews arrays link creation, measuring and layout.
 */
package jp.ne.calmebex.widgets.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Date;

import jp.ne.calmebex.widgets.utils.AttributeUtils;
import jp.ne.calmebex.widgets.utils.FontCache;
import jp.ne.calmebex.widgets.utils.LogController;
import jp.ne.calmebex.widgets.utils.Utils;
import jp.ne.calmebex.widgets.view.PressedTextView;

/**
 * カレンダーを表示するための
 * {@link FrameLayout}.
 */
public class CalendarLayout extends FrameLayout {

    /**
     * 横方向配置.
     */
    static final int HORIZONTAL = 0;

    /**
     * 縦方向配置.
     */
    static final int VERTICAL = 1;

    /**
     * 平日の場合に使用するデフォルト属性インデックス.
     */
    static final int DEFAULT_INDEX_WEEKDAY = 0;

    /**
     * 土曜日の場合に使用するデフォルト属性インデックス.
     */
    static final int DEFAULT_INDEX_SATURDAY = 1;

    /**
     * 日曜日の場合に使用するデフォルト属性インデックス.
     */
    static final int DEFAULT_INDEX_SUNDAY = 2;

    /**
     * 前月/翌月の日付の場合に使用するデフォルト属性インデックス.
     */
    static final int DEFAULT_INDEX_OTHERMONTH = 3;

    /**
     * ログ出力用TAG文字列.
     */
    static final String TAG = CalendarLayout.class.getSimpleName();

    /** 曜日の配置方向. */
    int orientation = HORIZONTAL;

    /** 曜日ヘッダを表示フラグ. */
    boolean showWeekHeader = true;

    /** 前月/翌月の日付を表示するか. */
    boolean showOtherMonth = true;

    /** 前月/翌月の日付に週末の色を適用するか. */
    boolean enableOtherMonthWeekendColor = true;

    /** 前月/翌月の日付の表示スタイル. */
    int otherMonthDayViewStyle = 0;

    /** カレンダーの表示行数. */
    int weekLines = 5;

    /** ヘッダと日付の間の隙間. */
    float weekPadding = 0;

    /** 拡大率. */
    float autoScale = 1.0f;

    /** 日付のフォーマット. */
    String dayFormat = "%02d";

    /** 曜日表示用Viewの一覧. */
    DayView[] weekViews = null;

    /** 日付表示用Viewの一覧. */
    Object[] dayViews = null;

    /** 曜日表示用のデフォルトTextAttribute. */
    WeekAttribute[] defaultWeekAttribute = { new WeekAttribute(), new WeekAttribute(), new WeekAttribute() };

    /** 日付表示用のデフォルトTextAttribute. */
    DayAttribute[] defaultDayAttribute = { new DayAttribute(), new DayAttribute(), new DayAttribute(),
            new DayAttribute() };

    /**
     * コンストラクタ.
     * @param context  Context
     * @param attrs   Attribute set
     */
    public CalendarLayout(Context context, AttributeSet attrs) {
        // setupParams must run first, because setupViews copies the defaultDayAttribute and
        // defaultWeekAttribute entries that setupParams fills. onMeasure and onLayout also read
        // the dayViews array that setupViews creates.
        super(context, attrs);
        setupParams(new AttributeUtils(context, attrs));
        setupViews(context);
    }

    /**
     * コンストラクタで渡されたのAttributeSetの値をもとに表示パラメータを設定する.
     * @param attrs  属性値
     */
    void setupParams(AttributeUtils attrs) {
        // Each value is read through AttributeUtils, with the second argument as the value used
        // when the attribute is absent. Sizes are multiplied by autoScale, so autoScale must be
        // settled before any of the dimension lines below.
        this.orientation = attrs.getInt("weekOrientation", HORIZONTAL);
        // The field starts as true, but this line replaces it, so the weekday header is hidden
        // unless showDayOfWeek is set to true.
        this.showWeekHeader = attrs.getBoolean("showDayOfWeek", false);
        this.showOtherMonth = attrs.getBoolean("showOtherMonth", true);
        this.enableOtherMonthWeekendColor = attrs.getBoolean("enableAnotherMonthWeekendColor", true);
        // When autoScaleDay is false, autoScale stays 1.0 and every size below is used exactly as
        // given.
        if (attrs.getBoolean("autoScaleDay", true)) {
            this.autoScale = Utils.getScaledRate(getContext());
        }
        // When expandLastWeek is present at all, it wins over weekLines: true gives 6 rows and
        // false gives 5. setupViews treats 1 as "today's week only" and 5 as "fold the sixth week
        // into slash cells". The 42-slot grid has room for 1 to 6 rows.
        if (attrs.contains("expandLastWeek")) {
            this.weekLines = attrs.getBoolean("expandLastWeek", false) ? 6 : 5;
        }
        else {
            this.weekLines = attrs.getInt("weekLines", 5);
            LogController.d(TAG, "weekLines : " + weekLines);
        }

        // onLayout never uses weekPadding directly. It only enlarges the height that onMeasure
        // computes, and that extra room ends up in the gaps between rows.
        this.weekPadding = attrs.getDimension("dayOfWeekPadding", 0) * autoScale;

        int color;
        // d_color keeps the plain day color so that the saturday, other-month and header colors
        // fall back to it. holidayColor reads `color`, which still holds that same value at this
        // point.
        int d_color = color = attrs.getColor("dayColor", Color.BLACK);
        defaultDayAttribute[DEFAULT_INDEX_WEEKDAY].color = color;
        color = attrs.getColor("holidayColor", color);
        defaultDayAttribute[DEFAULT_INDEX_SUNDAY].color = color;
        color = attrs.getColor("saturdayColor", d_color);
        defaultDayAttribute[DEFAULT_INDEX_SATURDAY].color = color;
        color = attrs.getColor("anotherMonthColor", d_color);
        defaultDayAttribute[DEFAULT_INDEX_OTHERMONTH].color = color;

        // All three header defaults get the same color, background, size, font and flags here, so
        // the Sunday, weekday and Saturday header cells look alike.
        color = attrs.getColor("dayOfWeekColor", d_color);
        defaultWeekAttribute[DEFAULT_INDEX_WEEKDAY].color = color;
        defaultWeekAttribute[DEFAULT_INDEX_SUNDAY].color = color;
        defaultWeekAttribute[DEFAULT_INDEX_SATURDAY].color = color;

        // The three header defaults share one Drawable instance, and the copy constructor keeps
        // sharing it, so every header cell uses that same object as its background.
        Drawable drawable = attrs.getDrawable("dayOfWeekBackground", null);
        defaultWeekAttribute[DEFAULT_INDEX_WEEKDAY].background = drawable;
        defaultWeekAttribute[DEFAULT_INDEX_SUNDAY].background = drawable;
        defaultWeekAttribute[DEFAULT_INDEX_SATURDAY].background = drawable;

        // The fallback is LayoutParams.WRAP_CONTENT (-2), truncated to int. Negative results are
        // kept as layout constants and passed to addView unchanged; only real pixel sizes are
        // scaled.
        int width = (int) attrs.getDimension("dayWidth", LayoutParams.WRAP_CONTENT);
        int weekWidth = (int) attrs.getDimension("dayOfWeekWidth", width);
        // For example, dayWidth 40px with autoScale 1.5 becomes 60, while an unset dayWidth stays
        // -2. dayOfWeekWidth falls back to the unscaled day width, so it is scaled only once.
        if (width >= 0) {
            width = (int) (width * autoScale);
        }
        if (weekWidth >= 0) {
            weekWidth = (int) (weekWidth * autoScale);
        }
        defaultDayAttribute[DEFAULT_INDEX_WEEKDAY].width = width;
        defaultDayAttribute[DEFAULT_INDEX_SUNDAY].width = width;
        defaultDayAttribute[DEFAULT_INDEX_SATURDAY].width = width;
        defaultDayAttribute[DEFAULT_INDEX_OTHERMONTH].width = width;
        defaultWeekAttribute[DEFAULT_INDEX_WEEKDAY].width = weekWidth;
        defaultWeekAttribute[DEFAULT_INDEX_SUNDAY].width = weekWidth;
        defaultWeekAttribute[DEFAULT_INDEX_SATURDAY].width = weekWidth;

        // Heights follow the same rules as widths: unset means WRAP_CONTENT, negative values are
        // not scaled, and the header height falls back to the unscaled day height.
        int height = (int) attrs.getDimension("dayHeight", LayoutParams.WRAP_CONTENT);
        int weekHeight = (int) attrs.getDimension("dayOfWeekHeight", height);
        if (height >= 0) {
            height = (int) (height * autoScale);
        }
        if (weekHeight >= 0) {
            weekHeight = (int) (weekHeight * autoScale);
        }
        defaultDayAttribute[DEFAULT_INDEX_WEEKDAY].height = height;
        defaultDayAttribute[DEFAULT_INDEX_SUNDAY].height = height;
        defaultDayAttribute[DEFAULT_INDEX_SATURDAY].height = height;
        defaultDayAttribute[DEFAULT_INDEX_OTHERMONTH].height = height;
        defaultWeekAttribute[DEFAULT_INDEX_WEEKDAY].height = weekHeight;
        defaultWeekAttribute[DEFAULT_INDEX_SUNDAY].height = weekHeight;
        defaultWeekAttribute[DEFAULT_INDEX_SATURDAY].height = weekHeight;

        // The header and other-month sizes fall back to the unscaled dayFontSize and are scaled on
        // their own lines. dayFontSize is scaled only after both reads; otherwise a fallback would
        // be scaled twice. For example, 30px at autoScale 2 gives 60px for all three, not 120.
        float dayFontSize = attrs.getDimension("dayFontSize", Utils.dp2pixel(getContext(), 24));
        float weekFontSize = attrs.getDimension("dayOfWeekFontSize", dayFontSize) * autoScale;
        float otherMonthFontSize = attrs.getDimension("anotherMonthFontSize", dayFontSize) * autoScale;
        dayFontSize *= autoScale;
        defaultDayAttribute[DEFAULT_INDEX_WEEKDAY].fontSize = dayFontSize;
        defaultDayAttribute[DEFAULT_INDEX_SUNDAY].fontSize = dayFontSize;
        defaultDayAttribute[DEFAULT_INDEX_SATURDAY].fontSize = dayFontSize;
        defaultDayAttribute[DEFAULT_INDEX_OTHERMONTH].fontSize = otherMonthFontSize;
        defaultWeekAttribute[DEFAULT_INDEX_WEEKDAY].fontSize = weekFontSize;
        defaultWeekAttribute[DEFAULT_INDEX_SUNDAY].fontSize = weekFontSize;
        defaultWeekAttribute[DEFAULT_INDEX_SATURDAY].fontSize = weekFontSize;

        String typeface = attrs.getString("dayTypeface", null);
        defaultDayAttribute[DEFAULT_INDEX_WEEKDAY].typeface = typeface;
        defaultDayAttribute[DEFAULT_INDEX_SUNDAY].typeface = typeface;
        defaultDayAttribute[DEFAULT_INDEX_SATURDAY].typeface = typeface;
        defaultDayAttribute[DEFAULT_INDEX_OTHERMONTH].typeface = typeface;
        defaultWeekAttribute[DEFAULT_INDEX_WEEKDAY].typeface = typeface;
        defaultWeekAttribute[DEFAULT_INDEX_SUNDAY].typeface = typeface;
        defaultWeekAttribute[DEFAULT_INDEX_SATURDAY].typeface = typeface;

        // The three boolean attributes are OR-ed into one bit set. Each DayView passes it to
        // PressedTextView's constructor, and header and day cells get the same flags.
        int flags = 0;
        flags |= attrs.getBoolean("dayKerning", false) ? PressedTextView.FLAG_KERNING : 0;
        flags |= attrs.getBoolean("dayJustification", false) ? PressedTextView.FLAG_JUSTIFICATION : 0;
        flags |= attrs.getBoolean("dayNoVerticalSpace", false) ? PressedTextView.FLAG_NOVERTICALSPACE : 0;
        defaultDayAttribute[DEFAULT_INDEX_WEEKDAY].flags = flags;
        defaultDayAttribute[DEFAULT_INDEX_SUNDAY].flags = flags;
        defaultDayAttribute[DEFAULT_INDEX_SATURDAY].flags = flags;
        defaultDayAttribute[DEFAULT_INDEX_OTHERMONTH].flags = flags;
        defaultWeekAttribute[DEFAULT_INDEX_WEEKDAY].flags = flags;
        defaultWeekAttribute[DEFAULT_INDEX_SUNDAY].flags = flags;
        defaultWeekAttribute[DEFAULT_INDEX_SATURDAY].flags = flags;

        // Today.NONE is 0. An absent todayColor, and also an explicit fully transparent color (0),
        // therefore leaves the today COLOR bit cleared, and DayView falls back to the normal
        // color.
        color = attrs.getColor("todayColor", Today.NONE);
        defaultDayAttribute[DEFAULT_INDEX_WEEKDAY].today.setTextColor(color);
        defaultDayAttribute[DEFAULT_INDEX_SUNDAY].today.setTextColor(color);
        defaultDayAttribute[DEFAULT_INDEX_SATURDAY].today.setTextColor(color);
        defaultDayAttribute[DEFAULT_INDEX_OTHERMONTH].today.setTextColor(color);

        int tMethod = Today.NONE;
        // Values outside 0 to 5 leave tMethod at NONE, so no decoration is added.
        switch (attrs.getInt("dayShowCurrent", 0)) {
            case 0:
                tMethod = Today.NONE;
                break;
            case 1:
                tMethod = Today.ROUNDRECT;
                break;
            case 2:
                tMethod = Today.LINE;
                break;
            case 3:
                tMethod = Today.COLOR;
                break;
            case 4:
                tMethod = Today.DOT;
                break;
            case 5:
                // PURFECT_CIRCLE is 22, binary 10110, which is the BACKGROUND, DOT and LINE bits
                // together. DayView tests LINE before DOT, so with this value today's cell gets
                // the underline.
                tMethod = Today.PURFECT_CIRCLE;
                break;
        }
        // addDecoration only ORs bits in, so a COLOR bit already set by setTextColor above is
        // kept. Adding NONE changes nothing.
        defaultDayAttribute[DEFAULT_INDEX_WEEKDAY].today.addDecoration(tMethod);
        defaultDayAttribute[DEFAULT_INDEX_SUNDAY].today.addDecoration(tMethod);
        defaultDayAttribute[DEFAULT_INDEX_SATURDAY].today.addDecoration(tMethod);
        defaultDayAttribute[DEFAULT_INDEX_OTHERMONTH].today.addDecoration(tMethod);

        // The position is a bit set of Today.COMPOUND_* values that DayView tests one by one. The
        // default, COMPOUND_TOP, puts the dot above the digits.
        tMethod = attrs.getInt("dayShowCurrentPosition", Today.COMPOUND_TOP);
        defaultDayAttribute[DEFAULT_INDEX_WEEKDAY].today.position = tMethod;
        defaultDayAttribute[DEFAULT_INDEX_SUNDAY].today.position = tMethod;
        defaultDayAttribute[DEFAULT_INDEX_SATURDAY].today.position = tMethod;
        defaultDayAttribute[DEFAULT_INDEX_OTHERMONTH].today.position = tMethod;

        // The dot size and its gap are pixel sizes scaled like everything else. DayView truncates
        // them to int when it sets bounds and padding.
        float tSize = attrs.getDimension("dayShowCurrentSize", Utils.dp2pixel(getContext(), 4)) * autoScale;
        defaultDayAttribute[DEFAULT_INDEX_WEEKDAY].today.size = tSize;
        defaultDayAttribute[DEFAULT_INDEX_SUNDAY].today.size = tSize;
        defaultDayAttribute[DEFAULT_INDEX_SATURDAY].today.size = tSize;
        defaultDayAttribute[DEFAULT_INDEX_OTHERMONTH].today.size = tSize;

        float tPadding = attrs.getDimension("dayShowCurrentPadding", Utils.dp2pixel(getContext(), 0)) * autoScale;
        defaultDayAttribute[DEFAULT_INDEX_WEEKDAY].today.padding = tPadding;
        defaultDayAttribute[DEFAULT_INDEX_SUNDAY].today.padding = tPadding;
        defaultDayAttribute[DEFAULT_INDEX_SATURDAY].today.padding = tPadding;
        defaultDayAttribute[DEFAULT_INDEX_OTHERMONTH].today.padding = tPadding;

        // The header's today color and today background reach only the header cell whose weekday
        // equals today's, through the todayChk flag passed in setupViews.
        int textColor = attrs.getColor("dayOfWeekColorToday", Today.NONE);
        defaultWeekAttribute[DEFAULT_INDEX_WEEKDAY].today.setTextColor(textColor);
        defaultWeekAttribute[DEFAULT_INDEX_SUNDAY].today.setTextColor(textColor);
        defaultWeekAttribute[DEFAULT_INDEX_SATURDAY].today.setTextColor(textColor);

        // setBackground sets or clears the BACKGROUND bit depending on whether the drawable is
        // null. The day defaults never receive a today background, so only header cells can get
        // one.
        drawable = attrs.getDrawable("dayOfWeekBackgroundToday", null);
        defaultWeekAttribute[DEFAULT_INDEX_WEEKDAY].today.setBackground(drawable);
        defaultWeekAttribute[DEFAULT_INDEX_SUNDAY].today.setBackground(drawable);
        defaultWeekAttribute[DEFAULT_INDEX_SATURDAY].today.setBackground(drawable);

        int anotherStyle = Today.OTHER_MONTH_DAY_NONE;
        // Values other than 0 to 2 keep OTHER_MONTH_DAY_NONE, which shows other-month dates as
        // ordinary DayView cells.
        switch (attrs.getInt("anotherMonthViewStyle", 0)) {
            case 0:
                anotherStyle = Today.OTHER_MONTH_DAY_NONE;
                break;
            case 1:
                anotherStyle = Today.OTHER_MONTH_DAY_DOT;
                break;
            case 2:
                anotherStyle = Today.OTHER_MONTH_DAY_PARIS;
                break;
        }
        // Only the other-month default gets a style, so current-month cells always keep
        // OTHER_MONTH_DAY_NONE and never reach the other-month style branch in setupViews.
        defaultDayAttribute[DEFAULT_INDEX_OTHERMONTH].otherMonthDayViewStyle = anotherStyle;
    }

    /**
     * 当月をもとに, カレンダーに表示するViewを設定する.
     * @param context   Context
     */
    public void setupViews(Context context) {
        // Removing all children first lets setupViews run again and rebuild the grid without
        // piling up old cells.
        removeAllViews();

        // The deprecated Date getters give years since 1900, a month from 0 to 11, the day of the
        // month, and through getDay() a weekday with 0 for Sunday. The SimpleDate values below use
        // the same numbering, so they can be compared directly.
        Date date = new Date();
        int year = date.getYear();
        int month = date.getMonth();
        int today = date.getDate();

        // Header cells run from Sunday to Saturday in array order, matching the day columns. Only
        // Sunday and Saturday copy the weekend default entries.
        if (this.showWeekHeader) {
            int todayOfWeek = date.getDay();
            weekViews = new DayView[7];
            // The last argument marks the header cell for today's weekday, so DayView gives it the
            // today color and background.
            weekViews[0] = new DayView(context,
                    new WeekAttribute(defaultWeekAttribute[DEFAULT_INDEX_SUNDAY]).setWeek(WeekAttribute.SUNDAY).setText("S"),
                    (todayOfWeek == WeekAttribute.SUNDAY));
            weekViews[1] = new DayView(context,
                    new WeekAttribute(defaultWeekAttribute[DEFAULT_INDEX_WEEKDAY]).setWeek(WeekAttribute.MONDAY).setText("M"),
                    (todayOfWeek == WeekAttribute.MONDAY));
            weekViews[2] = new DayView(context,
                    new WeekAttribute(defaultWeekAttribute[DEFAULT_INDEX_WEEKDAY]).setWeek(WeekAttribute.TUESDAY).setText("T"),
                    (todayOfWeek == WeekAttribute.TUESDAY));
            weekViews[3] = new DayView(context,
                    new WeekAttribute(defaultWeekAttribute[DEFAULT_INDEX_WEEKDAY]).setWeek(WeekAttribute.WEDNESDAY).setText("W"),
                    (todayOfWeek == WeekAttribute.WEDNESDAY));
            weekViews[4] = new DayView(context,
                    new WeekAttribute(defaultWeekAttribute[DEFAULT_INDEX_WEEKDAY]).setWeek(WeekAttribute.THURSDAY).setText("T"),
                    (todayOfWeek == WeekAttribute.THURSDAY));
            weekViews[5] = new DayView(context,
                    new WeekAttribute(defaultWeekAttribute[DEFAULT_INDEX_WEEKDAY]).setWeek(WeekAttribute.FRIDAY).setText("F"),
                    (todayOfWeek == WeekAttribute.FRIDAY));
            weekViews[6] = new DayView(context,
                    new WeekAttribute(defaultWeekAttribute[DEFAULT_INDEX_SATURDAY]).setWeek(WeekAttribute.SATURDAY).setText("S"),
                    (todayOfWeek == WeekAttribute.SATURDAY));
        }
        else {
            weekViews = null;
        }

        // The 42 slots hold the full 6-row grid. Slots outside the shown rows or the trimmed range
        // stay null, and measuring, layout and addView skip them.
        dayViews = new Object[6 * 7];

        // mapping gives the date for each of the 42 grid positions, row by row, each row starting
        // on Sunday. It is then cut down to the rows and range that are shown.
        SimpleDate[] mapping = new SimpleDate[dayViews.length];
        Date currentDate = new Date(year, month, 1);
        // The month wraps with the year. For January (0) the previous month is (0+12-1)%12 = 11 of
        // year-1; for December (11) the next month is 0 of year+1.
        Date previousDate = new Date(year - (month == 0 ? 1 : 0), (month + 12 - 1) % 12, 1);
        Date nextDate = new Date(year + (month == 11 ? 1 : 0), (month + 1) % 12, 1);
        // Date normalizes day 0 of the next month to the last day of the current month, so
        // lastDate.getDate() is the month's length, for example 29 for a leap-year February.
        Date lastDate = new Date(nextDate.getYear(), nextDate.getMonth(), 0);
        int i, n;

        // 日付の文字列を設定.
        int offset = currentDate.getDay(); // 月初めの曜日.
        // The 1st lands in the column of its weekday. An offset of at most 6 plus 31 days ends at
        // index 36, so the current month always fits.
        n = lastDate.getDate(); // 月末の日付.
        for (i = 1; i <= n; i++) {
            mapping[offset + i - 1] = new SimpleDate(year, month, i);
        }
        year = previousDate.getYear();
        month = previousDate.getMonth();
        // Slots before the 1st count down from the previous month's last day. With the 1st on a
        // Wednesday (offset 3) after a 30-day month, offset becomes 2 and slots 2, 1, 0 get 30,
        // 29, 28. When the 1st is a Sunday, the loop does not run.
        offset -= 1;
        n = new Date(currentDate.getYear(), currentDate.getMonth(), 0).getDate();
        for (i = offset; i >= 0; i--) {
            mapping[i] = new SimpleDate(year, month, i - offset + n);
        }
        year = nextDate.getYear();
        month = nextDate.getMonth();
        // offset becomes the first slot after the current month. With the 1st at slot 3 and 31
        // days, it is 2 + 31 + 1 = 34, so slot 34 holds the 1st of next month and slot 41 its 8th.
        offset += lastDate.getDate() + 1;
        for (i = offset; i < mapping.length; i++) {
            mapping[i] = new SimpleDate(year, month, i - offset + 1);
        }

        // start and end bound the mapping indexes that are shown, both inclusive. s is the mapping
        // row placed in the first visible row; it is nonzero only in one-week mode.
        int start = 0;
        int end = mapping.length - 1;
        int s, e;
        s = 0;
        // In one-week mode the loop finds today's slot and keeps only its row. If today sits in
        // row 3, s is 3 and the shown range is indexes 21 to 27.
        if (weekLines == 1) {
            for (i = 0; i < 6; i++) {
                for (n = 0; n < 7; n++) {
                    if (mapping[i * 7 + n].equals(date.getYear(), date.getMonth(), date.getDate())) {
                        s = i;
                        start = s * 7;
                        end = start + 6;
                        s = i;
                        // Setting i to 6 together with the break leaves both loops after the first
                        // match.
                        i = 6;
                        break;
                    }
                }
            }
        }

        // Without other-month dates, start moves forward to the first current-month slot and end
        // moves back to the last one.
        if (this.showOtherMonth == false) {
            // For example, with the 1st at slot 3, slots 0 to 2 fail the test, start ends at 3 and
            // the loop stops on slot 3. For a 31-day month, the end loop stops with end at 33.
            for (i = start; i < mapping.length && !mapping[i].equals(date.getYear(), date.getMonth()); i++) {
                start = i + 1;
            }
            for (i = end; i >= 0 && !mapping[i].equals(date.getYear(), date.getMonth()); i--) {
                end = i - 1;
            }
        }

        // key indexes mapping (shifted by s rows in one-week mode), while nKey indexes dayViews.
        // The first shown row therefore always starts at slot 0 of dayViews, whatever week it came
        // from.
        for (i = 0; i < this.weekLines; i++) {
            for (n = 0; n < 7; n++) {
                int offsetI = i + s;
                int key = offsetI * 7 + n;
                int nKey = i * 7 + n;
                if (key >= start && key <= end) {
                    DayAttribute attribute;
                    // Current-month cells take the Sunday, Saturday or weekday default according
                    // to column n, since column 0 is Sunday and column 6 is Saturday.
                    if (mapping[key].equals(date.getYear(), date.getMonth())) {
                        switch (n) {
                            case WeekAttribute.SUNDAY:
                                attribute = new DayAttribute(defaultDayAttribute[DEFAULT_INDEX_SUNDAY]);
                                break;
                            case WeekAttribute.SATURDAY:
                                attribute = new DayAttribute(defaultDayAttribute[DEFAULT_INDEX_SATURDAY]);
                                break;
                            default:
                                attribute = new DayAttribute(defaultDayAttribute[DEFAULT_INDEX_WEEKDAY]);
                                break;
                        }
                    }
                    else {
                        // Other-month cells copy the other-month default, including its font size
                        // and otherMonthDayViewStyle. When weekend colors are enabled, the Sunday
                        // and Saturday columns take the holiday and saturday colors instead.
                        attribute = new DayAttribute(defaultDayAttribute[DEFAULT_INDEX_OTHERMONTH]);
                        if (!this.enableOtherMonthWeekendColor) {
                            attribute.color = defaultDayAttribute[DEFAULT_INDEX_OTHERMONTH].color;
                        }
                        else {
                            switch (n) {
                                case WeekAttribute.SUNDAY:
                                    attribute.color = defaultDayAttribute[DEFAULT_INDEX_SUNDAY].color;
                                    break;
                                case WeekAttribute.SATURDAY:
                                    attribute.color = defaultDayAttribute[DEFAULT_INDEX_SATURDAY].color;
                                    break;
                            }
                        }
                    }
                    // The date goes through dayFormat, so day 7 becomes "07" with the default
                    // "%02d". setWeek and setText change the new copy in place, so the returned
                    // reference is not needed.
                    attribute.setWeek(n).setText(String.format(this.dayFormat, mapping[key].date));

                    // With 5 rows a sixth week has no row, so a fifth-row cell whose date one week
                    // later is still in the current month becomes a SlashDayView showing both
                    // dates. For example, a 31-day month starting on Friday (offset 5) puts the
                    // 31st at slot 35, so slot 28 shows 24 and 31. s is 0 in 5-row mode, so key+7
                    // is at most 41. This check runs before the other-month style check.
                    if (this.weekLines == 5 && i == 4 && mapping[key + 7].equals(date.getYear(), date.getMonth())) {
                        dayViews[nKey] = new SlashDayView(context, attribute, mapping[key].date,
                                new boolean[] {
                                        mapping[key].equals(date.getYear(), date.getMonth(), date.getDate()),
                                        mapping[key + 7].equals(date.getYear(), date.getMonth(), date.getDate())
                                });
                    }
                    else if (attribute.otherMonthDayViewStyle != Today.OTHER_MONTH_DAY_NONE) {
                        // Only other-month cells reach this branch. mapping.length - key <= 3
                        // means slots 39 to 41, the last three of the grid, which only 6-row mode
                        // or one-week mode on row 5 can reach. There the DOT and PARIS styles give
                        // way to a blank cell.
                        if ((attribute.otherMonthDayViewStyle == Today.OTHER_MONTH_DAY_DOT ||
                                attribute.otherMonthDayViewStyle == Today.OTHER_MONTH_DAY_PARIS) &&
                                mapping.length - key <= 3) {
                            // The style is changed on this cell's own copy before
                            // OtherMonthSpecialView reads it, so the view builds the blank child.
                            attribute.otherMonthDayViewStyle = Today.OTHER_MONTH_DAY_SPACE;
                            OtherMonthSpecialView view = new OtherMonthSpecialView(context, attribute);
                            dayViews[nKey] = view;
                        }
                        else if (attribute.otherMonthDayViewStyle == Today.OTHER_MONTH_DAY_PARIS) {
                            // PARIS shows other-month dates as normal DayView cells, still with
                            // today detection.
                            dayViews[nKey] = new DayView(context, attribute,
                                    mapping[key].equals(date.getYear(), date.getMonth(), date.getDate()));
                        }
                        else {
                            // Only the DOT style reaches this point, outside the last three slots,
                            // and it produces a "...." cell.
                            OtherMonthSpecialView view = new OtherMonthSpecialView(context, attribute);
                            dayViews[nKey] = view;
                        }
                    }
                    else {
                        dayViews[nKey] = new DayView(context, attribute,
                                mapping[key].equals(date.getYear(), date.getMonth(), date.getDate()));
                    }
                }
                else {
                    // null marks an empty grid position, and every later loop skips it.
                    dayViews[nKey] = null;
                }
            }
        }

        // Header cells are added first, then the non-null day cells in slot order, each sized from
        // its own attribute copy.
        if (weekViews != null) {
            for (i = 0; i < weekViews.length; i++) {
                addView(weekViews[i], weekViews[i].attribute.width, weekViews[i].attribute.height);
            }
        }

        // dayViews is typed Object[] because it mixes DayView with two FrameLayout subclasses.
        // Each type has its own attribute field, so the size is read per type, with WRAP_CONTENT
        // if none match.
        for (i = 0; i < dayViews.length; i++) {
            if (dayViews[i] != null) {
                int w = LayoutParams.WRAP_CONTENT;
                int h = LayoutParams.WRAP_CONTENT;

                if (dayViews[i] instanceof DayView) {
                    DayView v = (DayView) dayViews[i];
                    w = v.attribute.width;
                    h = v.attribute.height;
                }
                else if (dayViews[i] instanceof SlashDayView) {
                    SlashDayView v = (SlashDayView) dayViews[i];
                    w = v.attribute.width;
                    h = v.attribute.height;
                }
                else if (dayViews[i] instanceof OtherMonthSpecialView) {
                    OtherMonthSpecialView v = (OtherMonthSpecialView) dayViews[i];
                    w = v.attribute.width;
                    h = v.attribute.height;
                }
                addView((View) dayViews[i], w, h);
            }
        }
    }

    /*
     * (非 Javadoc)
     * @see android.widget.FrameLayout#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // FrameLayout's measure pass measures every child first, so the measured sizes read below
        // are current.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int i;

        int dayViewMaxWidth = 0;
        int dayViewMaxHeight = 0;
        int weekViewMaxWidth = 0;
        int weekViewMaxHeight = 0;

        // The largest day cell and the largest header cell set the cell size for their group.
        for (i = 0; i < dayViews.length; i++) {
            if (dayViews[i] != null) {
                View v = (View) dayViews[i];
                dayViewMaxWidth = Math.max(dayViewMaxWidth, v.getMeasuredWidth());
                dayViewMaxHeight = Math.max(dayViewMaxHeight, v.getMeasuredHeight());
            }
        }
        if (weekViews != null) {
            for (i = 0; i < weekViews.length; i++) {
                weekViewMaxWidth = Math.max(weekViewMaxWidth, weekViews[i].getMeasuredWidth());
                weekViewMaxHeight = Math.max(weekViewMaxHeight, weekViews[i].getMeasuredHeight());
            }
        }

        // Smaller cells are measured again with EXACTLY at their group's maximum, so all day cells
        // share one size and all header cells share another.
        for (i = 0; i < dayViews.length; i++) {
            if (dayViews[i] != null) {
                View v = (View) dayViews[i];
                if (v.getMeasuredWidth() < dayViewMaxWidth || v.getMeasuredHeight() < dayViewMaxHeight) {
                    v.measure(MeasureSpec.makeMeasureSpec(dayViewMaxWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(dayViewMaxHeight, MeasureSpec.EXACTLY));
                }
            }
        }
        if (weekViews != null) {
            for (i = 0; i < weekViews.length; i++) {
                if (weekViews[i].getMeasuredWidth() < weekViewMaxWidth ||
                        weekViews[i].getMeasuredHeight() < weekViewMaxHeight) {
                    weekViews[i].measure(MeasureSpec.makeMeasureSpec(weekViewMaxWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(weekViewMaxHeight, MeasureSpec.EXACTLY));
                }
            }
        }

        int n;
        // This is the height the grid needs. For example, 40px day cells in 5 rows, a 20px header,
        // weekPadding 4 and 8px of vertical padding give 200 + 20 + 4 + 8 = 232. The float sum is
        // truncated to int before the padding is added.
        int wholeHeight = (int) (dayViewMaxHeight * this.weekLines + weekViewMaxHeight + weekPadding)
                + getPaddingTop() + getPaddingBottom();
        n = getMeasuredWidth();
        // Under AT_MOST the height is capped by the given size. Under EXACTLY the height from
        // super.onMeasure is kept.
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.AT_MOST:
                setMeasuredDimension(n, Math.min(MeasureSpec.getSize(heightMeasureSpec), wholeHeight));
                break;
            case MeasureSpec.UNSPECIFIED:
                setMeasuredDimension(n, wholeHeight);
                break;
        }

        // The width is seven columns of the wider of the two cell maxima, plus horizontal padding:
        // 40px cells give 280 plus padding.
        int wholeWidth = Math.max(dayViewMaxWidth, weekViewMaxWidth) * 7 + getPaddingLeft() + getPaddingRight();
        // Reading the measured height here keeps whatever the height step just set, so the two
        // steps can run one after the other.
        n = getMeasuredHeight();
        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.AT_MOST:
                setMeasuredDimension(Math.min(MeasureSpec.getSize(widthMeasureSpec), wholeWidth), n);
                break;
            case MeasureSpec.UNSPECIFIED:
                setMeasuredDimension(wholeWidth, n);
                break;
        }
    }

    /*
     * (非 Javadoc)
     * @see android.widget.FrameLayout#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Positions come only from measured sizes, so this relies on onMeasure having made the
        // cells uniform.
        int i, j;
        int n, m;

        int paddingWidth = getPaddingLeft() + getPaddingRight();
        int paddingHeight = getPaddingTop() + getPaddingBottom();

        int dayViewMaxWidth = 0;
        int dayViewMaxHeight = 0;
        int weekViewMaxWidth = 0;
        int weekViewMaxHeight = 0;

        for (i = 0; i < dayViews.length; i++) {
            if (dayViews[i] != null) {
                View v = (View) dayViews[i];
                dayViewMaxWidth = Math.max(dayViewMaxWidth, v.getMeasuredWidth());
                dayViewMaxHeight = Math.max(dayViewMaxHeight, v.getMeasuredHeight());
            }
        }
        if (weekViews != null) {
            for (i = 0; i < weekViews.length; i++) {
                weekViewMaxWidth = Math.max(weekViewMaxWidth, weekViews[i].getMeasuredWidth());
                weekViewMaxHeight = Math.max(weekViewMaxHeight, weekViews[i].getMeasuredHeight());
            }
        }
        // maxWidth is the column width shared by header and day cells, so both line up in the same
        // columns.
        int maxWidth = Math.max(weekViewMaxWidth, dayViewMaxWidth);
        int maxHeight = Math.max(weekViewMaxHeight, dayViewMaxHeight);

        if (orientation == HORIZONTAL) {
            // When the header is shown it counts as one more row, so the gaps are spread across
            // all rows.
            int weekLineCount = weekLines + (showWeekHeader ? 1 : 0);
            // Leftover width is split over the 6 gaps between columns with integer division. A
            // width of 300, no padding and 40px columns give (300 - 280) / 6 = 3, leaving 2px
            // unused on the right. When the cells are wider than the space, the gap is negative
            // and the columns overlap.
            int horizontalSpace = (getMeasuredWidth() - paddingWidth - maxWidth * 7) / (7 - 1);
            // Leftover height is split over the gaps between rows. With a single row there is no
            // gap, and the check avoids dividing by 0. When onMeasure chose the height,
            // weekPadding ends up spread over these gaps.
            int verticalSpace = weekLineCount > 1 ? (getMeasuredHeight() - paddingHeight
                    - (weekLines * dayViewMaxHeight + weekViewMaxHeight)) / (weekLineCount - 1) : 0;
            if (weekViews != null) {
                for (i = 0; i < 7; i++) {
                    m = weekViews[i].getMeasuredWidth();
                    n = weekViews[i].getMeasuredHeight();
                    // All header cells were remeasured to weekViewMaxWidth, so centering by it is
                    // the same as centering each cell by its own width. top centers each header
                    // cell vertically within the header row.
                    left = getPaddingLeft() + (maxWidth + horizontalSpace) * i + (maxWidth - weekViewMaxWidth) / 2;
                    top = getPaddingTop() + (weekViewMaxHeight - n) / 2;
                    weekViews[i].layout(left, top, left + m, top + n);
                }
            }

            // Day rows start below the header plus one gap. Without a header, weekViewMaxHeight is
            // 0 and the rows start at the top padding.
            int y = getPaddingTop() + (weekViewMaxHeight > 0 ? weekViewMaxHeight + verticalSpace : 0);
            for (i = 0; i < this.weekLines; i++) {
                boolean isLineDraw = false;
                for (j = 0; j < 7; j++) {
                    int key = i * 7 + j;
                    if (dayViews[key] != null) {
                        View v = (View) dayViews[key];
                        m = v.getMeasuredWidth();
                        n = v.getMeasuredHeight();
                        // Each cell is centered both within its column and within the row height.
                        left = getPaddingLeft() + (maxWidth + horizontalSpace) * j + (maxWidth - m) / 2;
                        top = y + (dayViewMaxHeight - n) / 2;
                        v.layout(left, top, left + m, top + n);
                        isLineDraw = true;
                    }
                }
                // y advances only for rows that had a cell, so fully empty rows, such as a
                // next-month row trimmed by showOtherMonth, take no space and no gap.
                if (isLineDraw) {
                    y += verticalSpace + dayViewMaxHeight;
                }
            }
        }
        else {
            // 未実装
        }
    }

    /**
     * 当日を示す円形Drawable.
     */
    class CircleDrawable extends Drawable {

        /** 描画用ペイント. */
        Paint paint;

        /**
         * コンストラクタ.
         * @param color  ドローイング色
         */
        public CircleDrawable(int color) {
            // The paint is filled, anti-aliased and a single color. With a visible color the
            // circle is the today dot; with a transparent color it is an invisible spacer.
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
            this.paint.setColor(color);
            this.paint.setStyle(Paint.Style.FILL);
        }

        /*
         * (非 Javadoc)
         * @see android.graphics.drawable.Drawable#draw(android.graphics.Canvas)
         */
        @Override
        public void draw(Canvas canvas) {
            // The center is taken from the bounds' width and height only, not from their left and
            // top, which matches the bounds DayView sets starting at (0, 0). The radius is half
            // the shorter side, so 6 by 6 bounds give a radius of 3.
            Rect r = getBounds();
            float cx = r.width() / 2.0f;
            float cy = r.height() / 2.0f;
            canvas.drawCircle(cx, cy, Math.min(cx, cy), paint);
        }

        /*
         * (非 Javadoc)
         * @see android.graphics.drawable.Drawable#setAlpha(int)
         */
        @Override
        public void setAlpha(int alpha) {
        }

        /*
         * (非 Javadoc)
         * @see android.graphics.drawable.Drawable#setColorFilter(android.graphics.ColorFilter)
         */
        @Override
        public void setColorFilter(ColorFilter cf) {
        }

        /*
         * (非 Javadoc)
         * @see android.graphics.drawable.Drawable#getOpacity()
         */
        @Override
        public int getOpacity() {
            return PixelFormat.UNKNOWN;
        }

    }

    /**
     * テキスト描画のためのクラス.
     */
    class TextAttribute {

        /** 表示文字列. */
        String text;

        /** 表示色. */
        int color;

        /** 背景SRC. */
        Drawable background;

        /** フォントパス. */
        String typeface;

        /** 表示するフォントサイズ. */
        float fontSize;

        /** 表示領域の幅. */
        int width = LayoutParams.WRAP_CONTENT;

        /** 表示領域の高さ. */
        int height = LayoutParams.WRAP_CONTENT;

        /** {@link android.widget.TextView}のフラグ. */
        int flags;

        /** 当日の日付をどのように表示するかの情報. */
        Today today = new Today();

        /** 前月/翌月の日付の表示スタイル. */
        int otherMonthDayViewStyle = Today.OTHER_MONTH_DAY_NONE;

        /**
         * コンストラクタ.
         */
        TextAttribute() {
        }

        /**
         * コンストラクタ.
         * @param src  コピー元のTextAttribute
         */
        TextAttribute(TextAttribute src) {
            // Scalar fields and the background Drawable reference are copied as they are, so a
            // copy shares the same Drawable object as its source.
            this.text = src.text;
            this.color = src.color;
            this.background = src.background;
            this.typeface = src.typeface;
            this.fontSize = src.fontSize;
            this.width = src.width;
            this.height = src.height;
            this.flags = src.flags;
            // Today gets its own copy, so changes to a cell's copy, such as the halved dot size in
            // SlashDayView, never reach the defaults.
            this.today = new Today(src.today);
            this.otherMonthDayViewStyle = src.otherMonthDayViewStyle;
        }

        /**
         * 表示文字列を設定.
         * @param text  表示文字列
         * @return  自分自身のインスタンス
         */
        TextAttribute setText(String text) {
            this.text = text;
            return this;
        }
    }

    /**
     * 当日をどのように表示するかを指定する情報を保持するクラス.
     */
    class Today {

        /** デコレーションなし. */
        static final int NONE = 0x0;

        /** ROUNDRECTで囲う. */
        static final int ROUNDRECT = 0x1;

        /** 下線を引く. */
        static final int LINE = 0x2;

        /** 指定した位置にDOTで印をつける. */
        static final int DOT = 0x4;

        /** Drawableを使って描画. */
        static final int COMPOUND_LEFT = 1;
        /**
         * The COMPOUND_* values are bits of Today.position, which are separate from the type bits,
         * so COMPOUND_TOP and LINE both being 2 does not clash.
         */
        static final int COMPOUND_TOP = 2;
        static final int COMPOUND_RIGHT = 4;
        static final int COMPOUND_BOTTOM = 8;

        /** 色を変える. */
        static final int COLOR = 0x8;

        /** 背景を変える. */
        static final int BACKGROUND = 0x10;

        /** 数字も丸でくくる. */
        static final int PURFECT_CIRCLE = 22;

        /** マスクするのに使う */
        static final int DECORATION_MASK = -1;

        /** 先月/来月の日付に特別な表示スタイルを使わないことを表す値. */
        static final int OTHER_MONTH_DAY_NONE = 0;

        /** 先月/来月を『...』で省略することを表す値. */
        static final int OTHER_MONTH_DAY_DOT = 1;

        /** 先月/来月を空欄で省略することを表す値. */
        static final int OTHER_MONTH_DAY_SPACE = 2;

        /** 先月/来月の日付を通常の日付Viewで表示することを表す値. */
        static final int OTHER_MONTH_DAY_PARIS = 4;

        /** DOT/ROUNDRECT/COLORの種類をきめる. */
        int type = NONE;

        /** 色. */
        int color = NONE;

        /** 背景. */
        Drawable background = null;

        /** デコレーションの箇所. */
        int position = 0;

        /** ドットのサイズ. */
        float size;

        /** ドットと日付の隙間. */
        float padding;

        /**
         * コンストラクタ.
         */
        Today() {
        }

        /**
         * コンストラクタ.
         * @param src  コピー元のToday
         */
        Today(Today src) {
            this.type = src.type;
            this.color = src.color;
            this.background = src.background;
            this.position = src.position;
            this.size = src.size;
            this.padding = src.padding;
        }

        /**
         * 色をセット.
         * @param color 色
         * @return インスタンス
         */
        Today setTextColor(int color) {
            this.color = color;
            // & binds tighter than |, so this is (COLOR or NONE) | (type without COLOR). A type of
            // 0x6 with a nonzero color becomes 0xE; with color 0 it stays 0x6.
            this.type = (this.color == NONE ? NONE : COLOR) | this.type & ~COLOR;
            return this;
        }

        /**
         * 背景をセット.
         * @param background  背景
         * @return  自分自身のインスタンス
         */
        Today setBackground(Drawable background) {
            this.background = background;
            // This follows the same pattern for BACKGROUND: a non-null drawable sets bit 0x10,
            // null clears it, and the other bits are kept.
            this.type = (this.background == null ? NONE : BACKGROUND) | this.type & ~BACKGROUND;
            return this;
        }

        /**
         * デコレーションをセット.
         * @param decoration  デコレーション
         * @return  自分自身のインスタンス
         */
        Today addDecoration(int decoration) {
            // Bits are only added, never removed, so addDecoration(NONE) changes nothing.
            this.type |= decoration;
            return this;
        }

    }

    /**
     * テキストの描画属性を保持するためのクラス.
     */
    class WeekAttribute extends TextAttribute {

        /** 対象の曜日を表す値. */
        int week;

        /** 曜日を表す値. */
        static final int SUNDAY = 0;
        /**
         * The values 0 to 6, starting with Sunday, match Date.getDay() and the grid column index n
         * in setupViews, which compares against them directly.
         */
        static final int MONDAY = SUNDAY + 1;
        static final int TUESDAY = MONDAY + 1;
        static final int WEDNESDAY = TUESDAY + 1;
        static final int THURSDAY = WEDNESDAY + 1;
        static final int FRIDAY = THURSDAY + 1;
        static final int SATURDAY = FRIDAY + 1;

        /**
         * コンストラクタ.
         */
        WeekAttribute() {
        }

        /**
         * コンストラクタ.
         * @param src  コピー元のWeekAttribute
         */
        WeekAttribute(WeekAttribute src) {
            // Copies the TextAttribute fields first, then the weekday.
            super(src);
            this.week = src.week;
        }

        /**
         * 対象の日付の曜日を設定.
         * @param week  曜日のインデックス
         * @return  自分自身のインスタンス
         */
        WeekAttribute setWeek(int week) {
            this.week = week;
            return this;
        }
    }

    /**
     * 日付の描画属性を保持するための構造体.
     */
    class DayAttribute extends WeekAttribute {

        /** 先月. */
        static final int LAST_MONTH = 0;

        /** 当月. */
        static final int THIS_MONTH = WeekAttribute.MONDAY;

        /** 来月. */
        static final int NEXT_MONTH = 2;

        /** 当月、先月、来月の種類. */
        int monthType;

        /**
         * コンストラクタ.
         */
        DayAttribute() {
        }

        /**
         * コンストラクタ.
         * @param src  コピー元のWeekAttribute
         */
        DayAttribute(DayAttribute src) {
            // setupViews always copies a default before changing it, so the defaults stay
            // untouched across rebuilds.
            super(src);
            this.monthType = src.monthType;
        }
    }

    /**
     * 簡単な日付.
     */
    class SimpleDate {
        /** 年. */
        int year;
        /** 月. */
        int month;
        /** 日 */
        int date;

        /**
         * コンストラクタ.
         * @param date  日付ベース
         */
        SimpleDate(Date date) {
            // Stores the Date getter values, so year is years since 1900 and month starts at 0,
            // matching the values setupViews compares against.
            this.year = date.getYear();
            this.month = date.getMonth();
            this.date = date.getDate();
        }

        /**
         * コンストラクタ.
         * @param year  年
         * @param month  月
         * @param date  日
         */
        SimpleDate(int year, int month, int date) {
            this.year = year;
            this.month = month;
            this.date = date;
        }

        /**
         * 年月日比較.
         * @param year  比較対象となる年
         * @param month  比較対象となる月
         * @param date  比較対象となる日
         * @return  比較結果 Trueなら同じ
         */
        boolean equals(int year, int month, int date) {
            // This is an overload, not an override of Object.equals. setupViews uses it to find
            // today's cell.
            return this.year == year && this.month == month && this.date == date;
        }

        /**
         * 年月比較.
         * @param year  比較対象となる年
         * @param month  比較対象となる月
         * @return  比較結果.Trueなら同じ
         */
        boolean equals(int year, int month) {
            // A year-and-month match decides whether a slot belongs to the current month.
            return this.year == year && this.month == month;
        }
    }

    /**
     * 前月/翌月の日付を特別な形で表示するFrameLayout.
     */
    class OtherMonthSpecialView extends FrameLayout {

        /** 属性 */
        TextAttribute attribute;

        /**
         * コンストラクタ.
         * @param context  Context
         * @param attribute  DayViewに渡すAttribute
         */
        OtherMonthSpecialView(Context context, TextAttribute attribute) {
            // The outer addView sizes this frame from attribute's width and height, and any child
            // DayView uses the same attribute object. With a style other than DOT or SPACE, no
            // child is added and the cell stays empty.
            super(context);
            this.attribute = attribute;

            // DOT draws "...." centered in place of the date and never marks the cell as today.
            if (this.attribute.otherMonthDayViewStyle == Today.OTHER_MONTH_DAY_DOT) {
                DayView dayView = new DayView(context, attribute, false);
                dayView.setText("....");
                dayView.setGravity(Gravity.CENTER);
                addView(dayView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            else if (this.attribute.otherMonthDayViewStyle == Today.OTHER_MONTH_DAY_SPACE) {
                // SPACE keeps a full-size DayView with no text and no background, so the cell
                // takes its slot without showing anything.
                DayView dayView = new DayView(context, attribute, false);
                dayView.setText("");
                dayView.setBackgroundDrawable(null);
                addView(dayView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    /**
     * 単一の日付を表現するView.
     */
    class DayView extends PressedTextView {

        /** 文字列属性. */
        TextAttribute attribute;

        /** 当日か. */
        boolean today;

        /**
         * コンストラクタ.
         * @param context  Context
         * @param attribute  属性情報
         * @param todayChk  当日か
         */
        DayView(Context context, TextAttribute attribute, boolean todayChk) {
            // The flags bits go to PressedTextView. Sizes are already in pixels, so the text size
            // uses COMPLEX_UNIT_PX to avoid scaling them again.
            super(context, attribute.flags);
            this.attribute = attribute;
            this.today = todayChk;
            setText(attribute.text);
            // For today's cell a nonzero today color wins. Otherwise, and for every other cell,
            // the normal color is used.
            setTextColor(todayChk ? (attribute.today.color == Today.NONE ? attribute.color : attribute.today.color) : attribute.color);
            setTypeface(FontCache.getInstance().getTypeface(context, attribute.typeface, null));
            setTextSize(TypedValue.COMPLEX_UNIT_PX, attribute.fontSize);
            // Today's cell uses only the today background, which may be null, instead of the
            // normal one.
            setBackgroundDrawable(todayChk ? (attribute.today.background) : (attribute.background));
            setGravity(Gravity.CENTER);
            if (todayChk) {
                boolean left = (attribute.today.position & Today.COMPOUND_LEFT) != 0;
                boolean top = (attribute.today.position & Today.COMPOUND_TOP) != 0;
                boolean right = (attribute.today.position & Today.COMPOUND_RIGHT) != 0;
                boolean bottom = (attribute.today.position & Today.COMPOUND_BOTTOM) != 0;
                // When ROUNDRECT is set, every decoration here is skipped. Otherwise LINE is
                // tested before DOT, so at most one of them is applied.
                if ((attribute.today.type & Today.ROUNDRECT) == 0) {
                    if ((attribute.today.type & Today.LINE) != 0) {
                        // A span underlines the whole date text, which is then set back as a
                        // spannable buffer.
                        String text = (String) getText();
                        Spannable t = Spannable.Factory.getInstance().newSpannable(text);
                        UnderlineSpan us = new UnderlineSpan();
                        t.setSpan(us, 0, text.length(), t.getSpanFlags(us));
                        setText(t, TextView.BufferType.SPANNABLE);
                    }
                    else if ((attribute.today.type & Today.DOT) != 0) {
                        // The dot takes the today color when one is set, otherwise the cell's
                        // normal color. Its bounds are today.size pixels square, truncated to int.
                        Drawable mark = new CircleDrawable(attribute.today.color == Today.NONE ? attribute.color: attribute.today.color);
                        mark.setBounds(0, 0, (int) attribute.today.size, (int) attribute.today.size);
                        // A fully transparent circle of the same size reserves matching space. The
                        // left and right slots always hold either the dot or this spacer, so a dot
                        // on one side does not push the digits sideways.
                        Drawable mask_mark = new CircleDrawable(Color.argb(0, 0, 0, 0));
                        mask_mark.setBounds(0, 0, (int) attribute.today.size, (int) attribute.today.size);
                        setCompoundDrawablePadding((int) attribute.today.padding);
                        // 上にドットを付ける場合は下に透明なマークを置いて文字位置を揃える
                        setCompoundDrawables(
                                left ? mark : mask_mark,
                                top ? mark : null,
                                right ? mark : mask_mark,
                                top ? mask_mark : null);
                    }
                }
            }
        }
    }

    /**
     * スラッシュで日付を分ける場合専用のView.
     */
    class SlashDayView extends FrameLayout {

        /** 属性. */
        TextAttribute attribute;

        /**
         * Paint for the diagonal line between the two dates, set up in the constructor from the
         * cell's color.
         */
        Paint paint = new Paint();

        /**
         * コンストラクタ.
         * @param context  Context
         * @param attribute  DayViewに渡すAttribute(日付まで設定済み)
         * @param date  表示する日付
         * @param todayChk  当日か
         */
        SlashDayView(Context context, TextAttribute attribute, int date, boolean[] todayChk) {
            // attribute is this cell's own copy from setupViews. The cast holds because setupViews
            // always passes a DayAttribute.
            super(context);
            this.attribute = attribute;
            DayAttribute _attribute = (DayAttribute) attribute;
            // Halving the font size, dot padding and dot size on this copy lets two dates fit in
            // one cell, and the defaults stay untouched.
            _attribute.fontSize /= 2;
            _attribute.today.padding /= 2;
            _attribute.today.size /= 2;
            // Child 0 shows the date and child 1 the date one week later. Each is a separate copy
            // with its own today flag, and onLayout depends on this order.
            addView(new DayView(context, new DayAttribute(_attribute)
                    .setText(String.format(dayFormat, date)),
                    todayChk[0]), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            addView(new DayView(context, new DayAttribute(_attribute)
                    .setText(String.format(dayFormat, date + 7)),
                    todayChk[1]), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // ViewGroups skip onDraw by default, so the slash is drawn only because of this call.
            // The stroke is 1dp converted with the display density and has round caps.
            setWillNotDraw(false);
            paint.setAntiAlias(true);
            paint.setColor(attribute.color);
            paint.setStrokeWidth(1 * getResources().getDisplayMetrics().density);
            paint.setStrokeCap(Paint.Cap.ROUND);

        }

        /**
         * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
         */
        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // The first date sits at the top, ending at the horizontal center; the second sits at
            // the bottom, starting at the center. For example, a width of 60 with 24px children
            // puts the first at 6 to 30 and the second at 30 to 54. Math.max and Math.min keep a
            // child that is wider than half the cell inside it.
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            View child = getChildAt(0);
            int cWidth = child.getMeasuredWidth();
            int cLeft = Math.max(width / 2 - cWidth, 0);
            child.layout(cLeft, 0, cLeft + cWidth, child.getMeasuredHeight());
            child = getChildAt(1);
            cWidth = child.getMeasuredWidth();
            cLeft = Math.min(width / 2, width - cWidth);
            child.layout(cLeft, height - child.getMeasuredHeight(), cLeft + cWidth, height);
        }

        /**
         * @see android.view.View#onDraw(android.graphics.Canvas)
         */
        @Override
        protected void onDraw(Canvas canvas) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            // The slash runs from the bottom-left to the top-right corner of a centered square
            // whose side is the shorter dimension minus 6dp. In a 60 by 60 cell where 6dp is 9px,
            // length is 51 and the line goes from (4.5, 55.5) to (55.5, 4.5).
            int length = Math.min(width, height) - Utils.dp2pixel(getContext(), 6);
            float x = (width - length) / 2f;
            float y = (height - length) / 2f + length;
            canvas.drawLine(x, y, x + length, y - length, paint);
        }
    }
}
