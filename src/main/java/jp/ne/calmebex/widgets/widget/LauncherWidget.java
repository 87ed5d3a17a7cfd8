/*
 * A home-screen widget fragment that shows up to sixteen launcher slots, each bound to an app, a
 * shortcut or a folder stored per slot in a launcher database. On activity creation it moves old
 * preference entries into that database, collects the slot views, draws them and registers for
 * package and broadcast events; taps then launch the entry or open a picker. A shared
 * "touchposition" preference holds the last touched or focused slot, and the widget menu, the
 * settings dialogs and the focus highlight all read it. When built as an edit frame, the view is
 * wrapped in a LauncherArrangeView whose callbacks handle dragging, reordering and removal; these
 * rewrite database rows and then broadcast so that every instance with the same preferences id
 * redraws.
 */
package jp.ne.calmebex.widgets.widget;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.activity.HomeActivity;
import jp.ne.calmebex.widgets.activity.utils.FolderApps;
import jp.ne.calmebex.widgets.jar.WidgetAttribute;
import jp.ne.calmebex.widgets.jar.WidgetFrame;
import jp.ne.calmebex.widgets.jar.WidgetMenu;
import jp.ne.calmebex.widgets.jar.WidgetMenuItem;
import jp.ne.calmebex.widgets.utils.ApplicationEnumerator;
import jp.ne.calmebex.widgets.utils.ApplicationLauncherDB;
import jp.ne.calmebex.widgets.utils.CustomAlertDialog;
import jp.ne.calmebex.widgets.utils.LogController;
import jp.ne.calmebex.widgets.utils.Settings;
import jp.ne.calmebex.widgets.utils.Utils;
import jp.ne.calmebex.widgets.view.DockBarView;
import jp.ne.calmebex.widgets.view.FolderLayout;
import jp.ne.calmebex.widgets.view.LauncherArrangeView;
import jp.ne.calmebex.widgets.widget.view.LauncherIconView;

/**
 * Registers itself as click, touch, package-install and arrange listener, so every user and system
 * event for the slots comes back into this one object.
 */
