/*
 * Shows the device battery state in a home-screen widget frame, reading values from the shared
 * WidgetsBatteryManager instance and writing them into views looked up by identifier name.
 * onActivityCreated binds the views, swaps the level images for custom drawing views, then draws
 * once. Between onResume and onPause the frame listens to the manager, and it also posts a refresh
 * 100 ms after resuming. updateLayout fills every text, level view and visibility group and then
 * calls notifyUpdateWidget. setStatusText builds the status and detail lines with their
 * PressedTextView flags, and it can run alone when only the remaining time changes.
 */
package jp.ne.calmebex.widgets.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.jar.WidgetFrame;
import jp.ne.calmebex.widgets.view.PressedTextView;
import jp.ne.calmebex.widgets.widget.view.BatteryLevelBackView;
import jp.ne.calmebex.widgets.widget.view.BatteryLevelBarView;
import jp.ne.calmebex.widgets.widget.view.BatteryLevelView;
import jp.ne.calmebex.widgets.widget.view.WidgetsLevelCircleView;

public class BatteryWidget extends WidgetFrame {
    static final String TAG = BatteryWidget.class.getSimpleName();

    /**
     * View fields are filled by findAllViews from the inflated layout; a layout need not contain
     * all of them, so the code checks the ones it touches directly for null first.
     */
    TextView battery_status_text;
    TextView battery_status_detail_text;

    TextView battery_health_text;
    TextView battery_present_text;
    TextView battery_level_text;
    ImageView battery_front_icon_image;
    ImageView battery_back_icon_image;
    ImageView battery_front_bar_image;
    ImageView battery_back_bar_image;
    TextView battery_plugged_text;
    TextView battery_voltage_text;
    TextView battery_temperature_text;
    TextView battery_technology_text;

    /**
     * Found by its type rather than by an identifier name, unlike the other views.
     */
    WidgetsLevelCircleView battery_levelcircle;
    /**
     * updateLayout expects at least two children: child 0 holds the percent form and child 1 the
     * fully charged form.
     */
    ViewGroup battery_level_fully;
    /**
     * updateLayout expects at least four children: 0 and 1 show while discharging, 2 while
     * charging and 3 when full.
     */
    ViewGroup battery_status_and_detail;

    /**
     * Custom level views made by replaceView; each stays null when its source image is missing
     * from the layout.
     */
    BatteryLevelView batteryLevelView;
    BatteryLevelBackView batteryLevelBackView;
    BatteryLevelBarView batteryLevelBarView;

    WidgetsBatteryManager.BatteryInfomation battery = null;

    /**
     * Values of the "timeFormat" attribute on the detail text: 0 uses the H and M formats, 1 the
     * hour/min words in upper case, 2 the same words as written; any other number matches no case
     * and leaves the detail text empty.
     */
    public static final int TIME_FORMAT_HM = 0;
    public static final int TIME_FORMAT_HOURMIN = 1;
    public static final int TIME_FORMAT_HourMin = 2;


    /**
     * ハンドラとタスク
     */
    Handler handler = new Handler();
    /**
     * Re-reads the current info from the manager and redraws everything, so the widget is
     * refreshed shortly after resuming even if no change event arrives.
     */
    private Runnable mTask = new Runnable() {
        public void run() {
            updateLayout(WidgetsBatteryManager.getInstance(getActivity()).getBatteryInfo());
        }
    };

    /**
     * A battery change redraws the whole layout, while a remaining-time update only rebuilds the
     * status and detail lines.
     */
    WidgetsBatteryManager.BatteryUpdateListener listener = new WidgetsBatteryManager.BatteryUpdateListener() {
        @Override
        public void onBatteryChanged(WidgetsBatteryManager.BatteryInfomation battery) {
            updateLayout(battery);
        }

        @Override
        public void onBatteryRemainingTimeUpdate(WidgetsBatteryManager.BatteryInfomation battery) {
            setStatusText(battery);
        }
    };

    @Override
    public int getDefaultLayoutId(int cellWidth, int cellHeight) {
        if (cellWidth == 1 &&
                cellHeight == 1) {
            return R.layout.theme_battery_1_1x1;
        }

        if (cellWidth == 1 &&
                cellHeight == 2) {
            return R.layout.theme_battery_1_1x2;
        }

        return R.layout.theme_battery_1_2x2;
    }

