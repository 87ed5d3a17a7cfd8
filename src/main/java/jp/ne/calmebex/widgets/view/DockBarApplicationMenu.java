/*
 * Shows a row of four application slots in the dock and lets the user fill, launch and clear them.
 * loadDockbarApplication picks each slot's intent from a one-off user choice in Settings, from the
 * ApplicationLauncherDB entry keyed "launcher_N", or from a built-in default. It then turns the
 * slots into a WidgetMenu and hands it to the overriding setMenu, which inflates one icon view per
 * item. Taps launch the stored intent, fire the drawer callback, or open the picker in
 * appendApplication, and long presses go through removeApplication. Every DB change and every
 * package install or removal reported by ApplicationEnumerator ends with a full reload.
 */
package jp.ne.calmebex.widgets.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.activity.ApplicationActivity;
import jp.ne.calmebex.widgets.activity.utils.FolderApps;
import jp.ne.calmebex.widgets.jar.WidgetMenu;
import jp.ne.calmebex.widgets.jar.WidgetMenuItem;
import jp.ne.calmebex.widgets.jar.module.WidgetMenuModule;
import jp.ne.calmebex.widgets.utils.ApplicationEnumerator;
import jp.ne.calmebex.widgets.utils.ApplicationLauncherDB;
import jp.ne.calmebex.widgets.utils.CustomAlertDialog;
import jp.ne.calmebex.widgets.utils.Settings;
import jp.ne.calmebex.widgets.utils.Utils;

public class DockBarApplicationMenu extends DockBarMenu implements View.OnLongClickListener, ApplicationEnumerator.OnApplicationInstallListener {

    static final String TAG = DockBarApplicationMenu.class.getSimpleName();

    public static final String DB_FILENAME = "dockbar.db";

    /**
     * Slot store obtained from ApplicationLauncherDB.getInstance for dockbar.db; every read and
     * write in this class goes through the launcher_N keys.
     */
    ApplicationLauncherDB db = null;
    /**
     * May stay null: clicks still launch, but no icon callback fires, and the drawer slot then
     * falls through to super.onClick like any other app.
     */
    OnDockBarIconClickListener dockBarIconClickListener;

    /**
     * Maps a slot index to its DB key; slot 2 becomes "launcher_2".
     */
    final String LAUNCHER_KEY_FORMAT = "launcher_%d";

    public DockBarApplicationMenu(Context context, AttributeSet attrs) {
        super(context, attrs);

        db = ApplicationLauncherDB.getInstance(context, DB_FILENAME);

        // Paired with the unregister in onDetachedFromWindow; while registered, package installs
        // and removals reload the slots through onAddedPackages and onRemovedPackages.
        ApplicationEnumerator.getInstance(context).registerListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The dock leaves the window only with its activity, so the listener goes with it.
        ApplicationEnumerator.getInstance(getContext()).unregisterListener(this);
    }

