/*
 * Provides one SharedPreferences file per widget GUID and package, opened on first use and bound
 * to that package's signing certificates. On the first open the package's current signatures are
 * written into the file; on later opens they are compared, and a mismatch or an unreadable package
 * makes getPreferences and getEditor return null. Only a successful open is cached, so after a
 * failure the next call checks again. getPreferencesKeyById makes keys distinct per preference id.
 */
package jp.ne.calmebex.widgets.jar.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import jp.ne.calmebex.widgets.jar.WidgetFrameInterface;

public class WidgetSharedPreference implements WidgetFrameInterface.WidgetSharedPreferenceInterface {
	private static final String SIGNATURE_COUNT = "system_signature_count";
	private static final String SIGNATURE_KEY = "system_signature_value";

	static final String TAG = WidgetSharedPreference.class.getSimpleName();
	SharedPreferences preference = null;
	SharedPreferences.Editor editor = null;
	private Context context;
	private String widgetGUID;
	private String packageName;
	private long prefrenceId;

	public WidgetSharedPreference(Context context, String guid,
			String packageName, long prefrenceId) {

		// Zero is rejected with a RuntimeException; any other value, negatives included, is
		// accepted.
		if (prefrenceId == 0) {
			throw new RuntimeException();
		}

		this.context = context.getApplicationContext();
		this.widgetGUID = guid;
		this.packageName = packageName;
		this.prefrenceId = prefrenceId;
	}

	/**
	 * Returns each signature in character form, or null when the package is not found or reports
	 * no signatures.
	 */
	private String[] getSignatures(String packageName) {
		final PackageManager packageManager = context.getPackageManager();
		String[] sigArray = null;
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			if (packageInfo != null && packageInfo.signatures != null) {
				if (packageInfo.signatures.length > 0) {
					sigArray = new String[packageInfo.signatures.length];
					for (int i = 0; i < packageInfo.signatures.length; i++) {
						sigArray[i] = packageInfo.signatures[i].toCharsString();
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return sigArray;
	}

	private void writeSharedPrefernceSignatures(SharedPreferences pref,
			String[] signatureArray) {
		SharedPreferences.Editor editor = pref.edit();
		// Stores the count plus one key per signature numbered from 1, so two signatures write
		// system_signature_value_1 and system_signature_value_2.
		editor.putInt(SIGNATURE_COUNT, signatureArray.length);
		for (int i = 0; i < signatureArray.length; i++)
			editor.putString(String.format("%s_%d", SIGNATURE_KEY, i + 1),
					signatureArray[i]);
		// commit writes synchronously, so the stored signatures are in place before the first
		// comparison returns true.
		editor.commit();
	}

	private boolean compareSharedPreferenceSignatures(SharedPreferences pref,
			String packageName) {
		boolean eq = false;
		String[] sigArray = getSignatures(packageName);
		// A package without readable signatures never matches, even on the first open, so nothing
		// is written for it.
		if(sigArray==null || sigArray.length<1) return false; 
		
		if (pref.contains(SIGNATURE_COUNT)) {
			int cnt = pref.getInt(SIGNATURE_COUNT, 0);
			// A match needs the same count and every stored string equal in the same order; a
			// missing stored entry fails it.
			if (cnt == sigArray.length) {
				eq = true;
				for (int i = 0; i < cnt; i++) {
					String sigStr = pref.getString(
							String.format("%s_%d", SIGNATURE_KEY, i + 1), null);
					if (sigStr == null || !sigStr.equals(sigArray[i])){
						eq = false;
						break;
					}
				}
			}
		} else {
			writeSharedPrefernceSignatures(pref, sigArray);
			eq = true;
		}
		return eq;
	}

	public static String getPreferenceFileName(String guid, String packageName) {
		// Dots become underscores, so guid clock and package com.example.app give
		// clock_com_example_app; a null package name throws.
		return String.format("%s_%s", guid, packageName.replaceAll("\\.", "_"));
	}

	@Override
	public SharedPreferences getPreferences() {
		if (preference == null) {
			SharedPreferences pref = context.getSharedPreferences(
					getPreferenceFileName(widgetGUID, packageName),
					Context.MODE_PRIVATE);

			if (!compareSharedPreferenceSignatures(pref, packageName))
				pref = null;
			preference = pref;
		}
		return preference;
	}

	@Override
	public SharedPreferences.Editor getEditor() {
		if (editor == null) {
			SharedPreferences pref = getPreferences();
			// One editor is kept and shared across calls, so edits from different callers pile up
			// until one of them commits or applies.
			editor = (pref != null) ? pref.edit() : null;
		}
		return editor;
	}

	@Override
	public String getPreferencesKeyById(String key) {
		// Key color with id 12 gives color_12.
		return String.format("%s_%d", key, prefrenceId);
	}

	@Override
	public long getPrefrencesId() {
		return prefrenceId;
	}
}