    /**
     * The order matters: replaceView reads the image fields that findAllViews sets, and
     * updateLayout must run after the swap so the level reaches the custom views instead of the
     * removed images.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // ウィジェットのIDから各種必要な変数を取得
        findAllViews();
        replaceView();

        // バッテリー情報の取得
        updateLayout(WidgetsBatteryManager.getInstance(getActivity()).getBatteryInfo());

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Registered here and removed in onPause, so updates reach the views only while the frame
        // is resumed.
        WidgetsBatteryManager.getInstance(getActivity()).addListener(listener);

        // If onPause comes within the 100 ms, the pending task is removed there and never runs.
        handler.postDelayed(mTask, 100);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The handler is dropped after its callbacks are cleared, so onResume or onPause must not
        // be called on this frame after destroy.
        super.onDestroy();
        handler.removeCallbacks(mTask);
        handler = null;
    }

    @Override
    public void onPause() {
        WidgetsBatteryManager.getInstance(getActivity()).removeListener(listener);

        // Clears a refresh still waiting from onResume.
        handler.removeCallbacks(mTask);
        super.onPause();
    }

    /**
     * ウィジェットのIDから各種必要な変数を取得します。
     */
    void findAllViews() {
        battery_status_text = (TextView) findViewByIdentifier("widget_battery_status_text", TextView.class);
        battery_status_detail_text = (TextView) findViewByIdentifier("widget_battery_status_detail_text", TextView.class);
        battery_health_text = (TextView) findViewByIdentifier("widget_battery_health_text", TextView.class);
        battery_present_text = (TextView) findViewByIdentifier("widget_battery_present_text", TextView.class);
        battery_level_text = (TextView) findViewByIdentifier("widget_battery_level_text", TextView.class);
        battery_front_icon_image = (ImageView) findViewByIdentifier("widget_battery_front_icon_image", ImageView.class);
        battery_back_icon_image = (ImageView) findViewByIdentifier("widget_battery_back_icon_image", ImageView.class);
        battery_front_bar_image = (ImageView) findViewByIdentifier("widget_battery_front_bar_image", ImageView.class);
        battery_back_bar_image = (ImageView) findViewByIdentifier("widget_battery_back_bar_image", ImageView.class);
        battery_plugged_text = (TextView) findViewByIdentifier("widget_battery_plugged_text", TextView.class);
        battery_voltage_text = (TextView) findViewByIdentifier("widget_battery_voltage_text", TextView.class);
        battery_temperature_text = (TextView) findViewByIdentifier("widget_battery_temperature_text", TextView.class);
        battery_technology_text = (TextView) findViewByIdentifier("widget_battery_technology_text", TextView.class);
        // Nullable like the identifier lookups; updateLayout skips it when absent.
        battery_levelcircle = (WidgetsLevelCircleView) findViewByClass(WidgetsLevelCircleView.class);
        battery_level_fully = (ViewGroup) findViewByIdentifier("widget_battery_level_fully");
        battery_status_and_detail = (ViewGroup) findViewByIdentifier("widget_battery_status_and_detail");
    }

    /**
     * レベル表示用のイメージビューをカスタムビューに置き換えます。
     */
    public void replaceView() {
        // Each image keeps its drawable when replaced; only the front icon view is built with the
        // image's attribute set, while the back and bar views are built from the activity alone.
        if (battery_front_icon_image != null) {
            Drawable drawable = battery_front_icon_image.getDrawable();
            batteryLevelView = new BatteryLevelView(getActivity(), getAttributeSet(battery_front_icon_image));
            batteryLevelView.setImageDrawable(drawable);
            replaceCustomView(battery_front_icon_image, batteryLevelView, false);
        }

        if (battery_back_icon_image != null) {
            Drawable drawable = battery_back_icon_image.getDrawable();
            batteryLevelBackView = new BatteryLevelBackView(getActivity());
            batteryLevelBackView.setImageDrawable(drawable);
            replaceCustomView(battery_back_icon_image, batteryLevelBackView, false);
        }

        if (battery_front_bar_image != null) {
            Drawable drawable = battery_front_bar_image.getDrawable();
            batteryLevelBarView = new BatteryLevelBarView(getActivity());
            // The bar count comes from the image's "barNumber" attribute, 100 when not set.
            batteryLevelBarView.setBarNum(getBarNum(battery_front_bar_image));
            batteryLevelBarView.setImageDrawable(drawable);
            replaceCustomView(battery_front_bar_image, batteryLevelBarView, false);
        }
    }

