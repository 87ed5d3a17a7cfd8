/*
 * Shows the current date and time in whatever text views and analog clock the chosen layout
 * contains, and refreshes them when the system broadcasts a minute tick or a change of time, date
 * or zone. The fragment finds its views once after its activity is created. After that,
 * updateClockViews formats one Date into every view that is present, through setDateText. Each
 * view may carry its own pattern and upper-case flag, which WidgetsDateFormat turns into a cached
 * SimpleDateFormat plus per-word cut lengths. The receiver is registered on resume and
 * unregistered on pause, so the two calls must stay paired.
 */
package jp.ne.calmebex.widgets.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.jar.WidgetFrame;
import jp.ne.calmebex.widgets.utils.Settings;
import jp.ne.calmebex.widgets.widget.view.AnalogClockView;

/**
 * Clock Widget.
 * <p/>
 * Date,Time and Analog Clock widget.
 */
public class ClockWidget extends WidgetFrame {
    static final String TAG = ClockWidget.class.getSimpleName();
    TextView yearView, monthView, dateView, hourView, minuteView, weekView, formatView;
    AnalogClockView analogClock;

    /**
     * Runs mTask on the thread that created the fragment; onPause and onDestroy remove any pending
     * run.
     */
    Handler handler = new Handler();

    private Runnable mTask = new Runnable() {
        @Override
        public void run() {
            updateClockViews();
        }
    };

    /**
     * Picks the layout from the widget's cell span: 1x1 and 1x2 have their own layouts, and every
     * other span, such as 2x1 or 3x3, gets the 2x2 layout.
     */
    @Override
    public int getDefaultLayoutId(int spanX, int spanY) {
        int layoutId;
        if (spanX == 1 && spanY == 1) {
            layoutId = R.layout.theme_clock_1_1x1;
        } else if (spanX == 1 && spanY == 2) {
            layoutId = R.layout.theme_clock_1_1x2;
        } else {
            layoutId = R.layout.theme_clock_1_2x2;
        }
        return layoutId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views must be looked up before the first update; otherwise every view field is still
        // null and setDateText skips them all.
        findAllViews();
        updateClockViews();
        super.onActivityCreated(savedInstanceState);
    }

    void findAllViews() {
        yearView = (TextView) findViewByIdentifier("widget_clock_year_text", TextView.class);
        monthView = (TextView) findViewByIdentifier("widget_clock_month_text", TextView.class);
        dateView = (TextView) findViewByIdentifier("widget_clock_date_text", TextView.class);
        hourView = (TextView) findViewByIdentifier("widget_clock_hour_text", TextView.class);
        minuteView = (TextView) findViewByIdentifier("widget_clock_minute_text", TextView.class);
        weekView = (TextView) findViewByIdentifier("widget_clock_week_text", TextView.class);
        formatView = (TextView) findViewByIdentifier("widget_clock_format_text", TextView.class);
        // Any view missing from the chosen layout stays null, and the update code checks each one
        // before use.
        analogClock = (AnalogClockView) findViewByClass(AnalogClockView.class);
    }

