/*
 * Holds the widget kinds and, for each widget GUID, the ordered list of ThemeModels found in
 * installed theme plugins, in a singleton bound to the application context.
 * enumInstalledWidgetsPlugins must run before most getters. It fills widgetPackages from a fixed
 * built-in list, derives widgetGUIDs sorted by priority, then collects the themes of each theme
 * plugin package per GUID. Callers address a theme by a (widgetIndex, themeIndex) pair, which
 * getWidget wraps around. getCellPlugin builds a separate copy whose theme lists keep only themes
 * supported at a given cell size.
 */
package jp.ne.calmebex.widgets.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.ne.calmebex.widgets.model.PluginModel;
import jp.ne.calmebex.widgets.model.ThemeModel;
import jp.ne.calmebex.widgets.model.WidgetModel;

public class InstalledWidgetsPluginsCache {
	final static String TAG = InstalledWidgetsPluginsCache.class.getSimpleName();

	private static InstalledWidgetsPluginsCache instance = null;

	/**
	 * Maps each listed theme name to its position, which sortTheme uses to order named themes; for
	 * example "BostonNega" (1) sorts before "MadridPosi" (4).
	 */
	static final HashMap<String, Integer> sortMap = new HashMap<String, Integer>();

	static {
		String[] sortThemes = {
			"BostonPosi",
			"BostonNega",
			"BostonLimited201312",
			"Boston4th",
			"MadridPosi",
			"MadridNega",
			"MadridLimited201403",
			"Madrid4th",
			"BrusselsPosi",
			"BrusselsNega",
			"BrusselsLimited201402",
			"Brussels4th",
			"ParisPosi2",
			"ParisNega2",
			"MontrealPosi",
			"MontrealNega",
			"HelsinkiPosi",
			"HelsinkiNega"
		};
		for (int i = 0; i < sortThemes.length; i ++) {
			sortMap.put(sortThemes[i], i);
		}
	}

	private InstalledWidgetsPluginsCache(Context context) {
		// Stores the application context so the long-lived singleton does not keep an Activity or
		// other short-lived context alive.
		this.context = context.getApplicationContext();
	}

	/**
	 * GUID to package entry; null until enumInstalledWidgetsPlugins runs.
	 */
	HashMap<String, WidgetPackage> widgetPackages = null;

	/**
	 * GUIDs in ascending priority; positions in this list are the widget indices used by every
	 * index-based getter.
	 */
	ArrayList<String> widgetGUIDs = null;

	/**
	 * GUID to themes, grouped by plugin in plugin order and sorted within each plugin.
	 */
	HashMap<String, ArrayList<ThemeModel>> themeModels = null;

	public static InstalledWidgetsPluginsCache getInstance(
			Context context) {
		// Only the first caller's context is used; later arguments are ignored.
		if (instance == null) {
			instance = new InstalledWidgetsPluginsCache(context);
		}
		return instance;
	}

	private Context context;

	/**
	 * Order matters: widgetGUIDs is built from widgetPackages, and theme enumeration receives
	 * widgetGUIDs. Calling again replaces all three fields.
	 */
	public void enumInstalledWidgetsPlugins() {
		HashMap<String, ArrayList<String>> plugins = PluginModel.getPlugins(context);

		widgetPackages = enumInstalledWidgets(context, plugins.get("widget"));
		widgetGUIDs = getInstallWidgetGUIDs(widgetPackages);
		themeModels = enumInstalledThemes(context, plugins.get("theme"), widgetGUIDs);
	}

	public int getWidgetCount() {
		return widgetPackages != null ? widgetPackages.size() : 0;
	}

	/**
	 * widgetIndex must be a valid position in widgetGUIDs; a widget with no themes gives 0.
	 */
	public int getThemeCount(int widgetIndex) {
		int themeCount = 0;
		String widgetGUID = widgetGUIDs.get(widgetIndex);
		ArrayList<ThemeModel> themeModelArray = themeModels.get(widgetGUID);
		if (themeModelArray != null) {
			themeCount = themeModelArray.size();
		}
		return themeCount;
	}

	/**
	 * Linear scan; an unknown GUID returns 0, the same as the first widget.
	 */
	public int getWidgetIndex(String widgetGUID) {
		int widgetIndex = 0;
		int widgetCount = widgetGUIDs.size();
		for (int i = 0; i < widgetCount; i ++) {
			if (widgetGUID.equals(widgetGUIDs.get(i))) {
				widgetIndex = i;
				break;
			}
		}
		return widgetIndex;
	}

	/**
	 * Matching relies on ThemeModel.equals accepting a WidgetModel; no match, or no themes for the
	 * GUID, gives 0.
	 */
	public int getThemeIndex(WidgetModel currentWidget) {
		int themeIndex = 0;
		ArrayList<ThemeModel> themeModelArray = themeModels.get(currentWidget.widgetGUID);
		int themeCount = themeModelArray != null ? themeModelArray.size() : 0;
		for (int i = 0; i < themeCount; i ++) {
			if (themeModelArray.get(i).equals(currentWidget)) {
				themeIndex = i;
				break;
			}
		}
		return themeIndex;
	}

