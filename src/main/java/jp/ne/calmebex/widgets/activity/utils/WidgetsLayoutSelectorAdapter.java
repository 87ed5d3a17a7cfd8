/*
 * Shows layout entries as thumbnails, four per pager page, followed by one last free-grid page.
 * Entries are added with addLayoutData before the pager builds its pages. Tapping a thumbnail
 * frame passes that entry to the registered OnLayoutClickListener. The free-grid page is given the
 * same listener and the stored screen number when it is built, so both must be set before that
 * page is created. destroyItem walks the removed page and releases the widgets and images of each
 * WidgetsLayout it finds.
 */
package jp.ne.calmebex.widgets.activity.utils;

import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.model.ThemeModel;
import jp.ne.calmebex.widgets.model.WidgetsGridDataArray;
import jp.ne.calmebex.widgets.model.WidgetsLayoutModel;
import jp.ne.calmebex.widgets.utils.ApplicationUtils;
import jp.ne.calmebex.widgets.utils.BitmapUtils;
import jp.ne.calmebex.widgets.utils.Settings;
import jp.ne.calmebex.widgets.utils.Utils;
import jp.ne.calmebex.widgets.view.WidgetsLayout;
import jp.ne.calmebex.widgets.widget.view.AutoScaledImageView;

public class WidgetsLayoutSelectorAdapter extends PagerAdapter implements View.OnClickListener {
	static final String TAG = WidgetsLayoutSelectorAdapter.class.getSimpleName();
	/**
	 * Entries are kept in display order, and entry index = page * 4 + slot.
	 */
	ArrayList<WidgetLayoutData> data = new ArrayList<WidgetLayoutData>();
	FragmentManager fragmentManager;
	/**
	 * While this is null, taps on thumbnails do nothing.
	 */
	OnLayoutClickListener listener = null;
	/**
	 * This is only passed on to the free-grid page.
	 */
	int screen;

	/**
	 * One selectable layout: its grid data, preview image id, display name, screen number and the
	 * widget models added with addWidget.
	 */
	public static class WidgetLayoutData {
		static final String TAG = WidgetLayoutData.class.getSimpleName();
		Settings setting;
		/** レイアウトの表示用イメージ */
		int layoutImageId = -1;
		WidgetsGridDataArray layoutData;
		ArrayList<WidgetsLayoutModel> widgets = new ArrayList<WidgetsLayoutModel>();
		String gridName;
		int screen;

		public WidgetLayoutData(Context context, WidgetsGridDataArray data, int layoutImageId,
				String gridName, int screen) {
			// The shared Settings instance issues a preferences id for each widget added later.
			this.setting = Settings.getInstance(context);
			this.layoutData = data;
			this.layoutImageId = layoutImageId;
			this.gridName = gridName;
			this.screen = screen;
		}

		/**
		 * This variant leaves layoutImageId at -1, so the entry has no preview image.
		 */
		public WidgetLayoutData(Context context, WidgetsGridDataArray data, String gridName,
				int screenNo) {
			this.setting = Settings.getInstance(context);
			this.layoutData = data;
			this.gridName = gridName;
			this.screen = screenNo;
		}

		public WidgetLayoutData addWidget(String GUID, String packageName,
				String previewPackageName, String wideviewResname, int widgetDataIndex) {
			// Widgets are numbered 0, 1, 2 … in the order they are added, each gets a fresh
			// preferences id, and returning this allows chained calls.
			int index = widgets.size();
			widgets.add(new WidgetsLayoutModel(new ThemeModel(GUID, packageName,
					previewPackageName, wideviewResname, widgetDataIndex), screen, index,
					setting.requestPreferencesId()));
			return this;
		}

		public WidgetsGridDataArray getLayoutData() {
			return layoutData;
		}

		public List<WidgetsLayoutModel> getLayoutModel() {
			return widgets;
		}
	}

	public WidgetsLayoutSelectorAdapter(FragmentManager mgr) {
		this.fragmentManager = mgr;
	}

	public void addLayoutData(WidgetLayoutData data) {
		this.data.add(data);
	}

	public void setScreenNo(int screenNo) {
		this.screen = screenNo;
	}

