/*
 * Lets a subclass attach its icon behaviour to a given view.
 */
package jp.ne.calmebex.widgets.view;

import android.view.View;

public abstract class LauncherArrangeIconItem {
	public abstract void attach(View targetView);
}
