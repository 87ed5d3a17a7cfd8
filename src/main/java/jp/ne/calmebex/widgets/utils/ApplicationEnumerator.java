/*
 * Keeps a process-wide cache of launchable activities and shortcut-creating activities, read from
 * the package manager and sorted by display label, and shows them in a paged selection dialog. The
 * single instance is created by the first getInstance call. It registers a package broadcast
 * receiver and starts itself as a thread whose run fills both caches. Later package additions,
 * removals and external-storage changes patch or rebuild the caches and notify the registered
 * install listeners. The dialog builds one pager page per requested flag, and each page's list
 * adapter registers itself as an install listener so it refreshes when packages change. Shortcut
 * creation goes through a helper activity that launches the target's shortcut configurator and
 * hands the result to the listener stored by createShortcut.
 */
package jp.ne.calmebex.widgets.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.activity.utils.FolderApps;
import jp.ne.calmebex.widgets.view.ActionSelector;
import jp.ne.calmebex.widgets.view.FolderLayout;

/**
 * Extends Thread so the constructor can start() a background fill of both caches. run performs a
 * single resetPackage without notifying, so listeners hear nothing about that first load.
 */
public class ApplicationEnumerator extends Thread {
    static final String TAG = ApplicationEnumerator.class.getSimpleName();
    /**
     * Receives package names after the caches have been updated, called from the receiver's
     * onReceive. A full rebuild may deliver both calls, each with its own array.
     */
    public interface OnApplicationInstallListener {
        void onAddedPackages(String[] packageNames);
        void onRemovedPackages(String[] packageNames);
    }

    // Iterates over a snapshot of the list, skipping elements that were removed from the source meanwhile.
    static class ValidIterator<T> {
        /**
         * -1 means next() has not yet returned an element. Afterwards it holds the snapshot index
         * of the last element returned.
         */
        int pointer = -1;
        /**
         * Snapshot taken at construction, so listeners added during the iteration are not visited.
         */
        ArrayList<T> iterator = new ArrayList<T>();
        /**
         * Live list, checked by identity on every step, so an element removed from it after the
         * snapshot is skipped.
         */
        ArrayList<T> src;

        public ValidIterator(ArrayList<T> src) {
            int size = src.size();
            this.src = src;
            for (int i = 0; i < size; i++) {
                iterator.add(src.get(i));
            }
        }

        /**
         * True only if some element at or after pointer + 1 is still in the source. Example: with
         * snapshot [A, B, C], B removed from the source and pointer 0, getNextIndex(1) returns 2,
         * so C comes next.
         */
        public boolean hasNext() {
            return pointer >= -1 && pointer < iterator.size() - 1 && getNextIndex(pointer + 1) != -1;
        }

        /**
         * Returns the first snapshot index at or after start whose element is still present in the
         * source by reference (==, not equals), or -1 if there is none. The cost is snapshot size
         * times source size.
         */
        int getNextIndex(int start) {
            int size = iterator.size();
            int ssize = src.size();
            for (int i = start; i < size; i++) {
                T t = iterator.get(i);
                for (int s = 0; s < ssize; s++) {
                    if (src.get(s) == t)
                        return i;
                }
            }
            return -1;
        }

        /**
         * Skips removed elements and returns the next surviving one. Returns null when nothing
         * remains, which is why callers also test for null.
         */
        public T next() {
            T t = null;
            if (hasNext()) {
                pointer = getNextIndex(pointer + 1);
                if (pointer != -1)
                    t = iterator.get(pointer);
            }
            return t;
        }
    }

    /**
     * This package's own activities are dropped from query results unless their class name
     * contains this string.
     */
    private static final String WIDGETS_APPLICATION_NAME = "jp.ne.calmebex.widgets.app";

    /**
     * Created lazily by getInstance and never reset here, so the receiver registration and the
     * thread belong to the first context passed in.
     */
    private static ApplicationEnumerator instance = null;

    /**
     * Install listeners, deduplicated by identity on registration. Notification walks a
     * ValidIterator copy, so a listener may unregister itself while it is being called.
     */
    private ArrayList<OnApplicationInstallListener> listeners = new ArrayList<OnApplicationInstallListener>();
    private PackageManager packageManager;
    /**
     * Null when no receiver is registered. registerInstallPackage and unregisterInstallPackage use
     * it as the registered flag.
     */
    BroadcastReceiver installPackage = null;
    String myPackageName;
    /**
     * 22 dp converted to pixels once, at construction.
     */
    int iconSize;

    /**
     * Guards the applications list. shortcutLock separately guards shortcuts, so each cache can be
     * refreshed without blocking the other.
     */
    Object applicationLock = new Object();
    Object shortcutLock = new Object();
    /**
     * Static caches reached through the single instance. They stay null until the first query,
     * which is how hasApplications tells whether loading has happened.
     */
    static List<ResolveInfo> applications;
    static List<ResolveInfo> shortcuts;

