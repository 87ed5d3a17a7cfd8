package jp.ne.calmebex.widgets.activity;

import static org.robolectric.Shadows.shadowOf;
import java.io.File;
import android.app.*;
import android.content.*;
import android.view.*;
import android.widget.*;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.NewProcess;
import jp.ne.calmebex.widgets.example.StartHome;
import jp.ne.calmebex.widgets.utils.*;
import jp.ne.calmebex.widgets.view.*;
import jp.ne.calmebex.widgets.jar.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class H5ScratchTest {
	@Before public void fresh() throws Exception { NewProcess.reset(); }

	static HomeActivity open() throws Exception {
		StartHome.preparePhone();
		StartHome.pressHome(); StartHome.settle();
		Settings s = Settings.getInstance(RuntimeEnvironment.getApplication());
		for (int e : new int[] {2, 6, 7, 8}) s.putViewedTutorialEvent(e, true);
		HomeActivity h = StartHome.pressHome().get(); StartHome.settle();
		return h;
	}
	static View slot(HomeActivity h, int id) {
		DockBarView dock = h.findViewById(R.id.widget_setting_menu);
		ViewGroup row = (ViewGroup) ((ViewGroup) dock.getDockBarMenu(0)).getChildAt(0);
		for (int i = 0; i < row.getChildCount(); i++) if (((WidgetMenuItem) row.getChildAt(i).getTag()).getItemId() == id) return row.getChildAt(i);
		return null;
	}
	static ListView list(View v) {
		if (v instanceof ListView) return (ListView) v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { ListView l = list(((ViewGroup) v).getChildAt(i)); if (l != null) return l; }
		return null;
	}
	static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { View l = find(((ViewGroup) v).getChildAt(i), text); if (l != null) return l; }
		return null;
	}
	static jp.ne.calmebex.widgets.activity.utils.DrawerLayout page(HomeActivity h) {
		for (int i = 0; i < h.drawer.getChildCount(); i++) { jp.ne.calmebex.widgets.activity.utils.DrawerLayout p = (jp.ne.calmebex.widgets.activity.utils.DrawerLayout) h.drawer.getChildAt(i); if (p.getPage() == h.drawer.getCurrentItem()) return p; }
		return null;
	}
	@Test
	public void b() throws Exception {
		HomeActivity home = open();
		View s0 = slot(home, 0);
		s0.performClick(); StartHome.settle();
		System.out.println("FLIP " + home.flipper.getDisplayedChild() + " count=" + home.adapter.getCount() + " cur=" + home.drawer.getCurrentItem());
		View p = page(home);
		int icon = Utils.dp2pixel(home, 45), gap = (p.getWidth() - 4 * icon) / 5;
		float x = gap + icon / 2 + 3 * (icon + gap), y = Utils.dp2pixel(home, 23) + icon / 2;
		Finger.tap(p, x, y);
		System.out.println("START " + shadowOf(home).getNextStartedActivity());
		Finger.longPress(p, x, y);
		Dialog d = ShadowDialog.getLatestDialog();
		System.out.println("LONG " + d + " " + d.isShowing());
		StartHome.writeScreen(d.getWindow().getDecorView(), new File("/tmp/h5/appmenu.png"));
		d.findViewById(R.id.uninstall).performClick();
		System.out.println("UNINST " + shadowOf(home).getNextStartedActivity());
		home.findViewById(R.id.dockbar_menu).performClick(); StartHome.settle();
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		System.out.println("POPUP " + pw + " " + (pw != null && pw.isShowing()));
		StartHome.writeScreen(pw.getContentView(), new File("/tmp/h5/popup.png"));
		pw.getContentView().findViewById(R.id.actionbar_menu_hideapps).performClick(); StartHome.settle();
		Dialog hd = ShadowDialog.getLatestDialog();
		ListView l = list(hd.getWindow().getDecorView());
		l.performItemClick(l.getAdapter().getView(0, null, l), 0, 0);
		StartHome.writeScreen(hd.getWindow().getDecorView(), new File("/tmp/h5/hide.png"));
		find(hd.getWindow().getDecorView(), home.getString(R.string.done)).performClick(); StartHome.settle();
		System.out.println("PREFS " + android.preference.PreferenceManager.getDefaultSharedPreferences(home).getAll());
		p = page(home); p.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888)));
		Thread.sleep(300); StartHome.settle();
		StartHome.writeScreen(home.getWindow().getDecorView(), new File("/tmp/h5/drawerhid.png"));
	}
	@Test
	public void a0() throws Exception {
		HomeActivity home = open();
		View s2 = slot(home, 2);
		s2.performClick(); StartHome.settle();
		Dialog d = ShadowDialog.getLatestDialog();
		StartHome.writeScreen(d.getWindow().getDecorView(), new File("/tmp/h5/picker.png"));
		ListView l = list(d.getWindow().getDecorView());
		for (int i = 0; i < l.getAdapter().getCount(); i++) System.out.println("ITEM " + i + " " + ((android.content.pm.ResolveInfo) l.getAdapter().getItem(i)).activityInfo.name);
		l.performItemClick(l.getAdapter().getView(3, null, l), 3, 3); StartHome.settle();
		System.out.println("DB " + ApplicationLauncherDB.getInstance(home, "dockbar.db").getIntent("launcher_2"));
		s2 = slot(home, 2);
		System.out.println("SLOT2 " + ((WidgetMenuItem) s2.getTag()).getLaunchApplication());
		StartHome.writeScreen(home.getWindow().getDecorView(), new File("/tmp/h5/dock.png"));
		android.os.SystemClock.sleep(600);
		s2.performClick(); StartHome.settle();
		System.out.println("START " + shadowOf(home).getNextStartedActivity());
		s2.performLongClick(); StartHome.settle();
		Dialog d2 = ShadowDialog.getLatestDialog();
		StartHome.writeScreen(d2.getWindow().getDecorView(), new File("/tmp/h5/remove.png"));
	}
}
