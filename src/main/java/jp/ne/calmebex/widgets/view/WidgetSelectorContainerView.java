/*
 * Shows five widget previews in edit mode, each hosted as a fragment in its own container. The
 * current widget sits in the centre, with its previous and next theme to the left and right and
 * its previous and next widget above and below. ContainerAttacher ties each container to a
 * FragmentItem holding a theme model, its WidgetFrame and a grid position. Loading a new set of
 * models reuses items whose model already matches by moving their containers, and refills the rest
 * in one fragment transaction. setFragmentManager, setLayoutCell and setLayoutIndex must be called
 * before loading.
 */
package jp.ne.calmebex.widgets.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.jar.WidgetFrame;
import jp.ne.calmebex.widgets.jar.WidgetFrameInterface;
import jp.ne.calmebex.widgets.jar.WidgetMenuItem;
import jp.ne.calmebex.widgets.jar.module.ApplicationSetting;
import jp.ne.calmebex.widgets.jar.module.WidgetFrameFactory;
import jp.ne.calmebex.widgets.jar.module.WidgetMenuModule;
import jp.ne.calmebex.widgets.jar.module.WidgetSharedPreference;
import jp.ne.calmebex.widgets.model.ThemeModel;
import jp.ne.calmebex.widgets.utils.InstalledWidgetsPluginsCache;
import jp.ne.calmebex.widgets.utils.Settings;
import jp.ne.calmebex.widgets.utils.Utils;
import jp.ne.calmebex.widgets.utils.WidgetFrameLoader;

public class WidgetSelectorContainerView extends FrameLayout implements View.OnClickListener, WidgetFrame.WidgetMenuChangeListener{
	
	/**
	 * Attached to each menu item view so onClick knows which widget frame and menu entry a tap
	 * belongs to.
	 */
	static class WidgetMenuTag{ 
		WidgetFrame widgetFrame; 
		WidgetMenuItem menuItem;
		WidgetMenuTag(WidgetFrame widgetFrame, WidgetMenuItem menuItem){
			this.widgetFrame = widgetFrame;
			this.menuItem = menuItem;
		}
	}

	/**
	 * Vertical stack of menu item views and separators. Its empty click listener makes it
	 * clickable, so taps on it are consumed rather than passed to the widget beneath.
	 */
	static class MenuLayout extends LinearLayout implements View.OnClickListener{

		public MenuLayout(Context context) {
			super(context);
			setOrientation(VERTICAL);
			setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
		}

