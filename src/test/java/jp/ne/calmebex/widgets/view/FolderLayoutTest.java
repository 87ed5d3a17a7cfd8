/*
 * Tests folders built in the first launcher slot of workspace page 1. folder taps the slot, checks
 * two rows on page 2 of the picker dialog and confirms with Done. open returns the folder already
 * shown, or taps the slot to show it. names reads the icon texts in view order. drag sets a
 * temporary Surface on the window root so the long press can start a drag, then sends the drag
 * events itself to the decor view. Real view animations are on for each test and are switched off
 * again afterwards.
 */
package jp.ne.calmebex.widgets.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.DragEvent;
import android.view.Surface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import jp.ne.calmebex.widgets.Phone;
import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.activity.Finger;
import jp.ne.calmebex.widgets.activity.utils.WorkspaceContainer;
import jp.ne.calmebex.widgets.example.StartHome;
import jp.ne.calmebex.widgets.widget.view.LauncherIconView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWindowManagerGlobal;

/** Folders in a launcher slot of the second screen. Drags need the window surface a phone has. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FolderLayoutTest {

	/** A phone runs view animations as it draws (the icons' shake restarts itself until the drop). */
	@Before
	public void realAnimations() {
		ShadowView.setUseRealViewAnimations(true);
	}

	@After
	public void robolectricAnimations() {
		// The flag is static, so it is reset after each test to keep Robolectric's default for
		// other test classes.
		ShadowView.setUseRealViewAnimations(false);
	}

	@Test
	public void folderShowsItsAppsLaunchesThemAndAddsMore() throws Exception {
		Activity home = Phone.home().get();
		// Rows 0 and 3 of the picker's list become the folder; the next assertion shows these are
		// Camera and Mail.
		View slot = folder(home, 0, 3);
		assertEquals("[Camera, Mail]", names(open(home, slot)).toString());

		SystemClock.sleep(600);
		open(home, slot).findViewById(R.id.folder_menu).performClick();
		StartHome.settle();
		// Clicks row 4 of the list in the folder menu's dialog; the next assertion expects Maps to
		// be added.
		Phone.all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).get(0).performItemClick(null, 4, 4);
		StartHome.settle();
		assertEquals("[Camera, Mail, Maps]", names(open(home, slot)).toString());

		// Icon 1 is Mail. After the launch, no FolderLayout may remain in the decor view.
		Phone.all(open(home, slot), LauncherIconView.class).get(1).performClick();
		assertEquals("com.example.mail", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
		assertEquals(0, Phone.all(home.getWindow().getDecorView(), FolderLayout.class).size());
	}

	@Test
	public void folderRearrangesByDragAndRemovesOnTheTrashBox() throws Exception {
		Activity home = Phone.home().get();
		View slot = folder(home, 0, 3);
		FolderLayout folder = open(home, slot);
		List<LauncherIconView> icons = Phone.all(folder, LauncherIconView.class);
		// Dropping the first icon on the second swaps their order.
		drag(home, icons.get(0), icons.get(1));
		assertEquals("[Mail, Camera]", names(open(home, slot)).toString());

		DockBarView dock = (DockBarView) home.findViewById(R.id.widget_setting_menu);
		folder = open(home, slot);
		// Drops the folder's first icon on the dock child at MENUTYPE_TRUSHBOX. After the drop,
		// the dock must be back on its application menu.
		drag(home, Phone.all(folder, LauncherIconView.class).get(0), dock.getChildAt(DockBarView.MENUTYPE_TRUSHBOX));
		assertEquals("[Camera]", names(open(home, slot)).toString());
		assertEquals(DockBarView.MENUTYPE_APPLICATION, dock.getDisplayedChild());
	}

	@Test
	public void uninstalledAppLeavesTheFolder() throws Exception {
		Activity home = Phone.home().get();
		View slot = folder(home, 0, 3);
		shadowOf(home.getPackageManager()).removePackage("com.example.camera");
		home.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.camera")));
		StartHome.settle();
		assertEquals("[Mail]", names(open(home, slot)).toString());
	}

	/** Makes a folder of the two apps in the picker's rows in the launcher's first slot. */
	static View folder(Activity home, int first, int second) {
		WorkspaceContainer ws = Phone.all(home.getWindow().getDecorView(), WorkspaceContainer.class).get(0);
		// Jumps straight to page 1 with no smooth scroll, so the slot is on screen at once.
		ws.setCurrentItem(1, false);
		StartHome.settle();
		View slot = Phone.all(ws.getCurrentView(), LauncherIconView.class).get(0);
		slot.performClick();
		StartHome.settle();
		Dialog picker = ShadowDialog.getLatestDialog();
		ViewPager pages = (ViewPager) picker.findViewById(R.id.pager);
		// The picker's page 2 is read as the pager's child 2, so the picker must keep its list at
		// that child index.
		pages.setCurrentItem(2, false);
		StartHome.settle();
		ListView apps = (ListView) pages.getChildAt(2);
		apps.performItemClick(null, first, first);
		apps.performItemClick(null, second, second);
		Phone.text(picker.getWindow().getDecorView(), home.getString(R.string.done)).performClick();
		StartHome.settle();
		// The slot is returned so callers can reopen its folder with open.
		return slot;
	}

	/** Taps the slot unless its folder is open, and returns the open folder. */
	static FolderLayout open(Activity home, View slot) {
		List<FolderLayout> open = Phone.all(home.getWindow().getDecorView(), FolderLayout.class);
		// The slot is tapped only when no folder is shown; an open folder is returned as it is.
		if (open.isEmpty()) {
			SystemClock.sleep(600);
			slot.performClick();
			StartHome.settle();
			open = Phone.all(home.getWindow().getDecorView(), FolderLayout.class);
		}
		return open.get(0);
	}

	static List<CharSequence> names(FolderLayout folder) {
		List<CharSequence> names = new ArrayList<CharSequence>();
		for (TextView icon : Phone.all(folder, LauncherIconView.class)) {
			names.add(icon.getText());
		}
		return names;
	}

	/** Long-presses the icon and drags it onto the target, as the phone's drag and drop does. */
	static void drag(Activity home, View icon, View target) throws Exception {
		View decor = home.getWindow().getDecorView();
		// The long press's drag start uses the root's mSurface. The saved value is put back after
		// the press, and the new Surface is released.
		Field surface = decor.getParent().getClass().getDeclaredField("mSurface");
		surface.setAccessible(true);
		Object screen = surface.get(decor.getParent());
		Surface drawable = new Surface(new SurfaceTexture(0));
		surface.set(decor.getParent(), drawable);
		SystemClock.sleep(600);
		Finger.longPress(icon, icon.getWidth() / 2f, icon.getHeight() / 2f);
		surface.set(decor.getParent(), screen);
		drawable.release();
		// The clip data of the drag that the long press started is sent with the events below.
		ClipData clip = ShadowWindowManagerGlobal.getLastDragClipData();
		float[] from = center(icon);
		float[] to = center(target);
		// Replays the drag in order, all in window coordinates: start, move over the source, move
		// over the target, drop, and end.
		decor.dispatchDragEvent(event(DragEvent.ACTION_DRAG_STARTED, from, clip));
		decor.dispatchDragEvent(event(DragEvent.ACTION_DRAG_LOCATION, from, clip));
		decor.dispatchDragEvent(event(DragEvent.ACTION_DRAG_LOCATION, to, clip));
		decor.dispatchDragEvent(event(DragEvent.ACTION_DROP, to, clip));
		decor.dispatchDragEvent(event(DragEvent.ACTION_DRAG_ENDED, to, clip));
		StartHome.settle();
	}

	static DragEvent event(int action, float[] at, ClipData clip) {
		// Only the drop event carries clip data, as on the platform, where getClipData is valid
		// only for ACTION_DROP.
		return DragEventBuilder.newBuilder().setAction(action).setX(at[0]).setY(at[1])
				.setClipDescription(clip.getDescription()).setClipData(action == DragEvent.ACTION_DROP ? clip : null)
				.setResult(true).build();
	}

	static float[] center(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// Gives the centre in window coordinates, matching the drag events. For example, a view at
		// (40, 300) that is 80x100 gives (80, 350).
		return new float[] {at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f};
	}
}