    BroadcastReceiver TimeChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateClockViews();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        startTimer();
        // Refreshes shortly after resuming, so the display is current without waiting up to a
        // minute for the next tick.
        handler.postDelayed(mTask, 100);
    }

    @Override
    public void onPause() {
        cancelTimer();
        handler.removeCallbacks(mTask);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(mTask);
        handler = null;
    }

    void cancelTimer() {
        // Must only follow a startTimer call, because unregistering a receiver that is not
        // registered makes the platform throw IllegalArgumentException.
        getActivity().unregisterReceiver(TimeChangeReceiver);
    }

    void startTimer() {
        IntentFilter i = new IntentFilter();
        // TIME_TICK arrives once a minute; the other three actions cover manual clock changes, the
        // date rolling over and zone changes, so the display updates at once.
        i.addAction(Intent.ACTION_TIME_TICK);
        i.addAction(Intent.ACTION_TIME_CHANGED);
        i.addAction(Intent.ACTION_DATE_CHANGED);
        i.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        getActivity().registerReceiver(TimeChangeReceiver, i);
    }

    private void updateClockViews() {
        Settings settings = Settings.getInstance(getActivity());
        // A value of 1 selects 12-hour display (01 to 12); any other value gives 24-hour display.
        int hourType = settings.getClockHourFormat();

        // One Date is shared by all views so they cannot disagree if a minute boundary passes
        // mid-update.
        final Date date = new Date();

        // Year
        setDateText(yearView, date, "yyyy");

        // Hour (1 = 12-hour format)
        setDateText(hourView, date, hourType == 1 ? "hh" : "HH");
        // Minute
        setDateText(minuteView, date, "mm");

        // Month
        setDateText(monthView, date, "MMMM");

        // Date
        setDateText(dateView, date, "dd");

        // Week
        setDateText(weekView, date, "EEEE");

        // Format
        setDateText(formatView, date, "HHmm");

        // Analog Clock
        if (analogClock != null) analogClock.invalidate();
    }

    /**
     * The view's own attributes override the defaults: "format" replaces the pattern passed in,
     * and "upperCase" defaults to true. With no attributes, the month therefore shows in the form
     * JANUARY, because patterns are built with Locale.US. Views absent from the layout are
     * skipped.
     */
    void setDateText(TextView tv, Date date, String defaultFormat) {
        if (tv != null) {
            boolean isUpperCase = getAttributeSet(tv).getBooleanValue("upperCase", true);
            String format = getAttributeSet(tv).getStringValue("format", defaultFormat);
            WidgetsDateFormat widgetsDateFormat = WidgetsDateFormat.getWidgetsDateFormat(format);
            String text = widgetsDateFormat.format(date, isUpperCase);
            tv.setText(text);
        }
    }

    /**
     * Pairs a SimpleDateFormat with a cut length for each space-separated word; a length of 0
     * keeps the word whole.
     */
    static class WidgetsDateFormat {
        /**
         * Shared by every instance of the class and keyed by the pattern after the length suffixes
         * have been removed.
         */
        static HashMap<String, SimpleDateFormat> simpleDateFormatCache = new HashMap<String, SimpleDateFormat>();
        SimpleDateFormat sdf;
        int[] length;

        /**
         * Splits the pattern on single spaces; a word of the form pattern:n keeps the pattern part
         * and records n as its cut length. Example: "EEEE:3 dd" builds the SimpleDateFormat "EEEE
         * dd" with lengths {3, 0}. A non-numeric n makes parseInt throw NumberFormatException.
         */
        static WidgetsDateFormat getWidgetsDateFormat(String format) {
            WidgetsDateFormat widgetsDateFormat = new WidgetsDateFormat();

            StringBuffer sb = new StringBuffer();
            String[] widgetsFormats = format.split(" ");

            if (widgetsFormats.length > 0) {
                widgetsDateFormat.length = new int[widgetsFormats.length];
                for (int i = 0; i < widgetsFormats.length; i++) {
                    int index = widgetsFormats[i].indexOf(":");
                    if (index != -1) {
                        sb.append(widgetsFormats[i].substring(0, index));
                        widgetsDateFormat.length[i] = Integer.parseInt(widgetsFormats[i].substring(index + 1));
                    } else {
                        sb.append(widgetsFormats[i]);
                    }
                    if (i != widgetsFormats.length - 1) sb.append(" ");
                }
                widgetsDateFormat.sdf = getSimpleDateFormat(sb.toString());
            }
            return widgetsDateFormat;
        }

        static SimpleDateFormat getSimpleDateFormat(String format) {
            SimpleDateFormat simpleDateFormat;
            if (simpleDateFormatCache.containsKey(format)) {
                simpleDateFormat = simpleDateFormatCache.get(format);
            } else {
                simpleDateFormat = new SimpleDateFormat(format, Locale.US);
                simpleDateFormatCache.put(format, simpleDateFormat);
            }
            // A cached format keeps the zone it was made in; the phone's zone may have changed since.
            simpleDateFormat.setTimeZone(TimeZone.getDefault());
            return simpleDateFormat;
        }

        /**
         * Formats the date, splits the output on spaces, cuts each word to its length and rejoins
         * the words with single spaces. Continuing the example, a Wednesday the 5th gives
         * "Wednesday 05", then "Wed 05", then "WED 05" when upper-casing is on.
         */
        String format(Date date, boolean isUpperCase) {
            StringBuffer sb = new StringBuffer();
            String[] strs = this.sdf.format(date).split(" ");
            if (this.length != null) {
                for (int i = 0; i < strs.length; i++) {
                    if (length[i] != 0) {
                        // Math.min keeps substring in range when a word is shorter than its limit;
                        // for example, "May" with limit 4 stays "May".
                        sb.append(strs[i].substring(0, Math.min(length[i], strs[i].length())));
                    } else {
                        sb.append(strs[i]);
                    }
                    if (i != length.length - 1) sb.append(" ");
                }
            }
            String result = sb.toString();
            if (isUpperCase) {
                result = result.toUpperCase(Locale.US);
            }

            return result;
        }
    }
}
