/*
 * Lists the activities that can serve as a home screen, sorts them with this app's own package
 * first and the rest by collated label, and shows them in a grid dialog whose taps are routed to
 * an OnApplicationSelectListener. One shared instance holds the package manager taken from the
 * first context it sees, while the list itself is a static field guarded by lock. A broadcast
 * receiver, registered and released by the caller, edits that list when a package is added or
 * removed and then notifies the registered install listeners through ValidIterator, which skips
 * listeners removed during the notification. The grid adapter registers itself as such a listener
 * when built and unregisters when its dialog is dismissed. Static helpers check whether a package
 * is installed and whether its signatures match this app's.
 */
package jp.ne.calmebex.widgets.app.launchhome.utils;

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
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.utils.BitmapUtils;
import jp.ne.calmebex.widgets.utils.CustomAlertDialog;
import jp.ne.calmebex.widgets.utils.CustomLayoutInflater;

/**
 * アプリケーションの列挙とイベント登録処理を行う
 */
public class ApplicationEnumerator {

    /** ログ出力用タグ */
    static final String TAG = ApplicationEnumerator.class.getSimpleName();
    /** 自パッケージ名 */
    public static final String PACKAGENAME_WIDGETHOME = "jp.ne.calmebex.widgets";

    /** パッケージマネージャ */
    private PackageManager packageManager;

    /** ホームとして実行できるアクティビティ定義一覧 */
    static List<ResolveInfo> applications;

    /** シングルトンインスタンス */
    private static ApplicationEnumerator instance = null;

    /** 利用可能なアプリケーション情報と名前情報を比較するクラス */
    public class CustomDisplayNameComparator implements Comparator<ResolveInfo> {
        /** 文字比較クラス */
        private final Collator sCollator = Collator.getInstance();

        /**
         * 引数2つのアプリケーション情報比較を行う<br>
         * 自パッケージは先頭に並ぶ<br>
         * その他のアプリケーションは名前順にソート
         * @param a 比較するアプリケーション情報
         * @param b 比較するアプリケーション情報
         * @return aが前の場合は負、bが前の場合は正の値
         */
        @Override
        public final int compare(ResolveInfo a, ResolveInfo b) {
            int res = 0;
            // This app's own package sorts ahead of everything else. Between two other entries the
            // labels are compared by a Collator for the default locale, so order follows that
            // locale's collation rules rather than raw character codes.
            if (a.activityInfo.packageName.equals(PACKAGENAME_WIDGETHOME)) {
                // a が自分自身のアプリの場合
                res = -1;
            } else if (b.activityInfo.packageName.equals(PACKAGENAME_WIDGETHOME)) {
                // b が自分自身のアプリの場合
                res = 1;
            } else {
                // その他の場合は名前で比較
                CharSequence sa = getApplicationName(a);
                // A label is null when getActivityInfo cannot find the activity, so the activity
                // class name stands in for sorting; the same fallback is applied to b below.
                if (sa == null) {
                    sa = a.activityInfo.name;
                }
                CharSequence sb = getApplicationName(b);
                if (sb == null) {
                    sb = b.activityInfo.name;
                }
                // Negative puts a before b, positive puts b first, zero keeps them level for the
                // sort.
                res = sCollator.compare(sa.toString(), sb.toString());
            }
            return res;
        }

    }

    /**
     * パッケージのインストール・アンインストールを受信するレシーバ
     */
    BroadcastReceiver installPackage = null;

    /** インストールパッケージの取得排他ロック */
    Object lock = new Object();

    /**
     * インスタンスを取得する。<br>
     * 初回呼び出し時のContextからPackageManagerが取得される
     * @param context 作成元コンテキスト
     * @return 自インスタンス
     */
    public static ApplicationEnumerator getInstance(Context context) {
        // The first caller's context supplies the PackageManager; later calls return the same
        // instance whatever context they pass.
        if (instance == null) {
            instance = new ApplicationEnumerator(context);
        }
        return instance;
    }