    /**
     * バッテリ各値をウィジェット上に更新します。
     *
     */
    void updateLayout(WidgetsBatteryManager.BatteryInfomation battery) {
        // Returns without touching views or notifying when there is no info or the frame has no
        // activity.
        if (battery == null || getActivity() == null) return;
        /* 各TextViewに対し値を設定します。 */
        /* ステータス */
        setStatusText(battery);
        /* 健康状態 */
        setText(battery_health_text, getHealthString(battery.health));
        /* バッテリ残量(%) */
        setText(battery_level_text, getPercentText(battery_level_text, battery.getLevel()));
        /* バッテリーの接続先 */
        setText(battery_plugged_text, getPluggedString(battery.plugged));
        // バッテリー電圧 mV
        setText(battery_voltage_text, getString(R.string.widget_battery_voltage_format, battery.voltage));

        // The raw temperature value from the info is passed straight into the format string.
        setText(battery_temperature_text, getTemperatureString(battery.getTemperature()));
        // バッテリー種類 string
        setText(battery_technology_text, String.valueOf(battery.technology));


        // バッテリーレベルアイコン
        if (batteryLevelView != null) {
            // Each present level view gets the same level and is invalidated so it redraws with
            // it.
            batteryLevelView.setLevel(battery.getLevel());
            batteryLevelView.invalidate();
        }

        if (batteryLevelBackView != null) {
            batteryLevelBackView.setLevel(battery.getLevel());
            batteryLevelBackView.invalidate();
        }

        if (batteryLevelBarView != null) {
            batteryLevelBarView.setLevel(battery.getLevel());
            batteryLevelBarView.invalidate();
        }

        if (battery_levelcircle != null) {
            battery_levelcircle.setLevel(battery.getLevel());
            battery_levelcircle.invalidate();
        }

        if (battery_level_fully != null) {
            // Only exactly 100 counts as full; at 99 child 0, the percent form, stays visible.
            boolean isFully = battery.getLevel() == 100;
            // 満充電時は%表記を非表示
            battery_level_fully.getChildAt(0).setVisibility(isFully ? View.GONE : View.VISIBLE);
            battery_level_fully.getChildAt(1).setVisibility(isFully ? View.VISIBLE : View.GONE);
        }

        if (battery_status_and_detail != null) {
            // Full and charging each show one child alone; every other status code, such as
            // discharging or unknown, shows children 0 and 1.
            switch (battery.status) {
                // 満充電
                case BatteryManager.BATTERY_STATUS_FULL:
                    battery_status_and_detail.getChildAt(0).setVisibility(View.GONE);
                    battery_status_and_detail.getChildAt(1).setVisibility(View.GONE);
                    battery_status_and_detail.getChildAt(2).setVisibility(View.GONE);
                    battery_status_and_detail.getChildAt(3).setVisibility(View.VISIBLE);
                    break;

                // 充電中
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    battery_status_and_detail.getChildAt(0).setVisibility(View.GONE);
                    battery_status_and_detail.getChildAt(1).setVisibility(View.GONE);
                    battery_status_and_detail.getChildAt(2).setVisibility(View.VISIBLE);
                    battery_status_and_detail.getChildAt(3).setVisibility(View.GONE);
                    break;

                default:
                    battery_status_and_detail.getChildAt(0).setVisibility(View.VISIBLE);
                    battery_status_and_detail.getChildAt(1).setVisibility(View.VISIBLE);
                    battery_status_and_detail.getChildAt(2).setVisibility(View.GONE);
                    battery_status_and_detail.getChildAt(3).setVisibility(View.GONE);
                    break;
            }
        }

        // Called last so it sees every text, level and visibility change made above.
        notifyUpdateWidget();
    }

