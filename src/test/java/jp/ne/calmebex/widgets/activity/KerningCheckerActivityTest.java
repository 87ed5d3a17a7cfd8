/*
 * Launches the kerning checker through an explicit intent and checks its list: the number of rows,
 * and the text colour the adapter gives a pair without kerning compared with a kerned pair. The
 * colour helper builds a row through the adapter, so the check sees the same view the list would
 * draw.
 */
package jp.ne.calmebex.widgets.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import jp.ne.calmebex.widgets.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class KerningCheckerActivityTest {

	/** The colour of a pair's row, as the list draws it. */
	static int colour(ListView list, String pair) {
		// Scans every adapter position for the item equal to the pair and passes no convertView to
		// getView, so the row comes from the adapter and is not reused from the list.
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (pair.equals(adapter.getItem(i))) {
				return ((TextView) adapter.getView(i, null, list).findViewById(R.id.kerning_checker_officina_sans)).getCurrentTextColor();
			}
		}
		throw new AssertionError("no row " + pair);
	}

	@Test
	public void pairsKernedInTheFontTableAreRed() {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent().setClassName(app, KerningCheckerActivity.class.getName());
		// Fails early if the manifest does not declare the activity, before the activity is built.
		assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
		ListView list = Robolectric.buildActivity(KerningCheckerActivity.class, intent).setup().get().getListView();
		assertEquals(667, list.getAdapter().getCount());
		assertEquals(Color.BLACK, colour(list, "AB"));
		assertEquals(Color.RED, colour(list, "AV"));
	}
}
