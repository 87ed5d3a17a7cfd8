package jp.ne.calmebex.widgets;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

/**
 * A phone starts each run in a new process; Robolectric keeps the app's static singletons from one
 * test to the next. This drops them and the receivers registered so far, so each test starts as a
 * fresh process (the ones the Application sets up again on each start are kept).
 */
public class NewProcess {
	static final String[][] SINGLETONS = {
		{"utils.Settings", "instance"},
		{"utils.ApplicationEnumerator", "instance", "applications", "shortcuts"},
		{"view.DockBarView", "instance"},
		{"view.WidgetsLayout", "owsListener", "container_ids"},
		{"view.FolderLayout", "folderRootKey"},
		{"widget.WidgetsAppWidgetHost", "instance"},
		{"twitter.Twitter4JHelper", "instance"},
		{"widget.WidgetsBatteryManager", "instance", "battery"},
		{"widget.WidgetsMemoryManager", "instance"},
		{"widget.WidgetsCPUManager", "instance"},
		{"widget.WidgetsMusicManager", "instance", "mMediaPlayer", "receiver", "mCurrentPlaylistUri"},
		{"widget.WidgetsMediaPlayer", "loopHandler"},
		{"widget.Switch.WifiSwitch", "manager"},
		{"widget.Switch.VolumeSwitch", "audioManager"},
	};

	public static void reset() throws Exception {
		for (String[] s : SINGLETONS) {
			Class<?> c = Class.forName("jp.ne.calmebex.widgets." + s[0]);
			for (int i = 1; i < s.length; i++) {
				Field f = c.getDeclaredField(s[i]);
				f.setAccessible(true);
				// A thread of the old process (the app list's first load) ends before its fields go.
				if (f.get(null) instanceof Thread) ((Thread) f.get(null)).join();
				f.set(null, null);
			}
		}
		Field dbs = Class.forName("jp.ne.calmebex.widgets.utils.ApplicationLauncherDB").getDeclaredField("instances");
		dbs.setAccessible(true);
		((Map<?, ?>) dbs.get(null)).clear();
		Field click = Class.forName("jp.ne.calmebex.widgets.utils.Utils").getDeclaredField("lastClickTime");
		click.setAccessible(true);
		click.setLong(null, 0);
		shadowOf(RuntimeEnvironment.getApplication()).clearRegisteredReceivers();
	}
}
