/*
 * Keeps a set of selected activities as a LinkedHashMap from ComponentName to true, in selection
 * order, and the String forms build the ComponentName from package and class name. Deselecting
 * removes the entry rather than storing false, so select never stores false and an absent key
 * reads as not selected.
 */
package jp.ne.calmebex.widgets.activity.utils;

import android.content.ComponentName;
import android.content.Context;

import java.util.LinkedHashMap;

public class FolderApps extends LinkedHashMap<ComponentName, Boolean> {

	static final String TAG = FolderApps.class.getSimpleName();

	static FolderApps instance = null;

	Context applicationContext;

	public FolderApps(Context context) {
		applicationContext = context.getApplicationContext();
		clear();
	}

	public boolean isSelect(String packageName, String className) {
		ComponentName componentName = new ComponentName(packageName, className);
		return isSelect(componentName);
	}

	public boolean isSelect(ComponentName name) {
		Boolean selected = get(name);
		return selected != null ? selected : false;
	}

	public void select(String packageName, String className, boolean select) {
		ComponentName componentName = new ComponentName(packageName, className);
		select(componentName, select);
	}

	public void select(ComponentName componentName, boolean select) {
		if (select) {
			put(componentName, true);
		} else {
			remove(componentName);
		}
	}
}
