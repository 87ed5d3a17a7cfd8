/*
 * Builds one screen of a widget gallery from saved settings and hosts each widget as a WidgetFrame
 * fragment inside its grid container. replaceWidgetViewGroup inflates the grid and collects its
 * WidgetContainerView slots, giving each one a reserved, screen-unique ID. attachWidget then loads
 * a frame per slot and adds it by that ID through the FragmentManager, which must be set first. A
 * long click opens changing mode: other widgets are disabled, the dock bar switches menus and a
 * WidgetSelectorView replaces the widget. Choosing, cancelling or going back applies or discards
 * the choice; openSettingsMode hands the dock bar menu to the edited frame. The static ID table
 * and the single static OnWidgetSettingListener are shared by every instance.
 */
package jp.ne.calmebex.widgets.view;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import java.util.ArrayList;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.activity.utils.WorkspaceLayout;
import jp.ne.calmebex.widgets.jar.OnWidgetEventListener;
import jp.ne.calmebex.widgets.jar.WidgetFrame;
import jp.ne.calmebex.widgets.jar.WidgetFrameInterface;
import jp.ne.calmebex.widgets.jar.WidgetInfo;
import jp.ne.calmebex.widgets.jar.WidgetMenuItem;
import jp.ne.calmebex.widgets.jar.module.ApplicationSetting;
import jp.ne.calmebex.widgets.jar.module.WidgetFrameFactory;
import jp.ne.calmebex.widgets.jar.module.WidgetMenuModule;
import jp.ne.calmebex.widgets.jar.module.WidgetSharedPreference;
import jp.ne.calmebex.widgets.model.ThemeModel;
import jp.ne.calmebex.widgets.model.WidgetModel;
import jp.ne.calmebex.widgets.model.WidgetsGridDataArray;
import jp.ne.calmebex.widgets.model.WidgetsLayoutCellModel;
import jp.ne.calmebex.widgets.model.WidgetsLayoutModel;
import jp.ne.calmebex.widgets.utils.InstalledWidgetsPluginsCache;
import jp.ne.calmebex.widgets.utils.Settings;
import jp.ne.calmebex.widgets.utils.WidgetFrameLoader;
import jp.ne.calmebex.widgets.widget.WidgetsMediaPlayer;
import jp.ne.calmebex.widgets.widget.WidgetsMusicManager;

/**
 * ギャラリーレイアウトビュー
 */
public class WidgetsLayout extends WorkspaceLayout implements OnWidgetEventListener, WidgetFrameInterface.WidgetSettingsInterface, DockBarView.OnWidgetMenuItemClickListener {
	final static String TAG = WidgetsLayout.class.getSimpleName();
	/**
	 * 一意となるIDを格納する
	 */
	static ArrayList<Integer> container_ids = null;
	/**
	 * ウィジェットで変更があった場合に通知するリスナー
	 */
	static OnWidgetSettingListener owsListener = null;
	/**
	 * ギャラリーレイアウトで変更を表す為のレイアウト型情報
	 */
	ArrayList<WidgetContainerView> widgetContainers = new ArrayList<WidgetContainerView>();
	/**
	 * フラグメントマネージャ
	 */
	FragmentManager fragmentManager = null;
	/**
	 * 画面全体にウィジェットを実装するか、画面縮小モードで実装するか
	 */
	boolean scaledMode = false;
	/**
	 * 画像モードかライブモードか
	 */
	boolean imageMode = false;
	/**
	 * 壁紙モードかライブモードか
	 */
	boolean wallpaper = false;

	/* レイアウトXMLから取得する */
	/**
	 * 画面番号
	 */
	int screen;
	/**
	 * ビューリスト
	 */
	ArrayList<View> selectorOverlayView = new ArrayList<View>();

	/* クイックメニュー */
	/**
	 * 選択ウィジェットフレーム
	 */
	WidgetFrame baseWidgetFrame;

	/* 設定 */
	/**
	 * ウィジェットテーマ選択
	 */
	WidgetSelectorView widgetSelector;

	/**
	 * 編集中のウィジェットフレーム
	 */
	WidgetFrame editWidgetFrame;

	/**
	 * Last guide view inflated by addOverlay; it is also kept in selectorOverlayView, so
	 * clearSelectorOverlayViews detaches it.
	 */
	View guide;