    /**
     * Rebuilds every slot from storage and is called again after each edit, so it has to be
     * repeatable. Pending Settings choices are migrated once; apart from first-use defaults, the
     * rest only reads.
     */
    public void loadDockbarApplication(Context context) {
        final Settings settings = Settings.getInstance(context);
        WidgetMenu menu = WidgetMenuModule.createWidgetsMenuModule(context);
        PackageManager pm = context.getPackageManager();
        // Slot 0 defaults to this app's ApplicationActivity, and slots 1 to 3 stay empty until the
        // user picks something. The array length fixes the slot count at four for both loops
        // below.
        Intent[] defaultApps = new Intent[] {
            new Intent().setComponent(new ComponentName(context, ApplicationActivity.class)),
            null,
            null,
            null,
        };

        for (int index = 0; index < defaultApps.length; index++) {
            Intent launcherIntent = null;
            String key = String.format(LAUNCHER_KEY_FORMAT, index);

            // A choice recorded in Settings is copied into the DB and then removed from Settings,
            // so it is applied once and the DB holds the slot from then on.
            if (settings.isDockbarApplicationUserChanged(index)) {
                launcherIntent = new Intent().setComponent(settings.getDockbarApplication(index));
                db.putApplication(key, launcherIntent);
                settings.removeDockbarApplication(index);
            }

            // A DB entry wins over the default, and the default is written only on first use, so a
            // stored slot no longer depends on defaultApps.
            if (db.hasLauncher(key)) {
                launcherIntent = db.getIntent(key);
            } else if (defaultApps[index] != null) {
                launcherIntent = defaultApps[index];
                // 起動のインテントに変更する
                launcherIntent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                db.putApplication(key, launcherIntent);
            }

            int colorType = settings.getDockColorType();
            if (launcherIntent != null) {
                // resolveActivity returns null when no installed activity matches, for example
                // after the app was uninstalled. The slot then shows an add button, or a disabled
                // item when editing is locked, which setMenu hides.
                if (pm.resolveActivity(launcherIntent, 0) == null) {
                    if (!Settings.getInstance(getContext()).isEditLocked()) {
                        // Color type 2 selects the posi icon set; any other type selects the nega
                        // set.
                        menu.addItem(index).setIcon(colorType == 2 ? R.drawable.dock_icon_posi_add : R.drawable.dock_icon_nega_add);
                    } else {
                        menu.addItem(index).setEnabled(false);
                    }
                } else {
                    // Falls back to a gray launcher icon when the DB yields no icon for this key.
                    Drawable icon = db.getDisplayIcon(pm, key);
                    if (icon == null) {
                        icon = getContext().getResources().getDrawable(R.drawable.ic_launcher_gray);
                    }
                    ComponentName component = launcherIntent.getComponent();
                    // The drawer slot is recognized by its class name and gets a fixed drawer icon
                    // instead of the app's own icon.
                    if (component != null && component.getClassName().equals("jp.ne.calmebex.widgets.activity.ApplicationActivity")) {
                        menu.addItem(index).setIcon(colorType == 2 ? R.drawable.dock_icon_posi_drawer : R.drawable.dock_icon_nega_drawer_gray)
                                .setLaunchApplication(launcherIntent);
                    } else {
                        menu.addItem(index).setIcon(icon).setLaunchApplication(launcherIntent);
                    }
                }
            } else {
                if (!Settings.getInstance(getContext()).isEditLocked()) {
                    menu.addItem(index).setIcon(colorType == 2 ? R.drawable.dock_icon_posi_add : R.drawable.dock_icon_nega_add);
                } else {
                    menu.addItem(index).setEnabled(false);
                }
            }
        }

        // No item listener is passed; taps are routed through this class's onClick instead.
        setMenu(menu, null);

        // Long-click handling is attached after setMenu has rebuilt the views, one view per slot
        // index.
        for (int i = 0; i < defaultApps.length; i++) {
            View view = getMenu(i);
            view.setOnLongClickListener(this);
        }
    }

    /**
     * Fully transparent when wallpaper mode and a transparent dock are both on. Otherwise the
     * color of the color type is used, at alpha 0xC0 over a wallpaper and opaque without one. An
     * unknown type leaves the current background as it is.
     */
    public void setDockBgColor(Context context) {
        Settings settings = Settings.getInstance(context);
        boolean iswallpaper = settings.isWallpaperMode();
        boolean isdocktransparent = settings.isDockbarTransparent();
        int type = settings.getDockColorType();

        DockBarView dockView = DockBarView.getInstance();

        if (iswallpaper && isdocktransparent) {
            dockView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            switch(type) {
            //タイプ0は黒
            case 0:
                dockView.setBackgroundColor(iswallpaper ? Color.argb(0xC0, 0, 0, 0) : Color.BLACK); /* #000000 */
                break;
            //テーマ1はダークグレー
            case 1:
                dockView.setBackgroundColor(iswallpaper ? Color.argb(0xC0, 0x42, 0x42, 0x42) : Color.argb(0xFF, 0x42, 0x42, 0x42)); /* #424242 */
                break;
            //テーマ2は白
            case 2:
                dockView.setBackgroundColor(iswallpaper ? Color.argb(0xC0, 0xFC, 0xFC, 0xF7) : Color.argb(0xFF, 0xFC, 0xFC, 0xF7)); /* #FCFCF7 */
                break;
            default:
                break;
            }
        }
    }

