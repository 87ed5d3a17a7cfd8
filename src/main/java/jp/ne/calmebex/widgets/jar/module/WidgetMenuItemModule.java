/*
 * Concrete menu item that keeps its state in plain fields and returns itself from each setter for
 * chaining. Instances come from obtain, which keeps the application context used to resolve icon
 * and title resource ids. The id starts at 0 and changes only through setItemId, which
 * WidgetMenuModule calls when an item is added with an id.
 */
package jp.ne.calmebex.widgets.jar.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import jp.ne.calmebex.widgets.jar.WidgetMenuItem;

public class WidgetMenuItemModule extends WidgetMenuItem {
	Context context;

	/**
	 * New items start enabled, unchecked and visible; icon, title and launch intent start null.
	 */
	boolean enabled = true;
	boolean checked = false;
	boolean visible = true;
	Drawable icon;
	CharSequence title;
	int id;
	Intent launch;

	private WidgetMenuItemModule(Context context) {
		this.context = context.getApplicationContext();
	}

	public static WidgetMenuItemModule obtain(Context context) {
		return new WidgetMenuItemModule(context);
	}

	@Override
	public WidgetMenuItem setEnabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}

	@Override
	public WidgetMenuItem setChecked(boolean checked) {
		this.checked = checked;
		return this;
	}

	@Override
	public WidgetMenuItem setVisible(boolean visible) {
		this.visible = visible;
		return this;
	}

	@Override
	public WidgetMenuItem setIcon(Drawable icon) {
		this.icon = icon;
		return this;
	}

	@Override
	public WidgetMenuItem setIcon(int iconId) {
		// The drawable is resolved at call time from the application context's resources; an
		// unknown id makes the resource lookup throw.
		this.icon = context.getResources().getDrawable(iconId);
		return this;
	}

	@Override
	public WidgetMenuItem setTitle(CharSequence title) {
		this.title = title;
		return this;
	}

	@Override
	public WidgetMenuItem setTitle(int titleId) {
		// getText returns the string resource as a CharSequence, keeping any styling it has.
		this.title = context.getText(titleId);
		return this;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	@Override
	public Drawable getIcon() {
		return icon;
	}

	@Override
	public CharSequence getTitle() {
		return title;
	}

	@Override
	public int getItemId() {
		return id;
	}

	public WidgetMenuItem setItemId(int id){
		this.id = id;
		return this;
	}

	@Override
	public WidgetMenuItem setLaunchApplication(Intent intent) {
		launch=intent;
		return this;
	}

	@Override
	public Intent getLaunchApplication() {
		return launch;
	}
}
