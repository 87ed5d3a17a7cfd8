/*
 * A map of apps set to be hidden, keyed by ComponentName and stored in the default
 * SharedPreferences. The store holds a count key plus an indexed pair of package name and class
 * name for each app. The constructor loads the stored entries through clear(). hide changes only
 * the map in memory until commit writes it back.
 */
package jp.ne.calmebex.widgets.activity.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Iterator;

/**
 * アプリケーション一覧で非表示に指定されたアプリを保持するクラス
 */
public class HideApps extends HashMap<ComponentName, Boolean> {

	@SuppressWarnings("unused")
	static final String TAG = HideApps.class.getSimpleName();

	// 非表示に設定されたアプリの数をデフォルトプリファレンスに保持させるキー
	static final String KEY_HIDEAPP_COUNT = "hideAppCount";
	// 非表示に設定されたアプリのパッケージ名をデフォルトプリファレンスに保持させるキー (%dには連番の数字が入る)
	static final String KEY_HIDEAPP_PACKAGENAME = "packageName_%d";
	// 非表示に設定されたアプリのクラス名をデフォルトプリファレンスに保持させるキー (%dには連番の数字が入る)
	static final String KEY_HIDEAPP_CLASSNAME = "className_%d";

	static HideApps instance = null;
	Context applicationContext = null;

	/**
	 * コンストラクタ
	 * @param context コンテキスト
	 */
	public HideApps( Context context ) {
		// Keeps the application context, which lives longer than any single activity.
		applicationContext = context.getApplicationContext();
		clear();
	}

	/**
	 * 設定の破棄。デフォルトプリファレンスに格納されている設定の読み込みを行う
	 */
	@Override
	public void clear() {
		// clear is overridden to reload from preferences, so calling it throws away any unsaved
		// hide() changes. Indices whose package or class string is missing are skipped.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( applicationContext );
		int count = pref.getInt( KEY_HIDEAPP_COUNT, 0 );
		super.clear();
		for( int i = 0; i < count; i++ ) {
			String pkgName = pref.getString( String.format( KEY_HIDEAPP_PACKAGENAME, i ) , null );
			String className = pref.getString( String.format( KEY_HIDEAPP_CLASSNAME, i ) , null );

			if( pkgName != null && className != null ) {
				put( new ComponentName( pkgName, className ), true );
			}
		}
	}

	/**
	 * 設定を保存する
	 * @return 保存された設定数を返す
	 */
	public int commit() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences( applicationContext );
		SharedPreferences.Editor ed = pref.edit();
		Iterator<ComponentName> ite = keySet().iterator();

		// Indices follow keySet iteration order, which HashMap does not fix, so the same app may
		// get a different index on each commit.
		int count = size();
		ed.putInt( KEY_HIDEAPP_COUNT, count );
		for( int i = 0; ite.hasNext(); i++ ) {
			ComponentName c = ite.next();
			ed.putString( String.format( KEY_HIDEAPP_PACKAGENAME, i ), c.getPackageName() );
			ed.putString( String.format( KEY_HIDEAPP_CLASSNAME, i ), c.getClassName() );
		}
		// commit writes synchronously, so the data is stored by the time this method returns.
		ed.commit();
		return this.size();
	}

	/**
	 * パッケージ名とクラス名からアプリ表示設定を取得する
	 * @param packageName パッケージ名
	 * @param className クラス名
	 * @return アプリが非表示に設定されている場合はtrue、表示に設定されている場合はfalse。
	 */
	public boolean isHide( String packageName, String className ) {
		return isHide( new ComponentName( packageName, className ) );
	}

	/**
	 * アプリ表示設定を取得する
	 * @param c ComponentName
	 * @return アプリが非表示に設定されている場合はtrue、表示に設定されている場合はfalse。
	 */
	public boolean isHide( ComponentName c ) {
		Boolean b = get( c );
		// An app with no entry counts as shown.
		return b != null ? b.booleanValue() : false;
	}

	/**
	 * アプリの非表示設定をする
	 * @param packageName パッケージ名
	 * @param className クラス名
	 * @param hide 非表示にしたい場合はtrue、表示にしたい場合はfalse
	 */
	public void hide( String packageName, String className, boolean hide ) {
		hide( new ComponentName( packageName, className ), hide );
	}

	/**
	 * アプリの非表示設定をする
	 * @param c ComponentName
	 * @param hide 非表示にしたい場合はtrue、表示にしたい場合はfalse
	 */
	public void hide( ComponentName c, boolean hide ) {
		// Unhiding removes the entry rather than storing false, so the map holds only true values
		// and commit stores only hidden apps.
		if( hide ) {
			put( c, true );
		} else {
			remove( c );
		}
	}

}
