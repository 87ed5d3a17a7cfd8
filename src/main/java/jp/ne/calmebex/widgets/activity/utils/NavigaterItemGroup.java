/*
 * Abstract section of the left menu. Subclasses supply a heading (title and icon) and a list of
 * items with their text and icons. getView turns one item into a row by inflating the shared row
 * layout and filling it from getIcon and getText. The defaults give a single view type and use the
 * position as the item id. Only the application context of the passed context is kept, and a
 * notify listener can be attached for the owning adapter.
 */
package jp.ne.calmebex.widgets.activity.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.utils.Utils;

/**
 * 左メニューのグループ。見出し(タイトル)と項目を持ちます。
 */
public abstract class NavigaterItemGroup {
	static final String TAG = NavigaterItemGroup.class.getSimpleName();

	/** 見出しアイコンのサイズ(dp) */
	static final int ICON_SIZE_DP = 32;

	protected Context applicationContext;

	OnNavigaterNotifyAdapter notifyAdapter = null;

	public NavigaterItemGroup(Context context) {
		applicationContext = context.getApplicationContext();
	}

	public abstract CharSequence getTitle();

	public abstract Drawable getTitleIcon();

	public abstract int getCount();

	public abstract Object getItem(int position);

	public abstract CharSequence getText(int position);

	public abstract Drawable getIcon(int position);

	public int getViewTypeCount() {
		return 1;
	}

	public int getItemViewType(int position) {
		return 0;
	}

	/**
	 * Ids follow positions, so an item that moves in the list gets a different id.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 見出しアイコンのサイズ(px)
	 */
	public int iconSize() {
		// dp2pixel rounds to the nearest pixel: 32 dp at density 2.0 gives 64 px, and at 1.5 gives
		// 48 px.
		return Utils.dp2pixel(applicationContext, ICON_SIZE_DP);
	}

	public void setOnNavigaterNotifyAdapter(OnNavigaterNotifyAdapter listener) {
		notifyAdapter = listener;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder in its tag, so the id lookups run only
		// when a row is first inflated; the cast holds only for rows made by this method.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.leftnavi_menu_item, parent, false);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.textView);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.imageView.setImageDrawable(getIcon(position));
		holder.textView.setText(getText(position));
		return convertView;
	}

	static class ViewHolder {
		TextView textView;
		ImageView imageView;
	}
}
