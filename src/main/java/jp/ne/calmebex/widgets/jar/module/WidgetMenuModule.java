/*
 * Keeps items in an ArrayList in insertion order; position lookups index the list directly and id
 * lookups scan it through findItemIndex. The module creates every item itself with
 * WidgetMenuItemModule.obtain, so every entry is a WidgetMenuItemModule.
 */
package jp.ne.calmebex.widgets.jar.module;

import android.content.Context;

import java.util.ArrayList;

import jp.ne.calmebex.widgets.jar.WidgetMenu;
import jp.ne.calmebex.widgets.jar.WidgetMenuItem;

public class WidgetMenuModule extends WidgetMenu {
	static final String TAG = WidgetMenuItemModule.class.getSimpleName();
	ArrayList<WidgetMenuItemModule> items = new ArrayList<WidgetMenuItemModule>();
	Context context;

	private WidgetMenuModule(Context context) {
		this.context = context.getApplicationContext();
	}

	public static WidgetMenuModule createWidgetsMenuModule(Context context) {
		return new WidgetMenuModule(context);
	}

	@Override
	public WidgetMenuItem addItem() {
		WidgetMenuItemModule item = WidgetMenuItemModule.obtain(context);
		items.add(item);
		return item;
	}

	@Override
	public WidgetMenuItem addItem(int itemId) throws ExistMenuItemException {
		// The duplicate check runs before anything is created or added, so a rejected id leaves
		// the list unchanged.
		if(findItem(itemId)!=null) throw new ExistMenuItemException();
		WidgetMenuItemModule item = WidgetMenuItemModule.obtain(context);
		items.add(item);
		return item.setItemId(itemId);
	}

	@Override
	public boolean removeItem(int itemId) {
		boolean remove=false;
		int index = findItemIndex(itemId);
		if(index==-1){
			remove=false;
		}else{
			items.remove(index);
			remove=true;
		}
		return remove;
	}

	@Override
	public WidgetMenuItem getItem(int index) {
		// Out-of-range indexes, negative ones included, give null instead of throwing.
		return (index>=0&&index<size())?items.get(index):null;
	}

	@Override
	public WidgetMenuItem findItem(int itemId) {
		int index = findItemIndex(itemId);
		return (index==-1)?null:items.get(index);
	}

	@Override
	public int size() {
		return items.size();
	}

	/**
	 * Returns the first matching position or -1; for ids [3, 7, 7] and itemId 7 it returns 1.
	 */
	int findItemIndex(int itemId) {
		int size = size();
		for (int i = 0; i < size; ++i)
			if (items.get(i).id == itemId)
				return i;
		return -1;
	}
}
