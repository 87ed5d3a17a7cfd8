/*
 * The "About" navigation section. Its entries are rebuilt from Settings on every call, so labels
 * change with wallpaper mode and edit lock without notifying the adapter. Each entry's identifier
 * is a string resource id exposed as a public constant, and getItem returns that identifier.
 */
package jp.ne.calmebex.widgets.activity.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.utils.Settings;

public class NavigaterAbout extends NavigaterItemGroup {

	/**
	 * One entry: identifier constant, label string resource and icon drawable resource.
	 */
	class Item {
		int id;
		int text;
		int icon;
		
		public Item(int id, int text, int icon) {
			this.id = id;
			this.text = text;
			this.icon = icon;
		}
	}

	
	public NavigaterAbout(Context context) {
		super(context);
	}

	@Override
	public CharSequence getTitle() {
		return applicationContext.getString(R.string.about);
	}

	@Override
	public Drawable getTitleIcon() {
		return applicationContext.getResources().getDrawable(R.drawable.ic_launcher);
	}

	@Override
	public int getCount() {
		return getItems().size();
	}

	@Override
	public Object getItem(int position) {
		List<Item> items = getItems();
		// Returns the boxed identifier, or null for a position outside the current list.
		return position >= 0 && position < items.size() ? items.get(position).id : null;
	}

	@Override
	public CharSequence getText(int position) {
		return applicationContext.getString(getItems().get(position).text);
	}

	@Override
	public Drawable getIcon(int position) {
		return applicationContext.getResources().getDrawable(getItems().get(position).icon);
	}

	/**
	 * Builds 5 entries in wallpaper mode and 4 otherwise. getText and getIcon index into a fresh
	 * list each time, so a positional lookup always matches the current settings.
	 */
	List<Item> getItems() {
		List<Item> items = new ArrayList<Item>();
		
		Settings settings = Settings.getInstance(applicationContext);
		
		items.add(new Item(SETTINGS,           R.string.settings,           R.drawable.leftnavi_setting));
		items.add(new Item(LAUNCHHOME,         R.string.launchhome_app_name,R.drawable.ic_launcher_green));
		if (settings.isWallpaperMode()) {
			items.add(new Item(CHANGEWALLPAPER,    R.string.changewallpaper,    R.drawable.icon_wallpaper));
			items.add(new Item(INVISIBLEWALLPAPER, R.string.invisiblewallpaper, R.drawable.icon_wallpaper));
		} else {
			// Outside wallpaper mode the same CHANGEWALLPAPER identifier is kept with a "show"
			// label, so click handling branches on one id for both states.
			items.add(new Item(CHANGEWALLPAPER,    R.string.showwallpaper,      R.drawable.icon_wallpaper));			
		}
		// LOCKSCREEN stays the identifier whether the label says lock or unlock; only the text and
		// icon follow the lock state.
		if (settings.isEditLocked()) {
			items.add(new Item(LOCKSCREEN, R.string.unlockscreen,        R.drawable.leftnavi_unlockscreen));	
		}else{
			items.add(new Item(LOCKSCREEN, R.string.lockscreen,          R.drawable.leftnavi_lockscreen));	
		}
		
		return items;
	}
	
	public final static int SETTINGS = R.string.settings;
	public final static int LAUNCHHOME = R.string.launchhome_app_name;
	public final static int FACEBOOK = R.string.facebook_page;
	public final static int GOOGLEPLUS = R.string.googleplus_communitie;
	public final static int CHANGEWALLPAPER = R.string.changewallpaper;
	public final static int INVISIBLEWALLPAPER = R.string.invisiblewallpaper;

	public final static int LOCKSCREEN = R.string.lockscreen;
	
	static final String TAG = NavigaterAbout.class.getSimpleName();

}
