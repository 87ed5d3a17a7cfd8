/*
 * Stores launcher entries (applications, shortcuts and folders) in one SQLite table keyed by a
 * caller-chosen string, with one cached helper per database name. The put methods start from a
 * full row built by getInitialContentValues, turn Intents, Bitmaps and icon resources into Parcel
 * bytes with encodeParcel, and save the row through writeValues, which updates an existing row or
 * inserts a new one. The getters query by key and rebuild objects with decodeParcel and the
 * matching CREATOR. A folder's apps are separate rows whose keys start with "folder/", found by a
 * LIKE prefix match, so removing or copying a folder also touches them. Display names and icons
 * fall back from stored values to what PackageManager reports for the stored Intent.
 */
package jp.ne.calmebex.widgets.utils;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.ne.calmebex.widgets.activity.utils.FolderApps;

/**
 * ランチャーのDB
 *
 */
public class ApplicationLauncherDB extends SQLiteOpenHelper {
    /**
     * These values are stored in the type column; isFolder compares the stored value against
     * TYPE_FOLDER.
     */
    public static final int    TYPE_APPLICATION    = 0x0000;    /* 0:アプリケーション */
    public static final int    TYPE_SHORTCUT       = 0x0001;    /* 1:Widget Shortcut */
    public static final int    TYPE_FOLDER         = 0x0002;    /* 2:Folder */

    /**
     * Schema version handed to SQLiteOpenHelper; raising it makes the helper call onUpgrade on
     * databases created with an older version.
     */
    static final int        VERSION                = 1;
    static final String        TAG                 = ApplicationLauncherDB.class.getSimpleName();
    static final String        TABLE                = "launcher";
    static final String        COLUMN_KEY            = "key";            /* 画面・レイアウト・名前など端末内で一意となる任意キー */
    static final String        COLUMN_TYPE            = "type";            /* タイプ 0:アプリケーション, 1:Widget Shortcut, 2:Folder */
    static final String        COLUMN_INTENT        = "intent";            /* インテントBLOB(Parcel) */
    static final String        COLUMN_DISPLAYNAME    = "displayname";    /* アイテム名テキスト(null->デフォルトのラベル)データ更新で自由な値をセットできる */
    static final String        COLUMN_ORIGINALNAME    = "originalname";    /* 元のアイテム名テキスト(null->デフォルトのラベル) */
    static final String        COLUMN_ICONBITMAP    = "iconbitmap";        /* アイコンBLOB(Parcel) null->デフォルトのアイコン */
    static final String        COLUMN_ICONRESOURCE    = "iconresource";    /* Intent.ShortcutIconResourceのBLOB(Parcel) */

    /**
     * Column set for raw copies: getRawData and getFolderRawData return these columns, and
     * getContentValues and getFolderContentValues read them back by name.
     */
    static final String[]    COLUMNS                = {
            COLUMN_KEY, COLUMN_TYPE, COLUMN_INTENT, COLUMN_DISPLAYNAME, COLUMN_ORIGINALNAME, COLUMN_ICONBITMAP, COLUMN_ICONRESOURCE
    };

    /**
     * Static cache keyed by database name, so each name maps to a single helper for the life of
     * the class.
     */
    static HashMap<String, ApplicationLauncherDB>    instances    = new HashMap<String, ApplicationLauncherDB>();

    /**
     * インスタンスを取得します。
     *
     * @param context   コンテキスト
     * @param name      データベース名
     * @return  インスタンス
     */
    public static final ApplicationLauncherDB getInstance(Context context, String name) {
        // The first call for a name creates and caches the helper; later calls return that same
        // instance even when passed a different Context.
        ApplicationLauncherDB instance = instances.get(name);
        if (instance == null) {
            instance = new ApplicationLauncherDB(context, name);
            instances.put(name, instance);
        }

        return instance;
    }