    /**
     * Order matters: packageManager and myPackageName must be set before start(), because run
     * calls getIntentResolveInfos, which reads both.
     */
    private ApplicationEnumerator(Context context) {
        packageManager = context.getPackageManager();
        myPackageName = context.getPackageName();
        iconSize = Utils.dp2pixel(context, 22);
        registerInstallPackage(context);
        start();
    }
    /**
     * Returns the one shared instance. The first caller's context supplies the package manager and
     * receives the broadcast registration.
     */
    public static ApplicationEnumerator getInstance(Context context) {
        if (instance == null) {
            instance = new ApplicationEnumerator(context);
        }
        return instance;
    }

    @Override
    public void run() {
        // Fills both caches on the background thread. false suppresses listener calls because
        // there is no earlier list to diff against.
        resetPackage(false);
    }

    public void registerInstallPackage(Context context) {
        if (installPackage == null) {
            // Add and remove broadcasts patch the caches for one package. Any other action, here
            // the external-storage availability broadcasts, triggers a full rebuild with
            // notification.
            installPackage = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                        addPackage(getPackageNameFromPackageIntent(intent));
                    } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                        removePackage(getPackageNameFromPackageIntent(intent));
                    }
                    else {
                        resetPackage(true);
                    }
                }
            };
            // Package add and remove broadcasts carry a package: data URI, so this filter needs
            // that scheme to match them.
            IntentFilter instalPackageFilter = new IntentFilter();
            instalPackageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            instalPackageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            instalPackageFilter.addDataScheme("package");
            context.registerReceiver(installPackage, instalPackageFilter);
            // A second filter with no data scheme, because the external-applications broadcasts
            // carry no data URI and would not match the first filter.
            instalPackageFilter = new IntentFilter();
            instalPackageFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
            instalPackageFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
            context.registerReceiver(installPackage, instalPackageFilter);
        }
    }

    /**
     * Strips the scheme from a data string such as package:com.example.app, leaving
     * com.example.app.
     */
    String getPackageNameFromPackageIntent(Intent intent) {
        return intent.getDataString().substring("package:".length());
    }

    /**
     * After this call the caches stop following package changes until registerInstallPackage runs
     * again. A repeated call does nothing.
     */
    public void unregisterInstallPackage(Context context) {
        if (installPackage != null) {
            context.unregisterReceiver(installPackage);
            installPackage = null;
        }
    }

    /**
     * Queries only the added package's launcher and shortcut activities, appends them and re-sorts
     * the whole list by label. Each cache is patched only if it is already loaded, since a later
     * full load includes the package anyway. Listeners are told after both caches are updated.
     */
    void addPackage(String packageName) {
        synchronized (applicationLock) {
            if (applications != null) {
                Intent appIntent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(packageName);
                List<ResolveInfo> tmpApps = getIntentResolveInfos(appIntent);
                applications.addAll(tmpApps);
                // Re-sorting keeps the cache in the same label order that getIntentResolveInfos
                // produces.
                Collections.sort(applications, new ResolveInfo.DisplayNameComparator(packageManager));
            }
        }
        synchronized (shortcutLock) {
            if (shortcuts != null) {
                Intent shortcutIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT)
                .setPackage(packageName);
                List<ResolveInfo> tmpShortcut = getIntentResolveInfos(shortcutIntent);
                shortcuts.addAll(tmpShortcut);
                Collections.sort(shortcuts, new ResolveInfo.DisplayNameComparator(packageManager));
            }
        }
        // Listeners get a one-element array here, whereas resetPackage can report many names at
        // once.
        ValidIterator<OnApplicationInstallListener> ite = new ValidIterator<OnApplicationInstallListener>(listeners);
        while (ite.hasNext()) {
            OnApplicationInstallListener l = ite.next();
            if (l != null)
                l.onAddedPackages(new String[] {packageName});
        }
    }
    /**
     * Drops every cached entry whose activity belongs to the package, then notifies listeners with
     * that single name.
     */
    void removePackage(String packageName) {
        if (applications != null) {
            synchronized (applicationLock) {
                int size = applications.size();
                // Walks backwards so that removing index i does not shift the entries still to be
                // visited.
                for (int i = size - 1; i >= 0; --i) {
                    ResolveInfo r = applications.get(i);
                    if (packageName.equals(r.activityInfo.packageName)) {
                        applications.remove(i);
                    }
                }
            }
        }
        if (shortcuts != null) {
            synchronized (shortcutLock) {
                int size = shortcuts.size();
                for (int i = size - 1; i >= 0; --i) {
                    ResolveInfo r = shortcuts.get(i);
                    if (packageName.equals(r.activityInfo.packageName)) {
                        shortcuts.remove(i);
                    }
                }
            }
        }
        ValidIterator<OnApplicationInstallListener> ite = new ValidIterator<OnApplicationInstallListener>(listeners);
        while (ite.hasNext()) {
            OnApplicationInstallListener l = ite.next();
            if (l != null)
                l.onRemovedPackages(new String[]{packageName});
        }
    }
    /**
     * Replaces both caches with fresh queries. When isNotify is true, it compares the old and new
     * application lists by package name and sends each listener one added array and one removed
     * array, skipping any that is empty.
     */
    void resetPackage(boolean isNotify) {
        HashSet<String> add = new HashSet<String>();
        HashSet<String> remove = new HashSet<String>();
        synchronized (applicationLock) {
            List<ResolveInfo> cur = applications;
            applications = getIntentResolveInfos(
                    new Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER));
            // Only the application list is diffed, so shortcut changes produce no notification.
            if (isNotify)
                diffPackage(applications, cur, add, remove);
        }
        synchronized (shortcutLock) {
            List<ResolveInfo> cur = shortcuts;
            shortcuts = getIntentResolveInfos(
                    new Intent(Intent.ACTION_CREATE_SHORTCUT));
        }
        // The HashSets collapse duplicates, so a package with several launcher activities is
        // reported once.
        if (isNotify) {
            ValidIterator<OnApplicationInstallListener> ite = new ValidIterator<OnApplicationInstallListener>(listeners);
            String[] a = add.toArray(new String[0]);
            String[] r = remove.toArray(new String[0]);
            while (ite.hasNext()) {
                OnApplicationInstallListener l = ite.next();
                if (l != null) {
                    if (a.length > 0 )
                        l.onAddedPackages(a);
                    if (r.length > 0 )
                        l.onRemovedPackages(r);
                }
            }
        }
    }
    /**
     * Fills add with packages found only in newList and remove with packages found only in
     * oldList. Example: for old {a, b} and new {b, b, c}, the first b is found in packageNames,
     * removed from it and put in sames. The second b then hits sames, c goes to add, and the
     * leftover a goes to remove.
     */
    void diffPackage(List<ResolveInfo> newList, List<ResolveInfo> oldList, HashSet<String> add, HashSet<String> remove) {
        HashSet<String> packageNames = new HashSet<String>();
        HashSet<String> sames = new HashSet<String>();
        int size = oldList.size();
        for (int i = 0; i < size; ++i) {
            packageNames.add(oldList.get(i).activityInfo.packageName);
        }
        int nsize = newList.size();
        for (int i = 0; i < nsize; ++i) {
            String packageName = newList.get(i).activityInfo.packageName;
            if (packageNames.contains(packageName) || sames.contains(packageName)) {
                packageNames.remove(packageName);
                sames.add(packageName);
            } else {
                add.add(packageName);
            }
        }
        remove.addAll(packageNames);
    }
    /**
     * False until the background load or one of the getters has run the first query.
     */
    public boolean hasApplications() {
        synchronized (applicationLock) {
            return applications != null;
        }
    }
    /**
     * Loads on demand if the background thread has not finished yet. Returns the live cached list
     * itself, which later package broadcasts change in place.
     */
    public List<ResolveInfo> getApplications() {
        synchronized (applicationLock) {
            List<ResolveInfo> ret;
            if (applications != null)
                ret = applications;
            else {
                ret = getIntentResolveInfos(
                    new Intent(Intent.ACTION_MAIN)
                        .addCategory(Intent.CATEGORY_LAUNCHER));
                applications = ret;
            }
            return ret;
        }
    }
    /**
     * Same lazy load as getApplications, but for activities that answer ACTION_CREATE_SHORTCUT.
     */
    public List<ResolveInfo> getShortcuts() {
        synchronized (shortcutLock) {
            List<ResolveInfo> ret;
            if (shortcuts != null)
                ret = shortcuts;
            else {
                ret = getIntentResolveInfos(
                    new Intent(Intent.ACTION_CREATE_SHORTCUT));
                shortcuts = ret;
            }
            return ret;
        }
    }

    /**
     * Looks the activity up again by package and class name. Returns null if it no longer exists.
     */
    public ActivityInfo getActivityInfo(ResolveInfo app) {
        ActivityInfo info = null;
        try {
            info = packageManager.getActivityInfo(new ComponentName(app.activityInfo.packageName, app.activityInfo.name), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return info;
    }

    /**
     * Returns null when the activity cannot be found.
     */
    public CharSequence getApplicationName(ResolveInfo app) {
        ActivityInfo info = getActivityInfo(app);
        return info != null ? info.loadLabel(packageManager) : null;
    }

    /**
     * Falls back to the package manager's default activity icon when no icon loads. Returns null
     * only if loading runs out of memory.
     */
    public Drawable getApplicationIcon(ResolveInfo app) {
        Drawable info = null;
        try {
            Drawable icon = null;
            ActivityInfo ainfo = getActivityInfo(app);
            if (ainfo != null)
                icon = ainfo.loadIcon(packageManager);
            if (icon == null)
                icon = packageManager.getDefaultActivityIcon();
            info = icon;
        } catch (OutOfMemoryError e) {
        }
        return info;
    }

    /**
     * Queries the matching activities, removes this package's own entries except those whose class
     * name contains WIDGETS_APPLICATION_NAME, and sorts the rest by display label.
     */
    List<ResolveInfo> getIntentResolveInfos(Intent intent) {
        List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, 0);
        int size = apps.size();
        for (int i = size - 1; i >= 0; --i) {
            ResolveInfo app = apps.get(i);
            if (myPackageName.equals(app.activityInfo.packageName) &&
                    !app.activityInfo.name.contains(WIDGETS_APPLICATION_NAME)) {
                apps.remove(i);
            }
        }
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(packageManager));
        return apps;
    }

    /**
     * Ignores a listener that is already registered by identity, so each listener is called once
     * per event.
     */
    public void registerListener(OnApplicationInstallListener l) {
        int count = listeners.size();
        for (int i = 0; i < count; i++) {
            if (listeners.get(i) == l) {
                return;
            }
        }
        listeners.add(l);
    }

    public void unregisterListener(OnApplicationInstallListener l) {
        listeners.remove(l);
    }

    /**
     * True when the package exists. With isCheckSignature set, it is true only when the package's
     * signatures also match this app's own, as isCalmebexPackage decides.
     */
    public static boolean isPackageInstalled(Context context, String packageName, boolean isCheckSignature) {
        boolean flag = false;

        PackageManager manager = context.getPackageManager();
        try {
        	// Signatures are requested even when they are not checked. A missing package throws
        	// here and leaves flag false.
        	PackageInfo info = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        	if (isCheckSignature) {
                if (isCalmebexPackage(context, info.signatures))
                    flag = true;
        	} else {
        		flag = true;
        	}
        } catch (PackageManager.NameNotFoundException e) {
        }

        return flag;
    }
    /**
     * True only when this app's signature array and the given one have the same length and every
     * pair matches by character string, in the same order. A null or empty array gives false.
     */
    static boolean isCalmebexPackage(Context context, Signature[] signatures) {
        boolean flag = false;

        PackageManager manager = context.getPackageManager();
        if (signatures != null && signatures.length > 0) {
            try {
                PackageInfo info = manager.getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SIGNATURES);
                if (info.signatures != null
                        && info.signatures.length == signatures.length) {
                    flag = true;

                    for (int i = 0; i < info.signatures.length; i++) {
                        if (!signatures[i].toCharsString().equals(
                                info.signatures[i].toCharsString())) {
                            flag = false;
                            break;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        return flag;
    }

    /**
     * Receives the outcome of createShortcut. Which overload is called depends on which icon extra
     * the configurator returned.
     */
    public interface OnShortcutListener {
        void onShortcutCreate(String name, Intent intent);
        void onShortcutCreate(String name, Intent intent, Bitmap bitmap);
        void onShortcutCreate(String name, Intent intent, Intent.ShortcutIconResource iconResource);
        void onShortcutCancel();
    }

    /**
     * Trampoline activity: it launches the chosen shortcut configurator for a result, passes that
     * result to the enumerator's shortcutListener, then finishes. Being an Activity, it must be
     * declared in the manifest for createShortcut to start it.
     */
    public static class CreateShortcutActivity extends Activity {
        final int REQUEST_SHORTCUT_PARAMATER = 0;
        /**
         * Extra key holding the ResolveInfo of the configurator to launch, prefixed with the
         * enclosing class name.
         */
        static final String EXTRA_SHORTCUT_CONFIG = ApplicationEnumerator.class.getName() + ".extra_shortcutconfig";

        protected void onCreate(Bundle icicle) {
            super.onCreate(icicle);
            // Expects the extra that createShortcut puts on the intent.
            ResolveInfo create = getIntent().getParcelableExtra(EXTRA_SHORTCUT_CONFIG);
            String packageName = create.activityInfo.packageName;
            String className = create.activityInfo.name;
            try {
                // Targets the exact component, so only that configurator can answer.
                Intent intent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
                intent.setClassName(packageName, className);
                startActivityForResult(intent, REQUEST_SHORTCUT_PARAMATER);
            } catch (ActivityNotFoundException e) {
                // If the component is gone, the request is reported as cancelled and this activity
                // closes without showing anything.
                OnShortcutListener l = getInstance(this).shortcutListener;
                l.onShortcutCancel();
                finish();
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            switch (requestCode) {
                case REQUEST_SHORTCUT_PARAMATER:
                    // The listener is read from the shared instance, so it is whichever one the
                    // most recent createShortcut call stored.
                    OnShortcutListener l = getInstance(this).shortcutListener;
                    if (l != null) {
                        switch (resultCode) {
                            case Activity.RESULT_OK:
                                String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
                                Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
                                Bitmap icon = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
                                Intent.ShortcutIconResource iconResource =
                                    data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
                                // A bitmap icon takes precedence over an icon resource. With
                                // neither present, the two-argument overload is used.
                                if (icon != null ) {
                                    l.onShortcutCreate(name, intent, icon);
                                } else if (iconResource != null) {
                                    l.onShortcutCreate(name, intent, iconResource);
                                } else {
                                    l.onShortcutCreate(name, intent);
                                }
                                break;
                            // Any result other than RESULT_OK, including RESULT_CANCELED, is
                            // reported as a cancel.
                            default:
                                l.onShortcutCancel();
                                break;
                        }
                    }
            }
            // Finishes for every request code, so the trampoline never stays on screen.
            finish();
        }
    }

    /**
     * Only one pending request is tracked, so a new createShortcut call replaces the listener.
     */
    OnShortcutListener shortcutListener;
    /**
     * Stores the listener before starting the trampoline, because the trampoline reads it back
     * from this instance.
     */
    public void createShortcut(Activity activity, ResolveInfo create, OnShortcutListener l) {
        shortcutListener = l;
        activity.startActivity(new Intent(activity, CreateShortcutActivity.class)
            .putExtra(CreateShortcutActivity.EXTRA_SHORTCUT_CONFIG, create));
    }

    /**
     * Results from the selection dialog: a single application or shortcut tap, the Done button on
     * the folder page, or a cancel.
     */
    public interface OnApplicationSelectListener {
        void onApplicationSelected(ResolveInfo app);
        void onShortcutSelected(ResolveInfo shortcut);
        void onFolderSelected(FolderApps apps);
        void onApplicationSelectCanceled();
    }

    /**
     * Bit flags that combine with |. Each set bit adds one page and one button bar to the dialog,
     * in the order application, shortcut, folder.
     */
    public static final int FLAG_APPLICATION = 1;
    public static final int FLAG_SHORTCUT = 1 << 1;
    public static final int FLAG_FOLDER = 1 << 2;

    /**
     * Resolves the string resource ids to titles, then delegates to the CharSequence overload.
     */
    public void showApplicationSelectDialog(Context c, int titleId[], int flags, OnApplicationSelectListener l) {
        CharSequence titles[] = new CharSequence[titleId.length];
        for (int i = 0; i < titles.length; ++i)
            titles[i] = c.getString(titleId[i]);
        showApplicationSelectDialog(c, titles, flags, l);
    }

    /**
     * Builds a dialog whose title is an ActionSelector, whose body is a ViewPager and whose button
     * area is a ViewFlipper. The three are kept in step by index, so title i, page i and button
     * bar i must describe the same type. Example: FLAG_APPLICATION | FLAG_FOLDER gives page 0 for
     * applications and page 1 for the folder.
     */
    public void showApplicationSelectDialog(final Context c, CharSequence titles[], int flags, final OnApplicationSelectListener l) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(c);
        final CustomAlertDialog dialog;
        View v = CustomLayoutInflater.from(new Context[] {c}, null, false).inflate(R.layout.application_selector_container, null);
        final ViewPager pager = (ViewPager) v.findViewById(R.id.pager);
        final PagerTitleStrip strip = (PagerTitleStrip) v.findViewById(R.id.strip);


        // Cancelling with Back or by touching outside the dialog is reported as a cancel.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                l.onApplicationSelectCanceled();
            }
        });
        builder.setDarkButton(true);
        builder.setView(v);
        ArrayList<TypedApplicationAdapter.PageInfo> content = new ArrayList<TypedApplicationAdapter.PageInfo>();
        if ((flags & FLAG_APPLICATION) == FLAG_APPLICATION) {
            content.add(new TypedApplicationAdapter.PageInfo(TypedApplicationAdapter.TYPE_APPLICATION, c.getString(R.string.choose_application), getApplications()));
        }
        if ((flags & FLAG_SHORTCUT) == FLAG_SHORTCUT) {
            content.add(new TypedApplicationAdapter.PageInfo(TypedApplicationAdapter.TYPE_SHORTCUT, c.getString(R.string.choose_shortcut), getShortcuts()));
        }
        if ((flags & FLAG_FOLDER) == FLAG_FOLDER) {
            // The folder page lists the same launcher activities as the application page, but rows
            // are checked and unchecked instead of tapped to select.
            content.add(new TypedApplicationAdapter.PageInfo(TypedApplicationAdapter.TYPE_FOLDER, c.getString(R.string.choose_folder), getApplications()));
        }

        TypeSelectAdapter typeAdapter = new TypeSelectAdapter();
        // When the number of titles differs from the number of pages, titles are generated from
        // the first one. Example: titles {"Pick"} with three pages gives Pick_1, Pick_2 and
        // Pick_3.
        if (content.size() != titles.length) {
            int size = content.size();
            CharSequence defTitles[] = new CharSequence[size];
            for (int i = 0; i < size; ++i) {
                defTitles[i] = titles[0] + "_" + (i+1);
            }
            typeAdapter.setActions(defTitles);
        } else {
            typeAdapter.setActions(titles);
        }

        final ActionSelector actionSelector = new ActionSelector(c);
        builder.setCustomTitle(actionSelector);
        final ViewFlipper flipper = new ViewFlipper(c);
        builder.setCustomButton(flipper);
        actionSelector.setAdapter(typeAdapter);
        // Choosing a title moves the pager and the button bar to the same index.
        actionSelector.setOnActionSelectorListener(new ActionSelector.OnActionSelectorListener() {

            @Override
            public void onActionSelected(ActionSelector selecter, int pos) {
                pager.setCurrentItem(pos);
                flipper.setDisplayedChild(pos);
            }
        });

        // The dialog is created here because the click and dismiss listeners below capture it.
        dialog = builder.create();

		// Application and shortcut taps dismiss the dialog and report the item. Folder taps are
		// handled inside the page adapter as check toggles, so nothing happens here.
		TypedApplicationAdapter adapter = new TypedApplicationAdapter(c, new OnApplicationClickListener() {

			@Override
			public void onApplicationClick(int type, ResolveInfo app) {
				switch (type) {
				case TypedApplicationAdapter.TYPE_APPLICATION:
					dialog.dismiss();
					l.onApplicationSelected(app);
					break;
				case TypedApplicationAdapter.TYPE_SHORTCUT:
					dialog.dismiss();
					l.onShortcutSelected(app);
					break;
				case TypedApplicationAdapter.TYPE_FOLDER:
					break;
				}
			}
		});
        // On dismissal, each page still attached to the pager unregisters its adapter from install
        // notifications. Pages the pager has already destroyed did this in destroyItem.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                int size = pager.getChildCount();
                for (int i = 0; i < size; ++i) {
                    View page = pager.getChildAt(i);
                    if (page instanceof ListView) {
                        ListAdapter adapter = ((ListView)page).getAdapter();
                        if (adapter instanceof TypedApplicationAdapter.ApplicationAdapter) {
                            ((TypedApplicationAdapter.ApplicationAdapter) adapter).destroy(page.getContext());
                        }
                    }
                }
            }
        });

        int size = content.size();
        for (int i = 0; i < size; ++i)
            adapter.add(content.get(i));
        adapter.setPagerTitleStrip(strip);
        pager.setAdapter(adapter);
        // Selects the first title to match the pager's initial page 0.
        actionSelector.setAction(0);
        // Swiping keeps the title and the button bar in step with the pager.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {
                actionSelector.setAction(pos);
                flipper.setDisplayedChild(pos);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Button bars are added in the same order as the pages, so flipper child i matches page i.
        if ((flags & FLAG_APPLICATION) == FLAG_APPLICATION) {
            flipper.addView(CustomAlertDialog.Builder.createButton(c, dialog,
            		new CustomAlertDialog.Builder.ButtonInfo[] {
	                          new CustomAlertDialog.Builder.ButtonInfo(CustomAlertDialog.Builder.POSITION_NEGATIVE,
	                            c.getString(R.string.cancel),
	                            new DialogInterface.OnClickListener() {

	                              @Override
	                              public void onClick(
	                                  DialogInterface dialog, int which) {
	                                l.onApplicationSelectCanceled();

	                              }

	                            })
	                          }, true));
        }
        if ((flags & FLAG_SHORTCUT) == FLAG_SHORTCUT) {
            flipper.addView(CustomAlertDialog.Builder.createButton(c, dialog,
            		new CustomAlertDialog.Builder.ButtonInfo[] {
	                          new CustomAlertDialog.Builder.ButtonInfo(CustomAlertDialog.Builder.POSITION_NEGATIVE,
	                            c.getString(R.string.cancel),
	                            new DialogInterface.OnClickListener() {

	                              @Override
	                              public void onClick(
	                                  DialogInterface dialog, int which) {
	                                l.onApplicationSelectCanceled();

	                              }

	                            })
	                          }, true));
        }
        // The folder page has two buttons: Back, which reports a cancel, and Done, which reports
        // the checked apps.
        if ((flags & FLAG_FOLDER) == FLAG_FOLDER) {
            flipper.addView(CustomAlertDialog.Builder.createButton(c, dialog,
            		new CustomAlertDialog.Builder.ButtonInfo[] {
		                          new CustomAlertDialog.Builder.ButtonInfo(CustomAlertDialog.Builder.POSITION_NEGATIVE,
		                            c.getString(R.string.back),
		                            new DialogInterface.OnClickListener() {

		                              @Override
		                              public void onClick(
		                                  DialogInterface dialog, int which) {
		                                l.onApplicationSelectCanceled();

		                              }

		                            }),
		                            new CustomAlertDialog.Builder.ButtonInfo(
		                            		          CustomAlertDialog.Builder.POSITION_POSITIVE,
		                            		          c.getString(R.string.done),
		                            		          new DialogInterface.OnClickListener() {

		                            		            @Override
		                            		            public void onClick(
		                            		                DialogInterface dialog, int which) {
		                            		              // Looks for the folder page's list among the pager
		                            		              // children. With no such list, the
		                            		              // listener receives null.
		                            		              View view = null;
		                            		              for (int i = 0; i < pager.getChildCount(); ++i) {
		                            		                  View page = pager.getChildAt(i);
		                            		                  // If several pages qualified the last one would win,
		                            		                  // but only one folder page is ever added.
		                            		                  if (page instanceof ListView
		                            		                          && ((ListView) page).getAdapter() instanceof TypedApplicationAdapter.ApplicationAdapter
		                            		                          && ((TypedApplicationAdapter.ApplicationAdapter) ((ListView) page).getAdapter()).getType() == TypedApplicationAdapter.TYPE_FOLDER) {
		                            		                      view = page;
		                            		                  }
		                            		              }
		                            		              FolderApps apps = null;
		                                                  if (view instanceof ListView) {
		                                                      ListAdapter adapter = ((ListView)view).getAdapter();
		                                                      if (adapter instanceof TypedApplicationAdapter.ApplicationAdapter) {
		                                                          apps = ((TypedApplicationAdapter.ApplicationAdapter) adapter).getApps();
		                                                      }
		                                                  }
		                            		              l.onFolderSelected(apps);
		                            		            }

		                            		          })}, true));
        }
        // The pager's own title strip is hidden, and the ActionSelector in the dialog title shows
        // the page names instead.
        strip.setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * Supplies page titles to the ActionSelector. setActions must be called before the selector
     * uses the adapter, because both getters read the array.
     */
    static class TypeSelectAdapter extends ActionSelector.ActionSelectorAdapter {
        CharSequence[] actions = null;

        void setActions(CharSequence[] actions) {
            this.actions = actions;
        }

        @Override
        public CharSequence getActionTitle(int pos) {
            return actions[pos];
        }

        @Override
        public int getActionCount() {
            return actions.length;
        }
    }

    /**
     * Reports a tap on an application or shortcut row, together with the page type.
     */
    interface OnApplicationClickListener {
    	void onApplicationClick(int type, ResolveInfo app);
    }

    /**
     * Pager adapter that gives each PageInfo its own ListView page, created when the pager asks
     * for it. Each page's rows come from an ApplicationAdapter.
     */
    static class TypedApplicationAdapter extends PagerAdapter {
        /**
         * Page types. The order in which pages appear is set by the add calls, not by these
         * values.
         */
        static final int TYPE_APPLICATION = 0;
        static final int TYPE_SHORTCUT = 1;
        static final int TYPE_FOLDER = 2;

        /**
         * Describes one page: its type, its title and the list it displays, which may be a live
         * cache list.
         */
        static class PageInfo {
            int type;
            CharSequence title;
            List<ResolveInfo> data;
            public PageInfo(int type, CharSequence title, List<ResolveInfo> data) {
                this.type = type;
                this.title = title;
                this.data = data;
            }
        }

        ArrayList<PageInfo> contents = new ArrayList<PageInfo>();
        LayoutInflater inflater;
        OnApplicationClickListener listener;
        PagerTitleStrip strip;

        public TypedApplicationAdapter(Context c, OnApplicationClickListener listener) {
            inflater = LayoutInflater.from(c);
            this.listener = listener;
        }

        public void setPagerTitleStrip(PagerTitleStrip strip) {
            this.strip = strip;
        }

        public void add(int type, CharSequence title, List<ResolveInfo> data) {
            contents.add(new PageInfo(type, title, data));
        }

        public void add(PageInfo info) {
            contents.add(info);
        }

        @Override
        public int getCount() {
            return contents.size();
        }

        /**
         * Also re-applies the typeface to every text view in the strip on each call. With no strip
         * set, only the title is returned.
         */
        @Override
        public CharSequence getPageTitle(int pos) {
            PageInfo info = contents.get(pos);
            setFont(strip);
            return info.title;
        }

        /**
         * Walks the view tree recursively and applies the typeface to each TextView leaf. A null
         * group is ignored.
         */
        void setFont(ViewGroup vg) {
            if(vg != null) {
                int size = vg.getChildCount();
                for (int i = 0; i < size; ++i) {
                    View v = vg.getChildAt(i);
                    if (v instanceof ViewGroup) {
                        setFont((ViewGroup) v);
                    } else if (v instanceof TextView) {
                      FontCache.getInstance().setTypeface(new Resources[] {v.getResources()}, (TextView)v, "widgets:OfficinaSansITCStd-Bold.otf");
                    }
                }
            }
        }
        /**
         * Creates the page's list view with a fresh ApplicationAdapter, which stays registered as
         * an install listener until destroyItem or the dialog's dismissal calls destroy.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PageInfo info = contents.get(position);
            ListView gridView = CustomAlertDialog.Builder.createListView(container.getContext());
            gridView.setAdapter(new ApplicationAdapter(container.getContext(), info.type, inflater, info.data));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int which, long id) {
                    ApplicationAdapter adapter = (ApplicationAdapter) parent.getAdapter();
                    int type = adapter.getType();
                    switch (type) {
                        // On the folder page, a tap toggles the row's check instead of selecting
                        // the row.
                        case TYPE_FOLDER:
                        	boolean checked = adapter.getChecked(which);
                        	adapter.onClick(parent.getContext(), which, !checked);
                        	break;
                        case TYPE_SHORTCUT:
                        case TYPE_APPLICATION:
                        	ResolveInfo app = (ResolveInfo) adapter.getItem(which);
                            listener.onApplicationClick(type, app);
                    }
                }
            });
            container.addView(gridView);
            return gridView;
        }

        /**
         * Unregisters the given page's list adapter, then removes only the given page.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View page = (View) object;
            if (page instanceof ListView) {
                ListAdapter a = ((ListView) page).getAdapter();
                if (a instanceof ApplicationAdapter) {
                    ((ApplicationAdapter) a).destroy(page.getContext());
                }
            }
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page matches when the pager's view is the same object that instantiateItem
            // returned.
            return object instanceof View && view == (View) object;
        }


        /**
         * Row adapter for one page. It registers with the shared enumerator when built and keeps
         * its own FolderApps selection for the folder page.
         */
        class ApplicationAdapter extends BaseAdapter implements OnApplicationInstallListener {
            int type;
            LayoutInflater inflater;
            List<ResolveInfo> data;
            ApplicationEnumerator applicationEnumerator;
            FolderApps folderApps;
            Toast toast;
            public ApplicationAdapter(Context c, int type, LayoutInflater inflater, List<ResolveInfo> data) {
                this.type = type;
                this.inflater = inflater;
                this.data = data;
                this.applicationEnumerator = ApplicationEnumerator.getInstance(c);
                this.applicationEnumerator.registerListener(this);
                // Each adapter gets its own FolderApps, so check state belongs to a single page.
                this.folderApps = new FolderApps(c);
            }

            /**
             * Unregisters from install notifications and cancels any limit toast still showing. No
             * install callbacks arrive after this.
             */
            public void destroy(Context c) {
                this.applicationEnumerator = ApplicationEnumerator.getInstance(c);
                this.applicationEnumerator.unregisterListener(this);
                if (toast != null)
                    toast.cancel();
            }
            public int getType() {
                return type;
            }
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public Object getItem(int which) {
                return data.get(which);
            }

            @Override
            public long getItemId(int which) {
                return which;
            }

            @Override
            public View getView(int which, View view, ViewGroup parent) {
                // Reuses the recycled row and its Holder when one is given, and inflates a new row
                // only when view is null.
                Holder holder;
                if(view == null)
                {
                    view = inflater.inflate(R.layout.application_selector_item,
                        null);
                    holder = new Holder();
                    holder.icon = (ImageView) view.findViewById(R.id.icon);
                    holder.name = (TextView) view.findViewById(R.id.name);
                    holder.check = (ImageView) view.findViewById(R.id.check);
                    view.setTag(holder);
                }
                else
                {
                  holder = (Holder) view.getTag();
                }

                // Check marks are shown only on the folder page.
                if (type == TYPE_FOLDER) {
                    holder.check.setVisibility(View.VISIBLE);
                } else {
                    holder.check.setVisibility(View.GONE);
                }
                // The name and icon are reloaded from the package manager on every bind, not
                // cached per row.
                ApplicationEnumerator aa = ApplicationEnumerator.getInstance(view.getContext());
                ResolveInfo app = (ResolveInfo) getItem(which);
                if(app != null)
                {
                  String packageName = app.activityInfo.packageName;
                  String className = app.activityInfo.name;
                  ComponentName componentName = new ComponentName(packageName, className);
                  holder.icon.setImageDrawable(aa.getApplicationIcon(app));
                  holder.name.setText(aa.getApplicationName(app));
                  if (type == TYPE_FOLDER) {
                      if (folderApps.isSelect(componentName)) {
                    	  BitmapUtils.setImageResource(parent.getContext(), holder.check, R.drawable.ic_hideapp_chk_on);
                      } else {
                    	  BitmapUtils.setImageResource(parent.getContext(), holder.check, R.drawable.ic_hideapp_chk_off);
                    }
                  }
                }
                return view;
            }

            class Holder
            {
              ImageView  icon;
              TextView name;
              ImageView check;
            }

            /**
             * Only refreshes the list, since data may be the shared cache list that was already
             * patched in place.
             */
            @Override
            public void onAddedPackages(String[] packageNames) {
                notifyDataSetChanged();
            }

            @Override
            public void onRemovedPackages(String[] packageNames) {
                notifyDataSetChanged();
            }

            /**
             * True when the row's component is currently selected in folderApps.
             */
            public boolean getChecked(int which) {
                ResolveInfo app = (ResolveInfo) getItem(which);
                boolean flag = false;
                if (app != null)
                {
                    String packageName = app.activityInfo.packageName;
                    String className = app.activityInfo.name;
                    ComponentName componentName = new ComponentName(packageName, className);
                    flag = folderApps.isSelect(componentName);
                }
                return flag;
            }

            /**
             * Toggles the row's component in folderApps. Trying to check a row once the count has
             * reached the limit shows a toast instead, replacing any toast still showing.
             * Unchecking is never blocked.
             */
            public void onClick(Context context, int which, boolean isChecked) {
                // a folder holds at most 9 applications
                if ( isChecked && folderApps.size() >= FolderLayout.MAX_LAUNCHER_COUNT) {
                    if (toast != null)
                        toast.cancel();
                    toast = Toast.makeText(context,  context.getString(R.string.add_folder_failed), Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    ResolveInfo app = (ResolveInfo) getItem(which);
                    if(app != null)
                    {
                      String packageName = app.activityInfo.packageName;
                      String className = app.activityInfo.name;
                      ComponentName componentName = new ComponentName(packageName, className);
                      // Flips the stored state instead of using isChecked, which the caller
                      // derived from that same state.
                      folderApps.select(componentName, !folderApps.isSelect(componentName));
                      notifyDataSetChanged();
                    }
                }
            }

            /**
             * The Done button passes this object to onFolderSelected.
             */
            public FolderApps getApps() {
                return folderApps;
            }
        }
    }

}
