/*
 * Shows a multi-choice dialog that lists the applications returned by ApplicationEnumerator, with
 * a check image per row taken from a HideApps object. Tapping a row flips that application's
 * hidden flag in HideApps. The done button commits HideApps and then notifies the listener. The
 * back button and dialog cancellation only notify the listener, so their toggles are never
 * committed. show() reloads the list and calls HideApps.clear() before displaying.
 */
package jp.ne.calmebex.widgets.activity.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.utils.ApplicationEnumerator;
import jp.ne.calmebex.widgets.utils.CustomAlertDialog;

public class HideAppsDialog implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
	

	/**
	 * Callbacks telling the owner which way the dialog was closed; onHideAppsDone comes after the
	 * changes have been committed.
	 */
	public interface OnHideAppsListener {
		public void onHideAppsCancel();
		public void onHideAppsDone();
	}

	
	public static HideAppsDialog create(Context context, OnHideAppsListener Listener) {
		return new HideAppsDialog(context, Listener);
	}
	

	/**
	 * The adapter is passed twice to setMultiChoiceItems: once as the row source and once as the
	 * check listener, so both reading and toggling go through the same HideApps instance.
	 */
	private HideAppsDialog(Context context, OnHideAppsListener Listener) {
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);		
		adapter = new HideAppsAdapter(context);
		builder.setDarkButton(true);		
		builder.setTitle(R.string.hide_application);
		builder.setPositiveButton(R.string.done, this);
		builder.setNegativeButton(R.string.back, this);
		builder.setOnCancelListener(this);
		builder.setMultiChoiceItems(adapter, adapter);		
		this.listener = Listener;
		dialog = builder.create();
	}
	
	/**
	 * Re-enumerating before each display means applications installed or removed since the last
	 * showing appear correctly.
	 */
	public void show() {
		adapter.clear();
		dialog.show();
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		cancel();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any other button value, such as a neutral button, is ignored.
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			done();
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			cancel();
			break;
		}
	}

	/**
	 * Commit runs before the callback so the listener can read the committed state; a null
	 * listener is allowed.
	 */
	void done() {
		adapter.commit();
		if (listener != null) {
			listener.onHideAppsDone();
		}
	}

	void cancel() {
		if (listener != null) {
			listener.onHideAppsCancel();
		}
	}

	public void dismiss() {
		if (dialog != null) {
			adapter.clear();
			dialog.dismiss();
		}
	}

	/**
	 * List adapter and multi-check listener in one; rows are keyed by the package and class of
	 * each ResolveInfo's activity.
	 */
	class HideAppsAdapter extends BaseAdapter implements CustomAlertDialog.OnMultiCheckClickListener {
		List<ResolveInfo> applications = null;
		LayoutInflater inflater;
		ApplicationEnumerator enumerator;
		HideApps hideApps;		
	
		@Override
		public void onClick(DialogInterface dialog, int which, boolean checked) {
			ResolveInfo resolveInfo = (ResolveInfo) getItem(which);
			if (resolveInfo != null) {
				String packageName = resolveInfo.activityInfo.packageName;
				String className = resolveInfo.activityInfo.name;
				ComponentName componentName = new ComponentName(packageName,
						className);
				hideApps.hide(componentName, !hideApps.isHide(componentName));
				notifyDataSetChanged();
			}
		}
		@Override
		public boolean getChecked(int which) {
			ResolveInfo resolveInfo = (ResolveInfo) getItem(which);
			if (resolveInfo != null) {
				String packageName = resolveInfo.activityInfo.packageName;
				String className = resolveInfo.activityInfo.name;
				ComponentName componentName = new ComponentName(packageName,
						className);
				return hideApps.isHide(componentName);
			}
			return false;
		}

		HideAppsAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			enumerator = ApplicationEnumerator.getInstance(context);
			hideApps = new HideApps(context);
			clear();
		}

		void clear() {
			applications = enumerator.getApplications();
			hideApps.clear();
		}

		void commit() {
			hideApps.commit();
		}

		@Override
		public int getCount() {
			return applications != null ? applications.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null only when no list is loaded; an out-of-range position on a loaded list
			// throws from List.get.
			return applications != null ? applications.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class Holder {
			ImageView icon;
			TextView text;
			ImageView check;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView != null) {
				holder = (Holder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.hideapps_item, null);
				holder = new Holder();
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.text = (TextView) convertView.findViewById(R.id.name);
				holder.check = (ImageView) convertView.findViewById(R.id.check);
				convertView.setTag(holder);
			}

			ResolveInfo resolveInfo = (ResolveInfo) getItem(position);
			if (resolveInfo != null) {

				String packageName = resolveInfo.activityInfo.packageName;
				String className = resolveInfo.activityInfo.name;
				ComponentName componentName = new ComponentName(packageName,
						className);

				holder.icon.setImageDrawable(enumerator
						.getApplicationIcon(resolveInfo));
				holder.text.setText(enumerator.getApplicationName(resolveInfo));
				BitmapFactory.Options option = new BitmapFactory.Options();
				option.inPurgeable = true;
				// The off image is the default and is swapped for the on image only when HideApps
				// reports this component as hidden; the bitmap is decoded again on every bind.
				int id = R.drawable.ic_hideapp_chk_off;
				if (hideApps.isHide(componentName)) {
					id = R.drawable.ic_hideapp_chk_on;
				}
				Bitmap bmp = BitmapFactory.decodeResource(parent.getContext()
						.getResources(), id);
				holder.check.setImageBitmap(bmp);
			}
			return convertView;
		}
	}
	

	

	
	static final String TAG = HideAppsDialog.class.getSimpleName();
	HideAppsAdapter adapter;
	CustomAlertDialog dialog;
	OnHideAppsListener listener;
}
