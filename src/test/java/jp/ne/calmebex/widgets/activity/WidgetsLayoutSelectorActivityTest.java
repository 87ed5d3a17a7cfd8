/*
 * Tests the two screens written on first run and the layout selector that home opens from its menu
 * page to add a screen. Helpers act the way a user would: taps after a 600 ms pause, long-press
 * drags sent through the view root at cell centres, and raw touches on a grid tile. Each result is
 * passed back to the same home object; the test then compares the grid strings stored in Settings
 * and the widget fragments placed on home's current page. The static grid, shownWidgets and tap
 * helpers are also used by the editor test.
 */
package jp.ne.calmebex.widgets.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.ne.calmebex.widgets.NewProcess;
import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.example.StartHome;
import jp.ne.calmebex.widgets.model.WidgetsGridData;
import jp.ne.calmebex.widgets.model.WidgetsLayoutModel;
import jp.ne.calmebex.widgets.utils.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home's first screens and "add screen": the preset layouts and the free grid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WidgetsLayoutSelectorActivityTest {
	/**
	 * Set by openSelector or by a test; returnToHome needs the request and the selector from the
	 * same opening.
	 */
	HomeActivity home;
	IntentForResult request;
	WidgetsLayoutSelectorActivity selector;

	@Before
	public void setUp() throws Exception {
		NewProcess.reset();
		StartHome.preparePhone();
		home = StartHome.openHome().get();
	}

	@Test
	public void firstRunWritesTheTwoInitialScreens() {
		// First run stores two screens: a clock layout of two 2x2 blocks, and a calendar layout of
		// one 2x2, one 1x2 and two 1x1 blocks, on a grid 2 cells wide and 4 cells high.
		assertEquals(2, settings().getScreenCount());
		assertEquals("0,0,2,2 0,2,2,2", grid(0));
		assertEquals("0,0,2,2 0,2,1,2 1,2,1,1 1,3,1,1", grid(1));
		assertEquals("[ClockWidget, ResourceMeterWidget]", shownWidgets(home, home.ws.getCurrentWidgetsLayout()).toString());
		home.ws.setCurrentItem(1, false);
		StartHome.settle();
		assertEquals("[CalendarWidget, LauncherWidget, BatteryWidget, SwitchWidget]",
				shownWidgets(home, home.ws.getCurrentWidgetsLayout()).toString());
	}

	@Test
	public void addScreenAppendsTheLayoutPickedAndHomeShowsIt() throws Exception {
		openSelector();
		// Five layout pages; openFreeGrid shows that the last page is the free grid.
		assertEquals(5, selector.pager.getAdapter().getCount());
		selector.pager.setCurrentItem(1, false);
		StartHome.settle();
		View page = currentPage(selector.pager);
		assertEquals(selector.getString(R.string.widget_selector_grid_name_3_4),
				((TextView) page.findViewById(R.id.gridname_4)).getText().toString());
		// Picking the second frame on page 1 adds a third screen with a 2x1, a 2x1 and a 2x2
		// block; home moves to the new index 2 and shows three widgets.
		tap(page.findViewById(R.id.selector_2_frame));
		returnToHome();

		assertEquals(3, settings().getScreenCount());
		assertEquals("0,0,2,1 0,1,2,1 0,2,2,2", grid(2));
		assertEquals(2, home.ws.getCurrentItem());
		assertEquals("[ResourceMeterWidget, CalendarWidget, SwitchWidget]",
				shownWidgets(home, home.ws.getCurrentWidgetsLayout()).toString());
	}

	@Test
	public void backWhileTheLayoutsLoadAddsNoScreen() {
		showMenu();
		tap(home.findViewById(R.id.workspace_menu_add_screen));
		request = shadowOf(home).getNextStartedActivityForResult();
		selector = Robolectric.buildActivity(WidgetsLayoutSelectorActivity.class, request.intent).setup().get();
		// Back is pressed without waiting for the layouts to load; the selector still finishes
		// with RESULT_CANCELED, and no screen is added.
		selector.onBackPressed();
		returnToHome();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(selector).getResultCode());
		assertEquals(2, settings().getScreenCount());
	}

	@Test
	public void addScreenStopsAtFive() {
		// With five stored screens the menu refuses: no activity is started, and a toast shows the
		// failure text.
		settings().putScreenCount(5);
		showMenu();
		tap(home.findViewById(R.id.workspace_menu_add_screen));
		assertNull(shadowOf(home).getNextStartedActivityForResult());
		assertEquals(home.getString(R.string.add_screen_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void freeGridSavesTheBlocksDroppedOnceTheGridIsFull() throws Exception {
		View freeGrid = openFreeGrid();
		View grid = freeGrid.findViewById(R.id.grid);
		// Fills the 2x4 grid with a 2x2 at (0,0), a 1x2 at (0,2) and a 1x1 at (1,2), leaving cell
		// (1,3) empty.
		drop(freeGrid.findViewById(R.id.grid_2x2), grid, 0, 0);
		drop(freeGrid.findViewById(R.id.grid_1x2), grid, 0, 2);
		drop(freeGrid.findViewById(R.id.grid_1x1), grid, 1, 2);
		// Lift the 1x1 block and carry it off the grid.
		View tile = ((ViewGroup) grid).getChildAt(1);
		// Holding past the long-press timeout starts a drag. The end point is row 12, whose centre
		// lies 25/8 grid heights below the grid's top, outside the 4-row grid, so the drag ends
		// with no drop and the block leaves the grid.
		touch(tile, MotionEvent.ACTION_DOWN, 1, 2);
		idle(ViewConfiguration.getLongPressTimeout() + 50);
		dragTo(grid, 1, 2, DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION);
		dragTo(grid, 1, 12, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DRAG_ENDED);
		// With the 1x1 gone, cells (1,2) and (1,3) are empty, so confirm shows the empty-block
		// message and the selector stays open.
		tap(freeGrid.findViewById(R.id.click));
		assertEquals(selector.getString(R.string.empty_block),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		assertFalse(selector.isFinishing());

		// After the dialog closes, two 1x1 drops fill (1,3) and then (1,2). The stored string
		// lists (1,2) before (1,3), so the order of blocks in the grid is not the order they were
		// dropped.
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.single));
		drop(freeGrid.findViewById(R.id.grid_1x1), grid, 1, 3);
		drop(freeGrid.findViewById(R.id.grid_1x1), grid, 1, 2);
		tap(freeGrid.findViewById(R.id.click));
		returnToHome();

		assertEquals(3, settings().getScreenCount());
		assertEquals("0,0,2,2 0,2,1,2 1,2,1,1 1,3,1,1", grid(2));
		// Home built four widget layouts for the new screen and moved to it.
		assertEquals(4, WidgetsLayoutModel.getWidgetsLayouts(home, 2).size());
		assertEquals(2, home.ws.getCurrentWidgetsLayout().getScreenNo());
	}

	@Test
	public void aCancelledTouchOnTheFreeGridIsNoTap() throws Exception {
		View freeGrid = openFreeGrid();
		View grid = freeGrid.findViewById(R.id.grid);
		drop(freeGrid.findViewById(R.id.grid_2x2), grid, 0, 0);
		drop(freeGrid.findViewById(R.id.grid_2x2), grid, 0, 2);
		View tile = ((ViewGroup) grid).getChildAt(1);
		// Two 2x2 blocks fill the grid. DOWN followed by CANCEL on a tile must not count as a tap;
		// DOWN followed by UP does, and it finishes the selector.
		touch(tile, MotionEvent.ACTION_DOWN, 0, 0);
		touch(tile, MotionEvent.ACTION_CANCEL, 0, 0);
		assertFalse(selector.isFinishing());
		touch(tile, MotionEvent.ACTION_DOWN, 0, 0);
		touch(tile, MotionEvent.ACTION_UP, 0, 0);
		assertTrue(selector.isFinishing());
	}

	Settings settings() {
		return Settings.getInstance(home);
	}

	void showMenu() {
		home.ws.setCurrentItem(home.ws.getAdapter().getCount() - 1, false);
		StartHome.settle();
		shadowOf(home).clearNextStartedActivities();
	}

	/** Home's menu page, "add screen": the selector it asks for, once its layouts are loaded. */
	void openSelector() throws Exception {
		showMenu();
		tap(home.findViewById(R.id.workspace_menu_add_screen));
		request = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(HomeActivity.REQUEST_LAYOUT_APPEND, request.requestCode);
		selector = Robolectric.buildActivity(WidgetsLayoutSelectorActivity.class, request.intent).setup().get();
		// Waits up to 500 rounds for pager to be set, each round a real 10 ms sleep plus 100 ms of
		// main-looper time; the real sleep lets other threads run, and idling runs what they post.
		// If pager stays null, later calls on it fail.
		for (int i = 0; i < 500 && selector.pager == null; i++) {
			Thread.sleep(10);
			idle(100);
		}
	}

	View openFreeGrid() throws Exception {
		openSelector();
		// The free grid is the selector's last page.
		selector.pager.setCurrentItem(selector.pager.getAdapter().getCount() - 1, false);
		StartHome.settle();
		assertEquals(selector.getString(R.string.widget_layout_freegrid_caption),
				((TextView) selector.findViewById(R.id.widget_caption)).getText().toString());
		return currentPage(selector.pager);
	}

	/** The selector's result goes back to home as the phone returns it. */
	void returnToHome() {
		assertTrue(selector.isFinishing());
		// Passes back whatever result code and data the selector set; unlike the editor test, the
		// code is read here, not asserted.
		shadowOf(home).receiveResult(request.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
		StartHome.settle();
	}

	/** Long-presses a block and lets the phone carry it to cell (x, y) of the grid and drop it. */
	void drop(View block, View grid, int x, int y) {
		// performLongClick starts the drag; dragTo then sends drag started, location, drop and
		// ended at the cell's centre.
		block.performLongClick();
		dragTo(grid, x, y, DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DROP,
				DragEvent.ACTION_DRAG_ENDED);
	}

	/** The phone's drag events at the centre of cell (x, y) of the grid. */
	void dragTo(View grid, int x, int y, int... actions) {
		int[] at = new int[2];
		grid.getLocationInWindow(at);
		ViewRootImpl root = grid.getViewRootImpl();
		for (int action : actions) {
			// Cell centres on a grid 2 columns wide and 4 rows high: x is (2x+1)/4 of the width
			// and y is (2y+1)/8 of the height, added to the grid's window position. For example,
			// on a 200×400 grid at (0,0), cell (1,2) is at (150, 250).
			root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action)
					.setX(at[0] + grid.getWidth() * (2 * x + 1) / 4f).setY(at[1] + grid.getHeight() * (2 * y + 1) / 8f).build());
			// Runs posted work after each event, so the next event sees the updated state.
			idle(0);
		}
	}

	static void touch(View tile, int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		// Uses the same cell-centre formula but relative to the tile itself, because
		// dispatchTouchEvent takes coordinates local to the view.
		tile.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
				tile.getWidth() * (2 * x + 1) / 4f, tile.getHeight() * (2 * y + 1) / 8f, 0));
		idle(0);
	}

	static void tap(View v) {
		// The same 600 ms pause ScreenSteps.tap makes before a click.
		SystemClock.sleep(600);
		v.performClick();
		StartHome.settle();
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static View currentPage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The page whose left edge equals the pager's scroll offset is the one on screen; the
			// method returns null if the scroll has not settled on a page edge.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}

	String grid(int screen) {
		return grid(settings(), screen);
	}

	/** A screen's stored grid: x,y,width,height of each block. */
	static String grid(Settings settings, int screen) {
		StringBuilder s = new StringBuilder();
		for (WidgetsGridData d : settings.getWidgetsLayoutGrid(screen)) {
			// Blocks are joined by single spaces with no leading space; a grid with no blocks
			// gives an empty string.
			s.append(s.length() > 0 ? " " : "").append(d.x + "," + d.y + "," + d.width + "," + d.height);
		}
		return s.toString();
	}

	/** The widgets the page shows, in the order of their containers. */
	static List<String> shownWidgets(Activity activity, View page) {
		List<String> names = new ArrayList<String>();
		for (Fragment f : activity.getFragmentManager().getFragments()) {
			// Walks up from each fragment's view through its parents. A fragment counts if the
			// page is its view or an ancestor of it; fragments with no view are skipped, and the
			// list follows the fragment manager's order.
			for (View v = f.getView(); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
				if (v == page) {
					names.add(f.getClass().getSimpleName());
					break;
				}
			}
		}
		return names;
	}
}
