/*
 * Declares the two data-change notifications that BaseAdapter also offers, for implementers to
 * provide.
 */
package jp.ne.calmebex.widgets.activity.utils;

public interface OnNavigaterNotifyAdapter {
	public abstract void notifyDataSetChanged();

	public abstract void notifyDataSetInvalidated();
}