    /**
     * Same colors as setDockBgColor, but always opaque, ignoring the wallpaper and transparency
     * settings.
     */
    public void fillDockBgColor(Context context) {
        Settings settings = Settings.getInstance(context);
        int type = settings.getDockColorType();

        DockBarView dockView = DockBarView.getInstance();

        switch(type) {
            //タイプ0は黒
        case 0:
            dockView.setBackgroundColor(Color.BLACK); /* #000000 */
            break;
            //テーマ1はダークグレー
        case 1:
            dockView.setBackgroundColor(Color.argb(0xFF, 0x42, 0x42, 0x42)); /* #424242 */
            break;
            //テーマ2は白
        case 2:
            dockView.setBackgroundColor(Color.argb(0xFF, 0xFC, 0xFC, 0xF7)); /* #FCFCF7 */
            break;
        default:
            break;
        }
    }

    /**
     * Every tap on an enabled slot reports onIconClick first; disabled slots have no click
     * listener at all (see setMenu).
     */
    @Override
    public void onClick(View v) {
        WidgetMenuItem item = (WidgetMenuItem) v.getTag();
        Intent launch = item.getLaunchApplication();
        String packageName = getContext().getPackageName();
        if (dockBarIconClickListener != null ) {
            dockBarIconClickListener.onIconClick();
        }
        String pn = null;
        String cn = null;
        // An empty slot opens the picker for that slot's item id unless editing is locked, in
        // which case the tap does nothing more.
        if (launch == null) {
            if (!Settings.getInstance(getContext()).isEditLocked()) {
                appendApplication(item.getItemId());
            }
        } else {
            ComponentName component = launch.getComponent();
            if (component != null) {
                pn = component.getPackageName();
            }
            if (component != null) {
                cn = component.getClassName();
            }
            // Only this app's own ApplicationActivity counts as the drawer, and only when a
            // listener is set; otherwise the slot launches through super.onClick.
            if (packageName.equals(pn) && "jp.ne.calmebex.widgets.activity.ApplicationActivity".equals(cn)
                    && dockBarIconClickListener != null) {
                dockBarIconClickListener.onDrawerIconClick();
            } else {
                super.onClick(v);
            }
        }
    }

    public interface OnDockBarIconClickListener {
        void onIconClick();
        void onDrawerIconClick();
    }

    public void setOnDockBarIconClickListener(OnDockBarIconClickListener listener) {
        dockBarIconClickListener = listener;
    }

    /**
     * Returns true only when the removal confirmation is shown, so empty slots, the drawer slot
     * and a locked dock leave the long press unconsumed.
     */
    @Override
    public boolean onLongClick(View v) {
        boolean consumed = false;
        if (!Settings.getInstance(getContext()).isEditLocked()) {
            WidgetMenuItem item = (WidgetMenuItem) v.getTag();
            Intent launch = item.getLaunchApplication();
            consumed = true;

            if (launch == null) {
                consumed = false;
            } else {
                String packageName = getContext().getPackageName();
                String pn = null;
                String cn = null;
                ComponentName component = launch.getComponent();
                if (component != null) {
                    pn = component.getPackageName();
                }
                if (component != null) {
                    cn = component.getClassName();
                }
                if (packageName.equals(pn) && "jp.ne.calmebex.widgets.activity.ApplicationActivity".equals(cn)) {
                    consumed = false;
                } else {
                    removeApplication(item.getItemId(), launch);
                }
            }
        }
        return consumed;
    }