    /**
     * Writes the plain status string first; only when both the status and detail texts exist are
     * they overwritten per status with their flags set, otherwise the plain string stays.
     */
    public void setStatusText(WidgetsBatteryManager.BatteryInfomation battery) {
        Context context = getActivity().getApplicationContext();

        /* ステータス */
        setText(battery_status_text, getStatusString(battery.status));

        // Flag sets start empty and each case ORs in only what its attributes allow.
        int modifyFlags = 0;
        int modifyFlagsDetail = 0;

        if (battery_status_detail_text != null && battery_status_text != null) {
            // The time format is stored as a string attribute, default "0", and must be a decimal
            // integer or Integer.parseInt throws.
            int timeFormat = Integer.parseInt(getAttributeSet(battery_status_detail_text).getStringValue("timeFormat", "0"));
            // Status and detail texts read their attributes separately; justification defaults to
            // off, while upper case, no vertical space and kerning default to on.
            boolean justification = getAttributeSet(battery_status_text).getBooleanValue("statusJustification", false);
            boolean justificationDetail = getAttributeSet(battery_status_detail_text).getBooleanValue("statusJustification", false);
            boolean uppercase = getAttributeSet(battery_status_text).getBooleanValue("upperCase", true);
            boolean uppercaseDetail = getAttributeSet(battery_status_detail_text).getBooleanValue("upperCase", true);
            boolean noVerticalSpace = getAttributeSet(battery_status_text).getBooleanValue("noVerticalSpace", true);
            boolean noVerticalSpaceDetail = getAttributeSet(battery_status_detail_text).getBooleanValue("noVerticalSpace", true);
            boolean kerning = getAttributeSet(battery_status_text).getBooleanValue("kerning", true);
            boolean kerningDetail = getAttributeSet(battery_status_detail_text).getBooleanValue("kerning", true);

            switch (battery.status) {
                // 充電中
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    if (battery_status_text instanceof PressedTextView && justification) {
                        // In the charging and default cases the status text gets justification,
                        // then kerning and noVerticalSpace. The full case sets only the last two.
                        modifyFlags = PressedTextView.FLAG_JUSTIFICATION;
                        if (kerning) {
                            modifyFlags |= PressedTextView.FLAG_KERNING;
                        }
                        if (noVerticalSpace) {
                            modifyFlags |= PressedTextView.FLAG_NOVERTICALSPACE;
                        }
                        ((PressedTextView) battery_status_text).setModifyFlags(modifyFlags);
                    }

                    // While charging the detail text never gets justification; the attribute only
                    // decides whether kerning and no-vertical-space are applied.
                    if (battery_status_detail_text instanceof PressedTextView && justificationDetail) {
                        if (kerningDetail) {
                            modifyFlagsDetail |= PressedTextView.FLAG_KERNING;
                        }
                        if (noVerticalSpaceDetail) {
                            modifyFlagsDetail |= PressedTextView.FLAG_NOVERTICALSPACE;
                        }
                        ((PressedTextView) battery_status_detail_text).setModifyFlags(modifyFlagsDetail);
                    }

                    // Upper-casing uses Locale.US so the result does not change with the device
                    // locale; the detail line shows the plug source and does not use the detail
                    // upper-case attribute.
                    setText(battery_status_text, uppercase ? getString(R.string.widget_battery_status_charging).toUpperCase(Locale.US) : getString(R.string.widget_battery_status_charging));
                    setText(battery_status_detail_text, getPluggedString(battery.plugged));
                    break;

                // 満充電
                case BatteryManager.BATTERY_STATUS_FULL:
                    // When full, the status text gets no justification flag even with the
                    // attribute on; the attribute only gates whether the other two flags are set.
                    if (battery_status_text instanceof PressedTextView && justification) {
                        if (kerning) {
                            modifyFlags |= PressedTextView.FLAG_KERNING;
                        }
                        if (noVerticalSpace) {
                            modifyFlags |= PressedTextView.FLAG_NOVERTICALSPACE;
                        }
                        ((PressedTextView) battery_status_text).setModifyFlags(modifyFlags);
                    }
                    if (battery_status_detail_text instanceof PressedTextView && justificationDetail) {
                        if (kerningDetail) {
                            modifyFlagsDetail |= PressedTextView.FLAG_KERNING;
                        }
                        if (noVerticalSpaceDetail) {
                            modifyFlagsDetail |= PressedTextView.FLAG_NOVERTICALSPACE;
                        }
                        ((PressedTextView) battery_status_detail_text).setModifyFlags(modifyFlagsDetail);
                    }

                    setText(battery_status_text, uppercase ? getString(R.string.widget_battery_status_full).toUpperCase(Locale.US) : getString(R.string.widget_battery_status_full));
                    // Unlike the charging case, the detail line here follows the detail upper-case
                    // attribute.
                    setText(battery_status_detail_text, uppercaseDetail ? getString(R.string.widget_battery_status_charged).toUpperCase(Locale.US) : getString(R.string.widget_battery_status_charged));

                    break;

                default:
                    // Splits the remaining minutes: 135 gives hour 2 and minute 15, so format 0
                    // writes the H text for 2, a space and the M text for 15; 75 under format 1 or
                    // 2 writes the singular hour word and the minutes for 15; 45 writes minutes
                    // only.
                    long remainMinutes = battery.remainMinutes;
                    long hour = remainMinutes / 60;
                    long minute = remainMinutes % 60;
                    StringBuffer sb = new StringBuffer();

                    // Records whether an hour part was written, which later decides whether the
                    // detail line may be justified.
                    boolean isHour = false;
                    switch (timeFormat) {
                        case TIME_FORMAT_HM:
                            if (hour > 0) {
                                sb.append(context.getString(R.string.widget_battery_status_detail_remaintime_H_format, hour));
                                sb.append(" ");
                                isHour = true;
                            }
                            sb.append(context.getString(R.string.widget_battery_status_detail_remaintime_M_format, minute));
                            break;

                        case TIME_FORMAT_HOURMIN:
                            // Two or more hours take the plural format with the count; exactly one
                            // hour takes the fixed singular string; zero or a negative hour writes
                            // no hour part.
                            if (hour >= 2) {
                                sb.append(context.getString(R.string.widget_battery_status_detail_remaintime_hours_format, hour).toUpperCase(Locale.US));
                                sb.append(" ");
                                isHour = true;
                            } else if (hour == 1) {
                                sb.append(context.getString(R.string.widget_battery_status_detail_remaintime_hour).toUpperCase(Locale.US));
                                sb.append(" ");
                                isHour = true;
                            }
                            sb.append(context.getString(R.string.widget_battery_status_detail_remaintime_min_format, minute).toUpperCase(Locale.US));
                            break;

                        case TIME_FORMAT_HourMin:
                            if (hour >= 2) {
                                sb.append(context.getString(R.string.widget_battery_status_detail_remaintime_hours_format, hour));
                                sb.append(" ");
                                isHour = true;
                            } else if (hour == 1) {
                                sb.append(context.getString(R.string.widget_battery_status_detail_remaintime_hour));
                                sb.append(" ");
                                isHour = true;
                            }
                            sb.append(context.getString(R.string.widget_battery_status_detail_remaintime_min_format, minute));
                            break;
                    }

                    // Same status flags as the charging case: justification, then kerning and
                    // no-vertical-space if allowed.
                    if (battery_status_text instanceof PressedTextView && justification) {
                        modifyFlags = PressedTextView.FLAG_JUSTIFICATION;
                        if (kerning) {
                            modifyFlags |= PressedTextView.FLAG_KERNING;
                        }
                        if (noVerticalSpace) {
                            modifyFlags |= PressedTextView.FLAG_NOVERTICALSPACE;
                        }
                        ((PressedTextView) battery_status_text).setModifyFlags(modifyFlags);
                    }

                    if (battery_status_detail_text instanceof PressedTextView && justificationDetail) {
                        // The detail line is justified only when it has an hour part and the
                        // widget is not one cell wide; for example a 1x2 widget with 2 hours left
                        // gets kerning and no-vertical-space but no justification.
                        if (isHour && getWidgetInfo().getCellWidth() != 1) {
                            modifyFlagsDetail |= PressedTextView.FLAG_JUSTIFICATION;
                            if (kerningDetail) {
                                modifyFlagsDetail |= PressedTextView.FLAG_KERNING;
                            }
                            if (noVerticalSpaceDetail) {
                                modifyFlagsDetail |= PressedTextView.FLAG_NOVERTICALSPACE;
                            }
                        } else {
                            if (kerningDetail) {
                                modifyFlagsDetail |= PressedTextView.FLAG_KERNING;
                            }
                            if (noVerticalSpaceDetail) {
                                modifyFlagsDetail |= PressedTextView.FLAG_NOVERTICALSPACE;
                            }
                        }
                        ((PressedTextView) battery_status_detail_text).setModifyFlags(modifyFlagsDetail);
                    }

                    // The discharging status line always shows the empty-in text, with the
                    // remaining time on the detail line.
                    setText(battery_status_text, uppercase ? getString(R.string.widget_battery_status_empty_in).toUpperCase(Locale.US) : getString(R.string.widget_battery_status_empty_in));
                    setText(battery_status_detail_text, sb.toString());
                    break;
            }
        }
    }

