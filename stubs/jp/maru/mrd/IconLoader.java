/*
 * Stand-in for jp.maru.mrd.IconLoader (the ASTA icon ad SDK), which cannot be had here. It keeps
 * the handlers it is given and lets the app start and stop loading, but it serves no ad: it never
 * calls a handler back with content.
 */
package jp.maru.mrd;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class IconLoader<T> {

	private final String mediaCode;
	private final Map<T, IconHandler<T>> handlers = new HashMap<T, IconHandler<T>>();
	private boolean loading;

	public IconLoader(String mediaCode, Context context) {
		this.mediaCode = mediaCode;
	}

	public synchronized void putIconHandler(T id, IconHandler<T> handler) {
		handlers.put(id, handler);
	}

	/**
	 * Marks loading as started. No ad is fetched, so no handler is called.
	 */
	public synchronized void startLoading() {
		loading = true;
	}

	public synchronized void stopLoading() {
		loading = false;
	}

	/**
	 * A tap on an ad slot. No ad is shown, so there is nothing to open.
	 */
	public void processTouch(T id) {
	}
}