    /**
     * コンストラクタ
     *
     * @param context   コンテキスト
     * @param name      データベース名
     */
    private ApplicationLauncherDB(Context context, String name) {
        // The null factory selects default cursors. The file is opened lazily on the first
        // getReadableDatabase or getWritableDatabase call, which runs onCreate if the table does
        // not exist yet.
        super(context, name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer sb = new StringBuffer();
        sb.append("create table ").append(TABLE).append(" (");
        sb.append(BaseColumns._ID).append(" integer primary key autoincrement,");
        // The key column has no unique constraint. One row per key is kept only because writes go
        // through update-then-insert in writeValues, or through update-only methods.
        sb.append(COLUMN_KEY).append(" text,");
        sb.append(COLUMN_TYPE).append(" integer,");
        sb.append(COLUMN_INTENT).append(" blob,");
        sb.append(COLUMN_DISPLAYNAME).append(" text,");
        sb.append(COLUMN_ORIGINALNAME).append(" text,");
        sb.append(COLUMN_ICONBITMAP).append(" blob,");
        sb.append(COLUMN_ICONRESOURCE).append(" blob");
        sb.append(")");

        db.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Cursorの中身をContentValuesにコピーします。<br />
     *
     * @param cursor    Cursor
     * @return  Cursorの中身のコピーを含むContentValues、引数cursorが一行を指していない場合はnull
     */
    public ContentValues getContentValues(Cursor cursor) {
        ContentValues result = null;

        // Exactly one row is required; zero or several rows give null. moveToFirst leaves the
        // cursor on that row, and the cursor is not closed here, so the caller still owns it.
        if (cursor != null && cursor.getCount() == 1 && cursor.moveToFirst()) {
            result = new ContentValues();

            result.put(COLUMN_KEY,          cursor.getString(cursor.getColumnIndex(COLUMN_KEY)));
            result.put(COLUMN_TYPE,         cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE)));
            result.put(COLUMN_INTENT,       cursor.getBlob(cursor.getColumnIndex(COLUMN_INTENT)));
            result.put(COLUMN_DISPLAYNAME,  cursor.getString(cursor.getColumnIndex(COLUMN_DISPLAYNAME)));
            result.put(COLUMN_ORIGINALNAME, cursor.getString(cursor.getColumnIndex(COLUMN_ORIGINALNAME)));
            result.put(COLUMN_ICONBITMAP,   cursor.getBlob(cursor.getColumnIndex(COLUMN_ICONBITMAP)));
            result.put(COLUMN_ICONRESOURCE, cursor.getBlob(cursor.getColumnIndex(COLUMN_ICONRESOURCE)));
        }

        return result;
    }

    /**
     * Serializes with flags 0. Any exception during the write gives null, which is stored as SQL
     * NULL, just like a null input. The Parcel is recycled on every path.
     */
    byte[] encodeParcel(Parcelable parcelable) {
        byte[] result = null;
        if (parcelable != null) {
            Parcel parcel = Parcel.obtain();
            try {
                parcelable.writeToParcel(parcel, 0);
                parcel.setDataPosition(0);
                result = parcel.marshall();
            } catch (Exception e) {
                /* 変換失敗時はnullを返す */
            } finally {
                parcel.recycle();
            }
        }
        return result;
    }

    /**
     * The Parcel is rewound to position 0 so a CREATOR reads from the first byte. For a null blob
     * the result is null; callers pass it straight to a CREATOR, and the exception that follows is
     * absorbed by their catch blocks into a null result.
     */
    Parcel decodeParcel(byte[] binary) {
        Parcel result = null;
        if (binary != null) {
            result = Parcel.obtain();
            result.unmarshall(binary, 0, binary.length);
            result.setDataPosition(0);
        }

        return result;
    }