    /**
     * Maps the status to one of three strings; every code other than charging and full, including
     * discharging and unknown, gives the empty-in text.
     */
    public String getStatusString(int status) {
        Context context = getActivity().getApplicationContext();
        String statusString = null;

        switch (status) {
            // 充電中
            case BatteryManager.BATTERY_STATUS_CHARGING:
                statusString = context.getString(R.string.widget_battery_status_charging);
                break;

            // 満充電
            case BatteryManager.BATTERY_STATUS_FULL:
                statusString = context.getString(R.string.widget_battery_status_full);
                break;

            // 放電中
            default:
                statusString = context.getString(R.string.widget_battery_status_empty_in);
                break;
        }

        return statusString;
    }

    /**
     * Returns null for any health code not listed, and that null is what updateLayout passes to
     * setText.
     */
    public String getHealthString(int health) {
        Context context = getActivity().getApplicationContext();
        String healthString = null;

        switch (health) {
            case BatteryManager.BATTERY_HEALTH_COLD:
                healthString = context.getString(R.string.widget_battery_health_cold);
                break;

            case BatteryManager.BATTERY_HEALTH_DEAD:
                healthString = context.getString(R.string.widget_battery_health_dead);
                break;

            case BatteryManager.BATTERY_HEALTH_GOOD:
                healthString = context.getString(R.string.widget_battery_health_good);
                break;

            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                healthString = context.getString(R.string.widget_battery_health_overheat);
                break;

            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                healthString = context.getString(R.string.widget_battery_health_over_voltage);
                break;

            case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                healthString = context.getString(R.string.widget_battery_health_unknown);
                break;

            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                healthString = context.getString(R.string.widget_battery_health_unspecified_failure);
                break;
        }

        return healthString;
    }

