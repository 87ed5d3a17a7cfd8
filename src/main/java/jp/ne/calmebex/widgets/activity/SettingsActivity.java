/*
 * Builds a settings screen of ListPreferenceLayout rows, each showing a title and a summary of its
 * current value read from the Settings singleton. onCreate gets the Settings instance and an
 * ApplicationLauncherDB before initViews fills the rows, because initViews reads both. Tapping a
 * row goes through onClick to a setup method that opens a single-choice CustomAlertDialog; a
 * choice updates that row's summary and writes the value back to Settings. The four widget
 * tap-action rows instead store a chosen app per widget key in the database, and a long press on
 * one of them offers to remove it. Other rows open a Facebook page or the Play Store listing, or
 * start AuALML authentication.
 */
package jp.ne.calmebex.widgets.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.activity.utils.AuALML;
import jp.ne.calmebex.widgets.activity.utils.FolderApps;
import jp.ne.calmebex.widgets.utils.ApplicationEnumerator;
import jp.ne.calmebex.widgets.utils.ApplicationLauncherDB;
import jp.ne.calmebex.widgets.utils.CustomAlertDialog;
import jp.ne.calmebex.widgets.utils.CustomLayoutInflater;
import jp.ne.calmebex.widgets.utils.Settings;
import jp.ne.calmebex.widgets.view.ListPreferenceLayout;

