package jp.ne.calmebex.widgets.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.activity.utils.WorkspaceContainer;
import jp.ne.calmebex.widgets.example.StartHome;
import jp.ne.calmebex.widgets.utils.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class H7ScratchTest {
	@Test
	public void scratch() throws Exception {
		StartHome.preparePhone();
		ActivityController<HomeActivity> hc = StartHome.openHome();
		HomeActivity home = hc.get();
		Settings s = Settings.getInstance(home);
		System.err.println("H7 screens=" + s.getScreenCount());
		ViewPager ws = home.ws;
		ws.setCurrentItem(ws.getAdapter().getCount() - 1, false);
		StartHome.settle();
		StartHome.writeScreen(home.getWindow().getDecorView(), new File("/tmp/h7/menu.png"));
		home.findViewById(R.id.workspace_menu_add_screen).performClick();
		ShadowActivity.IntentForResult ifr = shadowOf(home).getNextStartedActivityForResult();
		System.err.println("H7 started " + ifr.intent + " " + ifr.requestCode + " " + ifr.intent.getExtras());
		ActivityController<WidgetsLayoutSelectorActivity> sc = Robolectric.buildActivity(WidgetsLayoutSelectorActivity.class, ifr.intent).setup();
		StartHome.settle();
		WidgetsLayoutSelectorActivity sel = sc.get();
		for (int i = 0; i < 200 && sel.pager == null; i++) { Thread.sleep(20); StartHome.settle(); }
		StartHome.writeScreen(sel.getWindow().getDecorView(), new File("/tmp/h7/selector.png"));
		sel.pager.setCurrentItem(4, false);
		StartHome.settle();
		StartHome.writeScreen(sel.getWindow().getDecorView(), new File("/tmp/h7/freegrid.png"));
		sel.pager.setCurrentItem(1, false);
		StartHome.settle();
		sel.findViewById(R.id.selector_2_frame).performClick();
		System.err.println("H7 finishing=" + sel.isFinishing() + " result=" + shadowOf(sel).getResultCode());
		shadowOf(home).receiveResult(ifr.intent, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
		StartHome.settle();
		System.err.println("H7 screens=" + s.getScreenCount() + " cur=" + home.ws.getCurrentItem());
		StartHome.writeScreen(home.getWindow().getDecorView(), new File("/tmp/h7/added.png"));
		android.os.SystemClock.sleep(600);
		home.findViewById(R.id.workspace_menu_edit_screens).performClick();
		ifr = shadowOf(home).getNextStartedActivityForResult();
		System.err.println("H7 started " + ifr.intent + " " + ifr.requestCode);
		ActivityController<WidgetsLayoutEditActivity> ec = Robolectric.buildActivity(WidgetsLayoutEditActivity.class, ifr.intent).setup();
		StartHome.settle();
		WidgetsLayoutEditActivity ed = ec.get();
		StartHome.writeScreen(ed.getWindow().getDecorView(), new File("/tmp/h7/edit.png"));
		android.os.SystemClock.sleep(600);
		ed.views[0].findViewById(R.id.exchange).performClick();
		StartHome.settle();
		System.err.println("H7 editing=" + ed.editingIndex);
		StartHome.writeScreen(ed.getWindow().getDecorView(), new File("/tmp/h7/edit2.png"));
		android.os.SystemClock.sleep(600);
		ed.views[2].findViewById(R.id.close).performClick();
		StartHome.settle();
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		StartHome.writeScreen(d.getWindow().getDecorView(), new File("/tmp/h7/confirm.png"));
		d.findViewById(R.id.positive).performClick();
		StartHome.settle();
		System.err.println("H7 editing=" + ed.editingIndex);
		StartHome.writeScreen(ed.getWindow().getDecorView(), new File("/tmp/h7/edit3.png"));
		android.os.SystemClock.sleep(600);
		ed.findViewById(R.id.done).performClick();
		System.err.println("H7 finishing=" + ed.isFinishing() + " result=" + shadowOf(ed).getResultCode());
		shadowOf(home).receiveResult(ifr.intent, shadowOf(ed).getResultCode(), shadowOf(ed).getResultIntent());
		StartHome.settle();
		System.err.println("H7 screens=" + s.getScreenCount() + " cur=" + home.ws.getCurrentItem());
		home.ws.setCurrentItem(0, false);
		StartHome.settle();
		StartHome.writeScreen(home.getWindow().getDecorView(), new File("/tmp/h7/edited0.png"));
	}
}
