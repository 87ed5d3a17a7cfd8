/*
 * Stand-in for jp.maru.mrd.IconHandler (the ASTA icon ad SDK), which cannot be had here: the
 * callbacks of an IconLoader for one ad slot.
 */
package jp.maru.mrd;

public interface IconHandler<T> {

	void iconLoaderDidReceiveContent(IconLoader<T> source, T id, IconContent content);

	void iconLoaderDidFailToLoad(IconLoader<T> source, T id);

	void iconLoaderClearContent(IconLoader<T> source, T id);
}