public class LauncherWidget extends WidgetFrame implements View.OnClickListener, ApplicationEnumerator.OnApplicationInstallListener, View.OnTouchListener,
                                                           LauncherArrangeView.OnLauncherArrangeListener
{
    static final String TAG = LauncherWidget.class.getSimpleName();
    /**
     * Database file opened through ApplicationLauncherDB.getInstance; slot rows are addressed by
     * the keys from getLauncherKey.
     */
    public static final String                          DB_FILENAME                                = "launcher.db";
    /**
     * Upper bound on the slot identifiers "launcher_1" to "launcher_16" looked up in the layout; a
     * layout may define fewer.
     */
    private static final int                            MAX_LAUNCHER_COUNT                         = 16;
    /**
     * Both broadcast actions carry EXTRA_PREFERENCES_ID, so a receiver only reacts to events from
     * instances with its own preferences id.
     */
    static final String                                 ACTION_FOCUS_CHANGED                       = "jp.ne.calmebex.widgets.widget.LauncherWidget.action_focusChanged";
    public static final String                          ACTION_ICON_ARRANGE                        = "jp.ne.calmebex.widgets.widget.LauncherWidget.action_arrangeIcon";
    public static final String                          EXTRA_PREFERENCES_ID                       = "jp.ne.calmebex.widgets.widget.LauncherWidget.extra_preferencesId";
    /**
     * Preference suffix for the 0-based index of the last touched or focused slot; -1 or an absent
     * key means no slot.
     */
    public static final String                          PREFERENCE_KEY_LAUNCHERWIDGET_TOUCHPOSITION = "touchposition";
    /**
     * These menu item ids are also passed as settings-mode codes, so onOpenSettingsMode can tell
     * which dialog to show.
     */
    static final int                                    WIDGETMENU_EDIT_LAUNCHERWIDGET             = 0;
    static final int                                    WIDGETMENU_REMOVE_LAUNCHERWIDGET           = 1;

    ApplicationLauncherDB                               db;
    /**
     * A view's index in this list is the slot position that getLauncherKey turns into a database
     * key.
     */
    ArrayList<LauncherIconView>                         launchViews                                = new ArrayList<LauncherIconView>();
    /**
     * True while the host reports that the widget is being changed; showFocus highlights a slot
     * only when it is set.
     */
    boolean                                             widgetChangingActive                       = false;
    /**
     * Set between onStartDrag and onEndDrag; it hides the highlight and the edit menu item during
     * a drag.
     */
    boolean                                             dragging                                   = false;
    PackageManager                                      mPackageManager;

    @Override
    public int getDefaultLayoutId(int width, int height) {
        // A 1x1 or 1x2 cell size picks its own layout, and any other size falls back to 2x2; for
        // example width 2, height 1 gets the 2x2 layout.
        return (width == 1 && height == 1) ? R.layout.theme_launcher_1_1x1 : ((width == 1 && height == 2) ? R.layout.theme_launcher_1_1x2
                : R.layout.theme_launcher_1_2x2);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // db must exist before convert, initViews and showFocus, since all three read slot rows
        // from it.
        db = ApplicationLauncherDB.getInstance(getActivity(), DB_FILENAME);
        mPackageManager = getActivity().getPackageManager();
        // Migration runs before the views are filled, so moved entries show up on first draw.
        convert();
        findAllViews();
        initViews();
        showFocus();
        // Reads the remembered slot; while the widget is being changed, the arrange view starts a
        // drag on that slot right away.
        int touchIndex = getPreferences().getInt(getPreferencesKeyById(PREFERENCE_KEY_LAUNCHERWIDGET_TOUCHPOSITION), -1);
        View v = getView();
        if (widgetChangingActive && touchIndex >= 0 && v instanceof LauncherArrangeView) {
            LauncherArrangeView convert = (LauncherArrangeView)v;
            // Stored indexes are 0-based while identifiers start at 1, so index 2 becomes
            // "launcher_3".
            String launcherId = String.format("launcher_%d", touchIndex + 1);
            int id = getIdByItIdentifier(launcherId);
            convert.setAutoStartDrag(id);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_ICON_ARRANGE);
        filter.addAction(ACTION_FOCUS_CHANGED);
        // The receiver lets sibling instances redraw or re-highlight after this one arranges or
        // changes focus.
        getActivity().registerReceiver(onNotifyChanged, filter);
    }

    @Override
    public void onDestroy()
    {
        // Drops the install listener registered in initViews and the receiver registered in
        // onActivityCreated.
        ApplicationEnumerator.getInstance(getActivity()).unregisterListener(this);
        getActivity().unregisterReceiver(onNotifyChanged);
        super.onDestroy();
    }

    @Override
    public void onActiveWidgetChanging(boolean changing)
    {
        // Stores the flag before showFocus, because the highlight depends on it.
        widgetChangingActive = changing;
        showFocus();
    }

    void findAllViews()
    {
        // Identifiers that are missing from the layout are skipped, so positions close up: without
        // launcher_2, launcher_3 lands at position 1.
        for (int i = 0; i < MAX_LAUNCHER_COUNT; i++) {
            String launcherId = String.format("launcher_%d", i + 1);
            LauncherIconView launchView = (LauncherIconView)findViewByIdentifier(launcherId, LauncherIconView.class);
            if (launchView != null) {
                launchViews.add(launchView);
            }
        }
    }

    private void initViews()
    {
        // The touch listener goes on every descendant, so onTouch records the touched slot before
        // the click or menu handling runs.
        setOnTouchListener((ViewGroup)getView());
        for (int i = 0; i < launchViews.size(); i++) {
            TextView launchView = launchViews.get(i);
            if (launchView != null) {
                setLauncherInfo(i, launchView);
                setOnClickListener(i, launchView);
            }
        }
        // Install and removal events arrive in onAddedPackages and onRemovedPackages, which redraw
        // the slots.
        ApplicationEnumerator.getInstance(getActivity()).registerListener(this);
    }

    /**
     * Redraws labels and icons only; listeners and tags stay as they are.
     */
    private void updateViews()
    {
        for (int i = 0; i < launchViews.size(); i++) {
            TextView launchView = launchViews.get(i);
            if (launchView != null) {
                setLauncherInfo(i, launchView);
            }
        }
    }

    private void setOnClickListener(int position, TextView launchView)
    {
        // Stores the position as the view's tag; onClick in this class finds the position with
        // launchViews.indexOf instead.
        launchView.setTag(Integer.valueOf(position));
        setWidgetOnClickListener(launchView, this);
    }

    void removeOnLongClickListenerAll()
    {
        // Clears the long-click listener on every slot view.
        for (View v : launchViews) {
            v.setOnLongClickListener(null);
        }
    }

    /**
     * Walks the tree recursively and attaches to each descendant, but not to the parent itself;
     * null is ignored.
     */
    public void setOnTouchListener(ViewGroup parent)
    {
        if (parent != null) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                child.setOnTouchListener(this);
                if (child instanceof ViewGroup) {
                    setOnTouchListener((ViewGroup)child);
                }
            }
        }
    }

    /**
     * Reattaches click listeners and tags for all slots; onCloseSettingsMode calls it when
     * settings mode ends.
     */
    void setOnClickListener()
    {
        int size = launchViews.size();
        for (int i = 0; i < size; i++) {
            setOnClickListener(i, launchViews.get(i));
        }
    }

    /**
     * Returns a ResolveInfo only when the stored intent matches exactly one activity; an empty
     * slot, no match or several matches all give null.
     */
    private ResolveInfo getResolveInfo(int position)
    {
        String key = getLauncherKey(position);
        ResolveInfo ri = null;
        if (db.hasLauncher(key)) {
            Intent intent = db.getIntent(key);
            List<ResolveInfo> intentList = mPackageManager.queryIntentActivities(intent, 0);
            if (intentList.size() == 1) {
                ri = intentList.get(0);
            }
        }
        return ri;
    }

    /**
     * Returns the stored intent only while at least one activity still resolves it; an empty or
     * stale slot gives null, which hasApplication reads as empty.
     */
    Intent getLauncherIntent(int position)
    {
        Intent intent;
        String key = getLauncherKey(position);
        if (db.hasLauncher(key)) {
            intent = db.getIntent(key);
            List<ResolveInfo> intentList = mPackageManager.queryIntentActivities(intent, 0);
            if (intentList != null && intentList.size() != 0) {
            } else {
                intent = null;
            }
        } else {
            intent = null;
        }
        return intent;
    }

    /**
     * Draws one slot from its database row and the view's theme attributes, choosing between a
     * stored entry, an empty "add" placeholder and a blank view.
     */
    private void setLauncherInfo(int position, TextView launchView)
    {
        CharSequence appName = null;
        Drawable icon = null;
        Intent intent = null;
        WidgetAttribute attr = getAttributeSet(launchView);
        // iconAlign picks the side that gets the icon (0 to 4), iconScale turns on scaling, and
        // iconAdd names an optional theme drawable for empty slots.
        int alignType = attr.getIntValue("iconAlign", 0);
        boolean scaled = attr.getBooleanValue("iconScale", false);
        int resid = attr.getReference("iconAdd");
        String key = getLauncherKey(position);
        float size;
        // The size defaults to 48dp in pixels; with scaling it is multiplied by
        // Utils.getScaledRate, so 96 px at a rate of 1.5 becomes 144.
        if (scaled) {
            size = attr.getDimensionPixelSize(getActivity(), "iconSize", Utils.dp2pixel(getApplicationContext(), 48))
                    * Utils.getScaledRate(getActivity());
        } else {
            size = attr.getDimensionPixelSize(getActivity(), "iconSize", Utils.dp2pixel(getApplicationContext(), 48));
        }
        // A stored entry is shown only while its intent still resolves; otherwise all three values
        // are cleared and the slot is treated as empty.
        if (db.hasLauncher(key)) {
            intent = db.getIntent(key);
            List<ResolveInfo> intentList = mPackageManager.queryIntentActivities(intent, 0);
            if (intentList != null && intentList.size() != 0) {
                icon = db.getDisplayIcon(mPackageManager, key);
                // Without a stored icon, folders get the folder drawable and other entries a gray
                // launcher icon.
                if (icon == null) {
                    if (db.isFolder(key)) {
                        icon = getResources().getDrawable(R.drawable.foldericon);
                    } else {
                        icon = getResources().getDrawable(R.drawable.ic_launcher_gray);
                    }
                }
                appName = db.getDisplayName(mPackageManager, key);
            } else {
                intent = null;
                icon = null;
                appName = null;
            }
        }
        // Empty slots show the add icon and placeholder name only while editing is unlocked; when
        // it is locked they get null text and no drawable.
        if (intent == null && !Settings.getInstance(getApplicationContext()).isEditLocked()) {
            if (resid != 0) {
                icon = getThemeResources().getDrawable(resid);
            } else {
                icon = getResources().getDrawable(R.drawable.dock_icon_posi_add);
            }
            appName = getActivity().getString(R.string.widget_launcherwidget_no_appname);
        }
        launchView.setText(appName);
        if (icon != null) {
            // setCompoundDrawables draws using the drawable's bounds, so they must be set to the
            // computed size first.
            icon.setBounds(0, 0, (int)size, (int)size);
            Drawable left = null;
            Drawable top = null;
            Drawable right = null;
            Drawable bottom = null;
            // Alignment 0 or any unknown value leaves every side null, so the icon is not drawn
            // even when one was found; alignment 2, for example, puts it above the text.
            switch (alignType) {
                case 0:
                default:
                    break;
                case 1:
                    left = icon;
                    break;
                case 2:
                    top = icon;
                    break;
                case 3:
                    right = icon;
                    break;
                case 4:
                    bottom = icon;
                    break;
            }
            launchView.setCompoundDrawables(left, top, right, bottom);
        } else {
            launchView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Slots are disabled while a launch or a picker is in progress; each completion path of
     * launchApplication and selectLauncherApp turns them back on.
     */
    private void setApplicationIconAllEnabled(boolean enabled)
    {
        for (View v : launchViews) {
            if (v != null) {
                v.setEnabled(enabled);
            }
        }
    }

    // Moves launcher entries kept in the old preference keys into the launcher database.
    void convert()
    {
        SharedPreferences sp = getPreferences();
        for (int i = 0; i < MAX_LAUNCHER_COUNT; i++) {
            // Old keys use the same 0-based index as getLauncherKey, so slot i's old entries move
            // into slot i's row.
            String prefix = String.format("launcher_%d_", i);
            String packagenameId = getPreferencesKeyById(prefix + "packagename");
            String classnameId = getPreferencesKeyById(prefix + "classname");
            String applicationnameId = getPreferencesKeyById(prefix + "applicationname");
            String packagename = sp.getString(packagenameId, null);
            String classname = sp.getString(classnameId, null);
            String applicationname = sp.getString(applicationnameId, null);
            // Only a complete package and class pair is moved; a lone application name stays in
            // the preferences.
            if (packagename != null && classname != null) {
                String key = getLauncherKey(i);
                db.putApplication(key, packagename, classname);
                // Each old key is removed after copying, so a later run finds nothing and writes
                // nothing again.
                sp.edit().remove(packagenameId).commit();
                sp.edit().remove(classnameId).commit();
                if (applicationname != null) {
                    db.setDisplayName(key, sp.getString(applicationnameId, null));
                    sp.edit().remove(applicationnameId).commit();
                }
            }
        }
    }

    /**
     * Opens the picker with app, shortcut and folder choices (with 7 passed as its flag argument),
     * stores the result in the slot's row and redraws that slot. Every path in the callbacks below
     * turns the slots back on and calls exactly one listener method, selected or canceled.
     */
    void selectLauncherApp(final int position, final OnLauncherSelectListener listener)
    {
        final ApplicationEnumerator enumurator = ApplicationEnumerator.getInstance(getActivity());
        enumurator.showApplicationSelectDialog(getActivity(), new int[] { R.string.widget_launcherwidget_choose_app,
                                                                         R.string.widget_launcherwidget_choose_shortcut,
                                                                         R.string.widget_launcherwidget_choose_folder },
                7, new ApplicationEnumerator.OnApplicationSelectListener() {
                    @Override
                    public void onApplicationSelected(ResolveInfo info)
                    {
                        String packageName = info.activityInfo.packageName;
                        String className = info.activityInfo.name;
                        String key = getLauncherKey(position);
                        // The row is written first; the activity lookup after it decides whether
                        // the slot is redrawn and which listener callback runs.
                        db.putApplication(key, packageName, className);
                        try {
                            getActivity().getPackageManager().getActivityInfo(new ComponentName(packageName, className), 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            setApplicationIconAllEnabled(true);
                            if (listener != null) {
                                listener.onCanceledLauncher();
                            }
                            return;
                        }
                        setLauncherInfo(position, launchViews.get(position));
                        setApplicationIconAllEnabled(true);
                        if (listener != null) {
                            listener.onSelectedLauncher();
                        }
                    }

                    @Override
                    public void onApplicationSelectCanceled()
                    {
                        setApplicationIconAllEnabled(true);
                        if (listener != null) {
                            listener.onCanceledLauncher();
                        }
                    }

                    @Override
                    public void onShortcutSelected(ResolveInfo info)
                    {
                        // The three create variants store the shortcut with no title or icon, with
                        // a bitmap, or with an icon resource; the cancel variant only reports
                        // cancelation.
                        enumurator.createShortcut(getActivity(), info, new ApplicationEnumerator.OnShortcutListener() {
                            @Override
                            public void onShortcutCreate(String title, Intent intent)
                            {
                                db.putShortcut(getLauncherKey(position), intent, null, (Bitmap)null);
                                setLauncherInfo(position, launchViews.get(position));
                                setApplicationIconAllEnabled(true);
                                if (listener != null) {
                                    listener.onSelectedLauncher();
                                }
                            }

                            @Override
                            public void onShortcutCreate(String title, Intent intent, Bitmap icon)
                            {
                                db.putShortcut(getLauncherKey(position), intent, title, icon);
                                setLauncherInfo(position, launchViews.get(position));
                                setApplicationIconAllEnabled(true);
                                if (listener != null) {
                                    listener.onSelectedLauncher();
                                }
                            }

                            @Override
                            public void onShortcutCreate(String title, Intent intent, Intent.ShortcutIconResource iconRes)
                            {
                                db.putShortcut(getLauncherKey(position), intent, title, iconRes);
                                setLauncherInfo(position, launchViews.get(position));
                                setApplicationIconAllEnabled(true);
                                if (listener != null) {
                                    listener.onSelectedLauncher();
                                }
                            }

                            @Override
                            public void onShortcutCancel()
                            {
                                setApplicationIconAllEnabled(true);
                                if (listener != null) {
                                    listener.onCanceledLauncher();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFolderSelected(FolderApps apps)
                    {
                        // An empty or null folder counts as a cancelation.
                        if (apps != null && apps.size() >= 1) {
                            CharSequence name = "";
                            // The folder is named after the first component whose activity info
                            // loads, plus the default suffix, so a first label "Mail" gives "Mail"
                            // plus the suffix; if none loads, only the suffix remains.
                            for (ComponentName cn : apps.keySet()) {
                                try {
                                    ActivityInfo ai = mPackageManager.getActivityInfo(cn, 0);
                                    name = ai.loadLabel(mPackageManager);
                                    break;
                                } catch (Exception e) {
                                }
                            }
                            String key = getLauncherKey(position);
                            // Folder rows store an intent aimed at HomeActivity; launchApplication
                            // sends folder slots to HomeActivity.showFolder instead of starting an
                            // activity.
                            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                            List<ComponentName> icons = new ArrayList<ComponentName>();
                            // The component list is reversed before the composite folder icon is
                            // drawn from it.
                            icons.addAll(apps.keySet());
                            Collections.reverse(icons);
                            Bitmap icon = FolderLayout.FolderUtils.createFolderIcon(getActivity(), icons);
                            // Folder contents are written only when putFolder reports success.
                            if (db.putFolder(getLauncherKey(position), intent, name.toString() + getString(R.string.foldername_append_default),
                                    icon)) {
                                db.putFolderData(mPackageManager, key, apps);
                            }
                            icon.recycle();
                            setLauncherInfo(position, launchViews.get(position));
                            setApplicationIconAllEnabled(true);
                            if (listener != null) {
                                listener.onSelectedLauncher();
                            }
                        } else {
                            setApplicationIconAllEnabled(true);
                            if (listener != null) {
                                listener.onCanceledLauncher();
                            }
                        }
                    }
                });
    }

    /**
     * Maps a 0-based position to a row key by passing "launcher_<position>_" through
     * getPreferencesKeyById; position 3 uses "launcher_3_".
     */
    String getLauncherKey(int position)
    {
        String prefix = String.format("launcher_%d_", position);
        String key = getPreferencesKeyById(prefix);
        return key;
    }

    @Override
    public void onCreateWidgetMenu(WidgetMenu menu)
    {
        super.onCreateWidgetMenu(menu);
        // A widget two cells wide gets the long rename title and any other width gets the short
        // one.
        menu.addItem(WIDGETMENU_EDIT_LAUNCHERWIDGET).setIcon(R.drawable.ic_edit).setTitle(
                getWidgetInfo().getCellWidth() == 2 ? R.string.widget_launcherwidget_rename : R.string.widget_launcherwidget_rename_short);
    }

    @Override
    public void onPrepareWidgetMenu(WidgetMenu menu)
    {
        // The item at index 0 is shown only when the remembered slot exists in launchViews, holds
        // a launcher row and no drag is running.
        int touchposition = getPreferences().getInt(getPreferencesKeyById(PREFERENCE_KEY_LAUNCHERWIDGET_TOUCHPOSITION), -1);
        View launchApplicationIconThis = getApplicationView(touchposition);
        boolean touched = ((launchApplicationIconThis != null && isApplicationEnabled(touchposition)) && !dragging) ? true : false;
        menu.getItem(0).setVisible(touched);
        super.onPrepareWidgetMenu(menu);
    }

    @Override
    public boolean onWidgetMenuItemSelected(WidgetMenuItem item)
    {
        // Both edit and remove go through settings mode, so the dialog opens from
        // onOpenSettingsMode.
        boolean handled = true;
        switch (item.getItemId()) {
            case WIDGETMENU_EDIT_LAUNCHERWIDGET:
                openWidgetSettingsMode(WIDGETMENU_EDIT_LAUNCHERWIDGET);
                break;
            case WIDGETMENU_REMOVE_LAUNCHERWIDGET:
                openWidgetSettingsMode(WIDGETMENU_REMOVE_LAUNCHERWIDGET);
                break;
            default:
                handled = super.onWidgetMenuItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onOpenSettingsMode(int mode)
    {
        super.onOpenSettingsMode(mode);
        // The dialog targets the slot recorded by onTouch or onFocusChanged.
        int touchposition = getPreferences().getInt(getPreferencesKeyById(PREFERENCE_KEY_LAUNCHERWIDGET_TOUCHPOSITION), -1);
        switch (mode) {
            case WIDGETMENU_EDIT_LAUNCHERWIDGET:
                showEditAppNameDialog(touchposition);
                break;
            case WIDGETMENU_REMOVE_LAUNCHERWIDGET:
                showRemoveAppDialog(touchposition);
                break;
        }
    }

    @Override
    public void onCloseSettingsMode()
    {
        super.onCloseSettingsMode();
        // Listeners are reattached and the remembered slot is reset to -1, so the next menu starts
        // with no slot chosen.
        setOnClickListener();
        setOnTouchListener((ViewGroup)getView());
        getEditor().putInt(getPreferencesKeyById(PREFERENCE_KEY_LAUNCHERWIDGET_TOUCHPOSITION), -1).commit();
    }

    public int getApplicationCount()
    {
        return launchViews.size();
    }

    /**
     * Returns null for any out-of-range position, including -1, instead of throwing.
     */
    public LauncherIconView getApplicationView(int position)
    {
        LauncherIconView launchApplicationIconThis = null;
        try {
            launchApplicationIconThis = launchViews.get(position);
        } catch (IndexOutOfBoundsException e) {
        }
        return launchApplicationIconThis;
    }

    public boolean isApplicationEnabled(int position)
    {
        // False before onActivityCreated has opened the database.
        return (db != null) ? db.hasLauncher(getLauncherKey(position)) : false;
    }

    /**
     * OK deletes the slot's row and redraws it; OK, Cancel and back-out all close settings mode.
     */
    private void showRemoveAppDialog(final int position)
    {
        CustomAlertDialog.Builder AlertDialog = new CustomAlertDialog.Builder(getActivity());
        AlertDialog.setTitle(R.string.widget_launcherwidget_delete_title);
        AlertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                String key = getLauncherKey(position);
                db.removeLauncher(key);
                setLauncherInfo(position, launchViews.get(position));
                closeWidgetSettingsMode();
            }
        });
        AlertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                closeWidgetSettingsMode();
            }
        });
        AlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                closeWidgetSettingsMode();
            }
        });
        AlertDialog.create().show();
    }

    /**
     * Opens a rename dialog prefilled with the slot's current name. The revert button loads the
     * original name from the database, and OK saves the typed text as the display name and sets
     * the view's text without redrawing the icon.
     */
    void showEditAppNameDialog(final int position)
    {
        CustomAlertDialog.Builder AlertDialog = new CustomAlertDialog.Builder(getActivity());
        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_edit_launcher_application_name, null);
        final EditText appNameView = (EditText)layout.findViewById(R.id.launcher_appName);
        ImageButton button = (ImageButton)layout.findViewById(R.id.launcher_revert);
        setLauncherAppName(position, appNameView);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                String key = getLauncherKey(position);
                String defString = db.getOriginalDisplayName(mPackageManager, key);
                appNameView.setText(defString);
                // Moves the cursor to the end of the restored text.
                appNameView.setSelection(appNameView.getText().length());
            }
        });
        AlertDialog.setTitle(R.string.widget_launcherwidget_edit_appname_title);
        AlertDialog.setView(layout);
        AlertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                String key = getLauncherKey(position);
                String name = appNameView.getText().toString();
                db.setDisplayName(key, name);
                launchViews.get(position).setText(name);
                closeWidgetSettingsMode();
            }
        });
        AlertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                closeWidgetSettingsMode();
            }
        });
        AlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                closeWidgetSettingsMode();
            }
        });
        Dialog alertDialog = AlertDialog.create();
        // The soft keyboard is requested only once the dialog is shown, so the field is on screen
        // when it asks for input.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0)
            {
                InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.showSoftInput(appNameView, 0);
            }
        });
        alertDialog.show();
    }

    /**
     * Prefill order: the stored display name, then the label of the single matching activity for a
     * non-folder, then the placeholder text.
     */
    private void setLauncherAppName(int position, EditText appNameView)
    {
        ResolveInfo ri = getResolveInfo(position);
        CharSequence defString = null;
        String key = getLauncherKey(position);
        CharSequence defStringOriginal = db.getDisplayName(mPackageManager, key);
        if (defStringOriginal != null) {
            defString = defStringOriginal;
        } else if (ri != null && !db.isFolder(key)) {
            ActivityInfo info = ri.activityInfo;
            defString = info.loadLabel(mPackageManager);
        } else {
            defString = getActivity().getString(R.string.widget_launcherwidget_no_appname);
        }
        appNameView.setText(defString);
        appNameView.setSelection(appNameView.getText().length());
    }

    /**
     * Disables all slots, then acts on the slot's row: a folder opens at the icon's screen
     * rectangle, a resolvable entry starts in a new task, and a stale entry or an unlocked empty
     * slot opens the picker. A locked empty slot only turns the slots back on.
     */
    void launchApplication(View v, int position)
    {
        setApplicationIconAllEnabled(false);
        String key = getLauncherKey(position);
        if (db.hasLauncher(key)) {
            Rect r = new Rect();
            v.getGlobalVisibleRect(r);
            if (db.isFolder(key)) {
                HomeActivity hActivity = (HomeActivity)getActivity();
                hActivity.showFolder(getLauncherKey(position), r);
                setApplicationIconAllEnabled(true);
            } else {
                Intent intent = db.getIntent(key);
                List<ResolveInfo> intentList = mPackageManager.queryIntentActivities(intent, 0);
                if (intentList != null && intentList.size() != 0) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setSourceBounds(r);
                    try {
                        getActivity().startActivity(intent);
                        setApplicationIconAllEnabled(true);
                    } catch (Exception e) {
                        // If the stored intent fails to start, an explicit MAIN/LAUNCHER intent
                        // for the same component is tried; without a component, or on a second
                        // failure, a toast is shown.
                        try {
                            ComponentName component = intent.getComponent();
                            if (component != null) {
                                String packageName = component.getPackageName();
                                String className = component.getClassName();
                                Intent sub = new Intent(Intent.ACTION_MAIN);
                                sub.addCategory(Intent.CATEGORY_LAUNCHER);
                                sub.setClassName(packageName, className);
                                sub.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                sub.setSourceBounds(r);
                                getActivity().startActivity(sub);
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.activity_launch_failed), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            Toast.makeText(getActivity(), getString(R.string.activity_launch_failed), Toast.LENGTH_SHORT).show();
                        }
                        setApplicationIconAllEnabled(true);
                    }
                } else {
                    // The picker turns the slots back on when it ends, so this branch does not.
                    selectLauncherApp(position, null);
                }
            }
        } else if (!Settings.getInstance(getActivity()).isEditLocked()) {
            selectLauncherApp(position, null);
        } else {
            setApplicationIconAllEnabled(true);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Clicks are handled only when Utils.canClick() allows them; views that are not in
        // launchViews give -1 and are ignored.
        if (Utils.canClick()) {
            int position = launchViews.indexOf(v);
            if (position >= 0) {
                launchApplication(v, position);
            }
        }
    }

    @Override
    public void onRemovedPackages(String[] packageName)
    {
        for (int i = 0; i < launchViews.size(); i++) {
            // Every slot's key is passed to FolderLayout.removeFolderItemIfNeeded, whatever
            // packages were removed; the redraw then blanks slots whose intent no longer resolves.
            int resultCode = FolderLayout.removeFolderItemIfNeeded(getActivity(), getLauncherKey(i));
            LogController.v(TAG, "onRemovedPackages / LauncherKey: " + getLauncherKey(i) + " / ResultCode: " + String.valueOf(resultCode));
        }
        updateViews();
    }

    @Override
    public void onAddedPackages(String[] packageName)
    {
        updateViews();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Outside edit frames every touch records the index of the touched view, and a non-slot
        // view records -1. In edit frames onFocusChanged sets the index instead.
        if (!isEditWidgetFrame()) {
            int id = launchViews.indexOf(v);
            getEditor().putInt(getPreferencesKeyById(PREFERENCE_KEY_LAUNCHERWIDGET_TOUCHPOSITION), id).commit();
        }
        // Returning false lets the click and long-press handling still run.
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (isEditWidgetFrame()) {
            ArrayList<Integer> ids = new ArrayList<Integer>();
            // Collects view ids from launcher_1 upward and stops at the first identifier that is
            // unknown or has no view; a four-slot layout stops at launcher_5.
            for (int i = 0; i < MAX_LAUNCHER_COUNT; i++) {
                String launcherId = String.format("launcher_%d", i + 1);
                int id = getIdByItIdentifier(launcherId);
                if (id > 0) {
                    if (view.findViewById(id) != null) {
                        ids.add(id);
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
            view = new LauncherArrangeView(container.getContext(), view, ids, this);
        }
        return view;
    }

    /**
     * Returns the identifier number minus one for the matching view id, or -1 when no identifier
     * matches; it lines up with launchViews positions when identifiers have no gaps.
     */
    int getLauncherIndex(int componentId)
    {
        int index = -1;
        for (int i = 0; i < MAX_LAUNCHER_COUNT; i++) {
            String launcherId = String.format("launcher_%d", i + 1);
            if (getIdByItIdentifier(launcherId) == componentId) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public boolean hasApplication(LauncherArrangeView arrange, int id)
    {
        int index = getLauncherIndex(id);
        // A slot counts as filled only when its stored intent still resolves.
        return (index != -1 && getLauncherIntent(index) != null);
    }

    @Override
    public void onFocusChanged(LauncherArrangeView arrange, int id, boolean focus)
    {
        LogController.v(TAG, "onFocusChanged");
        int index = getLauncherIndex(id);
        if (focus) {
            // Gaining focus stores the slot's index; losing it removes the key, which later reads
            // back as -1.
            getEditor().putInt(getPreferencesKeyById(PREFERENCE_KEY_LAUNCHERWIDGET_TOUCHPOSITION), index).commit();
        } else {
            getEditor().remove(getPreferencesKeyById(PREFERENCE_KEY_LAUNCHERWIDGET_TOUCHPOSITION)).commit();
        }
        showFocus();
        // The broadcast also reaches this instance's own receiver, which runs showFocus again and
        // refreshes the widget menu.
        notifyFocus();
    }

    @Override
    public void onClick(final LauncherArrangeView arrange, final int id)
    {
        LogController.v(TAG, "onClick");
        int index = getLauncherIndex(id);
        // Only empty slots open the picker; either outcome focuses the slot again.
        if (!isApplicationEnabled(index)) {
            selectLauncherApp(index, new OnLauncherSelectListener() {
                @Override
                public void onSelectedLauncher()
                {
                    onFocusChanged(arrange, id, true);
                }

                @Override
                public void onCanceledLauncher()
                {
                    onFocusChanged(arrange, id, true);
                }
            });
        }
    }

    @Override
    public void onStartDrag(LauncherArrangeView arrange)
    {
        LogController.v(TAG, "onStartDrag");
        dragging = true;
        int size = launchViews.size();
        for (int i = 0; i < size; i++) {
            // Clears every highlight; showFocus stays off while dragging is true.
            launchViews.get(i).setSelected(false);
        }
        DockBarView dockBar = DockBarView.getInstance();
        dockBar.openMenu(3, AnimationUtils.loadAnimation(getActivity(), R.anim.swap_trushbox_open_in_anime),
                AnimationUtils.loadAnimation(getActivity(), R.anim.swap_trushbox_open_out_anime));
        // Opens dock bar menu 3 with the trash-box animations and makes the arrange view its drop
        // target.
        dockBar.setOnDropListener(3, arrange);
        updateWidgetMenu();
    }

    @Override
    public void onEndDrag(LauncherArrangeView arrange)
    {
        LogController.v(TAG, "onEndDrag");
        dragging = false;
        showFocus();
        // Refreshes the menu so the edit item, hidden during the drag, can reappear.
        updateWidgetMenu();
        DockBarView dockBar = DockBarView.getInstance();
        dockBar.openMenu(1, AnimationUtils.loadAnimation(getActivity(), R.anim.swap_trushbox_close_in_anime),
                AnimationUtils.loadAnimation(getActivity(), R.anim.swap_trushbox_close_out_anime));
    }

    @Override
    public void onArranged(LauncherArrangeView arrange, HashMap<Integer, Integer> arrangeIndexs)
    {
        LogController.v(TAG, "onArranged");
        // Reads every slot's row and folder rows into a snapshot keyed by view id before any
        // write, so swaps read old data: with {0→1, 1→0} both rows come from the snapshot rather
        // than from each other's new values.
        if (arrangeIndexs.size() > 0) {
            int size = launchViews.size();
            HashMap<Integer, ContentValues> cursors = new HashMap<Integer, ContentValues>();
            HashMap<Integer, List<ContentValues>> folderCursors = new HashMap<Integer, List<ContentValues>>();
            for (int i = 0; i < size; i++) {
                int id = launchViews.get(i).getId();
                String key = getLauncherKey(i);
                Cursor cursor = db.getRawData(key);
                cursors.put(id, db.getContentValues(cursor));
                cursor.close();
                Cursor folderCursor = db.getFolderRawData(key);
                folderCursors.put(id, db.getFolderContentValues(folderCursor));
                folderCursor.close();
            }
            Iterator<Integer> ite = arrangeIndexs.keySet().iterator();
            while (ite.hasNext()) {
                int from = ite.next();
                int to = arrangeIndexs.get(from);
                ContentValues cursor = cursors.get(launchViews.get(from).getId());
                List<ContentValues> folderCursor = folderCursors.get(launchViews.get(from).getId());
                String key = getLauncherKey(to);
                // A source with values is copied to the destination; when the snapshot holds none
                // for the source, the destination row is removed instead.
                if (cursor != null) {
                    LogController.v(TAG, from + " -> " + to);
                    db.putRawData(key, cursor);
                    // Folder rows are replaced only when the moved row is a folder and folder rows
                    // were captured.
                    if (db.isFolder(cursor) && folderCursor != null) {
                        db.removeFolderData(key);
                        db.putFolderRawData(key, folderCursor);
                    }
                } else {
                    LogController.v(TAG, "remove " + key);
                    db.removeLauncher(key);
                }
            }
            // Broadcasts so every instance with this preferences id, this one included, redraws
            // all slots from the database.
            notifyArrange();
        }
    }

    void notifyArrange()
    {
        // Skips the broadcast when the fragment has no activity.
        Context context = getActivity();
        if (context != null) {
            Intent intent = new Intent(ACTION_ICON_ARRANGE).putExtra(EXTRA_PREFERENCES_ID, getPrefrencesId());
            context.sendBroadcast(intent);
        }
    }

    void notifyFocus()
    {
        Context context = getActivity();
        if (context != null) {
            Intent intent = new Intent(ACTION_FOCUS_CHANGED).putExtra(EXTRA_PREFERENCES_ID, getPrefrencesId());
            context.sendBroadcast(intent);
        }
    }

    /**
     * Highlights at most one slot, the remembered one, and only when it holds a launcher row, no
     * drag is running, this is an edit frame and a change is active; with index 2 stored and
     * filled, view 2 is selected and the rest are cleared.
     */
    void showFocus()
    {
        int index = getPreferences().getInt(getPreferencesKeyById(PREFERENCE_KEY_LAUNCHERWIDGET_TOUCHPOSITION), -1);
        boolean focus = isApplicationEnabled(index);
        int size = launchViews.size();
        for (int i = 0; i < size; i++) {
            LauncherIconView view = launchViews.get(i);
            view.setSelected(focus && i == index && !dragging && isEditWidgetFrame() && widgetChangingActive);
        }
    }

    @Override
    public void onRemoved(LauncherArrangeView arrange, int id)
    {
        LogController.v(TAG, "onRemoved");
        try {
            // Deletes the slot's row, redraws it as empty and tells sibling instances to redraw.
            int index = getLauncherIndex(id);
            String key = getLauncherKey(index);
            db.removeLauncher(key);
            setLauncherInfo(index, launchViews.get(index));
            notifyArrange();
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Completion callbacks for selectLauncherApp; each picker outcome calls exactly one of them.
     */
    interface OnLauncherSelectListener
    {
        void onSelectedLauncher();

        void onCanceledLauncher();
    }

    /**
     * Ignores broadcasts carrying another preferences id, and a missing extra reads as -1. An
     * arrange event redraws every slot from the database, and a focus event re-highlights and
     * refreshes the menu.
     */
    BroadcastReceiver onNotifyChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            long preferenceId = intent.getLongExtra(EXTRA_PREFERENCES_ID, -1);
            if (preferenceId == getPrefrencesId()) {
                String action = intent.getAction();
                if (ACTION_ICON_ARRANGE.equals(action)) {
                    int size = launchViews.size();
                    for (int i = 0; i < size; i++) {
                        setLauncherInfo(i, launchViews.get(i));
                    }
                } else if (ACTION_FOCUS_CHANGED.equals(action)) {
                    showFocus();
                    updateWidgetMenu();
                }
            }
        }
    };
}