	/**
	 * Both indices wrap: with 3 widgets, -1 becomes 2 and 4 becomes 1. Returns null before
	 * enumeration or when the GUID has no theme list.
	 */
	public ThemeModel getWidget(int widgetIndex, int themeIndex) {
		ThemeModel tm = null;
		if (widgetGUIDs != null && themeModels != null) {
			int widgetCount = widgetGUIDs.size();
			while (widgetIndex < 0 && widgetCount > 0) {
				widgetIndex += widgetCount;
			}
			// With zero widgets the modulo throws ArithmeticException; the count guard above only
			// keeps the while loop from spinning.
			widgetIndex %= widgetCount;
			String widgetGUID = widgetGUIDs.get(widgetIndex);
			ArrayList<ThemeModel> themeModelArray = themeModels.get(widgetGUID);

			if (themeModelArray != null) {
				int themeCount = themeModelArray.size();
				while (themeIndex < 0 && themeCount > 0) {
					themeIndex += themeCount;
				}
				themeIndex %= themeCount;
				tm = themeModelArray.get(themeIndex);
			}
		}
		return tm;
	}

	/**
	 * Copies the keys before sorting, since HashMap iteration order is unspecified.
	 */
	ArrayList<String> getInstallWidgetGUIDs(HashMap<String, WidgetPackage> widgetPackages) {
		ArrayList<String> widgetGUIDArray = new ArrayList<String>();
		Iterator<String> ite = widgetPackages.keySet().iterator();
		while (ite.hasNext()) {
			widgetGUIDArray.add(ite.next());
		}
		sortWidget(widgetGUIDArray, widgetPackages);
		return widgetGUIDArray;
	}