	/**
	 * コードから生成する場合のコンストラクタ
	 */
	public WidgetsLayout(Context context) {
		super(context);
		// Both constructors fill the shared container ID table, so getContainerId can be used as
		// soon as the view exists.
		initialize(context);
	}

	/**
	 * XMLから呼び出されると、こちらのコンストラクタが呼び出される
	 */
	public WidgetsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		/* XMLに記述した情報を取得する */
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WidgetsLayout);
		// Attributes are read by position in R.styleable.WidgetsLayout: 0 is scaledMode, 1 is
		// imageMode and 2 is the screen number, each defaulting when absent.
		scaledMode = typedArray.getBoolean(0, false);
		imageMode = typedArray.getBoolean(1, false);
		screen = typedArray.getInteger(2, 0);
		// The TypedArray must be recycled only after every value has been read from it.
		typedArray.recycle();
		initialize(context);
	}

	/**
	 * 画像モードかライブモードかを設定できる
	 * @param mode
	 */
	public void setImageMode(boolean mode) {
		imageMode = mode;
	}
	
	/**
	 * ホーム画面に付けるか、壁紙に付けるか
	 * @param mode true:壁紙
	 */
	public void setWallpaperMode(boolean mode) {
		wallpaper = mode;
	}

	void initialize(Context context) {
		initializeContainerIds(context);
	}
	/**
	 * 有効ＩＤを取得する
	 * リソースに定義されていないIDがあれば例外を投げる
	 * @param context
	 */
	static void initializeContainerIds(Context context) {
		/* IDの作成 */
		if (container_ids == null) {
			/* 各コンテナの有効IDを取得 */
			Resources resources = context.getResources();
			// The table holds 21 screens of 8 slots in screen-major order, so entry i*8+j is the
			// ID named widget_container_id_i_j; getContainerId depends on this order.
			container_ids = new ArrayList<Integer>();
			for (int i = 0; i < 21; i++) {
				for (int j = 0; j < 8; j++) {
					String container = "widget_container_id_" + i + "_" + j;
					int resId = resources.getIdentifier(container, "id", context.getPackageName());
					if (resId == 0) {
						// Every one of the 168 names must be declared as an id resource, or
						// construction fails here.
						throw new RuntimeException("Please, add layout ID into res/layout/reserved_ids.xml");
					}
					container_ids.add(resId);
				}
			}
		}
	}

	/**
	 * 画面の番号とレイアウトのインデックスを指定して、Id情報を取得する
	 * @param layoutIndex
	 */
	int getContainerId(int layoutIndex) {
		// For example, screen 2 and layoutIndex 3 give position 19, the ID of
		// widget_container_id_2_3. A position at or past the table size yields 0. A layoutIndex of
		// 8 or more lands in the next screen's slice.
		int position = (screen * 8) + layoutIndex;
		if ( position < container_ids.size() ) {
			return container_ids.get(position);			
		} else {
			return 0;
		}
	}

	/**
	 * 設定から画面を再構築する。
	 */
	public void replaceWidgetGridLayout() {
		Settings settings = Settings.getInstance(getContext());
		// Loads the saved grid shape for this screen number, so setScreenNo must be called before
		// this when the screen differs from the XML value.
		WidgetsGridDataArray cells = settings.getWidgetsLayoutGrid(screen);
		replaceWidgetGridLayout(cells);
	}

	/**
	 * 設定から画面を再構築する。
	 */
	public void replaceWidgetGridLayout(WidgetsGridDataArray cells) {
		// The grid must be rebuilt first, because attachWidgets indexes the new widgetContainers
		// list by each model's container number.
		replaceWidgetViewGroup(cells);
		/* ウィジェットの張り付け */
		ArrayList<WidgetsLayoutModel> widgets = WidgetsLayoutModel.getWidgetsLayouts(getContext(), screen);
		attachWidgets(widgets);
	}

	/**
	 * これを実行しないと、エラーが出るので注意
	 * @param manager
	 */
	public void setFragmentManager(FragmentManager manager) {
		// clearWidget and attachWidget reach the manager through getFragmentManager, which throws
		// while this is unset.
		fragmentManager = manager;
	}

	/**
	 * 画面の序数を設定する
	 * @param no　画面の序数
	 */
	public void setScreenNo(int no) {
		screen = no;
	}

	/**
	 * 画面の序数を取得する
	 * @return 画面の序数
	 */
	public int getScreenNo() {
		return screen;
	}

	/**
	 * 画面にフィットさせるかどうかを決めるオプション
	 */
	public void setScaleMode(boolean scaled) {
		scaledMode = scaled;
	}

	/**
	 * フラグメントマネージャを取得する
	 * 未設定の場合は例外を投げる
	 */
	public FragmentManager getFragmentManager() {
		if (fragmentManager == null) {
			throw new RuntimeException("call setFragmentManager() first!!");
		}
		return fragmentManager;
	}

	ArrayList<WidgetContainerView> getWidgetContainer(ViewGroup widgetsLayout) {
		ArrayList<WidgetContainerView> containers = new ArrayList<WidgetContainerView>();
		Resources resource = getResources();
		String packageName = getContext().getPackageName();
		// Probes widgets_layout_container_0, _1 and so on. The loop stops at the first name that
		// is not a declared id or has no view in the inflated grid.
		for (int i = 0;; i++) {
			String containerName = String.format("widgets_layout_container_%d", i);
			int containerId = resource.getIdentifier(containerName, "id", packageName);
			if (containerId <= 0) {
				break;
			}
			View containerView = widgetsLayout.findViewById(containerId);
			if (containerView == null) {
				break;
			}
			// Views that are not WidgetContainerView are skipped while i still advances, so a list
			// position can then differ from the layout index i.
			if (containerView instanceof WidgetContainerView) {
				WidgetContainerView container = (WidgetContainerView) containerView;
				int cellWidth = container.cell.cellWidth;
				int cellHeight = container.cell.cellHeight;
				/* 各コンテナの有効IDを取得 */
				int newId = getContainerId(i);
				// Replacing the shared layout ID with the reserved per-screen ID gives slots on
				// different screens distinct IDs for the fragment transactions in attachWidget.
				container.setId(newId);
				// Stores screen and slot index in the container and gives it a new cell model with
				// the same width and height.
				container.setWidgetContainerInfo(screen, i, new WidgetsLayoutCellModel(cellWidth, cellHeight));
				containers.add((WidgetContainerView) containerView);
			}
		}
		return containers;
	}

	public ArrayList<WidgetContainerView> replaceWidgetViewGroup(WidgetsGridDataArray cells) {
		// The grid is built from the cell data. Any scaling for scaledMode is applied later in
		// onLayout, not here.
		ViewGroup widgetsLayout = WidgetsLayoutModel.getWidgetsLayout(getContext(), cells, scaledMode);
		removeAllViews();
		if (scaledMode) {
			DisplayMetrics disp = new DisplayMetrics();
			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			Display d = wm.getDefaultDisplay();
			d.getMetrics(disp);
			addView(widgetsLayout);
		} else {
			addView(widgetsLayout);
		}

		// The previous list is replaced, so later index lookups refer only to the containers of
		// the new grid.
		widgetContainers = getWidgetContainer(widgetsLayout);
		return widgetContainers;
	}

	void clearWidget(int i) {
		if ( (widgetContainers != null)) {
			if ( (i < widgetContainers.size()) && (widgetContainers.get(i) != null) ) {
				// The manager is fetched even when the slot has no frame, so an unset manager
				// throws for any in-range index.
				FragmentManager fm = getFragmentManager();
				FragmentTransaction fts = fm.beginTransaction();
				WidgetFrame frame = widgetContainers.get(i).widgetFrame;
				if (frame != null) {
					fts.remove(frame);
					// Removal is committed asynchronously; executePendingTransactions forces it.
					fts.commit();
				}
				// The slot's frame reference is cleared whether or not a frame was present.
				widgetContainers.get(i).widgetFrame = null;
			}
		}
	}

	/**
	 * 全ウィジェットを除去する
	 */
	public void clearWidgets() {
		if (widgetContainers != null) {
			int size = widgetContainers.size();

			// Clears every slot by index, from the last down to 0.
			for (int i = size - 1; i >= 0; i--) {
				clearWidget(i);
			}
		}
	}

	public void attachWidget(WidgetsLayoutModel widgets) {
		// Any frame already in the target slot is removed first, so each slot hosts at most one
		// frame from this method.
		clearWidget(widgets.container);
		try {
			/* 張り付け */
			WidgetFrameLoader loader = new WidgetFrameLoader();
			WidgetModel widget = widgets.widget;
			WidgetContainerView container = widgetContainers.get(widgets.container);

			// Only ThemeModel widgets carry theme data; other widgets pass null names and index 0
			// to setThemeInfo.
			String themePackageName = widget instanceof ThemeModel ? ((ThemeModel)widget).themePackageName : null;
			String themeName = widget instanceof ThemeModel ? ((ThemeModel)widget).themeName : null;
			int themeIndex = widget instanceof ThemeModel ? ((ThemeModel)widget).themeIndex : 0;
			WidgetFrame newGoWidget = loader.getWidgetFrame(widget.widgetGUID);
			FragmentManager fm = getFragmentManager();

			FragmentTransaction fts = fm.beginTransaction();

			if (newGoWidget != null) {
				InstalledWidgetsPluginsCache cache = InstalledWidgetsPluginsCache.getInstance(getContext());
				// The plugin package is looked up in the installed-plugins cache by the same GUID
				// used to load the frame.
				String widgetPackageName = cache.getWidgetPackage(widget.widgetGUID).packageName;
				/* ウィジェットに情報を設定する */
				newGoWidget.setTransparentMode(wallpaper);
				newGoWidget.setImageMode(imageMode);	/* 特殊モードの設定 */
				newGoWidget.setWidgetInfo(widget.widgetGUID, widgetPackageName, container.cell.cellWidth, container.cell.cellHeight, widgets.container);
				newGoWidget.setThemeInfo(widget.widgetGUID, themePackageName, themeName, themeIndex);
				// Preferences are keyed by GUID, plugin package and the model's preferencesId, so
				// two slots holding the same widget can keep separate settings.
				WidgetSharedPreference preference = new WidgetSharedPreference(getContext(), widget.widgetGUID, widgetPackageName, widgets.preferencesId);
				ApplicationSetting appSetting = new ApplicationSetting(getContext());
				WidgetFrameFactory frameInterface = new WidgetFrameFactory(preference, this, appSetting);
				newGoWidget.setWidgetFrameInterface(frameInterface);
				// Registers this layout for long clicks and updates, and through the factory for
				// settings and overlay callbacks.
				newGoWidget.addWidgetEventListener(this);
				// The fragment is added into the container by its reserved ID.
				fts.add(container.getId(), newGoWidget);
				fts.commit();
				widgetContainers.get(widgets.container).widgetFrame = null;
				widgetContainers.get(widgets.container).widgetFrame = newGoWidget;
			}
			// The model is stored even when no frame could be loaded, so the slot still records
			// its assignment.
			widgetContainers.get(widgets.container).widgetLayoutModel = null;
			widgetContainers.get(widgets.container).widgetLayoutModel = widgets;
		} catch (IndexOutOfBoundsException e) {
			/* 範囲外のコンテナは無視する */
		}
	}

	public void executePendingTransactions() {
		// Runs commits queued by clearWidget and attachWidget at once; callers use it when they
		// need the newly attached frame in place.
		fragmentManager.executePendingTransactions();
	}

	public void attachWidgets(ArrayList<WidgetsLayoutModel> list) {
		/* 全ウィジェットを除去する */
		clearWidgets();
		/* 中身を張り付ける */
		for (int i = 0, size = list.size(); i < size; i++) {
			WidgetsLayoutModel widgets = list.get(i);
			attachWidget(widgets);
		}
	}

	/**
	 * ポジションに合わせて画面レイアウトを拡大して、レイアウトする
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Without scaledMode the base layout is used unchanged; otherwise only the first child is
		// placed and scaled.
		if (!scaledMode) {
			super.onLayout(changed, l, t, r, b);
		} else {
			View child = getChildAt(0);
			if (child != null) {
				/* レイアウトに必要なPaddingを考慮する */
				int widthSpace = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
				int heightSpace = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
				int width = child.getMeasuredWidth();
				int height = child.getMeasuredHeight();

				// Example: with a 1080x1920 view, no padding and a 720x1280 child, both scales are
				// 1.5. The child is laid out at 180,320 at its own size, and scaling about its
				// centre pivot makes it fill 0..1080 by 0..1920. Different aspect ratios give
				// unequal X and Y scales.
				float scaleX = widthSpace / (float) width;
				float scaleY = heightSpace / (float) height;
				/**
				 * 横方向へのセンタリング処理
				 * <pre>
				 * widthSpace - width : コンテナに対する余白を取得
				 * (widthSpace - width) / 2 : 半分の数値が左マージン
				 * (widthSpace - width) / 2 + getPaddingLeft : 半分の数値にコンテナの左マージンを加えるとレイアウトのスタート座標
				 * </pre>
				 */
				int childLeft = (widthSpace - width) / 2 + getPaddingLeft();
				/**
				 * 縦方向へのセンタリング処理
				 */
				int childTop = (heightSpace - height) / 2 + getPaddingTop();

				int childRight = childLeft + width;
				int childBottom = childTop + height;
				/* 座標等を設定する */
				child.setScaleX(scaleX);
				child.setScaleY(scaleY);
				/* レイアウトする */
				child.layout(childLeft, childTop, childRight, childBottom);
			}
		}
	}

	/**
	 * 選択ウィジェットではないウィジェットを無効化する
	 * @param widgetFrame
	 */
	public void disableWidgets(WidgetFrame widgetFrame) {
		// The active slot is found through the frame's layout index. Every other container gets
		// setTransparentView.
		WidgetContainerView activeContainer = getContainerView(widgetFrame);
		for (WidgetContainerView container: widgetContainers) {
			if (!activeContainer.equals(container)) {
				container.setTransparentView();
			}
		}
		/* ギャラリーをスクロールロックする */
		lockScroll();
	}

	/**
	 * ギャラリーの入力を受け付ける
	 */
	public void enableWidgets() {
		// Reverses disableWidgets for every container and releases the scroll lock.
		for (WidgetContainerView container: widgetContainers) {
			container.removeTransparentView();
		}
		/* ギャラリーのスクロールロックを解除する */
		unlockScroll();
	}


	/**
	 * ウィジェット選択時の外側のビューを表示する
	 * @return チュートリアルを表示した場合はtrue
	 */
	boolean addOverlay() {
		// Returns true only the first time, while the change-design tutorial event is not yet
		// recorded. The event is recorded at once, so later calls only add the guide. Earlier
		// overlays are always removed first, so at most one overlay is shown.
		if( (widgetSelector != null) && (selectorOverlayView != null) ){
			Context context = getContext();
			Settings settings = Settings.getInstance(context);
			LayoutInflater inflater = LayoutInflater.from(context);
			// Overlays go into the selector's parent, which is the container view that
			// showWidgetSelector added the selector to.
			ViewGroup gallery = (ViewGroup)widgetSelector.getParent();
			clearSelectorOverlayViews();
			if (!settings.isAlreadyViewedTutorialEvent(Settings.TUTORIAL_EVENT_CHANGE_DESIGN)) {
				// The selector's widget menu is disabled while the full-screen tutorial is
				// showing.
				widgetSelector.enableWidgetMenu(false);
				/* 全画面をカバーする説明ウィンドゥ */
				View view = inflater.inflate(R.layout.tutorial_changedesign, null);
				selectorOverlayView.add(view);
				gallery.addView(view);
				settings.putViewedTutorialEvent(Settings.TUTORIAL_EVENT_CHANGE_DESIGN, true);
				return true;
			} else {
				/* 上の枠外にはみ出るガイド */
				guide = inflater.inflate(R.layout.tutorial_changedesign_guide, null);
				selectorOverlayView.add(guide);
				gallery.addView(guide);
			}
		}
		return false;
	}

	void updateGuide() {
	}
	
	void clearSelectorOverlayViews() {
		// Each overlay is detached from its current ViewGroup parent, if any, and the list is then
		// emptied.
		int size = selectorOverlayView.size();
		for (int i = 0; i < size; i++) {
			View v = selectorOverlayView.get(i);
			ViewParent parent = v.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup)parent).removeView(v);
			}
		}
		selectorOverlayView.clear();
	}
	
	/**
	 * ウィジェットのカスタマイズ画面を表示する
	 */
	public boolean showWidgetSelector(int layoutIndex) {
		// Removing an earlier selector first makes its container's widget visible again. An
		// out-of-range index returns false without creating a new selector.
		removeWidgetSelector();	/* 既存他のセレクタは除去 */
		if ((layoutIndex < 0) || (widgetContainers.size() <= layoutIndex)) {
			return false;
		}

		Context context = getContext();
		/* ウィジェット選択 */
		WidgetContainerView containerView = widgetContainers.get(layoutIndex);
		widgetSelector = new WidgetSelectorView(context);
		// The widget view is hidden rather than removed, so it stays attached;
		// removeWidgetSelector makes it visible again.
		containerView.getChildAt(0).setVisibility(View.INVISIBLE);	/* ウィジェットを不可視にする */
		containerView.addView(widgetSelector, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// On the first use this shows the full-screen tutorial; later it shows only the guide.
		addOverlay();
		
		// The selector must be given the fragment manager and this layout before show is called.
		widgetSelector.setFragmentManager(fragmentManager);
		widgetSelector.setWidgetFrameInterface(this);
		/* 注意) widgetContainers.get(layoutIndex)に対するギャプチャ */
		widgetSelector.show(containerView.widgetLayoutModel.widget, containerView.cell.cellWidth, containerView.cell.cellHeight, containerView.screen, containerView.layoutIndex, containerView.widgetLayoutModel.preferencesId);
		widgetSelector.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// A true result means the tutorial was just shown, so this tap only dismisses into
				// the tutorial. A later tap applies the selection, commits the transactions and
				// reports the end of settings.
				if( addOverlay() ){
					return;
				}else{
					clearSelectorOverlayViews();
					attachSelectedWidgetLayout();

					executePendingTransactions();
					owsListener.onExitWidgetSettings();
					
				}
			}
		});
		widgetSelector.setOnWidgetSelectedListener(new WidgetSelectorView.OnWidgetSelectedListener() {

			@Override
			public void onWidgetSelected() {
				if( addOverlay() ){
					return;
				}else{
					clearSelectorOverlayViews();
					attachSelectedWidgetLayout();
	
					executePendingTransactions();
					owsListener.onExitWidgetSettings();
					
				}
			}

			@Override
			public void onWidgetSelectedCancel() {
				// Cancel closes changing mode without applying a choice. If a settings session is
				// open, the back action is forwarded to the edited frame and that session is also
				// closed.
				if( addOverlay() ){
					return;
				}else{
					clearSelectorOverlayViews();
					if (widgetSelector != null) {
						closeWidgetChangingMode(false);
					}
					if(editWidgetFrame != null){
						editWidgetFrame.onBackPressed();
						closeSettingsMode();
					}
					owsListener.onExitWidgetSettings();
				}
			}

			@Override
			public void onWidgetChanged(ThemeModel model) {
				if (widgetSelector != null) {
					updateGuide();
				}
			}
		});

		updateGuide();

		return true;	/* 新規設定画面を出した */
	}
	
	/**
	 * ウィジェット選択画面を除去する
	 */
	public void removeWidgetSelector() {
		if (widgetSelector != null) {
			ViewGroup selectorParent = (ViewGroup)widgetSelector.getParent();
			// The selector is removed from its container and destroyed; child 0 of that container
			// is then shown again.
			selectorParent.removeView(widgetSelector);
			widgetSelector.destroy();	/* いろいろなクラスから参照されるので、破棄する */
			
			View widgetFrame = selectorParent.getChildAt(0);
			if (widgetFrame != null) {
				widgetFrame.setVisibility(View.VISIBLE);	/* ウィジェットを可視にする */
			}
		}
		// Cleared even when no selector existed, so the getters below return their defaults
		// afterwards.
		widgetSelector = null;
	}

	/**
	 * 選択したバリエーション名
	 * @return バリエーションタイトル
	 */
	public ThemeModel getSelectedWidgetTheme() {
		// Returns null when no selector is open; attachSelectedWidgetLayout uses that null to skip
		// applying a choice.
		return (widgetSelector != null) ? widgetSelector.getSelectedTheme() : null;
	}

	public long getSelectedPreferencesId() {
		return (widgetSelector != null) ? widgetSelector.getPreferencesId() : 0;
	}

	/**
	 * 選択したウィジェットのインデックス番号を取得する
	 * @return インデックス番号
	 */
	public int getSelectedWidgetLayoutIndex() {
		// The fallback 0 is also a valid slot index, so callers check the theme, not this value,
		// to know whether a selector is open.
		return (widgetSelector != null) ? widgetSelector.getLayoutIndex() : 0;
	}
	
	/**
	 * ウィジェット変更を実行する
	 * <pre>
	 * レイアウトインデックスに対応するウィジェットに対して、ウィジェットの
	 * 変更を発行する。
	 * </pre>
	 * @param container 対応するコンテナ
	 */
	public void openWidgetChangingMode(int container, boolean isTapMode) {
		if (widgetContainers != null) {
			// Delegates with the frame currently attached to that slot.
			openWidgetChangingMode(widgetContainers.get(container).widgetFrame, isTapMode);
		}
	}

	/**
	 * 選択したウィジェットを設定モードにする
	 * @param widgetFrame 設定モードにするウィジェットフレーム
	 */
	public void openWidgetChangingMode(WidgetFrame widgetFrame, boolean isTapMode) {
		Settings settings = Settings.getInstance(getContext());
		// Nothing happens while edits are locked in the settings.
		if (!settings.isEditLocked()) {
			WidgetContainerView activeContainer = getContainerView(widgetFrame);

			// The frame is stored and notified before the check for an open selector below, so it
			// is set even when that check fails.
			baseWidgetFrame = widgetFrame;	/* 設定ウィジェットを保持する */
			baseWidgetFrame.onOpenWidgetChangingMode();

			/* 既存他の設定画面が開いてる場合は、無視する */
			if ((activeContainer != null) && (widgetSelector == null)) {
				WidgetsMusicManager musicManager = WidgetsMusicManager.getInstance(getContext().getApplicationContext());
				WidgetsMediaPlayer player = musicManager.getMediaPlayer(false);
				// Playback that is running is paused when changing mode opens.
				if (player != null && player.isPlaying()) {
					player.pause();
				}

				activeContainer.shake(isTapMode);
	
				disableWidgets(widgetFrame);
	
				/* メニュー変更 */
				DockBarView dockbar = DockBarView.getInstance();
				dockbar.openMenu(DockBarView.MENUTYPE_WIDGET);
	
				// If the selector cannot be shown, changing mode is closed again right away.
				if (!showWidgetSelector(activeContainer.layoutIndex)) {
					closeWidgetChangingMode(false);
				}
			}
			// The listener is notified whenever edits are not locked, even if the selector was
			// already open.
			if (owsListener != null) {
				owsListener.onWidgetSetting();
			}
		}
	}

	/**
	 * 設定モードを終了する
	 */
	public void closeWidgetChangingMode(boolean cascade) {
		// Restores input to every widget, removes the selector and returns the dock bar to the
		// application menu.
		enableWidgets();
		removeWidgetSelector();
		
		/* メニューを元に戻す */
		DockBarView dockbar = DockBarView.getInstance();
		dockbar.openMenu(DockBarView.MENUTYPE_APPLICATION);
		
		// With cascade true, baseWidgetFrame is left as is and not notified. With false it must be
		// non-null, since its close callback is called.
		if (!cascade) {
			baseWidgetFrame.onCloseWidgetChangingMode();
			baseWidgetFrame = null;
		}
	}
	
	/**
	 * ウィジェットの有効化
	 */
	public void attachSelectedWidgetLayout() {
		// All three values are read while the selector still exists. closeWidgetChangingMode
		// removes it, after which the getters return their defaults.
		ThemeModel theme = getSelectedWidgetTheme();
		long preferencesId = getSelectedPreferencesId();
		if (theme != null) {
			int layoutIndex = getSelectedWidgetLayoutIndex();
			/* override */
			WidgetsLayoutModel widget = new WidgetsLayoutModel(theme, screen, layoutIndex, preferencesId);
			// The choice is saved for this screen and slot before the frame is attached, so a
			// later replaceWidgetGridLayout rebuilds the same widget.
			WidgetsLayoutModel.putWidgetsLayout(getContext(), widget, screen, layoutIndex);
			attachWidget(widget);
		}
		// Changing mode is closed whether or not a theme was selected.
		closeWidgetChangingMode(false);
	}

	@Override
	public boolean onBackPressed() {
		if (widgetSelector != null) {
			if( addOverlay() ){
				return true;
			}else{
				closeWidgetChangingMode(false);
				clearSelectorOverlayViews();
				owsListener.onExitWidgetSettings();
			}
			return true;
		}
		if (editWidgetFrame != null) {
			editWidgetFrame.onBackPressed();
			closeSettingsMode();
			owsListener.onExitWidgetSettings();
			return true;
		}
		return false;
	}

	public WidgetContainerView getContainerView(WidgetFrame frame) {
		// The slot index comes from the WidgetInfo set in attachWidget. An index outside the
		// current list makes get throw.
		WidgetInfo widgetInfo = frame.getWidgetInfo();
		WidgetContainerView containerView = widgetContainers.get(widgetInfo.getLayoutIndex());
		return containerView;
	}

	@Override
	public void onUpdateWidget(WidgetFrame frame) {
	}

	@Override
	public void onLongClickWidget(WidgetFrame frame) {
		/* 編集モードに変更 */
		if (frame != null) {
			// A long click on an attached frame opens changing mode without the tap flag.
			openWidgetChangingMode(frame, false);
		}
	}

	@Override
	public void openSettingsMode(WidgetFrame widgetFrame, int type) {
		/* ウィジェット編集モードが終了するのを待つ */
		WidgetInfo widgetInfo = widgetFrame.getWidgetInfo();
		// The slot index is taken before the selector choice is applied, because applying it
		// replaces the frame in that slot.
		int layoutIndex = widgetInfo.getLayoutIndex();
		attachSelectedWidgetLayout();
		// Commits the new frame immediately so the slot's widgetFrame below is the newly attached
		// one.
		fragmentManager.executePendingTransactions();
		editWidgetFrame = widgetContainers.get(layoutIndex).widgetFrame;
		
		// attachSelectedWidgetLayout has already closed changing mode and cleared baseWidgetFrame.
		// Cascade true repeats the UI reset without touching that frame.
		closeWidgetChangingMode(true);
		disableWidgets(editWidgetFrame);
		editWidgetFrame.onOpenSettingsMode(type);

		/* 設定メニューを作成する */
		WidgetMenuModule menu = WidgetMenuModule.createWidgetsMenuModule(getContext());

		/* メニューを変更する */
		DockBarView dockbar = DockBarView.getInstance();
		DockBarMenu dockbarMenu = dockbar.getDockBarMenu(2);

		// The menu is built by editWidgetFrame, which also receives the item clicks in
		// onWidgetMenuItemClick.
		editWidgetFrame.onCreateWidgetSettingsMenu(menu);
		// This layout is passed as the click listener, and it forwards each item to the edited
		// frame.
		dockbarMenu.setMenu(menu, this);
		dockbar.openMenu(DockBarView.MENUTYPE_WIDGETEDIT);
	}

	@Override
	public void closeSettingsMode() {
		// Does nothing when no settings session is open. Otherwise it restores the application
		// menu, notifies the frame and re-enables input on every widget.
		if (editWidgetFrame != null) {
			/* メニューを元に戻す */
			DockBarView dockbar = DockBarView.getInstance();
			dockbar.openMenu(DockBarView.MENUTYPE_APPLICATION);
			editWidgetFrame.onCloseSettingsMode();
			editWidgetFrame = null;
			enableWidgets();
		}
	}

	@Override
	public void onWidgetMenuItemClick(WidgetMenuItem item) {
		if (editWidgetFrame != null) {
			editWidgetFrame.onWidgetSettingsMenuItemSelected(item);
		}
	}
	/**
	 * オーバーレイビューを追加する
	 */
	@Override
	public void addOverlayView(WidgetFrame frame, View view) {
		WidgetContainerView containerView = getContainerView(frame);
		if (containerView != null) {
			containerView.addOverlayView(view);
		}
	}

	/**
	 * オーバーレイビューを除去する
	 */
	@Override
	public void removeOverlayView(WidgetFrame frame, View view) {
		WidgetContainerView containerView = getContainerView(frame);
		if (containerView != null) {
			containerView.removeOverlayView(view);
		}
	}

	/**
	 * ウィジェット設定の開始・終了を通知するリスナーを設定する
	 */
	public static void addListener(OnWidgetSettingListener listener) {
		// One static listener serves all instances; adding another replaces the previous one.
		owsListener = listener;
	}

	public static void removeListener() {
		if (owsListener != null) {
			owsListener = null;
		}
	}

	@Override
	public void clearData() {
		/* すべてのウィジェットを削除 */
		clearWidgets();
	}

	@Override
	public boolean onNewIntent() {
		// Like onBackPressed, but it closes an open selector or settings session directly, without
		// the tutorial step or listener notification.
		if (widgetSelector != null) {
			closeWidgetChangingMode(false);
			clearSelectorOverlayViews();
			return true;
		}
		if (editWidgetFrame != null) {
			closeSettingsMode();
			return true;
		} 
		return false;
	}		

	/**
	 * onWidgetSetting fires when changing mode is opened. onExitWidgetSettings fires when a
	 * selection, cancel or back ends the selector or settings session.
	 */
	public static interface OnWidgetSettingListener {
		public void onWidgetSetting();
		public void onExitWidgetSettings();
	}

}