		/**
		 * After the normal vertical layout, widens every child to the full inner width while
		 * keeping its position and height. With a 120px menu and no padding, a 70px item is laid
		 * out 120px wide.
		 */
		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			super.onLayout(changed, l, t, r, b);
			int count = getChildCount();
			int width = r-l-getPaddingLeft()-getPaddingRight();
			for(int i=0;i<count;i++){
				View child = getChildAt(i);
				int x = child.getLeft();
				int y = child.getTop();
				int childHeight = child.getMeasuredHeight();
				child.layout(x, y, x + width, y + childHeight);
			}
		}
		
	}
	
	static final String TAG = WidgetSelectorContainerView.class.getSimpleName();

	/**
	 * Cell span, layout slot and preferences id are handed to every widget built by
	 * loadWidget(ThemeModel, long).
	 */
	int cellWidth;
	int cellHeight;
	
	int screen;
	int layoutIndex;
	long preferencesId;
	
	WidgetFrameLoader loader = new WidgetFrameLoader();
	WidgetFrameInterface.WidgetSettingsInterface widgetLayoutEditMode;
	FragmentManager fragmentManager = null;
	ContainerAttacher attacher = new ContainerAttacher();
	
	boolean enableWidgetMenu = false;
	
	/**
	 * Menus now on screen, rebuilt on every updateSettingsButton call and used by
	 * canInterceptTouchEvent.
	 */
	ArrayList<MenuLayout> menuLayouts = new ArrayList<MenuLayout>();
	public WidgetSelectorContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Settings.getInstance(getContext()).isWallpaperMode()?0x00000000:0xff000000);
	}

	@Override
	@SuppressLint("CutPasteId")
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Registration order fixes the order of attacher.fragmentItems, and each item starts at
		// its own container's position.
		attacher.registerContainer((FrameLayout)findViewById(R.id.widget_selector_container_prev_theme), ContainerAttacher.FragmentItem.POSITION_PREV_THEME);
		attacher.registerContainer((FrameLayout)findViewById(R.id.widget_selector_container_next_theme), ContainerAttacher.FragmentItem.POSITION_NEXT_THEME);
		attacher.registerContainer((FrameLayout)findViewById(R.id.widget_selector_container_prev_widget), ContainerAttacher.FragmentItem.POSITION_PREV_WIDGET);
		attacher.registerContainer((FrameLayout)findViewById(R.id.widget_selector_container_next_widget), ContainerAttacher.FragmentItem.POSITION_NEXT_WIDGET);
		attacher.registerContainer((FrameLayout)findViewById(R.id.widget_selector_container_current), ContainerAttacher.FragmentItem.POSITION_CURRENT);
		int backgroundColor = Settings.getInstance(getContext()).isWallpaperMode()?0x00000000:0xff000000;
		attacher.getContainer(ContainerAttacher.FragmentItem.POSITION_CURRENT).setBackgroundColor(backgroundColor);
		attacher.getContainer(ContainerAttacher.FragmentItem.POSITION_PREV_THEME).setBackgroundColor(backgroundColor);
		attacher.getContainer(ContainerAttacher.FragmentItem.POSITION_NEXT_THEME).setBackgroundColor(backgroundColor);
		attacher.getContainer(ContainerAttacher.FragmentItem.POSITION_PREV_WIDGET).setBackgroundColor(backgroundColor);
		attacher.getContainer(ContainerAttacher.FragmentItem.POSITION_NEXT_WIDGET).setBackgroundColor(backgroundColor);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}catch(Exception e){
			setMeasuredDimension(0, 0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// FrameLayout's own child layout is not run; all placement comes from layoutContainers.
		layoutContainers();
	}
	
	public void enableWidgetMenu(boolean enabled){
		enableWidgetMenu = enabled;
		updateSettingsButton(false);
	}
	
	/**
	 * Places each container by the position its FragmentItem now holds, not by which container it
	 * is. With the view measured w x h, the current pane fills (w,h)-(2w,2h), the centre of a 3w x
	 * 3h grid. The theme panes sit at x 0 and 2w on the middle row, and the widget panes at y 0
	 * and 2h in the middle column.
	 */
	void layoutContainers(){
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// Array order matches the position constants 0 to 4, so the constants index it directly.
		ViewGroup[] containers = new ViewGroup[]{
				attacher.getContainer(ContainerAttacher.FragmentItem.POSITION_CURRENT),
				attacher.getContainer(ContainerAttacher.FragmentItem.POSITION_PREV_THEME),
				attacher.getContainer(ContainerAttacher.FragmentItem.POSITION_NEXT_THEME),
				attacher.getContainer(ContainerAttacher.FragmentItem.POSITION_PREV_WIDGET),
				attacher.getContainer(ContainerAttacher.FragmentItem.POSITION_NEXT_WIDGET),
		};
		containers[ContainerAttacher.FragmentItem.POSITION_CURRENT].layout(width, height, width+width, height+height);
		containers[ContainerAttacher.FragmentItem.POSITION_PREV_THEME].layout(0, height, width, height+height);
		containers[ContainerAttacher.FragmentItem.POSITION_NEXT_THEME].layout(width*2, height, width*2+width, height+height);
		containers[ContainerAttacher.FragmentItem.POSITION_PREV_WIDGET].layout(width, 0, width+width, height+0);
		containers[ContainerAttacher.FragmentItem.POSITION_NEXT_WIDGET].layout(width, height*2, width+width, height*2+height);
		// Request a new layout for containers whose child has no measured size yet
		for(int i=0;i<containers.length;i++){
			View child = containers[i].getChildAt(i);
			if(child != null){
				if(child.getMeasuredWidth() == 0 || child.getMeasuredHeight() == 0){
					containers[i].requestLayout();
					containers[i].forceLayout();
				}
			}
		}
	}

	void setFragmentManager(FragmentManager fragmentManager){
		this.fragmentManager = fragmentManager;
	}
	
	void setWidgetFrameInterface(WidgetFrameInterface.WidgetSettingsInterface widgetLayoutEditMode){
		this.widgetLayoutEditMode = widgetLayoutEditMode;
	}
	
	void setLayoutCell(int cellWidth, int cellHeight){
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
	}

	void setLayoutIndex(int screen, int layoutIndex, long preferenceId){
		this.screen = screen;
		this.layoutIndex = layoutIndex;
		this.preferencesId = preferenceId;
	}

	int getLayoutIndex(){
		return this.layoutIndex;
	}

	/**
	 * Clearing widget and model on the two theme neighbours means the next loadWidget cannot match
	 * them and loads those themes again.
	 */
	public void resetWidgetCacheWithoutCurrent() {
		FragmentTransaction tran = fragmentManager.beginTransaction();
		int[] positions = new int[] {ContainerAttacher.FragmentItem.POSITION_NEXT_THEME, ContainerAttacher.FragmentItem.POSITION_PREV_THEME};
		for(int pos: positions){
			WidgetFrame widget = attacher.removeFragment(pos);
			if(widget != null){
				tran.remove(widget);
			}
		}
		tran.commit();
	}

	
	/**
	 * Example: after stepping to the next theme, the old next-theme model is the new current one.
	 * getFragment claims that item and sets its position to current, and layoutContainers then
	 * moves its container to the centre with its widget still loaded. Models that match no item
	 * take a leftover free item and load from scratch. Returns the current pane's widget.
	 */
	WidgetFrame loadWidget(ThemeModel current, ThemeModel prevTheme, ThemeModel nextTheme, ThemeModel prevWidget, ThemeModel nextWidget){
		FragmentTransaction tran = fragmentManager.beginTransaction();
		ArrayList<ContainerAttacher.FragmentItem> removeList = new ArrayList<ContainerAttacher.FragmentItem>();
		ArrayList<ContainerAttacher.FragmentItem> ret = new ArrayList<ContainerAttacher.FragmentItem>();
		attacher.setEmptyFragment();

		// Entries are appended in position order, so index i of ret is position i in the switch
		// below.
		ret.add(attacher.getFragment(current, ContainerAttacher.FragmentItem.POSITION_CURRENT));
		ret.add(attacher.getFragment(prevTheme, ContainerAttacher.FragmentItem.POSITION_PREV_THEME));
		ret.add(attacher.getFragment(nextTheme, ContainerAttacher.FragmentItem.POSITION_NEXT_THEME));
		ret.add(attacher.getFragment(prevWidget, ContainerAttacher.FragmentItem.POSITION_PREV_WIDGET));
		ret.add(attacher.getFragment(nextWidget, ContainerAttacher.FragmentItem.POSITION_NEXT_WIDGET));
		int count = ret.size();
		for(int i=0;i<count;i++){
			ContainerAttacher.FragmentItem fragment = ret.get(i);
			if(fragment == null){
				ThemeModel model = null;
				switch(i){
				case ContainerAttacher.FragmentItem.POSITION_CURRENT:
					model = current;	break;
				case ContainerAttacher.FragmentItem.POSITION_PREV_THEME:
					model = prevTheme;	break;
				case ContainerAttacher.FragmentItem.POSITION_NEXT_THEME:
					model = nextTheme;	break;
				case ContainerAttacher.FragmentItem.POSITION_PREV_WIDGET:
					model = prevWidget;	break;
				case ContainerAttacher.FragmentItem.POSITION_NEXT_WIDGET:
					model = nextWidget;	break;
				}
				if(model != null){
					// A reassigned item still holds its previous widget, so it is queued for
					// removal.
					fragment = attacher.getEmptyFragment(model, i);
					ret.set(i, fragment);
					removeList.add(fragment);
				}
			}
		}
		// Positions are final here, so containers move before fragments are added to them.
		layoutContainers();
		count = removeList.size();
		for(int i=0;i<count;i++){
			ContainerAttacher.FragmentItem fragment = removeList.get(i);
			WidgetFrame widget = fragment.widget;
			if(widget != null){
				tran.remove(widget);
			}
		}
		count = ret.size();
		for(int i=0;i<count;i++){
			ContainerAttacher.FragmentItem fragment = ret.get(i);
			// loaded is set before the attempt, so a model whose widget cannot be built is not
			// retried until its item is reassigned.
			if(fragment != null && fragment.loaded == false){
				fragment.loaded = true;
				fragment.widget = loadWidget(fragment.model, preferencesId);
				if(fragment.widget != null){
					// Removals were queued earlier in this same transaction, so an item's old
					// fragment leaves its container before the new one is added.
					tran.add(fragment.container.getId(), fragment.widget);
				}
			}
		}
		// Only the centre pane is told it is becoming active; the four neighbours are told they
		// are not.
		if(ret.get(ContainerAttacher.FragmentItem.POSITION_CURRENT).widget != null) ret.get(ContainerAttacher.FragmentItem.POSITION_CURRENT).widget.onActiveWidgetChanging(true);
		if(ret.get(ContainerAttacher.FragmentItem.POSITION_NEXT_THEME).widget != null) ret.get(ContainerAttacher.FragmentItem.POSITION_NEXT_THEME).widget.onActiveWidgetChanging(false);
		if(ret.get(ContainerAttacher.FragmentItem.POSITION_PREV_THEME).widget != null) ret.get(ContainerAttacher.FragmentItem.POSITION_PREV_THEME).widget.onActiveWidgetChanging(false);
		if(ret.get(ContainerAttacher.FragmentItem.POSITION_NEXT_WIDGET).widget != null) ret.get(ContainerAttacher.FragmentItem.POSITION_NEXT_WIDGET).widget.onActiveWidgetChanging(false);
		if(ret.get(ContainerAttacher.FragmentItem.POSITION_PREV_WIDGET).widget != null) ret.get(ContainerAttacher.FragmentItem.POSITION_PREV_WIDGET).widget.onActiveWidgetChanging(false);
		tran.commit(); 
		// Runs the transaction at once, so fragment views are in their containers before
		// updateSettingsButton adds or raises menus on top.
		fragmentManager.executePendingTransactions();
		
		updateSettingsButton(false);
		return ret.get(ContainerAttacher.FragmentItem.POSITION_CURRENT).widget;
	}
	
	/**
	 * Returns null for a null model or when the loader has no frame for the GUID. The frame
	 * becomes an edit-mode image preview, transparent in wallpaper mode, with preferences keyed by
	 * GUID, the plugin package from the installed-plugins cache and preferencesId. Registering
	 * this view as menu listener makes menu changes rebuild the overlays.
	 */
	WidgetFrame loadWidget(ThemeModel widgetModel, long preferencesId){
		WidgetFrame widget = null;
		if(widgetModel != null){
			widget = loader.getWidgetFrame(widgetModel.widgetGUID);
			if(widget != null){
				widget.setImageMode(true);
				widget.setTransparentMode(Settings.getInstance(getContext()).isWallpaperMode());
				widget.setEditWidgetFrame(true);
				widget.setWidgetInfo(widgetModel.widgetGUID, widgetModel.packageName, cellWidth, cellHeight, layoutIndex);
				widget.setThemeInfo(widgetModel.widgetGUID, widgetModel.themePackageName, widgetModel.themeName, widgetModel.themeIndex);
	            InstalledWidgetsPluginsCache installedWidgetsPluginsCache = InstalledWidgetsPluginsCache.getInstance(getContext());
	            String packageName = installedWidgetsPluginsCache.getWidgetPackage(widgetModel.widgetGUID).packageName;
	            WidgetSharedPreference preference = new WidgetSharedPreference(
	            		getContext(), widgetModel.widgetGUID, packageName, preferencesId);
	            ApplicationSetting setting = new ApplicationSetting(getContext());
	            widget.setWidgetFrameInterface(new WidgetFrameFactory(preference, widgetLayoutEditMode, setting));
	            widget.setWidgetMenuChangeListener(this);
			}
		}
		return widget;
	}
	

	/**
	 * For each item with a widget, reuses the topmost MenuLayout in its container; with
	 * forceUpdate it removes that menu so a new one is built. A reused menu tagged with another
	 * widget is emptied, because the tag records which widget its items came from. A menu left
	 * with no children is removed.
	 */
	void updateSettingsButton(boolean forceUpdate){
		final int count = attacher.fragmentItems.size();
		menuLayouts.clear();
		if(enableWidgetMenu){
			for(int i=0;i<count;i++){
				ContainerAttacher.FragmentItem item = attacher.fragmentItems.get(i);
				if(item != null && item.container != null && item.widget != null){
					MenuLayout menu = null;
					int childCount = item.container.getChildCount();
					for(int j=childCount-1;j>=0;j--){
						View child = item.container.getChildAt(j);
						if(child instanceof MenuLayout){
							if(forceUpdate){
								item.container.removeView(child);
							}else{
								menu = (MenuLayout) child;
								menu.bringToFront();
								if(menu.getTag() != item.widget){
									menu.removeAllViews();
									menu.setTag(null);
								}
							}
							break;
						}
					}
					if(menu == null){
						menu = new MenuLayout(getContext());
						LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT );
						item.container.addView(menu, lp);
					}
					menu.setTag(item.widget);
					if(menu.getChildCount() == 0){
						// Create then prepare, so the widget can set visibility and enabled state
						// before the items are read.
						WidgetMenuModule menuModule = WidgetMenuModule.createWidgetsMenuModule(getContext());
						item.widget.onCreateWidgetMenu(menuModule);
						item.widget.onPrepareWidgetMenu(menuModule);
						int menuCount = menuModule.size();
						boolean[] lastMenuItems = new boolean[menuCount];
						int separatorHeight = Utils.dp2pixel(getContext(), 3);
						// Finds the last visible item so it gets the bottom background and no
						// trailing separator. With A and B visible and C hidden, A gets the normal
						// background and a separator, B the bottom one, and C is not added.
						for(int j=menuCount-1;j>=0;j--){
							WidgetMenuItem menuItem = menuModule.getItem(j);
							if(menuItem!=null && menuItem.isVisible()){
								lastMenuItems[j] = true;
								break;
							}
						}
						for(int j=0;j<menuCount;j++){
							WidgetMenuItem menuItem = menuModule.getItem(j);
							final boolean visible = menuItem.isVisible();
							if(visible){
								TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.widget_menu_item, null);
								textView.setTag(new WidgetMenuTag(item.widget, menuItem));
								textView.setText(menuItem.getTitle());
								textView.setDuplicateParentStateEnabled(true);
								textView.setBackgroundResource(lastMenuItems[j]?R.drawable.widget_menu_bottom_background:R.drawable.widget_menu_background);
								menu.addView(textView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
								if(lastMenuItems[j] == false){
									// Separators carry no tag, so the refresh loop below and
									// onClick skip them.
									View separator = new View(getContext());
									menu.addView(separator, LayoutParams.FILL_PARENT, separatorHeight);
								}
							}
						}
					}
					int menuCount = menu.getChildCount();
					if(menuCount != 0){
						if(enableWidgetMenu){
							menuLayouts.add(menu);
							for(int j=0;j<menuCount;j++){
								View menuItem = menu.getChildAt(j);
								// Tagged items are refreshed on every call, so a reused menu shows
								// each item's current visibility and enabled state.
								WidgetMenuTag menuTag = (WidgetMenuTag) menuItem.getTag();
								if(menuTag != null){
									menuItem.setDuplicateParentStateEnabled(false);
									menuItem.setVisibility(menuTag.menuItem.isVisible()?View.VISIBLE:View.GONE);
									menuItem.setEnabled(menuTag.menuItem.isEnabled());
									menuItem.setOnClickListener(this);
								}
							}
						}else{
							menu.setEnabled(false);
						}
					}else{
						item.container.removeView(menu);
					}
				}
			}
		}else{
			// Menus disabled: removes every MenuLayout, scanning backwards so removals do not
			// shift indices not yet visited.
			for(int i=0;i<count;i++){
				ContainerAttacher.FragmentItem item = attacher.fragmentItems.get(i);
				if(item != null && item.container != null){
					for(int j=item.container.getChildCount()-1;j>=0;j--){
						if(item.container.getChildAt(j) instanceof MenuLayout){
							item.container.removeViewAt(j);
						}
					}
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only menu item views carry a WidgetMenuTag. An item with a launch intent starts it
		// through the context cast to Activity; otherwise the widget frame handles the selection.
		Object tag = v.getTag();
		if(tag != null && tag instanceof WidgetMenuTag){
			WidgetMenuTag menuTag = (WidgetMenuTag) tag;
			if(menuTag.menuItem != null && menuTag.widgetFrame != null){
				Intent intent = menuTag.menuItem.getLaunchApplication();
				if(intent != null){
					Activity activity = (Activity) getContext();
					activity.startActivity(intent);
				}else{
					menuTag.widgetFrame.onWidgetMenuItemSelected(menuTag.menuItem);
				}
			}
		}
	}
	
	/**
	 * x and y are screen coordinates, matched against getLocationOnScreen. Returns false when the
	 * point lies inside any shown menu, and true otherwise, including when no menus are shown.
	 */
	public boolean canInterceptTouchEvent(float x, float y) {
		boolean ret = true;
		int count = menuLayouts.size();
		for(int i=0;i<count;i++){
			MenuLayout child = menuLayouts.get(i);
			int[] location = new int[]{child.getLeft(), child.getTop()};
			child.getLocationOnScreen(location);
			if(x >= location[0] && 
			   x < location[0] + child.getMeasuredWidth() &&
			   y >= location[1] &&
			   y < location[1] + child.getMeasuredHeight()){
				ret = false;
				break;
			}
		}
		return ret;
	}

	/**
	 * Keeps one FragmentItem per registered container. Each item keeps its container, while its
	 * model, widget and position change as loadWidget shuffles items.
	 */
	static class ContainerAttacher {
		ArrayList<FragmentItem> fragmentItems = new ArrayList<ContainerAttacher.FragmentItem>();
		
		class FragmentItem{
			static final int POSITION_CURRENT = 0;
			static final int POSITION_PREV_THEME = 1;
			static final int POSITION_NEXT_THEME = 2;
			static final int POSITION_PREV_WIDGET = 3;
			static final int POSITION_NEXT_WIDGET = 4;
			/**
			 * loaded means a load was attempted for the current model; empty means the item can
			 * still be claimed in the running loadWidget pass.
			 */
			boolean loaded;
			boolean empty;
			ThemeModel model;
			FrameLayout container;
			WidgetFrame widget;
			int position;
			
			public FragmentItem(ThemeModel model,
					FrameLayout container, int position) {
				this.model = model;
				this.container = container;
				this.position = position;
			}
		}
		
		void registerContainer(FrameLayout container, int position) {
			fragmentItems.add(new FragmentItem(null, container, position));
		}

		/**
		 * Looks up by the item's current position, so after reassignment a position may map to
		 * another container than at registration. Returns null if no item holds it.
		 */
		ViewGroup getContainer(int position) {
			ViewGroup container = null;
			final int count = fragmentItems.size();
			for(int i=0;i<count;i++){
				FragmentItem item = fragmentItems.get(i);
				if(item.position == position){
					container = item.container;
					break;
				}
			}
			return container;
		}
	
		/**
		 * Clears the item's model so getFragment can no longer match it; the caller removes the
		 * returned fragment.
		 */
		WidgetFrame removeFragment(int position){
			WidgetFrame widget = null;
			int count = fragmentItems.size();
			for(int i=0;i<count;i++){
				FragmentItem item = fragmentItems.get(i);
				if(item.position == position){
					widget = item.widget; 
					item.widget = null;
					item.model = null;
					break;
				}
			}
			return widget;
		}
		
		void setEmptyFragment(){
			final int count = fragmentItems.size();
			for(int i=0;i<count;i++){
				FragmentItem item = fragmentItems.get(i); 
				item.empty = true;
			}
		}
		
		/**
		 * Claims the first free item whose model equals the given one and moves it to this
		 * position, keeping its loaded widget. Returns null when none matches.
		 */
		FragmentItem getFragment(ThemeModel model, int position){
			FragmentItem ret = null;
			final int count = fragmentItems.size();
			for(int i=0;i<count;i++){
				FragmentItem item = fragmentItems.get(i); 
				if(item.empty && model.equals(item.model)){
					ret = item;
					ret.empty = false;
					item.position = position;
					break;
				}
			}
			return ret;
		}

		/**
		 * Tries a free item already at this position first, so its container need not move, then
		 * any free item. The claimed item takes the model and is marked not loaded; returns null
		 * when all items are taken.
		 */
		FragmentItem getEmptyFragment(ThemeModel model, int position){
			FragmentItem ret = null;
			final int count = fragmentItems.size();
			for(int i=0;i<count;i++){
				FragmentItem item = fragmentItems.get(i); 
				if(item.empty && item.position == position){
					ret = item;
					ret.empty = false;
					item.model = model;
					item.loaded = false;
					break;
				}
			}
			if(ret == null){
				for(int i=0;i<count;i++){
					FragmentItem item = fragmentItems.get(i); 
					if(item.empty){
						ret = item;
						ret.empty = false;
						item.model = model;
						item.position = position;
						item.loaded = false;
						break;
					}
				}
			}
			return ret;
		}
	}

	/**
	 * Removes every attached widget fragment; the items still point to their widgets afterwards.
	 */
	void destroy(){
		FragmentTransaction tran = fragmentManager.beginTransaction();
		final int count = attacher.fragmentItems.size();
		for(int i=0;i<count;i++){
			ContainerAttacher.FragmentItem item = attacher.fragmentItems.get(i); 
			WidgetFrame widgetFrame = item.widget;
			if(widgetFrame != null){
				tran.remove(widgetFrame); 
			}
		}
		tran.commit();
	}

	@Override
	public void updateWidgetMenu(WidgetFrame widgetFrame) {
		updateSettingsButton(true);
	}
}
