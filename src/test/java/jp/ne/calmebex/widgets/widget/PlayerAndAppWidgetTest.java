/*
 * Two tests that store a widget kind in cell 0 of home screen 0 with WidgetPhone.place and then
 * restart home, so that the stored layout is what it builds. The music player test installs the
 * music app before the restart, picks a playlist from the title's dialog and follows the controls
 * through its tracks. The app widget test gives the shadow AppWidgetManager one provider, allows
 * binding and fixes the next host id at 7. It then binds through the widget's select image and
 * checks the id again after a further restart.
 */
package jp.ne.calmebex.widgets.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.ne.calmebex.widgets.activity.HomeActivity;
import jp.ne.calmebex.widgets.example.StartHome;
import jp.ne.calmebex.widgets.jar.WidgetFrame;
import jp.ne.calmebex.widgets.widget.view.CheckableImageView;
import jp.ne.calmebex.widgets.widget.view.WidgetsAppWidgetHostView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The music player on the music app's playlists, and a hosted app widget. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayerAndAppWidgetTest {

	@Test
	public void musicPlayerPlaysPausesSkipsAndGoesBackInAPlaylistOfTheMusicApp() throws Exception {
		ActivityController<HomeActivity> c = WidgetPhone.open();
		StartHome.installApp("com.google.android.music", "Play Music");
		WidgetPhone.place(0, 0, 2, 2, "musicplayer", 0);
		HomeActivity home = WidgetPhone.restart(c).get();
		WidgetFrame player = WidgetPhone.frame(home, 0, 0);
		WidgetPhone.tap(player.findViewByIdentifier("widget_musicplayer_title_text"));
		ListView playlists = WidgetPhone.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, null);
		// Stays -1 unless a row holds a TextView reading Evening. A later match replaces an
		// earlier one, and each row is inflated fresh with no convert view.
		int evening = -1;
		for (int i = 0; i < playlists.getAdapter().getCount(); i++) {
			if (WidgetPhone.find(playlists.getAdapter().getView(i, null, playlists), TextView.class, "Evening") != null) {
				evening = i;
			}
		}
		WidgetPhone.pick(evening);
		assertEquals("Fourth Wall", WidgetPhone.text(player, "widget_musicplayer_title_text"));
		assertEquals("Loopback Band", WidgetPhone.text(player, "widget_musicplayer_artist_text"));
		// The duration is shown as minutes and seconds, here eight seconds.
		assertEquals("00:08", WidgetPhone.text(player, "widget_musicplayer_duration_text"));

		CheckableImageView play = (CheckableImageView) player.findViewByIdentifier("widget_musicplayer_playpause_image");
		WidgetPhone.tap(play);
		// The button is checked at once on the tap, before any settle.
		assertTrue(play.isChecked());
		StartHome.settle();
		assertTrue(((ProgressBar) player.findViewByIdentifier("widget_musicplayer_progress_progressbar")).getProgress() > 0);
		// After settling, the elapsed time lies between one second and the track's eight.
		assertTrue(WidgetPhone.text(player, "widget_musicplayer_playingtime_text").matches("00:0[1-8]"));
		WidgetPhone.tap(player.findViewByIdentifier("widget_musicplayer_skip_image"));
		assertEquals("Second Wind", WidgetPhone.text(player, "widget_musicplayer_title_text"));
		WidgetPhone.tap(player.findViewByIdentifier("widget_musicplayer_previous_image"));
		// Skip then previous returns to the first track of the playlist.
		assertEquals("Fourth Wall", WidgetPhone.text(player, "widget_musicplayer_title_text"));
		WidgetPhone.tap(play);
		assertFalse(play.isChecked());
	}

	@Test
	public void appWidgetBindsAnInstalledProviderHostsItAndKeepsItAcrossRestarts() throws Exception {
		ActivityController<HomeActivity> c = WidgetPhone.open();
		AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
		provider.provider = new ComponentName("com.example.clock", "com.example.clock.ClockWidget");
		provider.label = "Clock widget";
		AppWidgetManager widgets = AppWidgetManager.getInstance(WidgetPhone.app());
		shadowOf(widgets).addInstalledProvider(provider);
		// Lets the shadow manager accept the bind, and the next allocated host id is fixed at 7 so
		// the asserts can name it.
		shadowOf(widgets).setAllowedToBindAppWidgets(true);
		shadowOf(WidgetsAppWidgetHost.getInstance(WidgetPhone.app())).setAppWidgetIdToAllocate(7);
		WidgetPhone.place(0, 0, 2, 2, "appwidget", 0);
		c = WidgetPhone.restart(c);
		HomeActivity home = c.get();
		WidgetPhone.tap(WidgetPhone.frame(home, 0, 0).findViewByIdentifier("widget_appwidget_select_image"));
		// Takes the first row of the provider list; the asserts then show that it bound the clock
		// provider under id 7.
		WidgetPhone.pick(0);
		assertEquals(7, hosted(home).getAppWidgetId());
		assertEquals(provider.provider, widgets.getAppWidgetInfo(7).provider);

		// Home built again after a second restart hosts the same id 7.
		home = WidgetPhone.restart(c).get();
		assertEquals(7, hosted(home).getAppWidgetId());
	}

	static WidgetsAppWidgetHostView hosted(HomeActivity home) {
		// The frame's root view holds the host view as its first child.
		View cell = WidgetPhone.frame(home, 0, 0).getView();
		return (WidgetsAppWidgetHostView) ((ViewGroup) cell).getChildAt(0);
	}
}
