/*
 * Shows a paged picker of preset widget layouts for one home screen and, when the launching intent
 * asks for it, stores the chosen layout in Settings. onCreate only reads the intent extras. The
 * first onResume shows a progress indicator and, 100 ms later, starts LayoutLoadAsyncTask, which
 * builds the adapter; its onPostExecute then calls initialize to bind the pager, indicator and
 * caption. Page scrolls keep the indicator and caption in step with the page on screen. A layout
 * click goes through writeWidgetLayout and finishes with RESULT_OK, while back finishes with
 * RESULT_CANCELED, and both first detach the pager's pages through the adapter.
 */
package jp.ne.calmebex.widgets.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.activity.utils.WidgetsLayoutSaverAdapter;
import jp.ne.calmebex.widgets.activity.utils.WidgetsLayoutSelectorAdapter;
import jp.ne.calmebex.widgets.activity.utils.WidgetsLayoutSelectorAdapter.OnLayoutClickListener;
import jp.ne.calmebex.widgets.activity.utils.WidgetsLayoutSelectorAdapter.WidgetLayoutData;
import jp.ne.calmebex.widgets.model.WidgetsGridDataArray;
import jp.ne.calmebex.widgets.model.WidgetsLayoutModel;
import jp.ne.calmebex.widgets.utils.Settings;
import jp.ne.calmebex.widgets.view.IndicatorView;
import jp.ne.calmebex.widgets.view.WidgetsLayout;

/**
 * Serves as both the pager's scroll listener and the adapter's layout click listener, so every
 * user action on the pages comes back to this activity.
 */