    /**
     * Works as an upsert: matching rows are updated first, and an insert happens only when none
     * changed. For example, the first putApplication("dock/0", …) updates 0 rows and inserts; a
     * second call with the same key updates 1 row and inserts nothing. Only an SQLException from
     * the insert is turned into false.
     */
    boolean writeValues(ContentValues values, String where, String[] whereArgs) {
        boolean ret = true;
        SQLiteDatabase db = getWritableDatabase();
        if (db.update(TABLE, values, where, whereArgs) < 1) {
            try {
                db.insertOrThrow(TABLE, null, values);
            } catch (SQLException e) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Every column is set explicitly, mostly to null. Overwriting an existing row therefore clears
     * columns the new item does not use: a shortcut re-registered with a Bitmap loses a previously
     * stored icon resource, and any user-set display name is reset.
     */
    ContentValues getInitialContentValues() {
        ContentValues values = new ContentValues();
        values.put(COLUMN_KEY, (String) null);
        values.put(COLUMN_TYPE, TYPE_APPLICATION);
        values.put(COLUMN_INTENT, (byte[]) null);
        values.put(COLUMN_DISPLAYNAME, (String) null);
        values.put(COLUMN_ORIGINALNAME, (String) null);
        values.put(COLUMN_ICONBITMAP, (byte[]) null);
        values.put(COLUMN_ICONRESOURCE, (byte[]) null);
        return values;
    }

    /**
     * ショートカットを登録します。<br />
     *
     * @param name      画面・レイアウト・名前など端末内で一意となる任意キー
     * @param intent    起動用インテント
     * @param label     ラベルとして利用するテキスト
     * @param iconImage アイコン画像
     * @return  成否
     */
    public boolean putShortcut(String name, Intent intent, String label, Bitmap iconImage) {
        ContentValues values = getInitialContentValues();
        values.put(COLUMN_KEY, name);
        values.put(COLUMN_TYPE, TYPE_SHORTCUT);
        values.put(COLUMN_INTENT, encodeParcel(intent));
        values.put(COLUMN_DISPLAYNAME, label);
        // The label goes into both name columns. setDisplayName later changes only the display
        // name, and revertDisplayName falls back to this original.
        values.put(COLUMN_ORIGINALNAME, label);
        values.put(COLUMN_ICONBITMAP, encodeParcel(iconImage));
        return writeValues(values, COLUMN_KEY + "=?", new String[] {name});
    }

    /**
     * ショートカットを登録します。<br />
     *
     * @param name      画面・レイアウト・名前など端末内で一意となる任意キー
     * @param intent    起動用インテント
     * @param label     ラベルとして利用するテキスト
     * @param iconResource  アイコンリソース
     * @return  成否
     */
    public boolean putShortcut(String name, Intent intent, String label, Intent.ShortcutIconResource iconResource) {
        ContentValues values = getInitialContentValues();
        values.put(COLUMN_KEY, name);
        values.put(COLUMN_TYPE, TYPE_SHORTCUT);
        values.put(COLUMN_INTENT, encodeParcel(intent));
        values.put(COLUMN_DISPLAYNAME, label);
        values.put(COLUMN_ORIGINALNAME, label);
        // Only the icon resource is set; iconbitmap stays null, so getDisplayIcon picks this
        // resource as the second choice.
        values.put(COLUMN_ICONRESOURCE, encodeParcel(iconResource));
        return writeValues(values, COLUMN_KEY + "=?", new String[] {name});
    }

    /**
     * フォルダを登録します。<br />
     *
     * @param name      画面・レイアウト・名前など端末内で一意となる任意キー
     * @param intent    起動用インテント
     * @param label     ラベルとして利用するテキスト
     * @param iconImage アイコン画像
     * @return  成否
     */
    public boolean putFolder(String name, Intent intent, String label, Bitmap iconImage) {
        ContentValues values = getInitialContentValues();
        values.put(COLUMN_KEY, name);
        // This row is the folder itself; the apps inside it are stored as separate rows by
        // putFolderData.
        values.put(COLUMN_TYPE, TYPE_FOLDER);
        values.put(COLUMN_INTENT, encodeParcel(intent));
        values.put(COLUMN_DISPLAYNAME, label);
        values.put(COLUMN_ORIGINALNAME, label);
        values.put(COLUMN_ICONBITMAP, encodeParcel(iconImage));
        return writeValues(values, COLUMN_KEY + "=?", new String[] {name});
    }
    /**
     * フォルダ内のデータを更新します。<br />
     *
     * @param pm    パッケージマネージャー
     * @param name      画面・レイアウト・名前など端末内で一意となる任意キー
     * @param folderapps    フォルダ内のアプリケーションデータ
     * @return  成否
     */
    public boolean putFolderData(PackageManager pm, String name, FolderApps folderapps) {
        int cnt = 0;
        // Each child gets the key "name/cnt". A folder "home/3" with three resolvable apps gets
        // "home/3/0", "home/3/1" and "home/3/2". cnt rises only after a successful put, so a
        // skipped app leaves no gap in the numbering. Order follows folderapps.keySet().
        for (ComponentName comp : folderapps.keySet()) {
            try {
                // getActivityInfo throws for a component that cannot be found, and the catch below
                // then skips that app.
                ActivityInfo ai = pm.getActivityInfo(comp, 0);
                Intent intent = new Intent().setComponent(comp).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // The label and icon are loaded and then discarded. Apps that cannot be found
                // are skipped.
                ai.loadLabel(pm);
                ai.loadIcon(pm);
                putApplication(name + "/" + cnt, intent);
                cnt++;
            } catch (Exception ne) {
                /* 取得できないアプリケーションは登録しない */
            }
        }

        // Returns true in every case, even when every app was skipped; the individual
        // putApplication results are ignored.
        return true;
    }

    /**
     * アプリケーションを登録します。<br />
     *
     * @param name      画面・レイアウト・名前など端末内で一意となる任意キー
     * @param packageName   パッケージ名
     * @param className     クラス名
     * @return  成否
     */
    public boolean putApplication(String name, String packageName, String className) {
        // Builds an explicit launcher-style Intent (MAIN action, LAUNCHER category, NEW_TASK flag)
        // and stores it like any other application entry.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(new ComponentName(packageName, className)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return putApplication(name, intent);
    }

    /**
     * アプリケーションを登録します。<br />
     *
     * @param name      画面・レイアウト・名前など端末内で一意となる任意キー
     * @param intent    起動用インテント
     * @return  成否
     */
    public boolean putApplication(String name, Intent intent) {
        // Only the key, type and intent are stored. The names and icons stay null, so
        // getDisplayName and getDisplayIcon resolve them from the intent when asked.
        ContentValues values = getInitialContentValues();
        values.put(COLUMN_KEY, name);
        values.put(COLUMN_TYPE, TYPE_APPLICATION);
        values.put(COLUMN_INTENT, encodeParcel(intent));
        return writeValues(values, COLUMN_KEY + "=?", new String[] {name});
    }

    /**
     * アプリケーション、ウィジェットを削除します。<br />
     *
     * @param name      画面・レイアウト・名前など端末内で一意となる任意キー
     * @return  成否
     */
    public boolean removeLauncher(String name) {
        // Child rows are deleted first. The return value reflects only the row with the exact key,
        // so a missing key returns false even if children were removed.
        SQLiteDatabase db = getWritableDatabase();
        // フォルダ内のデータを削除
        removeFolderData(name);
        return db.delete(TABLE, COLUMN_KEY + "=?", new String[] {name}) != 0;
    }
    /**
     * フォルダ内のデータを削除します。<br />
     *
     * @param name      画面・レイアウト・名前など端末内で一意となる任意キー
     * @return  成否
     */
    public boolean removeFolderData(String name) {
        SQLiteDatabase db = getWritableDatabase();
        // The pattern name + "/%" matches every key that begins with name and a slash; for
        // "home/3" it matches "home/3/0" and "home/3/12". Returns true when at least one row was
        // deleted.
        return db.delete(TABLE, COLUMN_KEY + " LIKE ?", new String[] {name + "/" + "%"}) != 0;
    }

    /**
     * アプリケーション、ウィジェットの存在を確認します。<br />
     *
     * @param name      画面・レイアウト・名前など端末内で一意となる任意キー
     * @return  成否
     */
    public boolean hasLauncher(String name) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE, new String[] {COLUMN_TYPE}, COLUMN_KEY + "=?", new String[] {name}, null, null, null);
        if (cursor != null) {
            try {
                // True only for exactly one row; a missing key or duplicate rows both give false.
                return cursor.getCount() == 1;
            } catch (SQLiteException e) {
            } finally {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Intentを取得します。<br />
     *
     * @param name      画面・レイアウト・名前など端末内で一意となる任意キー
     * @return  Intent、エラー時にnull
     */
    public Intent getIntent(String name) {
        Intent result = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE, new String[] {COLUMN_INTENT}, COLUMN_KEY + "=?", new String[] {name}, null, null, null);
        if (cursor != null) {
            try {
                // Only the intent column is projected, so index 0 is that blob. Zero rows, several
                // rows or a decoding failure all give null.
                if (cursor.moveToFirst() && cursor.getCount() == 1) {
                    result = Intent.CREATOR.createFromParcel(decodeParcel(cursor.getBlob(0)));
                }
            } catch (Exception e) {
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Collects the child Intents in the order the query returns them, since there is no ORDER BY.
     * The result is an empty list when the folder has no children, and null when any row fails to
     * decode, in which case intents already read are discarded.
     */
    public List<Intent> getFolderIntents(String name) {
        List<Intent> result = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE, new String[] {COLUMN_INTENT},  COLUMN_KEY + " LIKE ?", new String[] {name + "/" + "%"}, null, null, null);
        Intent intent = null;
        List<Intent> apps = new ArrayList<Intent>();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    intent = Intent.CREATOR.createFromParcel(decodeParcel(cursor.getBlob(cursor.getColumnIndex(COLUMN_INTENT))));
                    apps.add(intent);
                }
            } catch (Exception e) {
                // Returning from the catch block still runs finally, so the cursor is closed on
                // this path too.
                return result;
            } finally {
                cursor.close();
            }
        }
        result = apps;
        return result;
    }

    /**
     * デフォルトの表示名を取得します。<br />
     *
     * @param pm    パッケージマネージャー
     * @param name      画面・レイアウト・名前など端末内で一意となる任意キー
     * @return  表示名、エラー時にnull
     */
    public String getDisplayName(PackageManager pm, String name) {
        return getDisplayName(pm, name, false);
    }

    /**
     * 元の表示名を取得します。<br />
     *
     * @param pm    パッケージマネージャー
     * @param name      画面・レイアウト・名前など端末内で一意となる任意キー
     * @return  表示名、エラー時にnull
     */
    public String getOriginalDisplayName(PackageManager pm, String name) {
        return getDisplayName(pm, name, true);
    }

    /**
     * The display name is used unless original is requested or it is null. Next comes the original
     * name, and last the label of the activity the stored intent resolves to. For a row with
     * displayname "Mail" and originalname "Email", getDisplayName gives "Mail" and
     * getOriginalDisplayName gives "Email"; with both null, both calls give the activity label.
     */
    String getDisplayName(PackageManager pm, String name, boolean original) {
        String result = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE, new String[] {COLUMN_INTENT, COLUMN_DISPLAYNAME, COLUMN_ORIGINALNAME}, COLUMN_KEY + "=?", new String[] {name}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && cursor.getCount() == 1) {
                    result = cursor.getString(cursor.getColumnIndex(COLUMN_DISPLAYNAME));
                    String resultOriginal = cursor.getString(cursor.getColumnIndex(COLUMN_ORIGINALNAME));
                    if (original || result == null) {
                        if (resultOriginal != null ) {
                            result = resultOriginal;
                        } else {
                            Parcel parcel = decodeParcel(cursor.getBlob(cursor.getColumnIndex(COLUMN_INTENT)));
                            Intent intent = Intent.CREATOR.createFromParcel(parcel);
                            // The resolved activity is turned into an explicit component. If
                            // nothing resolves, dereferencing info throws and the catch returns
                            // null.
                            ResolveInfo info = pm.resolveActivity(intent, 0);
                            ComponentName comp = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                            result = (String) pm.getActivityInfo(comp, 0).loadLabel(pm);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure discards a value already read from the row, so callers see only a
                // complete answer or null.
                result = null;
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * デフォルトの表示アイコンを取得します。<br />
     * 優先順位：1、アイコンBLOB、2、アイコンリソース、3、Intent
     *
     * @param pm    パッケージマネージャー
     * @param name      画面・レイアウト・名前など端末内で一意となる任意キー
     * @return  表示アイコン、エラー時にnull
     */
    public Drawable getDisplayIcon(PackageManager pm, String name) {
        Drawable result = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE, new String[] {COLUMN_INTENT, COLUMN_ICONBITMAP, COLUMN_ICONRESOURCE}, COLUMN_KEY + "=?", new String[] {name}, null, null, null);
        if (cursor != null) {
            try {
                // When the key has no row or has duplicates, control skips to the final return
                // null.
                if (cursor.moveToFirst() && cursor.getCount() == 1) {
                    byte[] iconBitmapBlob = cursor.getBlob(cursor.getColumnIndex(COLUMN_ICONBITMAP));
                    byte[] iconResourceBlob = cursor.getBlob(cursor.getColumnIndex(COLUMN_ICONRESOURCE));
                    // Priority 1: a stored Bitmap is returned at once, and the later sources are
                    // not consulted.
                    if (iconBitmapBlob != null) {
                        Parcel parcel = decodeParcel(iconBitmapBlob);
                        if (parcel != null) {
                            result = new BitmapDrawable(null, Bitmap.CREATOR.createFromParcel(parcel));
                            return result;
                        }
                    }
                    if (iconResourceBlob != null) {
                        Parcel parcel = decodeParcel(iconResourceBlob);
                        if (parcel != null) {
                            Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.CREATOR.createFromParcel(parcel);
                            Resources resources = pm.getResourcesForApplication(iconResource.packageName);
                            if (resources != null) {
                                // Passing null for type and package means resourceName must be a
                                // fully qualified name such as "pkg:drawable/icon". An unknown
                                // name yields id 0, getDrawable then throws, and the catch logs
                                // it.
                                final int id = resources.getIdentifier(iconResource.resourceName, null, null);
                                result = resources.getDrawable(id);
                                return result;
                            }
                        }
                    }
                    // Last resort: the icon of the activity the stored intent resolves to.
                    Parcel parcel = decodeParcel(cursor.getBlob(cursor.getColumnIndex(COLUMN_INTENT)));
                    Intent intent = Intent.CREATOR.createFromParcel(parcel);
                    ResolveInfo info = pm.resolveActivity(intent, 0);
                    ComponentName comp = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                    result = pm.getActivityInfo(comp, 0).loadIcon(pm);
                    return result;
                }
            } catch(Exception e) {
                // Failures are only logged, and the method falls through to return null.
                LogController.v(TAG, "Exception : " + e);
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 表示名を設定します。<br />
     *
     * @param name      画面・レイアウト・名前など端末内で一意となる任意キー
     * @param label     表示名
     * @return  成否
     */
    public boolean setDisplayName(String name, String label) {
        boolean result = false;
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_KEY, name);
        values.put(COLUMN_DISPLAYNAME, label);
        // Update only: when no row has this key, nothing is inserted and the result is false. The
        // key column is rewritten with its own value.
        result = db.update(TABLE, values, COLUMN_KEY + "=?", new String[] {name}) >= 1;
        return result;
    }

    /**
     * 表示名を元に戻します。<br />
     *
     * @param pm    パッケージマネージャー
     * @param name      画面・レイアウト・名前など端末内で一意となる任意キー
     * @return  表示名、エラー時にnull
     */
    public String revertDisplayName(PackageManager pm, String name) {
        // A null display name makes getDisplayName fall back to the original name, then to the
        // activity label; that fallback is the value returned.
        setDisplayName(name, null);
        return getDisplayName(pm, name);
    }

    /**
     * 全てのデータを削除します。<br />
     */
    public void drop() {
        // Removes every row but keeps the table, so cached helpers stay usable.
        getWritableDatabase().delete(TABLE, null, null);
    }

    /**
     * The caller owns and must close the returned cursor; getContentValues copies its single row.
     */
    public Cursor getRawData(String name) {
        SQLiteDatabase db = getReadableDatabase();
        return db.query(TABLE, COLUMNS, COLUMN_KEY + "=?", new String[] {name}, null, null, null);
    }

    public boolean putRawData(String name, ContentValues values) {
        // Mutates the caller's values by replacing their key, so a row read under one key can be
        // written under another; saved through the same upsert as the put methods.
        values.put(COLUMN_KEY, name);
        return writeValues(values, COLUMN_KEY + "=?", new String[] {name});
    }

    public boolean isFolder(ContentValues values) {
        // Reads the type from values such as those produced by getContentValues.
        return values.getAsInteger(COLUMN_TYPE) == TYPE_FOLDER;
    }

    public boolean isFolder(String name) {
        boolean result = false;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE, new String[] {COLUMN_TYPE}, COLUMN_KEY + "=?", new String[] {name}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && cursor.getCount() == 1) {
                    // A missing key, duplicate rows or any exception give false.
                    result = cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE)) == TYPE_FOLDER;
                }
            } catch (Exception e) {
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    public Cursor getFolderRawData(String name) {
        SQLiteDatabase db = getReadableDatabase();
        // Returns all child rows of the folder; the caller must close the cursor, typically after
        // passing it to getFolderContentValues.
        return db.query(TABLE, COLUMNS, COLUMN_KEY + " LIKE ?", new String[] {name + "/" + "%"}, null, null, null);
    }

    public boolean putFolderRawData(String name, List<ContentValues> contents) {
        for (ContentValues values : contents) {
            String key = (String) values.get(ApplicationLauncherDB.COLUMN_KEY);
            // Keeps the suffix from the last slash and appends it to the new folder key. Copying
            // "home/3/1" into name "dock/0" gives "dock/0/1". Each values object also gets its key
            // overwritten by putRawData, and the method returns true whatever those writes report.
            String afterkey = key.subSequence(key.lastIndexOf("/"), key.length()).toString();
            putRawData(name + afterkey, values);
        }
        return true;
    }

    public List<ContentValues> getFolderContentValues(Cursor cursor) {
        List<ContentValues> result = new ArrayList<ContentValues>();
        try {
            if (cursor != null) {
                // moveToNext reads from the cursor's current position, so a fresh cursor yields
                // every row. The cursor is not closed here. Any exception returns null rather than
                // a partial list.
                while (cursor.moveToNext()) {
                    ContentValues values = new ContentValues();

                    values.put(COLUMN_KEY,          cursor.getString(cursor.getColumnIndex(COLUMN_KEY)));
                    values.put(COLUMN_TYPE,         cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE)));
                    values.put(COLUMN_INTENT,       cursor.getBlob(cursor.getColumnIndex(COLUMN_INTENT)));
                    values.put(COLUMN_DISPLAYNAME,  cursor.getString(cursor.getColumnIndex(COLUMN_DISPLAYNAME)));
                    values.put(COLUMN_ORIGINALNAME, cursor.getString(cursor.getColumnIndex(COLUMN_ORIGINALNAME)));
                    values.put(COLUMN_ICONBITMAP,   cursor.getBlob(cursor.getColumnIndex(COLUMN_ICONBITMAP)));
                    values.put(COLUMN_ICONRESOURCE, cursor.getBlob(cursor.getColumnIndex(COLUMN_ICONRESOURCE)));
                    result.add(values);
                }
            }
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * Updates only the original name and the icon bitmap, leaving a user-set display name in
     * place. A null iconImage stores null, so getDisplayIcon falls back to the icon resource or
     * the intent. Rows that do not exist are not created, and the result is false.
     */
    public boolean updateLauncher(String name, String label, Bitmap iconImage) {
        boolean result = false;
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_KEY, name);
        values.put(COLUMN_ORIGINALNAME, label);
        values.put(COLUMN_ICONBITMAP, encodeParcel(iconImage));
        result = db.update(TABLE, values, COLUMN_KEY + "=?", new String[] {name}) >= 1;
        return result;
    }

}
