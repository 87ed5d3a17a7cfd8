/*
 * Answers lock queries for keyed content by reading a boolean from the default shared preferences
 * under the prefixed key. Nothing is cached, so each call sees the value stored at that moment.
 */
package jp.ne.calmebex.widgets.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 有料テーマなどのロック状態を管理します。
 * 状態はデフォルトのSharedPreferencesに "lock_" + キー の boolean(true:ロック中)で保持され、
 * データ初期化後も ApplicationUtils により引き継がれます。値がなければロック中とみなします。
 */
public class UnlockManager {
	static final String TAG = UnlockManager.class.getSimpleName();

	static final String LOCK_KEY_PREFIX = "lock_";

	private Context context;

	private UnlockManager(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * 状態はすべてSharedPreferencesにあるため、呼び出し元のコンテキストで毎回作ります。
	 */
	public static UnlockManager getInstance(Context context) {
		return new UnlockManager(context);
	}

	SharedPreferences getPreference() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * ロックされているかどうか
	 * @param key ロックキー
	 */
	public boolean isLocked(String key) {
		// A key that was never written reads as locked: with no "lock_x" entry, isLocked("x") is
		// true and isUnlocked("x") is false.
		return getPreference().getBoolean(LOCK_KEY_PREFIX + key, true);
	}

	/**
	 * ロック解除済みかどうか
	 * @param key ロックキー
	 */
	public boolean isUnlocked(String key) {
		return !isLocked(key);
	}
}