public class WidgetsLayoutSelectorActivity extends BaseActivity implements
		OnPageChangeListener, OnLayoutClickListener {

	static final String TAG = WidgetsLayoutSelectorActivity.class
			.getSimpleName();

	/**
	 * Keys for the intent extras read in onCreate. The screen number defaults to 0, the screen
	 * count defaults to the count stored in Settings, and auto save defaults to false.
	 */
	public static final String EXTRA_SCREEN_COUNT = "jp.ne.calmebex.widget.extra_screen_count";
	public static final String EXTRA_SCREEN_NO = "jp.ne.calmebex.widget.extra_screen_no";
	public static final String EXTRA_AUTO_SAVE = "jp.ne.calmebex.widget.extra_auto_save";

	IndicatorView indicator;
	ViewPager pager;
	TextView caption;

	/**
	 * The screen number is passed into every WidgetLayoutData and the adapter, and it is the key
	 * under which writeWidgetLayout stores the grid and widgets.
	 */
	int screen;
	int screenCount;
	boolean autoSave;
	/**
	 * Stays null until LayoutLoadAsyncTask assigns it in doInBackground, so anything that reads it
	 * must run after onPostExecute.
	 */
	WidgetsLayoutSelectorAdapter adapter;
	/**
	 * Chooses the adapter class in LayoutLoadAsyncTask and the default caption in initialize and
	 * onPageScrolled.
	 */
	boolean layoutSave;

	WidgetsLayout widgetsLayout[] = new WidgetsLayout[4];
	/**
	 * Also serves as a once-only guard: a non-null handler means loading has already started, so
	 * later onResume calls skip the progress display and the reload.
	 */
	Handler handler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		screen = intent.getIntExtra(EXTRA_SCREEN_NO, 0);
		autoSave = intent.getBooleanExtra(EXTRA_AUTO_SAVE, false);
		// The Settings value is computed on every call because it is the default argument, but it
		// is used only when the intent carries no screen count.
		this.screenCount = intent.getIntExtra(EXTRA_SCREEN_COUNT, Settings
				.getInstance(this).getScreenCount());
		layoutSave = false;

		setContentView(R.layout.activity_widgetslayoutselector);

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (handler == null) {
			handler = new Handler();
			showProgress();
			// Load the layout data slightly later so the progress can appear first
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					LayoutLoadAsyncTask task = new LayoutLoadAsyncTask();
					task.execute();
				}
			}, 100);
		}

	}

	/**
	 * Needs adapter to be set and must run on the UI thread, which is why the loading flow calls
	 * it from onPostExecute. The pager gets its adapter before setScreenNo, and the click listener
	 * is attached last.
	 */
	void initialize() {

		indicator = (IndicatorView) findViewById(R.id.indicator);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		adapter.setScreenNo(screen);

		caption = (TextView) findViewById(R.id.widget_caption);
		caption.setText(!layoutSave ? R.string.widget_selector_caption
				: R.string.widget_layout_saver_caption);

		pager.setOnPageChangeListener(this);
		indicator.setMax(adapter.getCount());
		// The indicator starts on page 0, the pager's first page, and its maximum is the adapter's
		// page count.
		indicator.setCurrent(0);

		adapter.setOnLayoutClickListener(this);

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Updates happen only when a page has fully settled. Scrolling from page 3 to page 4 gives
		// calls such as (3, 0.4) and (3, 0.9), which are skipped, and then (4, 0.0), which sets
		// the indicator to 4.
		if (positionOffset == 0.0f) {
			indicator.setMax(adapter.getCount());
			indicator.setCurrent(position);
			// The adapter's last page gets the free-grid caption. If getCount() returns n, page
			// n-1 shows that text and every other page shows the selector or saver caption,
			// depending on layoutSave.
			caption.setText(position == adapter.getCount() - 1 ? R.string.widget_layout_freegrid_caption
					: !layoutSave ? R.string.widget_selector_caption
							: R.string.widget_layout_saver_caption);
		}
	}

	@Override
	public void onPageSelected(int position) {

	}

	/**
	 * Builds a new array of 16 presets on each call: four each with 2, 3, 4 and 5 grids. Each
	 * entry has a preview drawable, a name string and the current screen, and each makes as many
	 * addWidget calls as addGrid calls, with this app's package name for both package arguments.
	 */
	WidgetsLayoutSelectorAdapter.WidgetLayoutData[] getLayoutData() {
		String packageName = this.getPackageName();

		return new WidgetLayoutData[] {
				new WidgetLayoutData(this, new WidgetsGridDataArray().addGrid(
						2, 2).addGrid(2, 2),
						R.drawable.layout_grid_image_2_1,
						getString(R.string.widget_selector_grid_name_2_1),
						screen).addWidget("clock", packageName, packageName,
						null, 4).addWidget("resource", packageName,
						packageName, null, 4),
				new WidgetLayoutData(this, new WidgetsGridDataArray().addGrid(
						2, 2).addGrid(2, 2),
						R.drawable.layout_grid_image_2_2,
						getString(R.string.widget_selector_grid_name_2_2),
						screen).addWidget("battery", packageName, packageName,
						null, 1).addWidget("calendar", packageName,
						packageName, null, 2),
				new WidgetLayoutData(this, new WidgetsGridDataArray().addGrid(
						2, 2).addGrid(2, 2),
						R.drawable.layout_grid_image_2_3,
						getString(R.string.widget_selector_grid_name_2_3),
						screen)
						.addWidget("switch", packageName, packageName, null, 12)
						.addWidget("resource", packageName, packageName, null,
								12),
				new WidgetLayoutData(this, new WidgetsGridDataArray().addGrid(
						2, 2).addGrid(2, 2),
						R.drawable.layout_grid_image_2_4,
						getString(R.string.widget_selector_grid_name_2_4),
						screen).addWidget("switch", packageName, packageName,
						null, 3).addWidget("launcher", packageName,
						packageName, null, 3),
				new WidgetLayoutData(this, new WidgetsGridDataArray().addGrid(
						2, 2).addGrid(1, 2).addGrid(1, 2),
						R.drawable.layout_grid_image_3_1,
						getString(R.string.widget_selector_grid_name_3_1),
						screen).addWidget("musicplayer", packageName,
						packageName, null, 2).addWidget("battery", packageName,
						packageName, null, 10).addWidget("switch", packageName,
						packageName, null, 10),

				new WidgetLayoutData(this, new WidgetsGridDataArray().addGrid(
						2, 1).addGrid(2, 1).addGrid(2, 2),
						R.drawable.layout_grid_image_3_2,
						getString(R.string.widget_selector_grid_name_3_2),
						screen).addWidget("resource", packageName, packageName,
						null, 3).addWidget("calendar", packageName,
						packageName, null, 3).addWidget("switch", packageName,
						packageName, null, 4),
				new WidgetLayoutData(this, new WidgetsGridDataArray().addGrid(
						1, 2).addGrid(1, 2).addGrid(2, 2),
						R.drawable.layout_grid_image_3_3,
						getString(R.string.widget_selector_grid_name_3_3),
						screen).addWidget("clock", packageName, packageName,
						null, 4).addWidget("resource", packageName,
						packageName, null, 4).addWidget("musicplayer",
						packageName, packageName, null, 3),
				new WidgetLayoutData(this, new WidgetsGridDataArray().addGrid(
						2, 1).addGrid(2, 2).addGrid(2, 1),
						R.drawable.layout_grid_image_3_4,
						getString(R.string.widget_selector_grid_name_3_4),
						screen).addWidget("battery", packageName, packageName,
						null, 1).addWidget("calendar", packageName,
						packageName, null, 6).addWidget("launcher",
						packageName, packageName, null, 2),

				new WidgetLayoutData(this, new WidgetsGridDataArray().addGrid(
						2, 2).addGrid(1, 2).addGrid(1, 1).addGrid(1, 1),
						R.drawable.layout_grid_image_4_1,
						getString(R.string.widget_selector_grid_name_4_1),
						screen).addWidget("resource", packageName, packageName,
						null, 5).addWidget("calendar", packageName,
						packageName, null, 5).addWidget("clock", packageName,
						packageName, null, 3).addWidget("switch", packageName,
						packageName, null, 5),
				new WidgetLayoutData(this, new WidgetsGridDataArray().addGrid(
						2, 1).addGrid(1, 1).addGrid(1, 1).addGrid(2, 2),
						R.drawable.layout_grid_image_4_2,
						getString(R.string.widget_selector_grid_name_4_2),
						screen).addWidget("musicplayer", packageName,
						packageName, null, 5).addWidget("calendar",
						packageName, packageName, null, 3).addWidget("switch",
						packageName, packageName, null, 3).addWidget("clock",
						packageName, packageName, null, 3),
				new WidgetLayoutData(this, new WidgetsGridDataArray().addGrid(
						2, 1).addGrid(2, 1).addGrid(1, 2).addGrid(1, 2),
						R.drawable.layout_grid_image_4_3,
						getString(R.string.widget_selector_grid_name_4_3),
						screen).addWidget("clock", packageName, packageName,
						null, 2).addWidget("switch", packageName, packageName,
						null, 3).addWidget("musicplayer", packageName,
						packageName, null, 2).addWidget("launcher",
						packageName, packageName, null, 5),
				new WidgetLayoutData(this, new WidgetsGridDataArray().addGrid(
						1, 2).addGrid(1, 1).addGrid(1, 1).addGrid(2, 2),
						R.drawable.layout_grid_image_4_4,
						getString(R.string.widget_selector_grid_name_4_4),
						screen).addWidget("resource", packageName, packageName,
						null, 4).addWidget("clock", packageName, packageName,
						null, 4).addWidget("switch", packageName, packageName,
						null, 4).addWidget("battery", packageName, packageName,
						null, 4),

				new WidgetLayoutData(this, new WidgetsGridDataArray().addGrid(
						2, 2).addGrid(1, 1).addGrid(1, 1).addGrid(1, 1)
						.addGrid(1, 1),
						R.drawable.layout_grid_image_5_1,
						getString(R.string.widget_selector_grid_name_5_1),
						screen).addWidget("clock", packageName, packageName,
						null, 3).addWidget("calendar", packageName,
						packageName, null, 6).addWidget("switch", packageName,
						packageName, null, 5).addWidget("battery", packageName,
						packageName, null, 5).addWidget("resource",
						packageName, packageName, null, 6),
				new WidgetLayoutData(this, new WidgetsGridDataArray().addGrid(
						2, 1).addGrid(2, 1).addGrid(1, 2).addGrid(1, 1)
						.addGrid(1, 1),
						R.drawable.layout_grid_image_5_2,
						getString(R.string.widget_selector_grid_name_5_2),
						screen).addWidget("musicplayer", packageName,
						packageName, null, 10).addWidget("calendar",
						packageName, packageName, null, 11).addWidget(
						"battery", packageName, packageName, null, 10)
						.addWidget("clock", packageName, packageName, null, 10)
						.addWidget("switch", packageName, packageName, null, 10),
				new WidgetLayoutData(this, new WidgetsGridDataArray().addGrid(
						1, 1).addGrid(1, 1).addGrid(1, 1).addGrid(1, 1)
						.addGrid(2, 2),
						R.drawable.layout_grid_image_5_3,
						getString(R.string.widget_selector_grid_name_5_3),
						screen).addWidget("clock", packageName, packageName,
						null, 1).addWidget("calendar", packageName,
						packageName, null, 2).addWidget("launcher",
						packageName, packageName, null, 5).addWidget(
						"launcher", packageName, packageName, null, 4)
						.addWidget("switch", packageName, packageName, null, 4),
				new WidgetLayoutData(this, new WidgetsGridDataArray().addGrid(
						1, 1).addGrid(1, 1).addGrid(2, 2).addGrid(1, 1)
						.addGrid(1, 1),
						R.drawable.layout_grid_image_5_4,
						getString(R.string.widget_selector_grid_name_5_4),
						screen).addWidget("battery", packageName, packageName,
						null, 4).addWidget("musicplayer", packageName,
						packageName, null, 4).addWidget("calendar",
						packageName, packageName, null, 3).addWidget(
						"resource", packageName, packageName, null, 3)
						.addWidget("launcher", packageName, packageName, null, 8), };
	}

	/**
	 * Fills a fresh selector adapter with a newly built copy of the preset array, so two adapters
	 * never share WidgetLayoutData objects.
	 */
	WidgetsLayoutSelectorAdapter createAdapter() {
		WidgetsLayoutSelectorAdapter adapter = new WidgetsLayoutSelectorAdapter(
				getFragmentManager());

		WidgetLayoutData[] data = this.getLayoutData();
		for (int i = 0; i < data.length; i++)
			adapter.addLayoutData(data[i]);

		return adapter;
	}

	/**
	 * Same data as createAdapter, but the instance is a WidgetsLayoutSaverAdapter, returned
	 * through the selector adapter type.
	 */
	WidgetsLayoutSelectorAdapter createSaverAdapter() {
		WidgetsLayoutSelectorAdapter adapter = new WidgetsLayoutSaverAdapter(
				getFragmentManager());

		WidgetLayoutData[] data = this.getLayoutData();
		for (int i = 0; i < data.length; i++)
			adapter.addLayoutData(data[i]);

		return adapter;
	}

	/**
	 * Static so that callers can get it with only a Context. It returns two entries, one with two
	 * grids and one with four, built through a different WidgetLayoutData constructor than
	 * getLayoutData uses: null takes the place of the drawable and name, and the last argument is
	 * 0 or 1.
	 */
	public static WidgetLayoutData[] getInitialLayout(Context context) {
		WidgetsLayoutSelectorAdapter.WidgetLayoutData data[] = new WidgetLayoutData[] {

		new WidgetLayoutData(
				context,
				new WidgetsGridDataArray().addGrid(2, 2).addGrid(2, 2), null, 0).addWidget(
				"clock", context.getPackageName(), context.getPackageName(),
				null, 4).addWidget("resource", context.getPackageName(),
				context.getPackageName(), null, 4),
				new WidgetLayoutData(
						context,
						new WidgetsGridDataArray().addGrid(2, 2).addGrid(1, 2)
								.addGrid(1, 1).addGrid(1, 1), null, 1)
						.addWidget("calendar", context.getPackageName(),
								context.getPackageName(), null, 11).addWidget(
								"launcher", context.getPackageName(),
								context.getPackageName(), null, 2).addWidget(
								"battery", context.getPackageName(),
								context.getPackageName(), null, 1).addWidget(
								"switch", context.getPackageName(),
								context.getPackageName(), null, 5) };

		return data;
	}

	@Override
	public void onLayoutClick(WidgetLayoutData data) {
		// The layout is written before the pages are detached, and the result is set before finish
		// so the caller receives RESULT_OK. No data intent is attached, so the caller learns only
		// that a choice was made.
		this.writeWidgetLayout(data.getLayoutData(), data.getLayoutModel());
		this.dettachAllLayout();
		this.setResult(RESULT_OK);
		finish();
	}

	void writeWidgetLayout(WidgetsGridDataArray layoutData,
			List<WidgetsLayoutModel> widgets) {

		// With autoSave off, nothing about the chosen layout is stored here; only the viewed flag
		// below is written.
		if (autoSave) {
			Settings settings = Settings.getInstance(getApplicationContext());
			settings.putWidgetsLayoutGrid(screen, layoutData);
			settings.putScreenCount(screenCount);
			WidgetsLayoutModel
					.putWidgetsLayouts(getApplicationContext(), widgets, screen);
		}
		// Set on every layout click, whatever autoSave is, but not on back, so cancelling leaves
		// the flag as it was.
		Settings.getInstance(getApplicationContext())
				.putViewedGridSelectorActivityAtFirst(true);
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back handling without calling super. If back comes before loading
		// has finished, the null pager check in dettachAllLayout makes the detach a no-op.
		this.dettachAllLayout();
		this.setResult(RESULT_CANCELED);
		finish();
	}

	void dettachAllLayout() {
		// Only the pages the ViewPager currently holds as children are visited, not all 16
		// layouts. Each child is cast to ViewGroup. Before initialize sets pager there is
		// nothing to detach.
		if (pager == null)
			return;
		int size = pager.getChildCount();
		for (int i = 0; i < size; i++) {
			ViewGroup vg = (ViewGroup) pager.getChildAt(i);
			this.adapter.detachLayout(vg);
		}
	}

	/**
	 * Built and executed once per activity, because of the handler guard in onResume.
	 */
	class LayoutLoadAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread and only assigns adapter. No view is touched until
			// onPostExecute.
			if (layoutSave)
				adapter = createSaverAdapter();
			else
				adapter = createAdapter();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Binds the views before hiding the progress indicator, so the progress stays up until
			// the pager has its adapter.
			initialize();
			dismissProgress();
		}
	}
}
