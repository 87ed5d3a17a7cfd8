/*
 * Exercises the switches widget that the default home shows in cell 3 of screen 1, plus a 1 by 2
 * switches widget placed in cell 1 for the dialog test. Toggles are checked against Robolectric's
 * Wi-Fi, Bluetooth and settings state: after a tap, the test sends the state-changed broadcast the
 * system would send, then expects the icon to follow. The change-mode test drags slots in the
 * LauncherArrangeView, trashes one on the dock, and fills the emptied slot from the switch chooser
 * dialog.
 */
package jp.ne.calmebex.widgets.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.activity.Finger;
import jp.ne.calmebex.widgets.activity.HomeActivity;
import jp.ne.calmebex.widgets.example.StartHome;
import jp.ne.calmebex.widgets.jar.WidgetFrame;
import jp.ne.calmebex.widgets.view.DockBarView;
import jp.ne.calmebex.widgets.view.LauncherArrangeView;
import jp.ne.calmebex.widgets.view.WidgetSelectorView;
import jp.ne.calmebex.widgets.widget.view.CheckableImageView;
import jp.ne.calmebex.widgets.widget.view.SwitchLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The switches widget: toggles, dialogs, settings tiles, and its arrangement in the change mode. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SwitchWidgetTest {

	@Test
	public void switchesToggleWifiBluetoothAndRotationAndShowTheirState() throws Exception {
		HomeActivity home = WidgetPhone.open().get();
		WidgetPhone.screen(home, 1);
		WidgetFrame switches = WidgetPhone.frame(home, 1, 3);
		WifiManager wifi = (WifiManager) home.getSystemService(Context.WIFI_SERVICE);
		CheckableImageView icon = (CheckableImageView) switches.findViewByIdentifier("widget_switch_wifi_button");
		// The starting state is read rather than assumed, and the icon must agree with it before
		// the tap.
		boolean on = wifi.isWifiEnabled();
		assertEquals(on, icon.isChecked());
		WidgetPhone.tap(icon);
		// The broadcast carries the state after the flip: DISABLED if Wi-Fi was on, ENABLED if it
		// was off.
		home.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE,
				on ? WifiManager.WIFI_STATE_DISABLED : WifiManager.WIFI_STATE_ENABLED));
		StartHome.settle();
		// The tap itself flipped the manager's state; the icon is checked after the broadcast has
		// settled.
		assertEquals(!on, wifi.isWifiEnabled());
		assertEquals(!on, icon.isChecked());

		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		icon = (CheckableImageView) switches.findViewByIdentifier("widget_switch_bluetooth_button");
		// open() set the adapter to STATE_OFF, so on is false. The tap should turn Bluetooth on,
		// the broadcast says STATE_ON, and both checks expect true.
		on = bluetooth.isEnabled();
		assertEquals(on, icon.isChecked());
		WidgetPhone.tap(icon);
		home.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE,
				on ? BluetoothAdapter.STATE_OFF : BluetoothAdapter.STATE_ON));
		StartHome.settle();
		assertEquals(!on, bluetooth.isEnabled());
		assertEquals(!on, icon.isChecked());

		icon = (CheckableImageView) switches.findViewByIdentifier("widget_switch_autorotate_button");
		assertTrue(icon.isChecked());
		WidgetPhone.tap(icon);
		// Rotation is a system setting written at the tap, so 0 is read back with no broadcast or
		// settle, and the icon unchecks at once.
		assertEquals(0, Settings.System.getInt(home.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
		assertEquals(false, icon.isChecked());
	}

	@Test
	public void brightnessAndVolumeDialogsApplyAndTilesOpenTheirSettings() throws Exception {
		ActivityController<HomeActivity> c = WidgetPhone.open();
		WidgetPhone.place(1, 1, 1, 2, "switch", 0);
		// Restarted so home builds the layout with the placed widget.
		HomeActivity home = WidgetPhone.restart(c).get();
		WidgetPhone.screen(home, 1);
		WidgetFrame switches = WidgetPhone.frame(home, 1, 1);

		WidgetPhone.tap(switches.findViewByIdentifier("widget_switch_brightness_button"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((SeekBar) dialog.findViewById(R.id.widget_switch_brightness_dialog_seekbar)).setProgress(200);
		// The positive button applies the seek bar's progress, which is read back as brightness
		// 200.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartHome.settle();
		assertEquals(200, Settings.System.getInt(home.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));

		WidgetPhone.tap(switches.findViewByIdentifier("widget_switch_ringer_button"));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Settled before the media seek bar is measured and tapped by position.
		StartHome.settle();
		assertNotNull(dialog.findViewById(R.id.widget_switch_volume_dialog_ring_seekbar));
		SeekBar media = (SeekBar) dialog.findViewById(R.id.widget_switch_volume_dialog_media_seekbar);
		// A tap one pixel in from the right end sets the media volume to the stream's maximum.
		Finger.tap(media, media.getWidth() - 1, media.getHeight() / 2);
		AudioManager audio = (AudioManager) home.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		dialog.dismiss();

		WidgetPhone.tap(switches.findViewByIdentifier("widget_switch_battery_button"));
		// started() returns the next started activity, so each tile's intent is read right after
		// its tap.
		assertEquals("android.intent.action.POWER_USAGE_SUMMARY", WidgetPhone.started().getAction());
		WidgetPhone.tap(switches.findViewByIdentifier("widget_switch_gps_button"));
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, WidgetPhone.started().getAction());
	}

	@Test
	public void changeModeRearrangesByDragRemovesOnTheTrashAndAnEmptySlotPicksASwitch() throws Exception {
		HomeActivity home = WidgetPhone.open().get();
		WidgetPhone.screen(home, 1);
		// A long press on the whole frame opens the change mode for this widget.
		WidgetSelectorView selector = WidgetPhone.changeMode(WidgetPhone.frame(home, 1, 3).getView());
		LauncherArrangeView arrange = WidgetPhone.in(selector, LauncherArrangeView.class, null);
		View first = arrange.findViewById(R.id.switch_0);
		first.performLongClick();
		// Drags the first slot onto the second; afterwards the asserts expect Bluetooth first and
		// Wi-Fi second.
		WidgetPhone.drop(arrange.findViewById(R.id.switch_1));
		arrange.findViewById(R.id.switch_2).performLongClick();
		// The third slot is dropped on dock drop 3, the trash, and comes back holding the empty
		// button.
		WidgetPhone.drop((View) DockBarView.getInstance().getDockBarDrop(3));
		WidgetPhone.dock(1, -1);

		WidgetFrame switches = WidgetPhone.frame(home, 1, 3);
		// SwitchLayout keeps one child per slot, in slot order, which the index checks rely on.
		ViewGroup slots = WidgetPhone.find(switches.getView(), SwitchLayout.class, null);
		assertNotNull(slots.getChildAt(0).findViewById(R.id.widget_switch_bluetooth_button));
		assertNotNull(slots.getChildAt(1).findViewById(R.id.widget_switch_wifi_button));
		assertNotNull(slots.getChildAt(2).findViewById(R.id.widget_switch_empty_button));

		WidgetPhone.tap(slots.getChildAt(2).findViewById(R.id.widget_switch_empty_button));
		ListView choices = WidgetPhone.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, null);
		int autorotate = -1;
		for (int i = 0; i < choices.getAdapter().getCount(); i++) {
			View row = choices.getAdapter().getView(i, null, choices);
			// Each chooser row must show an icon; the row named Auto-Rotate is the one picked, or
			// the last such row if there are several.
			assertNotNull(((ImageView) row.findViewById(R.id.icon)).getDrawable());
			if ("Auto-Rotate".equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
				autorotate = i;
			}
		}
		WidgetPhone.pick(autorotate);
		CheckableImageView rotation = (CheckableImageView) slots.getChildAt(2).findViewById(R.id.widget_switch_autorotate_button);
		// The new switch shows rotation on, and a tap writes 0 and unchecks it, as in the first
		// test.
		assertTrue(rotation.isChecked());
		WidgetPhone.tap(rotation);
		assertEquals(0, Settings.System.getInt(home.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
		assertFalse(rotation.isChecked());
	}
}