	@Override
	public int getCount() {
		// This is ceil(n / 4) thumbnail pages plus the free-grid page. For example, 0 entries give
		// 1 page, 4 give 2 and 5 give (8 / 4) + 1 = 3.
		return (data.size() + 3) / 4 + 1;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page object is the item view itself, so identity is enough.
		return view == (View) object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LayoutInflater inflater = LayoutInflater.from(container.getContext());
		View itemView;
		// Every page except the last shows thumbnails.
		if (position < getCount() - 1) {
			itemView = inflater.inflate(R.layout.activity_widgetslayoutselector_item, null);
			attachAllLayout(itemView, position);
		} else {
			itemView = inflater.inflate(R.layout.activity_widgetslayoutselector_freegrid, null);
			// The root of the free-grid layout must be a FreeGridLayout for this cast to work.
			FreeGridLayout grid = (FreeGridLayout) itemView;
			grid.setOnLayoutClickListener(listener);
			grid.setScreenNo(screen);
		}
		container.addView(itemView);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Widgets are released before the view leaves the pager.
		detachLayout((ViewGroup) object);
		container.removeView((View) object);
	}

	public void detachLayout(ViewGroup view) {
		// The walk does not go deeper than a WidgetsLayout. Other ViewGroups are searched
		// recursively.
		for (int i = 0, count = view.getChildCount(); i < count; i++) {
			View child = view.getChildAt(i);
			if (child instanceof WidgetsLayout) {
				WidgetsLayout widgetsLayout = (WidgetsLayout) child;
				widgetsLayout.clearWidgets();
				ApplicationUtils.cleanupImage(widgetsLayout);
			} else if (child instanceof ViewGroup) {
				detachLayout((ViewGroup) child);
			}
		}
	}

	WidgetLayoutData getItem(int pos) {
		// Out-of-range positions give null rather than throwing. attachAllLayout relies on this to
		// find empty slots on the last thumbnail page.
		return pos >= 0 && pos < data.size() ? data.get(pos) : null;
	}

	void attachAllLayout(View view, int pos) {
		WidgetsLayout[] widgetsLayout = {
				(WidgetsLayout) view.findViewById(R.id.layout_1),
				(WidgetsLayout) view.findViewById(R.id.layout_2),
				(WidgetsLayout) view.findViewById(R.id.layout_3),
				(WidgetsLayout) view.findViewById(R.id.layout_4) };
		TextView[] gridName = {
				(TextView) view.findViewById(R.id.gridname_1),
				(TextView) view.findViewById(R.id.gridname_2),
				(TextView) view.findViewById(R.id.gridname_3),
				(TextView) view.findViewById(R.id.gridname_4) };
		View[] root = { view.findViewById(R.id.selector_1_frame),
				view.findViewById(R.id.selector_2_frame),
				view.findViewById(R.id.selector_3_frame),
				view.findViewById(R.id.selector_4_frame) };
		Context context = view.getContext();
		Resources resources = context.getResources();
		// Thumbnail size is the resource dimension multiplied by the device scale rate.
		float scale = Utils.getScaledRate(context);
		int width = (int) (resources.getDimensionPixelSize(R.dimen.widgets_layout_style_grid_width) * scale);
		int height = (int) (resources.getDimensionPixelSize(R.dimen.widgets_layout_style_grid_height) * scale);

		for (int i = 0; i < widgetsLayout.length; i++) {
			// For example, page 1, slot 2 shows entry 6.
			WidgetLayoutData data = getItem(pos * 4 + i);
			if (data != null) {
				widgetsLayout[i].setScreenNo(pos * 4 + i);
				widgetsLayout[i].setLayoutParams(new FrameLayout.LayoutParams(width, height));
				AutoScaledImageView frame = new AutoScaledImageView(context);
				BitmapUtils.setImageResource(context, frame, data.layoutImageId);
				widgetsLayout[i].addView(frame);
				gridName[i].setText(data.gridName);

				root[i].setOnClickListener(this);
				// The entry index is stored in the tag and read back by onClick.
				root[i].setTag(pos * 4 + i);
			} else {
				// An empty slot collapses. For example, with 5 entries, page 1 shows only slot 0.
				root[i].setVisibility(View.GONE);
			}
		}
	}

	void attachWidgetLayout(WidgetsLayout target, WidgetLayoutData data) {
		// The fragment manager is set before the grid is replaced and widgets are attached,
		// matching the order used in the saver's pages.
		target.setFragmentManager(fragmentManager);
		target.replaceWidgetViewGroup(data.layoutData);
		target.attachWidgets(data.widgets);
	}

	public void setOnLayoutClickListener(OnLayoutClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (this.listener != null) {
			// Only thumbnail frames registered by attachAllLayout reach here, and their tag is the
			// Integer entry index.
			int pos = (Integer) v.getTag();
			listener.onLayoutClick(getItem(pos));
		}
	}

	public interface OnLayoutClickListener {
		void onLayoutClick(final WidgetLayoutData data);
	}
}
