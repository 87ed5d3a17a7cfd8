/*
 * Shows a pager with one page per layout entry. Each page renders that layout's widgets as scaled
 * images, with a grid frame drawn over them, and has a save button. Pressing the button captures
 * the page's container view as a PNG in the app's external pictures directory. The button label is
 * the file name, with " *" added once that file exists. The button's tag is a CaptureFileInfo that
 * ties it to the view to capture and to the entry that names the file.
 */
package jp.ne.calmebex.widgets.activity.utils;

import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.view.WidgetsGridLayout;
import jp.ne.calmebex.widgets.view.WidgetsLayout;

public class WidgetsLayoutSaverAdapter extends WidgetsLayoutSelectorAdapter {
	@SuppressWarnings("unused")
	static final String TAG = WidgetsLayoutSaverAdapter.class.getSimpleName();

	public WidgetsLayoutSaverAdapter(FragmentManager mgr) {
		super(mgr);
	}

	@Override
	public int getCount() {
		// One page per entry replaces the parent's four-per-page grouping, so no trailing
		// free-grid page is shown here.
		return data.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Context context = container.getContext();
		WidgetLayoutData data = getItem(position);
		View itemView = LayoutInflater.from(container.getContext()).inflate(
				R.layout.activity_widgetslayoutsaver_item, null);
		{
			WidgetsLayout mainMenu = (WidgetsLayout) itemView.findViewById(R.id.layout);
			// The screen number is the entry's own position, because each page holds exactly one
			// entry.
			mainMenu.setScreenNo(position);
			mainMenu.setScaleMode(true);
			mainMenu.setImageMode(true);
			mainMenu.setFragmentManager(fragmentManager);
			mainMenu.replaceWidgetViewGroup(data.layoutData);
			mainMenu.attachWidgets(data.widgets);
		}
		{
			ViewGroup gridview = (ViewGroup) itemView.findViewById(R.id.container);
			gridview.addView(WidgetsGridLayout.createFrame(context, data
					.getLayoutData(), context.getResources().getColor(R.color.widgets_black)));
		}
		Button button = (Button) itemView.findViewById(R.id.save);
		String filename = getSaveFilename(context, data);
		// A trailing " *" marks that a capture of this layout has already been saved.
		filename += getCaptureFilePath(context, data).exists() ? " *" : "";
		button.setText(filename);
		button.setOnClickListener(this);
		// The container view, with its widgets and the grid frame, is the area later captured in
		// onClick.
		button.setTag(new CaptureFileInfo(itemView.findViewById(R.id.container), data));
		container.addView(itemView);
		return itemView;
	}

	String getSaveFilename(Context context, WidgetLayoutData data) {
		// This needs layoutImageId to name a real resource, so an entry built without a preview id
		// (still -1) cannot produce a name. For example, an entry name "grid_a" gives
		// "grid_a.png".
		return context.getResources().getResourceEntryName(data.layoutImageId) + ".png";
	}

	public File getCaptureFilePath(Context context, WidgetLayoutData data) {
		// This is the app-specific pictures directory on external storage, so the same entry
		// always maps to the same file and a new save overwrites it.
		File publicPicturePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		File capturePath = new File(publicPicturePath, getSaveFilename(context, data));
		return capturePath;
	}

	@Override
	public void onClick(View v) {
		CaptureFileInfo info = (CaptureFileInfo) v.getTag();
		Context context = v.getContext();
		Button button = (Button) v;
		// Every leaf view is switched to a software layer so its content is drawn through the
		// software path that the drawing cache records.
		layerTypeChange(info.image, View.LAYER_TYPE_SOFTWARE);
		// Turning the cache off and then on again discards any earlier bitmap, so the capture
		// shows the current content.
		info.image.setDrawingCacheEnabled(false);
		info.image.setDrawingCacheEnabled(true);
		// If no bitmap is produced, compress throws. The catch block then shows the failure toast.
		Bitmap bitmap = info.image.getDrawingCache();
		File path = getCaptureFilePath(context, info.data);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			Toast.makeText(context, "Saving Success", Toast.LENGTH_LONG).show();
			String filename = getSaveFilename(context, info.data);
			// After a successful write the file exists, so the label gains " *".
			filename += getCaptureFilePath(context, info.data).exists() ? " *" : "";
			button.setText(filename);
		} catch (Exception e) {
			Toast.makeText(context, "Saving Failed...", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		} finally {
			// The stream is closed whether or not the write succeeded, and an error while closing
			// is ignored.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Only leaf views get the layer type. ViewGroups are walked but keep their own setting.
	 */
	void layerTypeChange(View view, int type) {
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				layerTypeChange(child, type);
			}
		} else {
			view.setLayerType(type, null);
		}
	}

	class CaptureFileInfo {
		View image;
		WidgetLayoutData data;

		CaptureFileInfo(View view, WidgetLayoutData data) {
			image = view;
			this.data = data;
		}
	}
}