    /**
     * インストールされているアプリの登録イベントを登録する
     * @param context インストールアプリを保持するクラス
     */
    public void registerInstallPackage(Context context) {
        // Only one receiver is held: a second call with no unregisterInstallPackage in between
        // does nothing, so the receiver stays tied to the context that first registered it.
        if (installPackage == null) {
            installPackage = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    final String action = intent.getAction();
                    // Both actions are tested separately; each one extracts the package name from
                    // the intent's data URI and passes it to the list update that also notifies
                    // listeners.
                    if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                        // アプリケーションインストール時
                        addPackage(getPackageNameFromPackageIntent(intent));
                    }
                    if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                        // アプリケーションアンインストール時
                        removePackage(getPackageNameFromPackageIntent(intent));
                    }
                }
            };
            final IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Package broadcasts carry a data URI with the package scheme, so the filter must
            // declare that scheme or none of them would match.
            filter.addDataScheme("package");
            // The receiver is registered on the caller's context, so the same context must be
            // passed to unregisterInstallPackage.
            context.registerReceiver(installPackage, filter);
        }
    }

    /**
     * インストールパッケージのパッケージ名を返します
     * @param intent インストール対象パッケージをもつインテント
     * @return パッケージ名
     */
    String getPackageNameFromPackageIntent(final Intent intent) {
        // Strips the scheme prefix from the data string, for example package:com.example.app
        // becomes com.example.app.
        return intent.getDataString().substring("package:".length());
    }

    /**
     * インストールされているアプリの登録イベントを解除する
     * @param context インストールアプリを保持するクラス
     */
    public void unregisterInstallPackage(Context context) {
        if (installPackage != null) {
            context.unregisterReceiver(installPackage);
            // Cleared so the next registerInstallPackage builds and registers a new receiver.
            installPackage = null;
        }
    }

    /**
     * 引数のパッケージ名をもつアプリをリストに追加
     * @param packageName パッケージ名
     */
    void addPackage(String packageName) {
        List<ResolveInfo> infos = null;
        // When the list has never been loaded it stays null and is not filled here;
        // getApplications reads it whole later, and listeners are still told of the package with
        // infos left null.
        synchronized (lock) {
            // 既に取得されている場合のみ
            if (applications != null) {
                // Queries only the new package's home activities, appends them and resorts the
                // whole list so this app's own package stays first and the rest stay in label
                // order.
                infos = getIntentResolveInfos(new Intent(Intent.ACTION_MAIN)
                        .addCategory(Intent.CATEGORY_HOME).setPackage(packageName));
                applications.addAll(infos);
                Collections.sort(applications, new CustomDisplayNameComparator());
            }
        }

        // Listeners are notified after leaving the lock. The snapshot iterator skips any listener
        // unregistered while another callback runs, for example an adapter whose dialog is
        // dismissed mid-notification.
        ValidIterator<OnApplicationInstallListener> ite = new ValidIterator<OnApplicationInstallListener>(listeners);
        // onAddedActivities is sent only when the new package brings at least one home activity;
        // onAddedPackage is sent for every added package.
        boolean hasActivity = (infos != null && infos.size() > 0);
        while (ite.hasNext()) {
            OnApplicationInstallListener listener = ite.next();
            if (listener != null) {
                listener.onAddedPackage(packageName);
                if (hasActivity) {
                    listener.onAddedActivities(infos);
                }
            }
        }
    }

    /**
     * 引数のパッケージ名をもつアプリをリストから削除
     * @param packageName パッケージ名
     */
    void removePackage(String packageName) {
        // Walks backwards so removing index i does not shift the entries still to be visited;
        // every activity of the package is removed, not only the first.
        if (applications != null) {
            synchronized (lock) {
                int len;
                len = applications.size();
                for (int i = len - 1; 0 <= i; i--) {
                    ResolveInfo info = applications.get(i);
                    if (packageName.equals(info.activityInfo.packageName)) {
                        applications.remove(i);
                    }
                }
            }
        }

        // Listeners are told of the removal even when the list was never loaded.
        ValidIterator<OnApplicationInstallListener> ite = new ValidIterator<OnApplicationInstallListener>(listeners);
        while (ite.hasNext()) {
            OnApplicationInstallListener listener = ite.next();
            if (listener != null) {
                listener.onRemovedPackage(packageName);
            }
        }
    }

    /**
     * アプリケーションリスト取得済みかの判断を行う
     * @return true:取得済 false:未取得
     */
    public boolean hasApplications() {
        // Reads the shared field under the same lock the list updates use.
        boolean result = false;
        synchronized (lock) {
            result = applications != null;
        }
        return result;
    }

    /**
     * アプリケーションリスト情報を返却する
     * @return ホームとして実行できるアクティビティ定義一覧
     */
    public List<ResolveInfo> getApplications() {
        synchronized (lock) {
            // Each call queries the package manager again and replaces the shared list. The
            // returned object is that same list, so a holder such as the grid adapter sees the
            // in-place edits from addPackage and removePackage until the next call replaces it.
            applications = getIntentResolveInfos(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
            Collections.sort(applications, new CustomDisplayNameComparator());
            return applications;
        }
    }

    /**
     * 引数のパッケージがいずれかのアプリに対して存在するか
     * @param infos リスト
     * @param packageName 存在を確認するパッケージ
     * @return true 存在する : false 存在しない
     */
    public static boolean hasPackage(List<ResolveInfo> infos, String packageName) {
        // A null list gives false; entries without activityInfo are skipped, and the first
        // matching package ends the scan.
        boolean result = false;
        if (infos != null) {
            Iterator<ResolveInfo> ite = infos.iterator();
            while (ite.hasNext()) {
                ResolveInfo info = ite.next();
                if (info.activityInfo != null && info.activityInfo.packageName.equals(packageName)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * コンストラクタ
     * @param context クラス生成画面のContext
     */
    private ApplicationEnumerator(Context context) {
        // Only the package manager is kept; the context itself is not stored.
        packageManager = context.getPackageManager();
    }

    /**
     * アクティビティ情報を返却<br>
     * PackageManagerクラスのgetActivityInfoメソッドをラップした処理
     * @param info アクティビティ情報バンドル
     * @return アクティビティ情報取得に成功した場合は、ActivityInfoを返す。<br>
     * 失敗（アクティビティの未定義）の場合はnullを返す
     */
    public ActivityInfo getActivityInfo(ResolveInfo info) {
        ActivityInfo result = null;
        try {
            // Flags 0 ask for no extra metadata; a component that no longer exists throws
            // NameNotFoundException and the method returns null.
            result = packageManager.getActivityInfo(
                    new ComponentName(info.activityInfo.packageName,
                    info.activityInfo.name), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // 継続
        }
        return result;
    }

    /**
     * アプリケーションResolveInfoから名前情報を取得
     * @param info - アプリ情報
     * @return アプリ名
     */
    public CharSequence getApplicationName(ResolveInfo info) {
        ActivityInfo ai = getActivityInfo(info);
        // Null when the activity cannot be found; the comparator then falls back to the activity
        // class name.
        return ai != null ? ai.loadLabel(packageManager) : null;
    }

    /**
     * アプリケーションResolveInfoからアイコンイメージを取得
     * @param info - アプリ情報
     * @return アプリアイコンイメージ
     */
    public Drawable getApplicationIcon(ResolveInfo info) {
        Drawable result = null;
        try {
            // A missing activity and an OutOfMemoryError while loading the icon both leave result
            // null, and both then fall back to the platform's default activity icon.
            ActivityInfo ai = getActivityInfo(info);
            result = ai != null ? ai.loadIcon(packageManager) : null;
        }
        catch(java.lang.OutOfMemoryError e) {
            // 失敗した場合は、デフォルトアイコン取得へ
        }
        if (result == null) {
            result = packageManager.getDefaultActivityIcon();
        }
        return result;
    }

    /**
     * 引数のインテントを持つアプリケーションリストを取得
     * @param intent 検索するインテント
     * @return アプリケーションリスト
     */
    List<ResolveInfo> getIntentResolveInfos(Intent intent) {
        List<ResolveInfo> applications;
        // Flags 0 return the activities that match the intent; the list is sorted with the
        // comparator before it is returned.
        applications = packageManager.queryIntentActivities(intent, 0);
        applications.size();
        Collections.sort(applications, new CustomDisplayNameComparator());
        return applications;
    }

    /** インストールイベント */
    public interface OnApplicationInstallListener {
        /**
         * アプリケーションがインストールされた際にコールバックされるメソッド
         * @param packageName インストールされたパッケージ名
         */
        void onAddedPackage(String packageName);
        /**
         * アプリケーションのアンインストールが行われた際にコールバックされるメソッド
         * @param packageName アンインストールされたパッケージ名
         */
        void onRemovedPackage(String packageName);

        /**
         * インストールされたアプリケーションにホームアクティビティが含まれる際にコールバックされるメソッド
         * @param infos 追加されたアクティビティ情報
         */
        void onAddedActivities(List<ResolveInfo> infos);
    }

    /** インストールイベントリスナのデータ集合体 */
    private ArrayList<OnApplicationInstallListener> listeners = new ArrayList<OnApplicationInstallListener>();

    /**
     * インストールイベントリスナの登録を行う
     * @param listener 登録するリスナ
     */
    public void registerListener(OnApplicationInstallListener listener) {
        // Compares by identity, so registering the same listener object twice keeps a single
        // entry.
        final int len = listeners.size();
        for (int i = 0; i < len; i++) {
            if (listeners.get(i) == listener) {
                return;
            }
        }
        listeners.add(listener);
    }

    /**
     * インストールイベントリスナの登録を解除を行う
     * @param listener 解除するリスナ
     */
    public void unregisterListener(OnApplicationInstallListener listener) {
        // ArrayList.remove(Object) takes out the first equal entry and does nothing when the
        // listener is absent.
        listeners.remove(listener);
    }

    /** 引数のパッケージ名が存在しているかどうか
     * @param context コンテキスト
     * @param packageName パッケージ名
     * @param isCalmebex 自アプリと同じ署名かも確認する場合はtrue
     * @return true 存在する false 存在しない
     */
    public static boolean isPackageInstalled(Context context, String packageName, boolean isCalmebex) {
        boolean result = false;
        PackageManager manager = context.getPackageManager();
        try {
            // Returns false when the package is not installed. With isCalmebex set, its signatures
            // must also match this app's own.
            PackageInfo info = manager.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            if (isCalmebex) {
                if (isCalmebexPackage(context, info.signatures)) {
                    result = true;
                }
            } else {
                result = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }

    /** Biglobeパッケージか判定します。
     * @param context コンテキスト
     * @param signs 署名
     * @return true Biglobeパッケージ false Biglobeパッケージ以外
     */
    static boolean isCalmebexPackage(Context context, Signature[] signs) {
        // Two signature sets match only when both are non-empty, have the same count and are equal
        // position by position as char strings, so the same signatures in a different order count
        // as a mismatch. For example, this app with one signature against a package with two fails
        // at the count check.
        boolean result = false;
        PackageManager packageManager = context.getPackageManager();
        if ((signs != null) && (signs.length > 0)) {
            try {
                // Reads this app's own signatures to compare against.
                PackageInfo info = packageManager.getPackageInfo(
                        context.getPackageName(), PackageManager.GET_SIGNATURES);
                if (info.signatures != null) {
                    if (info.signatures.length == signs.length) { // 総数チェック
                        for (int i=0; i<info.signatures.length; i++) {
                            if (!signs[i].toCharsString().equals(info.signatures[i].toCharsString())) {
                                result = false;
                                // Returns at the first differing signature; reaching the end of
                                // the loop means every position matched.
                                return result;
                            }
                        }
                        result = true;
                    }
                }
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                // If this app's own package info cannot be read, the result stays false.
                result = false;
            }
        }
        return result;
    }

    /** アダプタークラス */
    public static class ApplicationAdapter extends BaseAdapter implements OnApplicationInstallListener {
        /** ホームアプリ切り替え */
        public static final int RESID_DEFAULT_HOME_CHANGE = R.string.default_home_change;
        /** タイトル */
        int[] text = null;
        /** リソースID */
        int[] icon = null;
        /** レイアウトインフレータ */
        LayoutInflater inflater;
        /** マネージャー */
        ApplicationEnumerator applicationEnumerator;
        /** データ */
        List<ResolveInfo> data;
        /** 自パッケージが一覧に存在しているか */
        boolean hasPackage = false;

        /**
         * コンストラクタ
         * @param context アクテビティ
         * @param inflater レイアウトインフレーター
         * @param data アプリデータ
         */
        public ApplicationAdapter(Context context, LayoutInflater inflater, List<ResolveInfo> data) {
            // The adapter keeps the list it is given rather than a copy, so edits the enumerator
            // makes to the shared list show up here on the next refresh.
            this.inflater = inflater;
            this.data = data;

            // Fixed tiles that follow the app entries; text and icon are parallel arrays indexed
            // by a tile's offset into that trailing group, currently one default-home change tile.
            this.text = new int[]{RESID_DEFAULT_HOME_CHANGE};
            this.icon = new int[]{R.drawable.leftnavi_rmads};

            // Registers as an install listener so that package adds and removes refresh the grid;
            // destroy must be called to unregister, which the dialog's dismiss listener does.
            applicationEnumerator = ApplicationEnumerator.getInstance(context);
            applicationEnumerator.registerListener(this);
        }

        /**
         * 終了処理
         * @param context アクテビティ
         */
        public void destroy(Context context) {
            // Uses the shared instance again to leave its listener list, so a dismissed grid no
            // longer receives refreshes.
            applicationEnumerator = ApplicationEnumerator.getInstance(context);
            applicationEnumerator.unregisterListener(this);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int getCount() {
            // Total is the app entries plus the trailing fixed tiles plus one leading ad tile when
            // this app's package is absent; for example 4 activities without this app give 4 + 1 +
            // 1 = 6. The call also refreshes hasPackage, which getItemId and isAdsItem read, so
            // those depend on getCount having run for the current data.
            int size = data.size() + text.length;
            // 自パッケージが一覧にない場合は広告項目を追加する
            hasPackage = ApplicationEnumerator.hasPackage(data, ApplicationEnumerator.PACKAGENAME_WIDGETHOME);
            if (!hasPackage) size++;
            return size;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Object getItem(int position) {
            int id = (int) getItemId(position);
            // Only app entries map to the list; positions of the ad tile or the trailing tiles are
            // not data indexes.
            return data.get(id);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public long getItemId(int position) {
            // Shifts past the leading ad tile when it is shown: position 1 gives data index 0,
            // while position 0 is the ad tile itself.
            return hasPackage ? position : position - 1;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();

            Holder holder;
            // A recycled view already holds its Holder, so the lookups of the icon and name views
            // happen only when a row is first inflated.
            if (convertView != null) {
                holder = (Holder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.launchhome_application_selector_item, null);
                holder = new Holder();
                holder.icon = (ImageView)convertView.findViewById(R.id.icon);
                holder.name = (TextView)convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            }

            // デフォルトホーム切り替え
            if (isDefaultHomeChangeItem(position)) {
                // page is the offset into the trailing tiles; for example a count of 6 with one
                // fixed tile puts that tile at position 5 with page 0.
                int page = position - (getCount() - text.length);
                BitmapUtils.setImageResource(context, holder.icon, icon[page]);
                holder.name.setText(context.getString(text[page]));
                holder.name.setSingleLine(false);
            } else {
                // Views are recycled between tile kinds, so the single-line setting must be set
                // again on each bind: app names use one line, while the fixed tile's text may
                // wrap.
                holder.name.setSingleLine();

                // 自アプリ広告
                if (isAdsItem(position)) {
                    // The ad tile shows this app's launcher icon and name.
                    BitmapUtils.setImageResource(context, holder.icon, R.drawable.ic_launcher);
                    holder.name.setText(context.getString(R.string.widgethome_app_name));
                } else {
                    ResolveInfo info = (ResolveInfo)getItem(position);
                    // Icon and label are loaded from the shared instance on every bind; the icon
                    // falls back to the default activity icon when loading fails.
                    ApplicationEnumerator enumrator2 = ApplicationEnumerator.getInstance(convertView.getContext());
                    Drawable d = enumrator2.getApplicationIcon(info);
                    holder.icon.setImageDrawable(d);
                    holder.name.setText(enumrator2.getApplicationName(info));
                }
            }

            return convertView;
        }

        /**
         * 自アプリ広告項目か
         * @param position ポジション
         * @return true：アイテムが広告
         */
        public boolean isAdsItem(int position) {
            // When this app's package is in the list there is no ad tile; otherwise it always sits
            // at position 0.
            return hasPackage ? false : position == 0;
        }

        /**
         * デフォルトホーム変更項目か
         * @param position ポジション
         * @return true：デフォルトホーム変更項目
         */
        public boolean isDefaultHomeChangeItem(int position) {
            // The last text.length positions are the fixed tiles; getCount is called again here,
            // so hasPackage reflects the current data.
            return getCount() - text.length <= position;
        }

        /**
         * ビュー
         */
        class Holder {
            /** アプリ名 */
            TextView name;
            /** アプリアイコン */
            ImageView icon;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onAddedPackage(String packageName) {
            // Asks the grid to reread the count and rebind; the shared list has already been
            // edited in place by the enumerator.
            this.notifyDataSetChanged();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onRemovedPackage(String packageName) {
            // Same refresh after a removal; the removed package's entries are already gone from
            // the shared list.
            this.notifyDataSetChanged();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onAddedActivities(List<ResolveInfo> infos) {
        }
    }

    /**
     * クリックリスナー
     */
     interface OnApplicationClickListener {
         /**
          * アプリが選択されたときにリスナを呼び出す
          * @param position 選択されたリスト位置
          * @param info アプリ情報
          */
         void onApplicationClick(final int position, final ResolveInfo info);
     }

     /**
      * アプリ選択ダイアログ
      * @param context レイアウト生成元コンテキスト
      * @param titleResId ダイアログタイトル
      * @param listener クリック時のリスナ
      * @return ダイアログ
      */
     public CustomAlertDialog showApplicationSelectDialog(Context context, final int titleResId, final OnApplicationSelectListener listener) {
         // Resolves the title resource into a string and delegates to the overload that builds the
         // dialog.
         return showApplicationSelectDialog(context, context.getString(titleResId), listener);
     }

     /**
      * 動画再生
      * @param videoView 動画View
      * @param uri URI
      */
     public static void playMovie(VideoView videoView, Uri uri) {
         // Sets the source and starts playback at once; it works on the given view only and uses
         // no state of this class.
         videoView.setVideoURI(uri);
         videoView.start();
     }

     /**
      * アプリ選択ダイアログ
      * @param context レイアウト生成元コンテキスト
      * @param title ダイアログタイトル
      * @param listener クリック時のリスナ
      * @return ダイアログ
      */
     public CustomAlertDialog showApplicationSelectDialog(final Context context, final CharSequence title, final OnApplicationSelectListener listener) {
          final Context ctx = context;
          CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(ctx);
          final CustomAlertDialog dialog;

          final View view = CustomLayoutInflater.from(new Context[] {context}, null, false)
                  .inflate(R.layout.launchhome_application_selector_container, null);

          final GridView gridView = (GridView)view.findViewById(R.id.gridView);

          // Each dialog gets a new adapter over a freshly queried list.
          final ApplicationAdapter adapter = new ApplicationEnumerator.ApplicationAdapter(ctx, LayoutInflater.from(context), this.getApplications());
          gridView.setAdapter(adapter);
          // レイアウトが終わった際にアイテム内容とサイズにあわせて構成をアレンジ
          gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
              @Override
            public void onGlobalLayout() {
                  // The listener removes itself on the first layout pass, so the height adjustment
                  // runs once.
                  gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                  int columns = gridView.getNumColumns();
                  int count = gridView.getChildCount();
                  // Rows are the ceiling of children over columns: 5 children in 4 columns give 1
                  // + 1 = 2 rows, while 3 children give 1 row.
                  int rows = count / columns + ((count % columns) > 0? 1 : 0);
                  int height = 0;
                  // 1行のみの場合はアイテムの高さに合わせる
                  if (rows != 0 && rows <= 1) {
                          ViewGroup.LayoutParams lp = gridView.getLayoutParams();
                          height = (columns != 0)? gridView.getChildAt(0).getHeight() : 0;
                          height = (height + (gridView.getPaddingTop() + gridView.getPaddingBottom()));
                          lp.height = height;
                  }
              }
          });

          builder.setTitle(title);
          // Back or an outside touch cancels the dialog and reports onApplicationSelectCanceled; a
          // dismiss after a tile tap does not go through this listener.
          builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
              @Override
            public void onCancel(DialogInterface dialog) {
                  listener.onApplicationSelectCanceled();
              }
          });
          builder.setView(view);

          // The dialog is created before the item listener is set so that the listener can capture
          // it and dismiss it.
          dialog = builder.create();
          gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  // Tiles are tested in order: the ad tile first, then the trailing fixed tiles,
                  // and anything else is treated as an app entry. The dialog is dismissed before
                  // the callback, so the adapter is already unregistered when the listener runs.
                  ApplicationAdapter a = (ApplicationAdapter) parent.getAdapter();
                  // ダイアログを閉じる
                  dialog.dismiss();
                  // 広告が選択された
                  if (a.isAdsItem(position)) {
                      listener.onAdsSelected();
                  } else
                  if (a.isDefaultHomeChangeItem(position)) {
                      listener.onDefaultHomeChangeSelected();
                  } else {
                      ResolveInfo info = (ResolveInfo) a.getItem(position);
                      listener.onApplicationSelected(info);
                  }
              }
          });
          // Every dismissal, whether from a tap, a cancel or the activity's onPause, takes the
          // adapter off the install listeners.
          dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
              @Override
              public void onDismiss(DialogInterface dialog) {
                  adapter.destroy(context);
              }
          });

          // The dialog is shown at once, and the caller keeps the returned dialog so it can
          // dismiss it later.
          dialog.show();
          return dialog;
    }

     /**
      * アプリケーション選択されるインターフェース
      */
     public interface OnApplicationSelectListener {
           /**
            * アプリケーション選択
            * @param info アプリ情報
            */
          void onApplicationSelected(ResolveInfo info);
           /**
            * アプリケーション選択解除
            */
          void onApplicationSelectCanceled();
          /**
           * 広告選択
           */
          void onAdsSelected();

          /**
           * ホームアプリ切り替え選択
           */
          void onDefaultHomeChangeSelected();
     }

     /**
      * 参照先リストからイテレータを作成した後に参照先の要素が削除された場合でも
      * 参照先に残っている要素のみを返すことを保証するクラス
      * @param <T> リスト内のデータのタイプ
      */
     static class ValidIterator<T> {
         /**  現在のイテレータリスト参照点 */
         int pointer = -1;
         /** 参照元 */
         ArrayList<T> src;
         /** イテレータ */
          ArrayList<T> iterator = new ArrayList<T>();

         /**
          * コンストラクタ
          * @param src リスト
          */
         public ValidIterator(ArrayList<T> src) {
             // Copies the list at construction; src is kept so each later step can check which
             // copied entries are still present.
             int len = src.size();
             this.src = src;
             for (int i = 0; i < len; i++) {
                 iterator.add(src.get(i));
              }
          }
         /**
          * 次の有効な要素が存在するか
          * @return 存在する場合はtrue
          */
          public boolean hasNext() {
              // True only while some entry after the current pointer is still in src, so a
              // snapshot whose remaining entries were all removed reports no next element.
              return (pointer >= -1 && pointer < iterator.size() -1)
                      && getNextIndex(pointer + 1) != -1;
          }

          /**
           * 有効なインデックスを取得する
           * @param start 参照開始点
           * @return 無効な場合は-1
           */
          int getNextIndex(int start) {
              // Returns the first index from start whose element is still in src by identity; for
              // example with a snapshot of A, B, C and B unregistered, the step after A returns
              // the index of C.
              int len = iterator.size();
              int srcLen = src.size();
              T val;
              for (int i = start; i < len; i++) {
                  val = iterator.get(i);
                  for (int j = 0; j < srcLen; j++) {
                      if (src.get(j) == val) return i;
                  }
              }
              return -1;
          }

          /**
           * 次の要素を取得する<br>
           * 参照先から削除された要素は読み飛ばす
           * @return 要素
           */
          public T next() {
              // Returns null once no valid entry remains; otherwise it advances the pointer to the
              // next valid index.
              T res = null;
              if (hasNext()) {
                  pointer = getNextIndex(pointer + 1);
                  res = pointer != -1? iterator.get(pointer) : null;
              }
              return res;
          }
     }
}