    /**
     * Returns null when the device is unplugged (0) or for any plug code not listed, both in
     * updateLayout and in the charging detail line.
     */
    public String getPluggedString(int plugged) {
        Context context = getActivity().getApplicationContext();
        String pluggedString = null;

        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                pluggedString = context.getString(R.string.widget_battery_plugged_ac);
                break;

            case BatteryManager.BATTERY_PLUGGED_USB:
                pluggedString = context.getString(R.string.widget_battery_plugged_usb);
                break;

            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                pluggedString = context.getString(R.string.widget_battery_plugged_wireless);
                break;
        }

        return pluggedString;
    }

    /**
     * Formats the value exactly as given, with no conversion before it reaches the format string.
     */
    public String getTemperatureString(int temperature) {
        Context context = getActivity().getApplicationContext();
        return context.getString(R.string.widget_battery_temperature_format, temperature);
    }

    /**
     * Reads the view's "barNumber" attribute, defaulting to 100.
     */
    public Integer getBarNum(View view) {
        return getAttributeSet(view).getIntValue("barNumber", 100);
    }

    /**
     * Returns an empty string when the view is missing; with "noPercent" set, level 57 becomes
     * "57", otherwise it goes through the level format string.
     */
    public String getPercentText(TextView tv, int level) {
        String text = "";
        if (tv != null) {
            boolean noPercent = getAttributeSet(tv).getBooleanValue("noPercent", false);
            if (noPercent) {
                text = String.valueOf(level);
            } else {
                text = getString(R.string.widget_battery_level_format, level);
            }
        }
        return text;
    }
}
