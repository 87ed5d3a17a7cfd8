package jp.ne.calmebex.widgets.view;

import android.view.View;

/**
 * Builds arrange icon items for a view, optionally drawn as an outline in the given colour.
 */
public abstract class LauncherArrangeIconFactory {

	public abstract LauncherArrangeIconItem getLauncherArrangeIconItem(View v);

	public abstract LauncherArrangeIconItem getLauncherArrangeIconItem(View v,
			int outlineColor);
}