    /**
     * The chosen app or shortcut is stored under this slot's key and the dock is reloaded; folder
     * choices and cancels change nothing.
     */
    void appendApplication(final int id) {
        final ApplicationEnumerator enumurator = ApplicationEnumerator.getInstance(getContext());
        enumurator.showApplicationSelectDialog(getContext(), new int[] { R.string.dock_select_application_title, R.string.dock_select_shortcut_title },
                3,
                new ApplicationEnumerator.OnApplicationSelectListener() {
            @Override
            public void onFolderSelected(FolderApps folderApps) {
            }

            @Override
            public void onApplicationSelected(ResolveInfo appInfo) {
                try {
                    Settings.getInstance(getContext());
                    db.putApplication(String.format(LAUNCHER_KEY_FORMAT, id), appInfo.activityInfo.packageName, appInfo.activityInfo.name);
                    loadDockbarApplication(getContext());
                } catch (NullPointerException e) {
                }
            }

            @Override
            public void onShortcutSelected(ResolveInfo appInfo) {
                // The view's context is cast to Activity, so shortcut creation needs the dock to
                // live in an Activity.
                enumurator.createShortcut((Activity) getContext(), appInfo, new ApplicationEnumerator.OnShortcutListener() {
                    @Override
                    public void onShortcutCreate(String diaplayName, Intent intent) {
                        // A shortcut without its own name or icon is stored with null for both.
                        db.putShortcut(String.format(LAUNCHER_KEY_FORMAT, id), intent, (String) null, (Bitmap) null);
                        loadDockbarApplication(getContext());
                    }

                    @Override
                    public void onShortcutCreate(String diaplayName, Intent intent, Bitmap iconImage) {
                        db.putShortcut(String.format(LAUNCHER_KEY_FORMAT, id), intent, diaplayName, iconImage);
                        loadDockbarApplication(getContext());
                    }

                    @Override
                    public void onShortcutCreate(String diaplayName, Intent intent, Intent.ShortcutIconResource iconResource) {
                        db.putShortcut(String.format(LAUNCHER_KEY_FORMAT, id), intent, diaplayName, iconResource);
                        loadDockbarApplication(getContext());
                    }

                    @Override
                    public void onShortcutCancel() {
                    }
                });
            }

            @Override
            public void onApplicationSelectCanceled() {
            }
        });
    }

    /**
     * Only the OK button writes null under the slot's key and reloads; Cancel leaves the DB
     * unchanged.
     */
    void removeApplication(final int id, Intent launch) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getContext());

        builder.setTitle(R.string.dock_delete_confirm_title);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Settings.getInstance(getContext());
                db.putApplication(String.format(LAUNCHER_KEY_FORMAT, id), null);
                loadDockbarApplication(getContext());
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    @Override
    public void onAddedPackages(String[] packages) {
        // Any install or removal reloads every slot, so a slot whose app went away turns into an
        // add button, and a reinstalled app shows again because its intent is still stored.
        loadDockbarApplication(getContext());
    }

    @Override
    public void onRemovedPackages(String[] packages) {
        loadDockbarApplication(getContext());
    }

    /**
     * Replaces all dock views with one inflated icon view per item, each tagged with its
     * WidgetMenuItem so that onClick and onLongClick can read it back.
     */
    @Override
    public void setMenu(WidgetMenu menu, DockBarView.OnWidgetMenuItemClickListener listener) {
        int size = menu.size();
        ArrayList<View> children = new ArrayList<View>();
        int p3dp = Utils.dp2pixel(getContext(), 3);
        int p4dp = Utils.dp2pixel(getContext(), 4);
        int p8dp = Utils.dp2pixel(getContext(), 8);

        removeAllMenu();
        for (int i = 0; i < size; ++i) {
            WidgetMenuItem item = menu.getItem(i);
            View layout = LayoutInflater.from(getContext()).inflate(R.layout.activity_home_application_docbar_menu_item, null);
            ImageView icon = (ImageView) layout.findViewById(R.id.icon);

            children.add(layout);
            layout.setTag(item);
            layout.setClickable(item.isEnabled());
            layout.setOnClickListener(item.isEnabled() ? this : null);
            layout.setEnabled(item.isEnabled());
            // Disabled items stay in the row but are invisible and unclickable, keeping their
            // space so the other icons do not shift.
            layout.setVisibility(item.isEnabled() ? View.VISIBLE : View.INVISIBLE);
            clickListeners.put(layout, listener);

            Drawable img = item.getIcon();
            if (img != null) {
                icon.setImageDrawable(img);
            }

            // Outer items get 8dp on their outside edge and 4dp inside, while middle items get 4dp
            // on both sides; with a single item the first branch applies.
            if (i == 0) {
                layout.setPadding(p4dp, p3dp, p8dp, p3dp);
            } else if (i == size - 1) {
                layout.setPadding(p8dp, p3dp, p4dp, p3dp);
            } else {
                layout.setPadding(p4dp, p3dp, p4dp, p3dp);
            }
        }

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < size; ++i) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            params.weight = 1;
            // Inserting each child at index 0 reverses the order, so item 0 ends up rightmost and
            // the last item leftmost, which matches the outer padding chosen above. Weight 1 gives
            // each slot an equal share of the row.
            layout.addView(children.get(i), 0, params);
        }
    }
}
