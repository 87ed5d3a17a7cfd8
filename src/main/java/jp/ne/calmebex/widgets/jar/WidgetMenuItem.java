/*
 * Abstract menu entry whose setters return the item itself so calls can chain; it carries enabled,
 * checked and visible flags, an icon, a title, an intent to launch and an id that can only be read
 * here.
 */
package jp.ne.calmebex.widgets.jar;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public abstract class WidgetMenuItem{

	public abstract WidgetMenuItem setEnabled(boolean enable);
	public abstract WidgetMenuItem setChecked(boolean enable);
	public abstract WidgetMenuItem setVisible(boolean enable);

	public abstract WidgetMenuItem setIcon(Drawable icon);
	/**
	 * The resource-id overloads are resolved through the application context in
	 * WidgetMenuItemModule.
	 */
	public abstract WidgetMenuItem setIcon(int drawableId);

	public abstract WidgetMenuItem setTitle(CharSequence title);
	public abstract WidgetMenuItem setTitle(int titleId);

	public abstract WidgetMenuItem setLaunchApplication(Intent intent);
	public abstract Intent getLaunchApplication();
	
	public abstract boolean isEnabled();
	public abstract boolean isChecked();
	public abstract boolean isVisible();

	public abstract Drawable getIcon();
	public abstract CharSequence getTitle();
	public abstract int getItemId();
}
