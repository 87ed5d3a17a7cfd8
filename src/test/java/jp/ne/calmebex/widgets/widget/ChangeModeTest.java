/*
 * Tests the widget change mode on the clock at cell (0, 0). The selector is flung from its centre,
 * and the dock's Back or Done items end the mode. The first pass checks that Back keeps the same
 * frame and the saved ThemeModel. The second pass checks that a sideways then an upward swipe,
 * ended by Done, replaces the frame with a CalendarWidget. That pass also checks that the new kind
 * and the theme are saved.
 */
package jp.ne.calmebex.widgets.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import jp.ne.calmebex.widgets.activity.Finger;
import jp.ne.calmebex.widgets.activity.HomeActivity;
import jp.ne.calmebex.widgets.jar.WidgetFrame;
import jp.ne.calmebex.widgets.model.ThemeModel;
import jp.ne.calmebex.widgets.model.WidgetsLayoutModel;
import jp.ne.calmebex.widgets.view.DockBarView;
import jp.ne.calmebex.widgets.view.WidgetSelectorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The change mode: a long press on a cell, swipes through themes and kinds, Done and Back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChangeModeTest {

	static void swipe(WidgetSelectorView selector, int dx, int dy) {
		// dx and dy are the fling velocity. (-300, 0) swipes sideways to the left; (0, -300)
		// swipes up.
		Finger.fling(selector, selector.getWidth() / 2, selector.getHeight() / 2, dx, dy);
	}

	@Test
	public void sidewaysChangesTheThemeUpChangesTheKindDoneKeepsAndBackRestores() throws Exception {
		HomeActivity home = WidgetPhone.open().get();
		WidgetFrame clock = WidgetPhone.frame(home, 0, 0);
		// The saved model is read before the change so it can be compared after Back.
		ThemeModel before = (ThemeModel) WidgetsLayoutModel.getWidgetsLayout(home, 0, 0).widget;

		WidgetSelectorView selector = WidgetPhone.changeMode(clock.getView());
		swipe(selector, -300, 0);
		assertEquals("clock", selector.getSelectedTheme().widgetGUID);
		assertEquals("BostonNega", selector.getSelectedTheme().themeName);
		WidgetPhone.dock(DockBarView.MENUTYPE_WIDGET, DockBarView.SYSTEMMENU_WIDGET_SELECT_BACK);
		assertNull(WidgetPhone.find(home.getWindow().getDecorView(), WidgetSelectorView.class, null));
		// assertSame requires the very same frame object, so Back must not rebuild the widget.
		assertSame(clock, WidgetPhone.frame(home, 0, 0));
		assertEquals(before, WidgetsLayoutModel.getWidgetsLayout(home, 0, 0).widget);

		selector = WidgetPhone.changeMode(clock.getView());
		swipe(selector, -300, 0);
		// The sideways swipe picks the theme and the upward one the kind. The theme chosen first
		// is expected to remain after the kind changes.
		swipe(selector, 0, -300);
		assertEquals("calendar", selector.getSelectedTheme().widgetGUID);
		WidgetPhone.dock(DockBarView.MENUTYPE_WIDGET, DockBarView.SYSTEMMENU_WIDGET_SELECT_DONE);
		WidgetFrame calendar = WidgetPhone.frame(home, 0, 0);
		assertTrue(calendar instanceof CalendarWidget);
		assertEquals("BostonNega", calendar.getThemeInfo().themeName);
		ThemeModel kept = (ThemeModel) WidgetsLayoutModel.getWidgetsLayout(home, 0, 0).widget;
		assertEquals("calendar", kept.widgetGUID);
		assertEquals("BostonNega", kept.themeName);
	}
}