/**
 * Acts as the click and long-click listener for its own rows; both handlers choose what to do from
 * the clicked view's id.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Play Store page URL template; onClick replaces the single %s with a package name.
     */
    static final String MARKET_FORMAT = "https://play.google.com/store/apps/details?id=%s";
    static final String MARKET_FORMAT_AMAZON = "http://www.amazon.co.jp/gp/mas/dl/android?p=%s";
    static final String WEB_URL = "http://sample-site.example/";
    static final String TAG = SettingsActivity.class.getSimpleName();

    /**
     * Settings singleton from the application context; every row except the tap-action rows reads
     * its value from it and writes changes back to it.
     */
    Settings settings;

    /**
     * Holds the app chosen for each widget tap action, keyed by the strings from
     * getWidgetGuidFromViewId; null until onCreate runs.
     */
    ApplicationLauncherDB db = null;

    ListPreferenceLayout facebookPageMenu;
    ListPreferenceLayout googlePlayMenu;
    ListPreferenceLayout auMenu;
    ListPreferenceLayout defaultScreenMenu;
    ListPreferenceLayout dockColorMenu;
    ListPreferenceLayout naviTransparentMenu;
    ListPreferenceLayout notiTransparentMenu;
    ListPreferenceLayout widgetTransparentMenu;
    ListPreferenceLayout dockTransparentMenu;
    ListPreferenceLayout clockHourFormatMenu;
    ListPreferenceLayout clockTapToLaunchMenu;
    ListPreferenceLayout calendarTapToLaunchMenu;
    ListPreferenceLayout batteryTapToLaunchMenu;
    ListPreferenceLayout systemTapToLaunchMenu;
    ListPreferenceLayout kitkatButNotFullScreenMenu;

    /**
     * The four tap-action rows, grouped so initViews can give each the same summary and listeners
     * in one loop.
     */
    List<ListPreferenceLayout> tapActionSettingViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Both stores are set before initViews, which reads them to build every summary; calling
        // initViews earlier would find them null.
        db = ApplicationLauncherDB.getInstance(this, "Settings.db");
        settings = Settings.getInstance(getApplicationContext());
        initViews();
    }

    private void initViews() {
        TextView title_text = (TextView) findViewById(R.id.widget_caption);
        title_text.setText(R.string.settings);



        // KitKat用のオプションメニューの非表示
        if (Build.VERSION.SDK_INT <= 18) {
            // On SDK 18 and lower, hides the status bar and navigation bar rows with their
            // spacers, and the whole non-fullscreen group; those rows are still looked up and
            // wired below, they are only hidden.
            LinearLayout settings_wallpaper = (LinearLayout)findViewById(R.id.settings_itemgroup_wallpaper);
            settings_wallpaper.findViewById(R.id.settings_wallpaper_notification).setVisibility(View.GONE);
            settings_wallpaper.findViewById(R.id.settings_wallpaper_notification_spacer).setVisibility(View.GONE);
            settings_wallpaper.findViewById(R.id.settings_wallpaper_navigation).setVisibility(View.GONE);
            settings_wallpaper.findViewById(R.id.settings_wallpaper_navigation_spacer).setVisibility(View.GONE);

            LinearLayout settings_kk_notfullscreen = (LinearLayout)findViewById(R.id.settings_itemgroup_kk_notfullscreen);
            settings_kk_notfullscreen.setVisibility(View.GONE);
        }

        // ホーム画面
        defaultScreenMenu = (ListPreferenceLayout) findViewById(R.id.settings_homescreen);
        defaultScreenMenu.setOnClickListener(this);
        // A stored -1 means the homescreen_0 choice; 0 and up are zero-based screen indexes.
        // Example: 2 gives "3rd screen", and 4 gives 4+1 followed by "th screen", so "5th screen".
        int dsNum = settings.getDefaultScreenNumber();
        String dsString = (dsNum == -1) ? getString(R.string.settings_homescreen_0) :
            (dsNum == 0) ? "1st screen" :
                (dsNum == 1) ? "2nd screen" :
                    (dsNum == 2) ? "3rd screen" :
                        dsNum+1 + "th screen";
        defaultScreenMenu.setSummaryText(dsString);
        defaultScreenMenu.setTitleText(getString(R.string.settings_item_title_homescreen));

        // ドックバーアイコン色設定
        dockColorMenu = (ListPreferenceLayout) findViewById(R.id.settings_dockcolor);
        dockColorMenu.setOnClickListener(this);

        int colorType = settings.getDockColorType();
        // 0 is Black, 1 is Gray, and any other stored value shows as White.
        String colorString = (colorType == 0) ? "Black" :
            (colorType == 1) ? "Gray" : "White";
        dockColorMenu.setSummaryText(colorString);
        dockColorMenu.setTitleText(getString(R.string.settings_item_title_dockcolortype));

        // 壁紙設定
        notiTransparentMenu = (ListPreferenceLayout)findViewById(R.id.settings_wallpaper_notification);
        widgetTransparentMenu = (ListPreferenceLayout)findViewById(R.id.settings_wallpaper_widgetblack);
        dockTransparentMenu = (ListPreferenceLayout)findViewById(R.id.settings_wallpaper_dockbar);
        naviTransparentMenu = (ListPreferenceLayout)findViewById(R.id.settings_wallpaper_navigation);
        notiTransparentMenu.setOnClickListener(this);
        widgetTransparentMenu.setOnClickListener(this);
        dockTransparentMenu.setOnClickListener(this);
        naviTransparentMenu.setOnClickListener(this);

        // Hide-status-bar is checked first, so it wins over the transparent flag; choosing it in
        // the dialog sets both flags.
        if(settings.isHideStatusBar()) {
            notiTransparentMenu.setSummaryText(getString(R.string.settings_w_statushide));
        } else {
            String notiSummary = (settings.isNotificationTransparent())? getString(R.string.settings_w_transparent) : getString(R.string.settings_w_opaque);
            notiTransparentMenu.setSummaryText(notiSummary);
        }

        // Same precedence as the status bar row: the only-black flag outranks the plain
        // transparent flag.
        if(settings.isWidgetTransparentOnlyBlack()) {
            widgetTransparentMenu.setSummaryText(getString(R.string.settings_w_transparent_onlyblack));
        } else {
            String widgainBlk = (settings.isWidgetTransparent())? getString(R.string.settings_w_transparent) : getString(R.string.settings_w_translucent);
            widgetTransparentMenu.setSummaryText(widgainBlk);
        }

        String dockTranspringSummary = (settings.isDockbarTransparent())? getString(R.string.settings_w_transparent) : getString(R.string.settings_w_translucent);
        dockTransparentMenu.setSummaryText(dockTranspringSummary);

        String naviTranspringSummary = (settings.isNavigationTransparent())? getString(R.string.settings_w_transparent) : getString(R.string.settings_w_opaque);
        naviTransparentMenu.setSummaryText(naviTranspringSummary);

        notiTransparentMenu.setTitleText(getString(R.string.settings_item_title_statusbar));
        widgetTransparentMenu.setTitleText(getString(R.string.settings_item_title_widgetblack));
        dockTransparentMenu.setTitleText(getString(R.string.settings_item_title_dockbartp));
        naviTransparentMenu.setTitleText(getString(R.string.settings_item_title_navigationbar));

        // 時計の時間表示設定
        clockHourFormatMenu = (ListPreferenceLayout) findViewById(R.id.settings_clockhour_format);
        clockHourFormatMenu.setOnClickListener(this);

        int hourformat = settings.getClockHourFormat();
        // 0 shows 24-hour; any other stored value shows 12-hour.
        String hourString = (hourformat == 0) ? "24-hour" : "12-hour";
        clockHourFormatMenu.setSummaryText(hourString);
        clockHourFormatMenu.setTitleText(getString(R.string.settings_item_title_formattype));

        // Widget tapaction launch settings.
        clockTapToLaunchMenu = (ListPreferenceLayout) findViewById(R.id.settings_tapaction_clock);
        batteryTapToLaunchMenu = (ListPreferenceLayout) findViewById(R.id.settings_tapaction_battery);
        calendarTapToLaunchMenu = (ListPreferenceLayout) findViewById(R.id.settings_tapaction_calendar);
        systemTapToLaunchMenu = (ListPreferenceLayout) findViewById(R.id.settings_tapaction_resource);

        clockTapToLaunchMenu.setTitleText(getString(R.string.settings_item_title_clockwidget));
        batteryTapToLaunchMenu.setTitleText(getString(R.string.settings_item_title_batterywidget));
        calendarTapToLaunchMenu.setTitleText(getString(R.string.settings_item_title_calendarwidget));
        systemTapToLaunchMenu.setTitleText(getString(R.string.settings_item_title_systemwidget));

        // Arrays.asList returns a fixed-size list backed by the array; each row is treated the
        // same, so the order has no effect.
        tapActionSettingViews = Arrays.asList(
                clockTapToLaunchMenu,
                batteryTapToLaunchMenu,
                calendarTapToLaunchMenu,
                systemTapToLaunchMenu
        );
        for (ListPreferenceLayout view : tapActionSettingViews) {

            // The summary first shows whatever app is stored; a click then picks a new app and a
            // long click offers to remove it.
            setSummaryForTapAction(view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        // KitKat端末のみフルスクリーン設定
        kitkatButNotFullScreenMenu = (ListPreferenceLayout)findViewById(R.id.settings_kk_notfullscreenornot);
        kitkatButNotFullScreenMenu.setOnClickListener(this);

        boolean isNotFull = settings.isKitkatButNotFullScreen();
        // true means not fullscreen and shows the settings_kk_notfullscreen text.
        String notFullScreenString = (isNotFull) ? getString(R.string.settings_kk_notfullscreen) : getString(R.string.settings_kk_fullscreen);
        kitkatButNotFullScreenMenu.setSummaryText(notFullScreenString);
        kitkatButNotFullScreenMenu.setTitleText(getString(R.string.settings_item_title_kk_notfullscreen));

        // The au row gets only a title; no summary is set for it.
        auMenu = (ListPreferenceLayout)findViewById(R.id.settings_au_auth);
        auMenu.setOnClickListener(this);
        auMenu.setTitleText("au Market");

        // Facebook
        facebookPageMenu = (ListPreferenceLayout)findViewById(R.id.settings_facebook_page);
        facebookPageMenu.setOnClickListener(this);

        facebookPageMenu.setSummaryText("Facebook Page");
        facebookPageMenu.setTitleText(getString(R.string.settings_item_title_facebook));

        // GooglePlay
        googlePlayMenu = (ListPreferenceLayout)findViewById(R.id.settings_google_play);
        googlePlayMenu.setOnClickListener(this);

        googlePlayMenu.setSummaryText("WidgetHome");
        googlePlayMenu.setTitleText(getString(R.string.settings_item_title_googleplay));
    }

    /**
     * Shows the stored app for a tap-action row, or an add icon with the no-app text. An app is
     * shown only if the database has an entry for the row's key and that entry's intent still
     * resolves to at least one activity. An entry whose app no longer resolves is shown as empty
     * but stays in the database.
     */
    private void setSummaryForTapAction(ListPreferenceLayout view) {
        String widgetGuid = getWidgetGuidFromViewId(view);
        Intent intent = null;
        CharSequence name = null;
        Drawable icon = null;
        if (db.hasLauncher(widgetGuid)) {
            intent = db.getIntent(widgetGuid);
            icon = db.getDisplayIcon(getPackageManager(), widgetGuid); // may be null
            // A stored entry whose icon can't be loaded shows the gray launcher icon instead.
            if (icon == null) icon = getResources().getDrawable(R.drawable.ic_launcher_gray);
            name = db.getDisplayName(getPackageManager(), widgetGuid); // may be null

            // Resolving the stored intent checks that a matching activity is still installed; with
            // no match, all three values are cleared so the placeholder branch below takes over.
            List<ResolveInfo> activites = getPackageManager().queryIntentActivities(intent, 0);
            if ((activites == null) || (activites.size() == 0)) {
                intent = null;
                icon = null;
                name = null;
            }
        }

        // Reached both when nothing is stored for the key and when the stored intent no longer
        // resolves.
        if (intent == null) {
            icon = getResources().getDrawable(R.drawable.dock_icon_posi_add);
            name = getString(R.string.settings_item_tapaction_no_appname);
        }

        view.setSummaryText(name);
        if (icon != null) {
            view.setSummaryImage(icon);
        } else {
            view.setSummaryImage(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked row; ids not listed here are ignored.
        switch(v.getId()) {
            case R.id.settings_facebook_page:
                                                    // facebookが入っているか？
                Intent favBrowser = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("fb://page/100000000000000")).setPackage("com.facebook.katana");
                // setPackage limits the intent to the Facebook app, so if that app is missing
                // startActivity throws ActivityNotFoundException and the catch opens the same page
                // in a browser instead.
                try {
                    startActivity(favBrowser);
                } catch(ActivityNotFoundException e) {
                                                    // FBアプリがないのでWEBページを開く
                    Intent webBrowser = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.facebook.com/sample.page"));
                    startActivity(webBrowser);
                }
                break;

            case R.id.settings_google_play:
                String pkg = "jp.ne.calmebex.widgets";
                // Formats MARKET_FORMAT with this app's own package to get its Play Store page
                // URL.
                Intent favGPlay = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(MARKET_FORMAT, pkg)));
                startActivity(favGPlay);

                break;

            case R.id.settings_au_auth:
                // Hands off to AuALML's singleton; no row summary changes here.
                AuALML au = AuALML.getInstance(this);
                au.authenticate();
                break;

            case R.id.settings_dockcolor:
                setupDockColor(v);
                break;

            case R.id.settings_clockhour_format:
                setupClockHourFormat(v);
                break;

            case R.id.settings_kk_notfullscreenornot:
                setupKitkatNotFullScreen(v);
                break;

            case R.id.settings_homescreen:
                setupDefaultScreen(v);
                break;

            // All four tap-action rows share one handler; the row's id later selects its database
            // key.
            case R.id.settings_tapaction_clock:
            case R.id.settings_tapaction_calendar:
            case R.id.settings_tapaction_battery:
            case R.id.settings_tapaction_resource:
                setupTapAction(v);
                break;

            // All four wallpaper rows share one dialog; setupTransparentOptions builds a different
            // list for each id.
            case R.id.settings_wallpaper_notification:
            case R.id.settings_wallpaper_widgetblack:
            case R.id.settings_wallpaper_dockbar:
            case R.id.settings_wallpaper_navigation:
                setupTransparentOptions(v);
                break;
        }

    }


    @Override
    public boolean onLongClick(View v) {
        boolean result = false;
        // Only the tap-action rows respond; for any other id the method returns false and the
        // event is not consumed.
        switch (v.getId()) {
            case R.id.settings_tapaction_clock:
            case R.id.settings_tapaction_calendar:
            case R.id.settings_tapaction_battery:
            case R.id.settings_tapaction_resource:
                // Returns false when the row has no stored app, so the long click is left
                // unconsumed and no dialog opens.
                result = showRemoveAppDialog(v);
                break;
        }

        return result;
    }

    /**
     * Asks whether to clear the app stored for a tap-action row; returns true only when an entry
     * exists and the dialog was shown.
     */
    private boolean showRemoveAppDialog(final View view) {
        boolean handled = true;
        final String widgetGuid = getWidgetGuidFromViewId(view);
        if (!db.hasLauncher(widgetGuid)) {
            handled = false;
        } else {
            CustomAlertDialog dialog = new CustomAlertDialog.Builder(this)
            .setTitle(R.string.settings_item_tapaction_removeapp_dialog_title)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Deleting the entry and then refreshing makes setSummaryForTapAction fall
                    // through to the add icon and the no-app text.
                    db.removeLauncher(widgetGuid);
                    setSummaryForTapAction((ListPreferenceLayout) view);
                }
            })
            .setNegativeButton(R.string.cancel, null)
            .create();
            dialog.show();
        }
        return handled;
    }

    // ホーム画面設定
    private void setupDefaultScreen(final View v) {
        // Dialog positions are one ahead of stored values: position 0 is the homescreen_0 choice,
        // and position n is screen n, stored as n-1.
        ArrayList<String> items = getDefaultScreenList();
        DefaultScreenAdapter adapter = new DefaultScreenAdapter(SettingsActivity.this, R.layout.dialog_default_screen_select_raw, items);
        CustomAlertDialog dialog = new CustomAlertDialog.Builder(SettingsActivity.this)
                .setTitle(getString(R.string.settings_item_homescreen_dialog_title))
                .setSingleChoiceItems(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Negative values aren't list positions, so they change nothing.
                        if (which < 0) {
                            // nothing do
                        } else {
                            if (v instanceof ListPreferenceLayout) {
                                ListPreferenceLayout target = (ListPreferenceLayout) v;
                                int defaultScreemNum = which;
                                // Example: which 3 shows "3rd screen" and stores 2, which
                                // initViews turns back into "3rd screen"; which 5 shows "5th
                                // screen" and stores 4, which initViews also shows as "5th
                                // screen".
                                String numStr = (defaultScreemNum == 0) ? getString(R.string.settings_homescreen_0) :
                                    (defaultScreemNum == 1) ? "1st screen" :
                                        (defaultScreemNum == 2) ? "2nd screen" :
                                            (defaultScreemNum == 3) ? "3rd screen" :
                                                defaultScreemNum + "th screen";
                                target.setSummaryText(numStr);
                                settings.putDefaultScreenNumber(defaultScreemNum -1);		// 0スタートに
                            } else {
                                // nothing do
                            }
                        }
                    }
                })
                .setDarkButton(true)
                .setPositiveButton(getString(R.string.cancel), null)
                .setOnCancelListener(null)
                .create();
        dialog.show();
    }

    /**
     * Builds the list for setupDefaultScreen: one homescreen_0 entry, then one entry per screen
     * from getScreenCount. With 4 screens it holds homescreen_0 followed by 1st to 4th screen; a
     * count of 0 or less leaves only the first entry.
     */
    private ArrayList<String> getDefaultScreenList() {
        int iconSheets = settings.getScreenCount();
        ArrayList<String> items = new ArrayList<String>(iconSheets);

        items.add(getString(R.string.settings_homescreen_0));
        for(int i = 0; i < iconSheets; i++) {
            // i is the zero-based screen index, so the label uses i+1, and the int sum is taken
            // before the string is joined; i 3 gives "4th screen".
            String str = (i == 0) ? "1st screen" :
                (i == 1) ? "2nd screen" :
                    (i == 2) ? "3rd screen" :
                        i+1 + "th screen";
            items.add(str);
        }
        return items;
    }

    // ドックのアイコン色設定
    private void setupDockColor(final View v) {
        // Item order matches the stored type: position 0 is Black, 1 is Gray, 2 is White, and
        // which is stored as it is.
        ArrayList<String> items = new ArrayList<String>(3);
        items.add("Black");
        items.add("Gray");
        items.add("White");

        DefaultScreenAdapter adapter = new DefaultScreenAdapter(SettingsActivity.this, R.layout.dialog_dock_color_select_raw, items);
        CustomAlertDialog dialog = new CustomAlertDialog.Builder(SettingsActivity.this)
                .setTitle(getString(R.string.settings_item_dockbar_dialog_title))
                .setSingleChoiceItems(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which < 0) {
                            // nothing do
                        } else {
                            if (v instanceof ListPreferenceLayout) {
                                ListPreferenceLayout target = (ListPreferenceLayout) v;
                                String colorStr = (which == 0) ? "Black" :
                                    (which == 1) ? "Gray" : "White";

                                target.setSummaryText(colorStr);
                                settings.putDockColorType(which);
                                // The dock color, wallpaper and fullscreen choices set the
                                // recreate flag; the clock-format and home-screen choices don't.
                                settings.setRecreateFlag(true);
                            } else {
                                // nothing do
                            }
                        }
                    }
                })
                .setDarkButton(true)
                .setPositiveButton(getString(R.string.cancel), null)
                .setOnCancelListener(null)
                .create();
        dialog.show();
    }

    /**
     * One dialog serves all four wallpaper rows, and its list depends on the row id. Position 0 is
     * the opaque or translucent default, 1 is transparent, and 2 is the extra mode on the two rows
     * that have one.
     */
    private void setupTransparentOptions(final View v) {
        ArrayList<String> items = new ArrayList<String>();
        switch(v.getId()) {
            case R.id.settings_wallpaper_notification:
                items.add(getString(R.string.settings_w_opaque));
                items.add(getString(R.string.settings_w_transparent));
                items.add(getString(R.string.settings_w_statushide));
                break;
            case R.id.settings_wallpaper_widgetblack:
                items.add(getString(R.string.settings_w_translucent));
                items.add(getString(R.string.settings_w_transparent));
                items.add(getString(R.string.settings_w_transparent_onlyblack));
                break;
            case R.id.settings_wallpaper_dockbar:
                items.add(getString(R.string.settings_w_translucent));
                items.add(getString(R.string.settings_w_transparent));
                break;
            case R.id.settings_wallpaper_navigation:
                items.add(getString(R.string.settings_w_opaque));
                items.add(getString(R.string.settings_w_transparent));
                break;
        }

        DefaultScreenAdapter adapter = new DefaultScreenAdapter(SettingsActivity.this, R.layout.dialog_transparent_select_raw, items);
        CustomAlertDialog dialog = new CustomAlertDialog.Builder(SettingsActivity.this)
                .setTitle(getString(R.string.settings_item_w_dialog_title))
                .setSingleChoiceItems(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which < 0) {
                            // nothing do
                        } else {
                            if (v instanceof ListPreferenceLayout) {
                                ListPreferenceLayout target = (ListPreferenceLayout) v;
                                // For the three-choice rows each position maps to two flags: 0
                                // clears both, 1 sets only the transparent flag, and 2 sets both.
                                // Example: notification with which 2 stores transparent true and
                                // hide true, and initViews then shows statushide because it checks
                                // hide first.
                                switch(v.getId()) {
                                    case R.id.settings_wallpaper_notification:
                                        target.setSummaryText((which == 0) ? getString(R.string.settings_w_opaque) :
                                            (which == 1) ? getString(R.string.settings_w_transparent) : getString(R.string.settings_w_statushide) );
                                        settings.putNotificationTransparent(which != 0);
                                        settings.putHideStatusBar(which == 2);
                                        break;
                                    case R.id.settings_wallpaper_widgetblack:
                                        target.setSummaryText((which == 0) ? getString(R.string.settings_w_translucent) :
                                            (which == 1) ? getString(R.string.settings_w_transparent) :  getString(R.string.settings_w_transparent_onlyblack));

                                        settings.setWidgetTransparentMode(which != 0);
                                        settings.setWidgetTransparentModeOnlyBlack(which == 2);
                                        break;
                                    case R.id.settings_wallpaper_dockbar:

                                        target.setSummaryText((which == 0) ? getString(R.string.settings_w_translucent) : getString(R.string.settings_w_transparent));
                                        settings.putDockbarTransparent(which != 0);
                                        break;
                                    case R.id.settings_wallpaper_navigation:
                                        target.setSummaryText((which == 0) ? getString(R.string.settings_w_opaque) : getString(R.string.settings_w_transparent));
                                        settings.putNavigationTransparent(which != 0);
                                        break;
                                }
                                // Set after any of the four wallpaper rows changes, whichever one
                                // it was.
                                settings.setRecreateFlag(true);
                            } else {
                                // nothing do
                            }
                        }
                    }
                })
                .setDarkButton(true)
                .setPositiveButton(getString(R.string.cancel), null)
                .setOnCancelListener(null)
                .create();
        dialog.show();
    }

    // 24:00,12:00表示形式設定
    private void setupClockHourFormat(final View v) {
        // Position 0 is 24-hour and 1 is 12-hour; which is stored as it is and is read back by
        // getClockHourFormat in initViews.
        ArrayList<String> items = new ArrayList<String>(2);
        items.add("24-hour format");
        items.add("12-hour format");

        DefaultScreenAdapter adapter = new DefaultScreenAdapter(SettingsActivity.this, R.layout.dialog_hour_format_select_raw, items);
        CustomAlertDialog dialog = new CustomAlertDialog.Builder(SettingsActivity.this)
                .setTitle(getString(R.string.settings_item_hourformat_dialog_title))
                .setSingleChoiceItems(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which < 0) {
                            // nothing do
                        } else {
                            if (v instanceof ListPreferenceLayout) {
                                ListPreferenceLayout target = (ListPreferenceLayout) v;
                                // The summary uses a shorter label than the dialog item, the same
                                // text initViews shows.
                                String hourStr = (which == 0) ? "24-hour" : "12-hour";
                                target.setSummaryText(hourStr);
                                settings.putClockHourFormat(which);
                            } else {
                                // nothing do
                            }
                        }
                    }
                })
                .setDarkButton(true)
                .setPositiveButton(getString(R.string.cancel), null)
                .setOnCancelListener(null)
                .create();
        dialog.show();
    }


    // kikat用非フルスクリーン設定
    private void setupKitkatNotFullScreen(final View v) {
        // Position 0 is not-fullscreen, so the stored boolean is which == 0, and initViews maps
        // true back to the same label.
        ArrayList<String> items = new ArrayList<String>(2);
        items.add(getString(R.string.settings_kk_notfullscreen));
        items.add(getString(R.string.settings_kk_fullscreen));

        DefaultScreenAdapter adapter = new DefaultScreenAdapter(SettingsActivity.this, R.layout.dialog_kk_notfullscreen_select_raw, items);
        CustomAlertDialog dialog = new CustomAlertDialog.Builder(SettingsActivity.this)
                .setTitle(getString(R.string.settings_item_kk_notfullscreen_title))
                .setSingleChoiceItems(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which < 0) {
                            // nothing do
                        } else {
                            if (v instanceof ListPreferenceLayout) {
                                ListPreferenceLayout target = (ListPreferenceLayout) v;
                                String notFullString = (which == 0) ? getString(R.string.settings_kk_notfullscreen) :
                                    getString(R.string.settings_kk_fullscreen);
                                target.setSummaryText(notFullString);
                                settings.putKitkatButNotFullScreen(which == 0);
                                // Set only after a choice is made from the list.
                                settings.setRecreateFlag(true);
                            } else {
                                // nothing do
                            }
                        }
                    }
                })
                .setDarkButton(true)
                .setPositiveButton(getString(R.string.cancel), null)
                .setOnCancelListener(null)
                .create();
        dialog.show();
    }

    /**
     * Opens ApplicationEnumerator's app picker with FLAG_APPLICATION; only onApplicationSelected
     * does anything, while the shortcut, folder and cancel callbacks leave everything unchanged.
     */
    private void setupTapAction(final View v) {
        final ApplicationEnumerator enumurator = ApplicationEnumerator.getInstance(this);
        enumurator.showApplicationSelectDialog(
                this,
                new int[] {
                        R.string.widget_launcherwidget_choose_app
                },
                ApplicationEnumerator.FLAG_APPLICATION,
                new ApplicationEnumerator.OnApplicationSelectListener() {
                    public void onApplicationSelected(ResolveInfo resolveInfo) {
                        if (v instanceof ListPreferenceLayout) {
                                ListPreferenceLayout target = (ListPreferenceLayout) v;
                            String packageName = resolveInfo.activityInfo.packageName;
                            String activityName = resolveInfo.activityInfo.name;
                            final String widgetGuid = getWidgetGuidFromViewId(v);
                            // The choice is stored under the row's key before the activity lookup
                            // below, so it stays stored even if that lookup fails.
                            db.putApplication(widgetGuid, resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                            PackageManager pm = getPackageManager();
                            // 選択したアクティビティが存在しなければ表示を更新しない
                            try {
                                // Confirms the chosen component exists; on NameNotFoundException
                                // the method returns early and the row keeps its previous text and
                                // icon.
                                pm.getActivityInfo(
                                        new ComponentName(packageName, activityName),
                                        0);
                            } catch (PackageManager.NameNotFoundException e) {
                                return;
                            }

                            ActivityInfo info = resolveInfo.activityInfo;

                            // Label and icon come from the picker's ResolveInfo, not from the
                            // database, but they describe the same activity that was just stored.
                            CharSequence name = info.loadLabel(pm);
                            Drawable icon = info.loadIcon(pm);
                            target.setSummaryText(name);
                            target.setSummaryImage(icon);
                        }
                    }
                    public void onShortcutSelected(ResolveInfo resolveInfo) {
                    }
                                // フォルダ設定は受け付けない
                                @Override
                                public void onFolderSelected(FolderApps folderName) {
                                }
                                public void onApplicationSelectCanceled() {
                                }
                });

    }

    /**
     * Maps each tap-action row id to its database key; any other id gives null.
     */
    private String getWidgetGuidFromViewId(View view) {
        String widgetGuid = null;
        switch (view.getId()) {
        case R.id.settings_tapaction_clock:
            widgetGuid = "clock";
            break;
        case R.id.settings_tapaction_calendar:
            widgetGuid = "calendar";
            break;
        case R.id.settings_tapaction_battery:
            widgetGuid = "battery";
            break;
        case R.id.settings_tapaction_resource:
            widgetGuid = "resource";
            break;
        default:
            break;
        }
        return widgetGuid;
    }


    /**
     * ArrayAdapter behind every single-choice dialog on this screen; each row shows one string in
     * the num_text view.
     */
    class DefaultScreenAdapter extends ArrayAdapter<String>{

        LayoutInflater inflater;

        public DefaultScreenAdapter(Context context, int textViewResourceId,
                List<String> objects) {
            super(context, textViewResourceId, objects);

            // Row views come from an inflater built by CustomLayoutInflater from the given
            // context.
            inflater = CustomLayoutInflater.from(new Context[]{context}, null, false);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // A new row is inflated only when no recycled view is offered; the Holder kept in the
            // view's tag saves repeat findViewById calls when a view is reused.
            if(convertView == null) {
                // Rows are inflated from the default-screen row layout, which must contain
                // num_text for the lookup below.
                convertView = inflater.inflate(R.layout.dialog_default_screen_select_raw, null);
                holder = new Holder();
                holder.numText = (TextView)convertView.findViewById(R.id.num_text);
                convertView.setTag(holder);
            } else {
                holder = (Holder)convertView.getTag();
            }
            // Sets the text on both new and reused rows, so a recycled row never keeps an earlier
            // item's string.
            holder.numText.setText(getItem(position));

            return convertView;
        }

        /**
         * Caches the row's text view and is stored as the row's tag.
         */
        class Holder {
            TextView numText;
        }
    }

}
