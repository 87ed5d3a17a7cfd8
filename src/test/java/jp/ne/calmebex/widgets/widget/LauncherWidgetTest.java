/*
 * Drives the launcher widget in cell 1 of home screen 1 through the WidgetPhone helpers, after
 * swiping to that screen. Tapping an empty slot opens a picker dialog, and the chosen app is
 * written to the ApplicationLauncherDB file named by LauncherWidget.DB_FILENAME under that slot's
 * launcher key; tapping a filled slot starts that app. A long press opens the change mode, whose
 * LauncherArrangeView takes drags between slots and onto the dock's trash and whose selector
 * offers a rename dialog. Checks read both the slot's text and the database row.
 */
package jp.ne.calmebex.widgets.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.activity.HomeActivity;
import jp.ne.calmebex.widgets.example.StartHome;
import jp.ne.calmebex.widgets.utils.ApplicationLauncherDB;
import jp.ne.calmebex.widgets.view.DockBarView;
import jp.ne.calmebex.widgets.view.LauncherArrangeView;
import jp.ne.calmebex.widgets.view.WidgetSelectorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The launcher widget: its slots kept in launcher.db, the picker, rename, and its arrangement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LauncherWidgetTest {

	/**
	 * Looked up again on every call, so each assert reads the fragment the fragment manager holds
	 * for screen 1, container 1 at that moment.
	 */
	static LauncherWidget launcher(HomeActivity home) {
		return (LauncherWidget) WidgetPhone.frame(home, 1, 1);
	}

	/** Taps an empty slot and picks the app in the picker. */
	static void put(HomeActivity home, int slot, String packageName) {
		// The slot must be empty, because only then does the tap open the picker that is searched
		// next; a filled slot starts its app instead.
		WidgetPhone.tap(launcher(home).getApplicationView(slot));
		// find with no text returns the first ListView in the newest dialog, and pick taps the row
		// for packageName and settles.
		WidgetPhone.pick(row(WidgetPhone.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, null), packageName));
	}

	/** The picker row of an app. */
	static int row(ListView apps, String packageName) {
		for (int i = 0; i < apps.getAdapter().getCount(); i++) {
			// Each adapter item is a ResolveInfo, rows match on the activity's package name, and
			// the first match is returned.
			if (packageName.equals(((ResolveInfo) apps.getAdapter().getItem(i)).activityInfo.packageName)) {
				return i;
			}
		}
		throw new AssertionError(packageName + " not in the picker");
	}

	@Test
	public void aSlotPicksAnAppLaunchesItAndIsRenamedFromTheWidgetMenu() throws Exception {
		HomeActivity home = WidgetPhone.open().get();
		WidgetPhone.screen(home, 1);
		assertEquals(home.getString(R.string.widget_launcherwidget_no_appname), launcher(home).getApplicationView(0).getText().toString());
		put(home, 0, "com.example.mail");
		assertEquals("Mail", launcher(home).getApplicationView(0).getText().toString());
		ApplicationLauncherDB db = ApplicationLauncherDB.getInstance(home, LauncherWidget.DB_FILENAME);
		// The slot's key maps to a stored intent whose component is the picked app.
		assertEquals("com.example.mail", db.getIntent(launcher(home).getLauncherKey(0)).getComponent().getPackageName());
		WidgetPhone.tap(launcher(home).getApplicationView(0));
		// open() cleared the earlier started activities, so the next one is the launch from this
		// tap.
		assertEquals("com.example.mail.MainActivity", WidgetPhone.started().getComponent().getClassName());

		// A long press on a slot starts dragging it; the finger lifts where it is.
		WidgetSelectorView selector = WidgetPhone.changeMode(launcher(home).getApplicationView(0));
		LauncherArrangeView arrange = WidgetPhone.in(selector, LauncherArrangeView.class, null);
		WidgetPhone.drop(arrange.findViewById(launcher(home).getIdByItIdentifier("launcher_1")));
		// in() finds the rename item by its short label among the shown views inside the
		// selector's area.
		WidgetPhone.in(selector, TextView.class, home.getString(R.string.widget_launcherwidget_rename_short)).performClick();
		StartHome.settle();
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.launcher_appName)).setText("Post");
		WidgetPhone.find(rename.getWindow().getDecorView(), TextView.class, home.getString(android.R.string.ok)).performClick();
		StartHome.settle();
		assertEquals("Post", launcher(home).getApplicationView(0).getText().toString());
		assertEquals("Post", db.getDisplayName(home.getPackageManager(), launcher(home).getLauncherKey(0)));
	}

	@Test
	public void aSlotMakesAFolderOfTheAppsTickedOnThePickersFolderPage() throws Exception {
		HomeActivity home = WidgetPhone.open().get();
		WidgetPhone.screen(home, 1);
		WidgetPhone.tap(launcher(home).getApplicationView(0));
		View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// The choose-folder tab turns the picker to its folder page inside a ViewPager.
		WidgetPhone.tap(WidgetPhone.find(picker, TextView.class, home.getString(R.string.widget_launcherwidget_choose_folder)));
		StartHome.settle();
		ViewPager pages = WidgetPhone.find(picker, ViewPager.class, null);
		ListView apps = null;
		for (int i = 0; i < pages.getChildCount(); i++) {
			View page = pages.getChildAt(i);
			// The folder page is the list whose first row shows its check view. Requiring getCount
			// above 0 keeps getView(0) off an empty list, and a later match replaces an earlier
			// one.
			if (page instanceof ListView && ((ListView) page).getCount() > 0 && ((ListView) page).getAdapter().getView(0, null, (ListView) page).findViewById(R.id.check).getVisibility() == View.VISIBLE) {
				apps = (ListView) page;
			}
		}
		int mail = row(apps, "com.example.mail");
		apps.performItemClick(apps.getAdapter().getView(mail, null, apps), mail, mail);
		WidgetPhone.find(picker, TextView.class, home.getString(R.string.done)).performClick();
		StartHome.settle();

		// With only Mail ticked, the slot's name is Mail followed by the foldername_append_default
		// string.
		assertEquals("Mail" + home.getString(R.string.foldername_append_default), launcher(home).getApplicationView(0).getText().toString());
	}

	@Test
	public void changeModeRearrangesSlotsByDragAndRemovesOnTheTrash() throws Exception {
		HomeActivity home = WidgetPhone.open().get();
		WidgetPhone.screen(home, 1);
		// Slots 0 to 2 now hold Mail, Camera and Maps, and the untouched fourth slot stays empty.
		put(home, 0, "com.example.mail");
		put(home, 1, "com.example.camera");
		put(home, 2, "com.example.maps");

		// A long press on the first slot starts dragging it; dropped on the second, it pushes the others on.
		WidgetSelectorView selector = WidgetPhone.changeMode(launcher(home).getApplicationView(0));
		LauncherArrangeView arrange = WidgetPhone.in(selector, LauncherArrangeView.class, null);
		// Dropping Mail on the slot with identifier launcher_2 moves it; afterwards the asserts
		// expect Mail second and Camera third.
		WidgetPhone.drop(arrange.findViewById(launcher(home).getIdByItIdentifier("launcher_2")));
		arrange.findViewById(launcher(home).getIdByItIdentifier("launcher_4")).performLongClick();
		// Long-presses the slot with identifier launcher_4 and drops it on dock drop 3, the trash;
		// afterwards the fourth slot is empty, so Maps is gone.
		WidgetPhone.drop((View) DockBarView.getInstance().getDockBarDrop(3));
		// Taps item -1 of dock menu 1, the changing-mode menu, and the slots are checked only
		// after this tap settles.
		WidgetPhone.dock(1, -1);

		String[] shown = {home.getString(R.string.widget_launcherwidget_no_appname), "Mail", "Camera",
			home.getString(R.string.widget_launcherwidget_no_appname)};
		for (int i = 0; i < shown.length; i++) {
			assertEquals(shown[i], launcher(home).getApplicationView(i).getText().toString());
		}
		ApplicationLauncherDB db = ApplicationLauncherDB.getInstance(home, LauncherWidget.DB_FILENAME);
		assertEquals("com.example.camera", db.getIntent(launcher(home).getLauncherKey(2)).getComponent().getPackageName());
		// Emptied slots keep no row in the database, not just a blank label.
		assertFalse(db.hasLauncher(launcher(home).getLauncherKey(0)));
		assertFalse(db.hasLauncher(launcher(home).getLauncherKey(3)));
	}
}
