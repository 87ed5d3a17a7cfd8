package jp.ne.calmebex.widgets.activity.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

import jp.ne.calmebex.widgets.Phone;
import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.activity.Finger;
import jp.ne.calmebex.widgets.example.StartHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppDrawerTest {

	@Test
	public void drawerListsEveryAppLaunchesOnTapAndOffersUninstallInfoAndStore() throws Exception {
		Activity home = Phone.home().get();
		Finger.fling(Phone.all(home.getWindow().getDecorView(), WorkspaceContainer.class).get(0), 360, 800, 0, -400);
		assertEquals(1, ((ViewFlipper) home.findViewById(R.id.flipper)).getDisplayedChild());
		DrawerLayout page = shown(home);
		assertEquals("[Camera, Clock, LaunchHome, Mail, Maps, Notes]", labels(page).toString());

		Finger.tap(page, center(page, 3)[0], center(page, 3)[1]);
		assertEquals("com.example.mail", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
		String[][] menu = {{"uninstall", Intent.ACTION_DELETE}, {"about", Settings.ACTION_APPLICATION_DETAILS_SETTINGS}, {"gotogp", Intent.ACTION_VIEW}};
		for (String[] item : menu) {
			SystemClock.sleep(600);
			Finger.longPress(page, center(page, 3)[0], center(page, 3)[1]);
			Dialog dialog = ShadowDialog.getLatestDialog();
			dialog.findViewById(home.getResources().getIdentifier(item[0], "id", home.getPackageName())).performClick();
			Intent intent = shadowOf(home).getNextStartedActivity();
			assertEquals(item[1], intent.getAction());
			assertTrue(intent.getDataString(), intent.getData().toString().contains("com.example.mail"));
		}
	}

	@Test
	public void drawerMenuHidesAppsAndOpensAppSettings() throws Exception {
		Activity home = Phone.home().get();
		home.findViewById(R.id.widget_setting_menu).findViewWithTag(null);
		((jp.ne.calmebex.widgets.activity.HomeActivity) home).onUpFling();
		StartHome.settle();
		PopupWindow menu = openMenu(home);
		menu.getContentView().findViewById(R.id.actionbar_menu_hideapps).performClick();
		Dialog hide = ShadowDialog.getLatestDialog();
		StartHome.settle();
		ListView apps = Phone.all(hide.getWindow().getDecorView(), ListView.class).get(0);
		apps.performItemClick(null, 0, 0);
		Phone.text(hide.getWindow().getDecorView(), home.getString(R.string.done)).performClick();
		StartHome.settle();
		assertTrue(new HideApps(home).isHide("com.example.camera", "com.example.camera.MainActivity"));
		assertEquals("[Clock, LaunchHome, Mail, Maps, Notes]", labels(shown(home)).toString());

		openMenu(home).getContentView().findViewById(R.id.actionbar_menu_showappsettings).performClick();
		Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, settings.getAction());
	}

	static PopupWindow openMenu(Activity home) {
		SystemClock.sleep(600);
		home.findViewById(R.id.dockbar_menu).performClick();
		StartHome.settle();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The drawer page on screen, once the display has drawn it and its labels have loaded. */
	static DrawerLayout shown(Activity home) throws Exception {
		DrawerViewPager pager = Phone.all(home.getWindow().getDecorView(), DrawerViewPager.class).get(0);
		for (int tries = 0; tries < 50; tries++) {
			Phone.frames(home);
			for (DrawerLayout page : Phone.all(pager, DrawerLayout.class)) {
				if (page.getPage() == pager.getCurrentItem() && !labels(page).contains(null)) return page;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("the drawer page did not load");
	}

	static List<CharSequence> labels(DrawerLayout page) {
		List<CharSequence> labels = new ArrayList<CharSequence>();
		for (DrawerLayout.ApplicationViewInfo info : page.applicationViewInfos) {
			labels.add(info.label);
		}
		return labels;
	}

	static float[] center(DrawerLayout page, int index) {
		DrawerLayout.ApplicationViewInfo info = page.applicationViewInfos.get(index);
		return new float[] {info.x + info.width / 2f, info.y + info.height / 2f};
	}
}