	void sortWidget(
			ArrayList<String>  widgets,
			final HashMap<String, WidgetPackage> widgetPackages) {
		// Ascending priority gives clock(1), calendar(2), battery(4) … appwidget(9); the small
		// values make subtraction safe from overflow.
		Collections.sort(widgets, new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				int ret = 0;
				int l = widgetPackages.get(lhs).priority;
				int r = widgetPackages.get(rhs).priority;
				ret = l - r;
				return ret;
			}
		});
	}

	/**
	 * Every entry points at this app's own package; the priorities only fix relative order.
	 */
	HashMap<String, WidgetPackage> enumInstalledWidgets(Context context, ArrayList<String> widgetPackageArray) {
		HashMap<String, WidgetPackage> widgetPackages = new HashMap<String, WidgetPackage>();
		String wn = context.getPackageName();
		widgetPackages.put("clock", new WidgetPackage("clock", wn, 1));
		widgetPackages.put("calendar", new WidgetPackage("calendar", wn, 2));
		widgetPackages.put("battery", new WidgetPackage("battery", wn, 4));
		widgetPackages.put("resource", new WidgetPackage("resource", wn, 5));
		widgetPackages.put("switch", new WidgetPackage("switch", wn, 6));
		widgetPackages.put("musicplayer", new WidgetPackage("musicplayer", wn, 7));
		widgetPackages.put("launcher", new WidgetPackage("launcher", wn, 8));
		widgetPackages.put("appwidget", new WidgetPackage("appwidget", wn, 9));
		return widgetPackages;
	}

	/**
	 * Falls back to "packageName:themeIndex", for example "pkg:2", when no loaded theme matches
	 * both values.
	 */
	public String getThemeName(String widgetGUID, String packageName, int themeIndex) {
		String themeName = packageName + ":" + themeIndex;
		ArrayList<ThemeModel> tma = themeModels.get(widgetGUID);
		if (tma != null) {
			int size = tma.size();
			for (int i = 0; i < size; i ++) {
				ThemeModel tm = tma.get(i);
				if (packageName.equals(tm.themePackageName) && themeIndex == tm.themeIndex) {
					themeName = tm.themeName;
					break;
				}
			}
		}
		return themeName;
	}

	/**
	 * ThemeModel.getTheme returns one plugin's themes grouped by GUID. Each group is sorted and
	 * then appended, so earlier plugins' themes come first.
	 */
	HashMap<String, ArrayList<ThemeModel>> enumInstalledThemes(Context context, ArrayList<String> themePackageArray, ArrayList<String> widgetGUIDs) {
		int size = themePackageArray.size();
		HashMap<String, ArrayList<ThemeModel>> themeModels = new HashMap<String, ArrayList<ThemeModel>>();
		for (int i = 0; i < size; i ++) {
			HashMap<String, ArrayList<ThemeModel>> m = ThemeModel.getTheme(context, themePackageArray.get(i), widgetGUIDs);
			Iterator<String> ite = m.keySet().iterator();
			while (ite.hasNext()) {
				String m_key = ite.next();
				ArrayList<ThemeModel> tm = themeModels.get(m_key);
				if (tm == null) {
					tm = new ArrayList<ThemeModel>();
					themeModels.put(m_key, tm);
				}
				ArrayList<ThemeModel> ma = m.get(m_key);
				sortTheme(ma);
				tm.addAll(ma);
			}
		}
		return themeModels;
	}

	/**
	 * Order: null names first, then names found in sortMap by position, then other names. Equal
	 * names, two nulls, or two unlisted names fall back to themeIndex. Example: "MadridPosi" vs an
	 * unlisted name gives -1.
	 */
	void sortTheme(ArrayList<ThemeModel> themeModelArray) {
		Collections.sort(themeModelArray, new Comparator<ThemeModel>() {
			@Override
			public int compare(ThemeModel lhs, ThemeModel rhs) {
				int ret;
				if (lhs.themeName == null) {
					if (rhs.themeName != null) {
						ret = -1;
					} else {
						ret = lhs.themeIndex - rhs.themeIndex;
					}
				} else {
					if (rhs.themeName == null) {
						ret = 1;
					} else {
						if (lhs.themeName.equals(rhs.themeName)) {
							ret = lhs.themeIndex - rhs.themeIndex;
						} else {
							Integer l = sortMap.get(lhs.themeName);
							Integer r = sortMap.get(rhs.themeName);
							if (l == null) {
								if (r == null) {
									ret = lhs.themeIndex - rhs.themeIndex;
								} else {
									ret = 1;
								}
							} else {
								if (r == null) {
									ret = -1;
								} else {
									ret = l.intValue() - r.intValue();
								}
							}
						}
					}
				}
				return ret;
			}
		});
	}

	/**
	 * Unlike getWidgetCount, this requires enumeration to have run.
	 */
	public int getWidgetPackageCount() {
		return widgetGUIDs.size();
	}

	public String getWidgetGUID(int widgetIndex) {
		return widgetGUIDs.get(widgetIndex);
	}

	public WidgetPackage getWidgetPackage(int widgetIndex) {
		String widgetGUID = getWidgetGUID(widgetIndex);
		return getWidgetPackage(widgetGUID);
	}

	/**
	 * Returns a fresh copy, so callers changing its fields leave the cached entry intact; the GUID
	 * must be present.
	 */
	public WidgetPackage getWidgetPackage(String widgetGUID) {
		WidgetPackage wp = widgetPackages.get(widgetGUID);
		WidgetPackage wp2 = new WidgetPackage(widgetGUID, wp.packageName, wp.priority);
		return wp2;
	}

	/**
	 * The copy is independent of this instance, so later enumeration here does not change it.
	 */
	public InstalledWidgetsPluginsCache getCellPlugin(int cellWidth, int cellHeight) {
		return new InstalledWidgetsPluginsCache(this, cellWidth, cellHeight);
	}

	/**
	 * Copies packages, the GUID order and ThemeModels into new objects. A theme list keeps only
	 * themes whose isSupported accepts the cell size.
	 */
	private InstalledWidgetsPluginsCache(InstalledWidgetsPluginsCache source, int cellWidth, int cellHeight) {
		this.context = source.context;
		if (source.widgetPackages != null) {
			widgetPackages = new HashMap<String, WidgetPackage>();
			Iterator<Map.Entry<String, WidgetPackage>> ite = source.widgetPackages.entrySet().iterator();
			while (ite.hasNext()) {
				Map.Entry<String, WidgetPackage> e = ite.next();
				widgetPackages.put(e.getKey(), new WidgetPackage(e.getValue()));
			}
		}
		if (source.widgetGUIDs != null) {
			widgetGUIDs = new ArrayList<String>();
			int size = source.widgetGUIDs.size();
			for (int i = 0; i < size; i ++) {
				widgetGUIDs.add(source.widgetGUIDs.get(i));
			}
		}
		if (source.themeModels != null) {
			themeModels = new HashMap<String, ArrayList<ThemeModel>>();
			Iterator<Map.Entry<String, ArrayList<ThemeModel>>> ite = source.themeModels.entrySet().iterator();
			while (ite.hasNext()) {
				Map.Entry<String, ArrayList<ThemeModel>> e = ite.next();
				String key = e.getKey();
				ArrayList<ThemeModel> value = e.getValue();
				ArrayList<ThemeModel> dest = new ArrayList<ThemeModel>();
				int size = value.size();
				for (int i = 0; i < size; i ++) {
					ThemeModel tm = value.get(i);
					if (tm.isSupported(cellWidth, cellHeight)) {
						dest.add(new ThemeModel(tm));
					}
				}
				// keep at least one theme when none fits the cell size
				if (dest.size() == 0 && value.size() > 0) {
					// Falls back to the first sorted theme, so every widget that had themes still
					// has one.
					dest.add(new ThemeModel(value.get(0)));
				}
				themeModels.put(key, dest);
			}
		}
	}

	/**
	 * Lower priority values sort earlier in widgetGUIDs.
	 */
	public static class WidgetPackage {
		public String widgetGUID;
		public String packageName;
		public int priority;
		WidgetPackage(String widgetGUID, String packageName, int priority) {
			this.widgetGUID = widgetGUID;
			this.packageName = packageName;
			this.priority = priority; 
		}
		WidgetPackage(WidgetPackage source) {
			widgetGUID = source.widgetGUID;
			packageName = source.packageName;
			priority = source.priority;
		}
	}
}
