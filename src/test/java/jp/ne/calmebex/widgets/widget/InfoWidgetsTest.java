/*
 * Tests the clock, calendar, battery and resource meter widgets. Some tests place a widget at a
 * cell and restart the activity so the new layout loads; the others use widgets already on the
 * screens. Frames are read by screen and cell. Inputs are driven through time, battery and package
 * broadcasts, settings, StatFs and the clock, and each test checks the text the widgets show. The
 * default TimeZone and Locale are changed in two tests and are always restored in finally blocks,
 * since other tests share them.
 */
package jp.ne.calmebex.widgets.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import jp.ne.calmebex.widgets.activity.HomeActivity;
import jp.ne.calmebex.widgets.example.StartHome;
import jp.ne.calmebex.widgets.jar.WidgetFrame;
import jp.ne.calmebex.widgets.utils.ApplicationLauncherDB;
import jp.ne.calmebex.widgets.utils.Settings;
import jp.ne.calmebex.widgets.widget.view.AnalogClockView;
import jp.ne.calmebex.widgets.widget.view.WidgetsLevelCircleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

/** Clock, calendar, battery and resource meter on the home screens, from their sources. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InfoWidgetsTest {

	@Test
	public void clockShows24Or12HoursAndFollowsTimeBroadcasts() throws Exception {
		ActivityController<HomeActivity> c = WidgetPhone.open();
		WidgetPhone.place(0, 0, 2, 2, "clock", 1);
		HomeActivity home = WidgetPhone.restart(c).get();
		WidgetFrame clock = WidgetPhone.frame(home, 0, 0);
		assertNotNull(clock.findViewByClass(AnalogClockView.class));
		TimeZone zone = TimeZone.getDefault();
		try {
			// The phone moves to the time zone where it is now 15 o'clock.
			int offset = (15 - Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY) + 36) % 24 - 12;
			// %+d always prints the sign, giving names such as GMT+6 or GMT-5.
			TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
			home.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
			StartHome.settle();
			String minute = new SimpleDateFormat("mm").format(new Date());
			assertEquals("15", WidgetPhone.text(clock, "widget_clock_hour_text"));
			assertEquals(minute, WidgetPhone.text(clock, "widget_clock_minute_text"));
			// The week text is the US English day name in upper case.
			assertEquals(new SimpleDateFormat("EEEE", Locale.US).format(new Date()).toUpperCase(Locale.US),
					WidgetPhone.text(clock, "widget_clock_week_text"));

			// The test shows that format 1 turns hour 15 into 03 on the next minute tick.
			Settings.getInstance(home).putClockHourFormat(1);
			home.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
			StartHome.settle();
			assertEquals("03", WidgetPhone.text(clock, "widget_clock_hour_text"));
			assertNull(WidgetPhone.find(clock.getView(), TextView.class, "15" + minute));
		} finally {
			// The default zone is global to the JVM, so it is put back even if an assertion fails.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void calendarMarksTodayInTheMonthGridAndTheWeekStrip() throws Exception {
		ActivityController<HomeActivity> c = WidgetPhone.open();
		WidgetPhone.place(1, 1, 1, 2, "calendar", 0);
		c = WidgetPhone.restart(c);
		HomeActivity home = c.get();
		Calendar today = Calendar.getInstance();
		WidgetFrame month = WidgetPhone.frame(home, 1, 0);
		assertEquals(new SimpleDateFormat("MMMM", Locale.US).format(today.getTime()).toUpperCase(Locale.US),
				WidgetPhone.text(month, "widget_calendar_month_full_text"));
		assertEquals(String.valueOf(today.get(Calendar.YEAR)), WidgetPhone.text(month, "widget_calendar_year_text"));

		ViewGroup grid = (ViewGroup) month.findViewByIdentifier("widget_calendar_day_layout");
		Calendar first = (Calendar) today.clone();
		first.set(Calendar.DATE, 1);
		// lead is the number of blank cells before day 1 in a grid that starts on Sunday. For a
		// month that starts on a Wednesday, DAY_OF_WEEK is 4, so lead is 3. The 10th then has
		// index 12.
		int lead = first.get(Calendar.DAY_OF_WEEK) - 1;
		TextView day = cell(grid, lead + today.get(Calendar.DATE) - 1);
		assertEquals(String.format("%02d", today.get(Calendar.DATE)), day.getText().toString());
		// Only today's cell is expected to have a background that marks it.
		assertNotNull(day.getBackground());
		// The days after the month are the next month's 1, 2, ...
		assertEquals("01", cell(grid, lead + first.getActualMaximum(Calendar.DATE)).getText().toString());
		assertEquals("02", cell(grid, lead + first.getActualMaximum(Calendar.DATE) + 1).getText().toString());

		WidgetFrame week = WidgetPhone.frame(home, 1, 1);
		String[] days = {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};
		// The index is 0 for Sunday through 6 for Saturday, matching the days array.
		int todayIndex = today.get(Calendar.DAY_OF_WEEK) - 1;
		TextView mark = (TextView) week.findViewByIdentifier("widget_calendar_" + days[todayIndex] + "_text");
		TextView other = (TextView) week.findViewByIdentifier("widget_calendar_" + days[(todayIndex + 1) % 7] + "_text");
		assertEquals(String.format("%02d", today.get(Calendar.DATE)), mark.getText().toString());
		// Index 3 of getCompoundDrawables is the bottom drawable, which marks today.
		assertNotNull(mark.getCompoundDrawables()[3]);
		assertNull(other.getCompoundDrawables()[3]);

		// Where weeks start on Monday, the strip still runs from this week's Sunday to its Saturday.
		Locale locale = Locale.getDefault();
		try {
			// In Germany the week starts on Monday. The restart rebuilds the widget under that
			// default.
			Locale.setDefault(Locale.GERMANY);
			week = WidgetPhone.frame(WidgetPhone.restart(c).get(), 1, 1);
			Calendar sunday = (Calendar) today.clone();
			// Steps back todayIndex days to this week's Sunday; Calendar.add carries across month
			// ends.
			sunday.add(Calendar.DATE, -todayIndex);
			assertEquals(String.format("%02d", sunday.get(Calendar.DATE)), WidgetPhone.text(week, "widget_calendar_sunday_text"));
			sunday.add(Calendar.DATE, 6);
			assertEquals(String.format("%02d", sunday.get(Calendar.DATE)), WidgetPhone.text(week, "widget_calendar_saturday_text"));
		} finally {
			Locale.setDefault(locale);
		}
	}

	static TextView cell(ViewGroup grid, int index) {
		return (TextView) ((ViewGroup) grid.getChildAt(1 + index / 7)).getChildAt(index % 7);
	}

	@Test
	public void batteryShowsTheBatteryBroadcastAndItsChanges() throws Exception {
		ActivityController<HomeActivity> c = WidgetPhone.open();
		WidgetPhone.place(0, 1, 2, 2, "battery", 0);
		HomeActivity home = WidgetPhone.restart(c).get();
		WidgetFrame battery = WidgetPhone.frame(home, 0, 1);
		// Each pair is an id suffix and its expected text; s[0] is the failure message, so it
		// names the row.
		String[][] shown = {{"level", "73%"}, {"status", "CHARGING"}, {"status_detail", "USB"}, {"health", "Good"},
			{"plugged", "USB"}, {"voltage", "4012 mV"}, {"temperature", "31°C"}, {"technology", "Li-ion"}};
		for (String[] s : shown) {
			assertEquals(s[0], s[1], WidgetPhone.text(battery, "widget_battery_" + s[0] + "_text"));
		}

		// After the level drops to 40 and the status turns to discharging, the status rows switch
		// to a time-left readout.
		WidgetPhone.battery(40, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
		assertEquals("40%", WidgetPhone.text(battery, "widget_battery_level_text"));
		assertEquals("EMPTY IN", WidgetPhone.text(battery, "widget_battery_status_text"));
		assertEquals("2h 0m", WidgetPhone.text(battery, "widget_battery_status_detail_text"));
		// The battery widget at screen 1, cell 2 must show the same level as the one just placed.
		assertEquals("40%", WidgetPhone.text(WidgetPhone.frame(home, 1, 2), "widget_battery_level_text"));

		// The gauge, with its default attributes, draws the level and ends.
		final View gauge = battery.findViewByClass(WidgetsLevelCircleView.class);
		final Canvas canvas = new Canvas(Bitmap.createBitmap(gauge.getWidth(), gauge.getHeight(), Bitmap.Config.ARGB_8888));
		// The draw runs on a daemon thread with a 10 s join, so a draw that never ends fails the
		// test instead of hanging it.
		Thread draw = new Thread(() -> gauge.draw(canvas));
		draw.setDaemon(true);
		draw.start();
		draw.join(10000);
		assertFalse("the gauge never finishes drawing", draw.isAlive());
	}

	@Test
	public void resourceMeterShowsBatteryStorageAndCpu() throws Exception {
		HomeActivity home = WidgetPhone.open().get();
		WidgetFrame meter = WidgetPhone.frame(home, 0, 1);
		assertEquals("73%", WidgetPhone.text(meter, "widget_resource_battery_level_text"));
		// 12288 MB used plus 4096 MB free is 16384 MB, and 12288/16384 gives the 75% level.
		assertEquals("12288MB", WidgetPhone.text(meter, "widget_resource_memory_size_use_text"));
		assertEquals("4096MB", WidgetPhone.text(meter, "widget_resource_memory_size_rest_text"));
		assertEquals("75%", WidgetPhone.text(meter, "widget_resource_memory_level_text"));
		// CPU figures vary from run to run, so only their format is checked. The frequency may be
		// negative.
		assertTrue(WidgetPhone.text(meter, "widget_resource_cpu_level_text").matches("\\d+%"));
		assertTrue(WidgetPhone.text(meter, "widget_resource_cpu_max_freq_text").matches("-?\\d+[KM]Hz"));

		// The phone frees half of its storage; the meter reads it within a minute.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 4 * 1024 * 1024, 2 * 1024 * 1024, 2 * 1024 * 1024);
		// Moves the clock one minute ahead so the meter's next read is due before settle.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 60 * 1000);
		StartHome.settle();
		assertEquals("8192MB", WidgetPhone.text(meter, "widget_resource_memory_size_use_text"));
		assertEquals("8192MB", WidgetPhone.text(meter, "widget_resource_memory_size_rest_text"));
		assertEquals("50%", WidgetPhone.text(meter, "widget_resource_memory_level_text"));
	}

	@Test
	public void tapOnClockBatteryCalendarOrResourceStartsTheAppChosenInSettings() throws Exception {
		HomeActivity home = WidgetPhone.open().get();
		ApplicationLauncherDB settings = ApplicationLauncherDB.getInstance(home, "Settings.db");
		String[][] chosen = {{"clock", "com.example.clock"}, {"resource", "com.example.notes"},
			{"calendar", "com.example.maps"}, {"battery", "com.example.mail"}};
		for (String[] c : chosen) {
			settings.putApplication(c[0], c[1], c[1] + ".MainActivity");
		}
		// Each cell, given as screen then position, holds the widget named in the same row of
		// chosen.
		int[][] cells = {{0, 0}, {0, 1}, {1, 0}, {1, 2}};
		for (int i = 0; i < cells.length; i++) {
			// The screen is switched first so the tapped widget is the one on display.
			WidgetPhone.screen(home, cells[i][0]);
			WidgetPhone.tap(WidgetPhone.frame(home, cells[i][0], cells[i][1]).getView());
			Intent started = WidgetPhone.started();
			// A tap that starts nothing compares null with the expected package, so the assertion
			// fails with a message instead of throwing an exception.
			assertEquals(chosen[i][1], started == null ? null : started.getComponent().getPackageName());
		}
	}
}
