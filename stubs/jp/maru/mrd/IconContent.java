/*
 * Stand-in for jp.maru.mrd.IconContent (the ASTA icon ad SDK), which cannot be had here: one
 * ad's icon and title. The stand-in IconLoader serves no ad, so none is ever made.
 */
package jp.maru.mrd;

import android.graphics.Bitmap;

public class IconContent {

	private final Bitmap icon;
	private final String title;

	IconContent(Bitmap icon, String title) {
		this.icon = icon;
		this.title = title;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}
}
