package jp.ne.calmebex.widgets.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.activity.utils.LeftNaviAdapter;
import jp.ne.calmebex.widgets.activity.utils.NavigaterItemGroup;
import jp.ne.calmebex.widgets.example.StartHome;
import jp.ne.calmebex.widgets.utils.ApplicationLauncherDB;
import jp.ne.calmebex.widgets.utils.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class H8ScratchTest {
	static ListView findList(View v) {
		if (v instanceof ListView) return (ListView) v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { ListView l = findList(((ViewGroup) v).getChildAt(i)); if (l != null) return l; }
		return null;
	}
	@Test
	public void a() throws Exception {
		StartHome.preparePhone();
		ActivityController<HomeActivity> hc = StartHome.openHome();
		HomeActivity home = hc.get();
		ListView lv = (ListView) home.findViewById(R.id.left_drawer);
		lv.performItemClick(null, 1, 1);
		StartHome.settle();
		ShadowActivity.IntentForResult ifr = shadowOf(home).getNextStartedActivityForResult();
		ActivityController<SettingsActivity> sc = Robolectric.buildActivity(SettingsActivity.class, ifr.intent).setup();
		SettingsActivity s = sc.get();
		StartHome.settle();
		s.findViewById(R.id.settings_dockcolor).performClick();
		StartHome.settle();
		Dialog d = ShadowDialog.getLatestDialog();
		StartHome.writeScreen(d.getWindow().getDecorView(), new File("/tmp/h8/dock.png"));
		ListView l = findList(d.getWindow().getDecorView());
		l.performItemClick(null, 2, 2);
		StartHome.settle();
		Settings st = Settings.getInstance(s);
		System.err.println("H8 dock=" + st.getDockColorType() + " recreate=" + st.isRecreate() + " showing=" + d.isShowing());
		s.findViewById(R.id.settings_tapaction_clock).performClick();
		StartHome.settle();
		d = ShadowDialog.getLatestDialog();
		StartHome.writeScreen(d.getWindow().getDecorView(), new File("/tmp/h8/tap.png"));
		l = findList(d.getWindow().getDecorView());
		System.err.println("H8 list " + l + " count=" + (l == null ? -1 : l.getAdapter().getCount()));
		for (int i = 0; l != null && i < l.getAdapter().getCount(); i++) System.err.println("H8 item " + i + " " + l.getAdapter().getItem(i));
		l.performItemClick(null, 1, 1);
		StartHome.settle();
		ApplicationLauncherDB db = ApplicationLauncherDB.getInstance(s, "Settings.db");
		System.err.println("H8 clock=" + db.hasLauncher("clock") + " " + db.getIntent("clock"));
		StartHome.writeScreen(s.getWindow().getDecorView(), new File("/tmp/h8/settings2.png"));
		s.findViewById(R.id.settings_tapaction_clock).performLongClick();
		StartHome.settle();
		d = ShadowDialog.getLatestDialog();
		StartHome.writeScreen(d.getWindow().getDecorView(), new File("/tmp/h8/remove.png"));
		d.findViewById(R.id.positive).performClick();
		StartHome.settle();
		System.err.println("H8 clock=" + db.hasLauncher("clock"));
		s.findViewById(R.id.settings_facebook_page).performClick();
		System.err.println("H8 fb " + shadowOf(s).getNextStartedActivity());
		s.findViewById(R.id.settings_google_play).performClick();
		System.err.println("H8 gp " + shadowOf(s).getNextStartedActivity());
		s.findViewById(R.id.settings_au_auth).performClick();
		System.err.println("H8 au " + st.getALML_resultcode_bind() + " " + st.getALML_resultcode_auth() + " " + st.getALML_resultcode_ausp());
		sc.pause().stop().destroy();
		shadowOf(home).receiveResult(ifr.intent, 0, null);
		StartHome.settle();
		System.err.println("H8 recreated=" + (hc.get() != home) + " flag=" + st.isRecreate());
		StartHome.writeScreen(hc.get().getWindow().getDecorView(), new File("/tmp/h8/home2.png"));
	}

	static <T extends View> T find(View v, Class<T> c) {
		if (c.isInstance(v)) return c.cast(v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { T l = find(((ViewGroup) v).getChildAt(i), c); if (l != null) return l; }
		return null;
	}
	@Test
	public void b() throws Exception {
		StartHome.preparePhone();
		android.content.pm.PackageManager pm = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager();
		android.content.ComponentName other = new android.content.ComponentName("com.example.home", "com.example.home.Home");
		shadowOf(pm).addActivityIfNotPresent(other);
		android.content.IntentFilter f = new android.content.IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_HOME); f.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(pm).addIntentFilterForActivity(other, f);
		ActivityController<HomeActivity> hc = StartHome.openHome();
		HomeActivity home = hc.get();
		ListView lv = (ListView) home.findViewById(R.id.left_drawer);
		lv.performItemClick(null, 2, 2);
		StartHome.settle();
		Intent it = shadowOf(home).getNextStartedActivity();
		System.err.println("H8 lh " + it + " " + it.getExtras());
		ActivityController<jp.ne.calmebex.widgets.app.launchhome.HomeChooserActivity> cc = Robolectric.buildActivity(jp.ne.calmebex.widgets.app.launchhome.HomeChooserActivity.class, it).setup();
		StartHome.settle();
		Dialog d = ShadowDialog.getLatestDialog();
		StartHome.writeScreen(d.getWindow().getDecorView(), new File("/tmp/h8/chooser.png"));
		android.widget.GridView g = find(d.getWindow().getDecorView(), android.widget.GridView.class);
		for (int i = 0; i < g.getAdapter().getCount(); i++) System.err.println("H8 home " + i + " " + g.getAdapter().getItemId(i));
		g.performItemClick(null, 1, 1);
		System.err.println("H8 started " + shadowOf(cc.get()).getNextStartedActivity() + " fin=" + cc.get().isFinishing());
		cc = Robolectric.buildActivity(jp.ne.calmebex.widgets.app.launchhome.HomeChooserActivity.class, it).setup();
		StartHome.settle();
		d = ShadowDialog.getLatestDialog();
		g = find(d.getWindow().getDecorView(), android.widget.GridView.class);
		g.performItemClick(null, g.getAdapter().getCount() - 1, 0);
		System.err.println("H8 started " + shadowOf(cc.get()).getNextStartedActivity() + " fin=" + cc.get().isFinishing());
		System.err.println("H8 dummy " + pm.getComponentEnabledSetting(new android.content.ComponentName(home, DummyHome.class)));
		// add design
		SystemClock.sleep(600);
		lv.performItemClick(null, 6, 6);
		StartHome.settle();
		ShadowActivity.IntentForResult ifr = shadowOf(home).getNextStartedActivityForResult();
		System.err.println("H8 ad " + ifr.intent + " " + ifr.requestCode + " " + ifr.intent.getExtras());
		ActivityController<AddDesignActivity> ac = Robolectric.buildActivity(AddDesignActivity.class, ifr.intent).setup();
		StartHome.writeScreen(ac.get().getWindow().getDecorView(), new File("/tmp/h8/adddesign.png"));
		ac.get().findViewById(R.id.adddesign_not_added_layout).performClick();
		System.err.println("H8 store " + shadowOf(ac.get()).getNextStartedActivity());
		StartHome.installApp("jp.ne.calmebex.widgets.theme.helsinki", "Helsinki");
		ac.pause().resume();
		StartHome.writeScreen(ac.get().getWindow().getDecorView(), new File("/tmp/h8/adddesign2.png"));
	}

	@Test
	public void c() throws Exception {
		StartHome.preparePhone();
		ActivityController<HomeActivity> hc = StartHome.pressHome();
		StartHome.settle();
		Intent it = shadowOf(hc.get()).getNextStartedActivity();
		System.err.println("H8 tut " + it + " fin=" + hc.get().isFinishing());
		ActivityController<TutorialActivity> tc = Robolectric.buildActivity(TutorialActivity.class, it).setup();
		StartHome.settle();
		TutorialActivity t = tc.get();
		StartHome.writeScreen(t.getWindow().getDecorView(), new File("/tmp/h8/tut0.png"));
		for (int p = 0; p < 6; p++) {
			SystemClock.sleep(600);
			t.pager.getChildAt(p).performClick();
			StartHome.settle();
			View page = t.pager.getChildAt(t.pager.getCurrentItem());
			android.widget.VideoView vv = find(page, android.widget.VideoView.class);
			System.err.println("H8 page " + t.pager.getCurrentItem() + " video=" + (vv == null ? "-" : shadowOf(vv).getVideoURIString() + " st=" + shadowOf(vv).getCurrentVideoState() + " cl=" + shadowOf(vv).getOnCompletionListener()));
			StartHome.writeScreen(t.getWindow().getDecorView(), new File("/tmp/h8/tut" + (p + 1) + ".png"));
		}
		t.onBackPressed();
		StartHome.settle();
		System.err.println("H8 back " + t.pager.getCurrentItem());
		t.pager.setCurrentItem(6);
		StartHome.settle();
		SystemClock.sleep(600);
		t.findViewById(R.id.done).performClick();
		System.err.println("H8 done " + shadowOf(t).getNextStartedActivity() + " res=" + shadowOf(t).getResultCode() + " seen=" + Settings.getInstance(t).isAlreadyViewedTutorialEvent(2) + " fin=" + t.isFinishing());
		// start, kerning
		android.content.pm.PackageManager pm = t.getPackageManager();
		Intent si = new Intent().setClassName(t.getPackageName(), "jp.ne.calmebex.widgets.activity.StartActivity");
		System.err.println("H8 resolve " + pm.resolveActivity(si, 0));
		ActivityController<StartActivity> sc = Robolectric.buildActivity(StartActivity.class, si).setup();
		StartHome.writeScreen(sc.get().getWindow().getDecorView(), new File("/tmp/h8/start.png"));
		SystemClock.sleep(600);
		sc.get().findViewById(R.id.start_frame).performClick();
		System.err.println("H8 start " + Settings.getInstance(t).isAlreadyViewedStartActivity() + " " + shadowOf(sc.get()).getResultCode());
		Intent ki = new Intent().setClassName(t.getPackageName(), "jp.ne.calmebex.widgets.activity.KerningCheckerActivity");
		ActivityController<KerningCheckerActivity> kc = Robolectric.buildActivity(KerningCheckerActivity.class, ki).setup();
		StartHome.settle();
		ListView l = kc.get().getListView();
		System.err.println("H8 kern count " + l.getAdapter().getCount() + " children " + l.getChildCount());
		StartHome.writeScreen(kc.get().getWindow().getDecorView(), new File("/tmp/h8/kern.png"));
		for (int i = 0; i < l.getAdapter().getCount(); i++) if ("AV".equals(l.getAdapter().getItem(i))) { l.setSelection(i); }
		StartHome.settle();
		StartHome.writeScreen(kc.get().getWindow().getDecorView(), new File("/tmp/h8/kern2.png"));
	}
}
