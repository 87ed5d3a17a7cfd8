package jp.ne.calmebex.widgets.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.File;
import java.time.Duration;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.activity.utils.FreeGridLayout;
import jp.ne.calmebex.widgets.example.StartHome;
import jp.ne.calmebex.widgets.utils.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.DragEventBuilder;

@RunWith(RobolectricTestRunner.class)
//LEGACY
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class H7Scratch2Test {
	WidgetsLayoutSelectorActivity sel;

	void drag(View block, View grid, int cx, int cy) {
		block.performLongClick();
		Object state = org.robolectric.util.ReflectionHelpers.getField(sel.getWindow().getDecorView().getViewRootImpl(), "mLocalDragState");
		System.err.println("H7 state=" + state);
		int[] loc = new int[2];
		grid.getLocationInWindow(loc);
		float x = loc[0] + grid.getWidth() * (cx * 2 + 1) / 4f, y = loc[1] + grid.getHeight() * (cy * 2 + 1) / 8f;
		for (int a : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
			sel.getWindow().getDecorView().getViewRootImpl().dispatchDragEvent(DragEventBuilder.newBuilder().setAction(a).setX(x).setY(y).build());
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void scratch() throws Exception {
		Settings.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).putScreenCount(2);
		Intent intent = new Intent().putExtra(WidgetsLayoutSelectorActivity.EXTRA_AUTO_SAVE, true).putExtra(WidgetsLayoutSelectorActivity.EXTRA_SCREEN_NO, 2).putExtra(WidgetsLayoutSelectorActivity.EXTRA_SCREEN_COUNT, 3);
		ActivityController<WidgetsLayoutSelectorActivity> sc = Robolectric.buildActivity(WidgetsLayoutSelectorActivity.class, intent).setup();
		sel = sc.get();
		for (int i = 0; i < 200 && sel.pager == null; i++) { Thread.sleep(20); StartHome.settle(); }
		sel.pager.setCurrentItem(4, false);
		StartHome.settle();
		View fg = null;
		for (int i = 0; i < sel.pager.getChildCount(); i++) if (sel.pager.getChildAt(i) instanceof FreeGridLayout) fg = sel.pager.getChildAt(i);
		View grid = fg.findViewById(R.id.grid);
		drag(fg.findViewById(R.id.grid_2x2), grid, 0, 0);
		drag(fg.findViewById(R.id.grid_2x1), grid, 0, 3);
		drag(fg.findViewById(R.id.grid_1x1), grid, 1, 2);
		StartHome.writeScreen(sel.getWindow().getDecorView(), new File("/tmp/h7/fg1.png"));
		// lift the 1x1 at (1,2)
		View tile = ((android.view.ViewGroup) grid).getChildAt(1);
		int tx = tile.getWidth() * 3 / 4, ty = tile.getHeight() * 5 / 8;
		long t = SystemClock.uptimeMillis();
		tile.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, tx, ty, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
		Object state = org.robolectric.util.ReflectionHelpers.getField(sel.getWindow().getDecorView().getViewRootImpl(), "mLocalDragState");
		System.err.println("H7 lift state=" + state);
		StartHome.writeScreen(sel.getWindow().getDecorView(), new File("/tmp/h7/fg2.png"));
		for (int a : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DRAG_ENDED}) {
			sel.getWindow().getDecorView().getViewRootImpl().dispatchDragEvent(DragEventBuilder.newBuilder().setAction(a).setX(5).setY(5).build());
			shadowOf(Looper.getMainLooper()).idle();
		}
		StartHome.writeScreen(sel.getWindow().getDecorView(), new File("/tmp/h7/fg3.png"));
		fg.findViewById(R.id.click).performClick();
		StartHome.settle();
		System.err.println("H7 dialog=" + org.robolectric.shadows.ShadowDialog.getLatestDialog());
		drag(fg.findViewById(R.id.grid_1x2), grid, 1, 2);
		drag(fg.findViewById(R.id.grid_1x1), grid, 0, 2);
		StartHome.writeScreen(sel.getWindow().getDecorView(), new File("/tmp/h7/fg4.png"));
		SystemClock.sleep(600);
		fg.findViewById(R.id.click).performClick();
		StartHome.settle();
		System.err.println("H7 finishing=" + sel.isFinishing() + " count=" + Settings.getInstance(sel).getScreenCount() + " grid=" + Settings.getInstance(sel).getWidgetsLayoutGrid(2).size() + " w=" + Settings.getInstance(sel).getWidgetCount(2));
		for (jp.ne.calmebex.widgets.model.WidgetsGridData d : Settings.getInstance(sel).getWidgetsLayoutGrid(2)) System.err.println("H7 g " + d.x + "," + d.y + " " + d.width + "x" + d.height + " c" + d.container);
	}
}
