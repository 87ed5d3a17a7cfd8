/*
 * A widget fragment that shows a row or grid of switches, whose order is kept in the widget's
 * preferences under one key per slot. Outside edit mode, each switch view gets a tag, and a click
 * acts on it: a SwitchModel that toggles a setting, an Intent that opens a settings screen, or an
 * unassigned slot that opens a selection dialog. In edit mode the inflated view is wrapped in a
 * LauncherArrangeView, which reports drags, removals and clicks back to this fragment. Each change
 * is saved and then broadcast with ACTION_SWITCH_ARRANGE, so every instance with the same
 * preferences id lays itself out again. onCreateView must run before the other callbacks, because
 * it finds switchLayout, which nearly every method uses.
 */
package jp.ne.calmebex.widgets.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.jar.WidgetFrame;
import jp.ne.calmebex.widgets.utils.CustomAlertDialog;
import jp.ne.calmebex.widgets.utils.LogController;
import jp.ne.calmebex.widgets.utils.Utils;
import jp.ne.calmebex.widgets.view.DockBarView;
import jp.ne.calmebex.widgets.view.LauncherArrangeView;
import jp.ne.calmebex.widgets.widget.Switch.AutoRotateSwitch;
import jp.ne.calmebex.widgets.widget.Switch.BluetoothSwitch;
import jp.ne.calmebex.widgets.widget.Switch.BrightnessSwitch;
import jp.ne.calmebex.widgets.widget.Switch.SwitchModel;
import jp.ne.calmebex.widgets.widget.Switch.SwitchSettings;
import jp.ne.calmebex.widgets.widget.Switch.SwitchStateChangeListener;
import jp.ne.calmebex.widgets.widget.Switch.VolumeSwitch;
import jp.ne.calmebex.widgets.widget.Switch.WifiSwitch;
import jp.ne.calmebex.widgets.widget.view.AutoScaledImageView;
import jp.ne.calmebex.widgets.widget.view.SwitchLayout;

/**
 * The fragment is its own click, touch, switch-state and arrange listener, so every callback below
 * works on the same switchViews map and preferences.
 */
public class SwitchWidget extends WidgetFrame implements View.OnClickListener,
		SwitchStateChangeListener, SwitchSettings, View.OnTouchListener,
		LauncherArrangeView.OnLauncherArrangeListener {

	static final String TAG = SwitchWidget.class.getSimpleName();

	/**
	 * The broadcast that makes instances reload the saved order; EXTRA_PREFERENCES_ID carries
	 * getPrefrencesId() so receivers can ignore other widgets.
	 */
	public static final String ACTION_SWITCH_ARRANGE = "jp.ne.calmebex.widgets.widget.SwitchWidget.action_arrangeSwitch";
	public static final String EXTRA_PREFERENCES_ID = "jp.ne.calmebex.widgets.widget.SwitchWidget.extra_preferencesId";

	/**
	 * Suffix of the key holding the slot index last touched outside edit mode; -1 means no slot.
	 */
	public static final String PREFERENCE_KEY_SWITCHWIDGET_TOUCHPOSITION = "switch_touchposition";

	// スイッチ選択ダイアログの結果を受け取るリスナ
	static interface OnSelectSwitchListener {
		public abstract void onSelectSwitch(String name);

		public abstract void onCancelSwitch();
	};

	/**
	 * Found in onCreateView; it is null before then, and loadSwitchItem, getSwitchIndex and the
	 * adapter all depend on it.
	 */
	SwitchLayout switchLayout; // スイッチを並び替える
	// スイッチ名ごとの対応するViewの一覧
	@SuppressLint("UseSparseArrays")
	HashMap<String, ArrayList<View>> switchViews = new HashMap<String, ArrayList<View>>();
	// ウィジェット切り替え中かどうか
	boolean widgetChangingActive = false;

	@Override
	public int getDefaultLayoutId(int widgetWidth, int widgetHeight) {

		// Width and height are in widget cells; any size other than 1x1 or 1x2 (for example 2x1 or
		// 3x3) falls back to the 2x2 layout.
		if (widgetWidth == 1 && widgetHeight == 1) {
			return R.layout.theme_switch_1_1x1;
		} else if (widgetWidth == 1 && widgetHeight == 2) {
			return R.layout.theme_switch_1_1x2;
		} else {
			return R.layout.theme_switch_1_2x2;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// id→View変換をしてからonClickListenerを設定
		findAllViews();

		initViews();

		// Written by onTouch before the widget entered edit mode. For example, a stored 2 with
		// four drag ids auto-starts dragging ids[2], but only if that slot is not empty.
		final int touchPosition = getPreferences().getInt(
				getPreferencesKeyById(PREFERENCE_KEY_SWITCHWIDGET_TOUCHPOSITION),
				-1);
		final View view = getView();

		// A touch on the root rather than on a switch makes onTouch reset the stored position to
		// -1.
		view.setOnTouchListener(this);

		if (widgetChangingActive && view instanceof LauncherArrangeView) {
			final List<Integer> widgetIds = switchLayout.getDragDropIds();
			if (touchPosition >= 0 && touchPosition < widgetIds.size()) {
				final int widget_id = widgetIds.get(touchPosition);
				if (hasApplication(widget_id)) {
					final LauncherArrangeView swapView = (LauncherArrangeView) view;
					swapView.setAutoStartDrag(widget_id);
				}
			}
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_SWITCH_ARRANGE);
		// Paired with unregisterReceiver in onDestroy.
		getActivity().registerReceiver(onNotifyChanged, filter);
	}

	// スイッチの元になっているViewをすべて検索しておく
	void findAllViews() {

		// loadSwitchItem also writes any missing slot names back to the preferences.
		final String[] switchItems = loadSwitchItem();

		switchViews.clear();

		for (int i = 0; i < switchItems.length; i++) {
			ArrayList<View> viewlist = new ArrayList<View>();

			int theme_id;
			// The empty slot uses the app's own id, while every other name is resolved through the
			// theme by getIdByItIdentifier.
			if ("widget_switch_empty_button".equals(switchItems[i])) {
				theme_id = R.id.widget_switch_empty_button;
			} else {
				theme_id = getIdByItIdentifier(switchItems[i]);
			}

			// A fresh list is passed each time, so the returned count is the number of views with
			// this id; a name that appears twice in the order simply replaces its own entry.
			if (enumSwitchViews(theme_id, getView(), viewlist) > 0) {
				switchViews.put(switchItems[i], viewlist);

				// onTouchListenerの設定も同時に行う
				for (View v : viewlist) {
					v.setOnTouchListener(this);
				}
			}
		}
	}

	// themeidからViewを取得する 見つかった場合それをListに追加
	int enumSwitchViews(int themeid, View view, ArrayList<View> viewlist) {
		// Depth-first search that includes the starting view itself and appends every match, not
		// just the first.
		if (view.getId() == themeid) {
			viewlist.add(view);
		}

		if (view instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) view;

			int size = g.getChildCount();
			for (int i = 0; i < size; i++) {
				View v = g.getChildAt(i);
				enumSwitchViews(themeid, v, viewlist);
			}
		}
		return viewlist.size();
	}

	// スイッチ名に応じた動作をViewのtagに設定する
	private void initView(View v, String switchItem) {

		// In edit mode no tags are set, because LauncherArrangeView handles input. Names not
		// listed leave the tag as it is.
		if (!isEditWidgetFrame()) {
			// tagによる分岐をしたものをViewのtagに
			if (switchItem.equals("widget_switch_battery_button")) {
				v.setTag(new Intent(
						"android.intent.action.POWER_USAGE_SUMMARY"));
			} else if (switchItem.equals("widget_switch_gps_button")) {
				v.setTag(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
			} else if (switchItem.equals("widget_switch_vibrate_button")) {
				v.setTag(new Intent("android.settings.SOUND_SETTINGS"));
			} else if (switchItem
					.equals("widget_switch_airplanemode_button")) {
				v.setTag(new Intent("android.settings.AIRPLANE_MODE_SETTINGS"));
			} else if (switchItem
					.equals("widget_switch_mobilenetwork_button")) {
				// An explicit settings activity is named here, so a device without it makes
				// startActivity throw, and onClick then shows a toast.
				final Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClassName("com.android.settings",
						"com.android.settings.Settings$DataUsageSummaryActivity");
				v.setTag(intent);
			} else if (switchItem.equals("widget_switch_more_button")) {
				v.setTag(new Intent("android.settings.SETTINGS"));
			} else if (switchItem
					.equals("widget_switch_empty_button")) {
				v.setTag(switchItem);
			}

			// This second chain runs after the first. Toggle switches get a SwitchModel tag, which
			// onClick tries before any Intent.
			if (switchItem.equals("widget_switch_wifi_button")) {
				v.setTag(new WifiSwitch(getApplicationContext()));
			} else if (switchItem.equals("widget_switch_bluetooth_button")) {
				v.setTag(new BluetoothSwitch());
			} else if (switchItem
					.equals("widget_switch_autorotate_button")) {
				v.setTag(new AutoRotateSwitch(getApplicationContext()));
			} else if (switchItem.equals("widget_switch_ringer_button")) {
				v.setTag(new VolumeSwitch(getApplicationContext()));
			} else if (switchItem
					.equals("widget_switch_brightness_button")) {
				v.setTag(new BrightnessSwitch(getApplicationContext()));
			} else if (switchItem
					.equals("widget_switch_flashlight_button")) {
				v.setTag(null);
			}
		}
	}

	@Override
	public void onCloseSettingsMode() {
		super.onCloseSettingsMode();

		// 編集が終わったので、ドラッグ開始位置の情報を解除
		getEditor().putInt(getPreferencesKeyById(PREFERENCE_KEY_SWITCHWIDGET_TOUCHPOSITION), -1)
				.commit();
	}

	// すべてのViewにイベントリスナの登録などを行う
	void initViews() {
		for (String itemName : switchViews.keySet()) {
			List<View> viewlist = switchViews.get(itemName);

			for (int i = 0, size = viewlist.size(); i < size; i++) {
				final View view = viewlist.get(i);
				if (view != null) {
					initView(view, itemName);
					setWidgetOnClickListener(view, this);
				}
			}
		}

		// The more button is found by identifier and bound even when its name is not in the saved
		// order.
		View view = findViewByIdentifier("widget_switch_more_button");
		if (view != null) {
			initView(view, "widget_switch_more_button");
			setWidgetOnClickListener(view, this);
		}

	}

	@Override
	public void onClick(View v) {
		// Utils.canClick gates clicks before any tag is looked at.
		if (!Utils.canClick()) {
			return;
		}

		if (isEditWidgetFrame()) {
			// LauncherArrangeViewがクリックを処理します
			return;
		}

		// 設定アクションしたいSwitchModelがタグとして設定されていれば実行する
		final SwitchModel sm = getSwitchModelFromView(v);
		// Dispatch order: a SwitchModel is sent first, then an Intent is started. Anything else,
		// such as the empty marker string or a null tag, counts as an unassigned slot.
		if (sm != null) {
			sm.send(getActivity(), v);
		} else {
			final Object tag = v.getTag();

			// Intentが設定されているなら、activityを起動する
			if (tag instanceof Intent) {
				try {
					final Activity activity = getActivity();
					activity.startActivity((Intent) tag);
				} catch (Exception e) {
					// 起動に失敗した場合
					Toast.makeText(
							getActivity(),
							getString(R.string.widget_switchwidget_activity_launch_failed),
							Toast.LENGTH_LONG).show();
					LogController
							.e(TAG, e.getLocalizedMessage());
				}
			} else {
				// どの項目をクリックしたかは、ここで知ることができる
				final int addIndex = getSwitchIndex(v);

				// アクションが設定されていないので、ユーザーに設定させる
				showSelectSwitch(new OnSelectSwitchListener() {
					@Override
					public void onSelectSwitch(String name) {
						final String[] switchItems = loadSwitchItem();
						// After saving, notifyArrange makes this instance's own receiver lay out
						// and bind the views again.
						switchItems[addIndex] = name;
						saveSwitchItem(switchItems);
						// LauncherArrangeViewへも通知する
						notifyArrange();
					}

					@Override
					public void onCancelSwitch() {
					}
				});
			}
		}
	}

	private SwitchModel getSwitchModelFromView(View v) {
		Object tag = v.getTag();
		return tag instanceof SwitchModel ? (SwitchModel) tag : null;
	}

	@Override
	public void onResume() {
		super.onResume();

		// アイコン状態の更新
		handler.postDelayed(mTask, 100);

		if (!isEditWidgetFrame()) {
			// スイッチの状態が変更したかどうかの検出登録
			setStateChangeListener();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		handler.removeCallbacks(mTask);
		// Runs after removeCallbacks, so no icon refresh can fire once the fragment is destroyed.
		handler = null;

		getActivity().unregisterReceiver(onNotifyChanged);
	}

	Handler handler = new Handler();
	private Runnable mTask = new Runnable() {
		@Override
		public void run() {
			updateViews();
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		handler.removeCallbacks(mTask);
		removeStateChangeListener();
	}

	private void setStateChangeListener() {
		if (isEditWidgetFrame()) {
			// 編集モードだったらなにもしない
		} else {
			for (String itemName : switchViews.keySet()) {
				List<View> viewlist = switchViews.get(itemName);
				for (int i = 0, size = viewlist.size(); i < size; i++) {
					final View v = viewlist.get(i);
					if (v != null) {
						final SwitchModel sm = getSwitchModelFromView(v);
						if (sm != null) {
							sm.setSwitchStateChangeListener(getActivity(), this);
						}
					}
				}

			}
		}
	}

	private void removeStateChangeListener() {
		if (isEditWidgetFrame()) {
			// 編集モードだったらなにもしない
		} else {

			for (String itemName : switchViews.keySet()) {
				List<View> viewlist = switchViews.get(itemName);
				for (int i = 0, size = viewlist.size(); i < size; i++) {
					final View v = viewlist.get(i);
					if (v != null) {
						final SwitchModel sm = getSwitchModelFromView(v);
						if (sm != null) {
							sm.removeSwitchStateChangeListener(getActivity());
						}
					}
				}
			}
		}
	}

	// updateを始める
	private void updateViews() {
		for (String itemName : switchViews.keySet()) {
			List<View> viewlist = switchViews.get(itemName);
			for (int i = 0, size = viewlist.size(); i < size; i++) {
				final View view = viewlist.get(i);
				if (view == null) {
					continue;
				}

				// Only AutoScaledImageView views show a switch state; other views in a list are
				// skipped.
				if (view instanceof AutoScaledImageView) {
					AutoScaledImageView aiv = (AutoScaledImageView) view;
					updateIcon(aiv);
				}
			}
		}
	}

	// 引数のビューのアイコンを更新する
	public void updateIcon(View v) {
		if (v == null) {
			return;
		}

		final SwitchModel sm = getSwitchModelFromView(v);
		if (sm != null) {
			// The model's status becomes the drawable state. In edit mode state 1 is always shown,
			// whatever the switch's real state is.
			final int drawableState = sm.getStatus();
			if (v instanceof AutoScaledImageView) {
				final AutoScaledImageView aiv = (AutoScaledImageView) v;
				// 編集中は固定の状態で表示する
				aiv.setDrawableState(isEditWidgetFrame() ? 1
						: drawableState);
			}
		}
	}

	@Override
	public void onStateChange(String itemName) {
		// itemName is a key of switchViews; a name with no views in this widget is ignored.
		List<View> viewlist = switchViews.get(itemName);
		if (viewlist != null) {
			for (int i = 0, size = viewlist.size(); i < size; i++) {
				final View findView = viewlist.get(i);
				if (findView != null) {
					updateIcon(findView);
				}
			}
		}
	}

	// スイッチを並べる
	void arrangeSwitchItem(String[] switchItems, boolean setNewId) {
		// setNewId is true when laying out from onCreateView or from the receiver outside edit
		// mode, and false after onArranged and onRemoved.
		final Resources r = getThemeResources();
		final String packageName = getThemeInfo().packageName;

		switchLayout.arrangeSwitchItems(switchItems, r, packageName, setNewId);
	}

	// スイッチの並び順保存するキーを返す
	String getSwitchPreferencesKey(int index) {
		// For example, index 3 becomes getPreferencesKeyById("switch_3"), one key per slot and per
		// widget.
		return getPreferencesKeyById(String.format("switch_%d", index));
	}

	// スイッチの並び順を読み込む
	String[] loadSwitchItem() {
		final Resources r = getThemeResources();
		final String packageName = getThemeInfo().packageName;

		// 並び順の情報の保存・復元
		final SharedPreferences pref = getPreferences();
		final SharedPreferences.Editor editor = pref.edit();

		// initialize
		String[] switchItems = switchLayout.getSwitchItems(r, packageName);

		for (int i = 0, size = switchItems.length; i < size; i++) {
			// スイッチの並び順を読みだす
			final String pkey = getSwitchPreferencesKey(i);
			// A saved name wins over the layout default; each result is written back at once, so
			// after the first load every slot has a stored value.
			final String name = pref.getString(pkey, switchItems[i]);

			switchItems[i] = name;

			// defaultの値でputしておく
			editor.putString(pkey, name).commit();
		}

		return switchItems;
	}

	void saveSwitchItem(String[] switchItems) {
		// Only indexes below the array length are written, so a shorter array leaves any higher
		// saved slots unchanged.
		final int switchItemCount = switchItems.length;

		// save
		SharedPreferences.Editor editor = getEditor();
		for (int i = 0; i < switchItemCount; i++) {
			// スイッチの並び順を保存する
			final String pkey = getSwitchPreferencesKey(i);
			editor.putString(pkey, switchItems[i]).commit();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = super.onCreateView(inflater, container, savedInstanceState);

		// Widgetに並んでいるスイッチを表すViewをさがす
		switchLayout = findSwitchLayout(v);

		switchLayout.initialize(getThemeResources(), getThemeInfo().packageName);

		arrangeSwitchItem(loadSwitchItem(), true);

		// In edit mode the returned view is a LauncherArrangeView wrapping the layout, so
		// getView() later returns the wrapper; onActivityCreated checks for this.
		if (isEditWidgetFrame()) {

			switchLayout.setDragDropIds();

			final List<Integer> dragDropIds = switchLayout.getDragDropIds();

			LauncherArrangeView arrangeView = new LauncherArrangeView(
					container.getContext(), v, dragDropIds, this);
			arrangeView.setIconFactory(switchLayout.getIconFactory());

			switchLayout.cleanChildrenBackground();

			v = arrangeView;
		}

		return v;
	}

	// スイッチを含むViewGroupを探す。これがドラッグアンドドロップ可能となる
	SwitchLayout findSwitchLayout(View view) {
		// Returns the first SwitchLayout in depth-first order, or null if there is none.
		if (view instanceof SwitchLayout) {
			return (SwitchLayout) view;
		}

		if (view instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) view;
			final int size = vg.getChildCount();
			for (int i = 0; i < size; i++) {
				SwitchLayout r = findSwitchLayout(vg.getChildAt(i));
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	// ViewIDからドラッグ＆ドロップのPositionを取得する
	int getDragDropIndex(int id) {
		// An id of 0 never matches. Otherwise a slot matches when its id is the given id or when
		// its view contains a view with that id.
		if (id == 0) {
			return -1;
		}

		final List<Integer> views = switchLayout.getDragDropIds();
		final int size = views.size();
		for (int i = 0; i < size; ++i) {
			// レイアウト機能からのviewが一致しているなら、切り替え不要
			if (id == views.get(i)) {
				return i;
			}
			// そうでないなら、そのviewに内包されているか
			final View parentView = getView().findViewById(views.get(i));
			if (parentView != null && parentView.findViewById(id) != null) {
				return i;
			}
		}

		return -1;
	}

	boolean hasApplication(int id) {
		SharedPreferences pref = getPreferences();
		// An id in no slot gives index -1, so the key ends in "switch_-1". That key is never
		// saved, so the default makes the slot count as empty.
		String itemName = pref.getString(
				getSwitchPreferencesKey(getDragDropIndex(id)),
				"widget_switch_empty_button");

		return !"widget_switch_empty_button".equals(itemName);
	}

	@Override
	public boolean hasApplication(LauncherArrangeView view, int id) {
		return hasApplication(id);
	}

	@Override
	public void onFocusChanged(LauncherArrangeView view, int id,
			boolean isEnterDrag) {
		// 特にアクションなし
	}

	@Override
	public void onArranged(LauncherArrangeView view,
			HashMap<Integer, Integer> arrangeIndexs) {
		// 元の配置を保存
		final String[] start = loadSwitchItem();
		final String[] replaced = new String[start.length];
		// スイッチの順番を差し替え
		System.arraycopy(start, 0, replaced, 0, start.length);
		Iterator<Integer> it = arrangeIndexs.keySet().iterator();

		while (it.hasNext()) {
			int srcIndex = it.next();
			int dstIndex = arrangeIndexs.get(srcIndex);

			replaced[dstIndex] = start[srcIndex];
		}

		saveSwitchItem(replaced);

		// ここでviewに配置しなおしをする
		arrangeSwitchItem(replaced, false);

		// LauncherArrangeViewに通知
		notifyArrange();
	}

	@Override
	public void onStartDrag(LauncherArrangeView view) {
		// ごみ箱を開けておく
		final DockBarView dockBar = DockBarView.getInstance();
		// Opens dock bar menu 3 with the open animations and makes the arrange view the drop
		// target for that same menu, so a drop there ends in onRemoved.
		dockBar.openMenu(3, AnimationUtils
				.loadAnimation(getActivity(),
						R.anim.swap_trushbox_open_in_anime), AnimationUtils
				.loadAnimation(getActivity(),
						R.anim.swap_trushbox_open_out_anime));

		// ごみ箱にドロップされた場合の通知先
		dockBar.setOnDropListener(3, view);
	}

	@Override
	public void onEndDrag(LauncherArrangeView view) {
		// ごみ箱を閉じる
		final DockBarView dockBar = DockBarView.getInstance();
		// Switches the dock bar back to menu 1 with the close animations; no drop listener is
		// changed here.
		dockBar.openMenu(1, AnimationUtils
				.loadAnimation(getActivity(),
						R.anim.swap_trushbox_close_in_anime), AnimationUtils
				.loadAnimation(getActivity(),
						R.anim.swap_trushbox_close_out_anime));
	}

	@Override
	public void onRemoved(LauncherArrangeView view, int id) {
		final String[] switchItems = loadSwitchItem();
		final int targetIndex = getDragDropIndex(id);
		// Removing a switch only marks its slot as the empty marker; the other slots keep their
		// positions.
		switchItems[targetIndex] = "widget_switch_empty_button";
		// データとして保存
		saveSwitchItem(switchItems);
		arrangeSwitchItem(switchItems, false);

		// LauncherArrangeViewにも反映させる
		notifyArrange();
	}

	@Override
	public void onClick(LauncherArrangeView view, final int id) {
		// 空の時だけクリック可能としておく
		if (!hasApplication(id)) {
			final int index = getDragDropIndex(id);
			showSelectSwitch(new OnSelectSwitchListener() {
				@Override
				public void onSelectSwitch(String name) {
					final String[] switchItems = loadSwitchItem();
					switchItems[index] = name;
					saveSwitchItem(switchItems);
					// LauncherArrangeViewへも通知する
					notifyArrange();

				}

				@Override
				public void onCancelSwitch() {
				}
			});
		}
	}

	@Override
	public void onActiveWidgetChanging(boolean active) {
		widgetChangingActive = active;
	}

	// 指定Viewを含むスイッチの位置を返す
	int getSwitchIndex(View targetView) {
		// Returns the index of the top-level child of switchLayout that is, or contains, the view.
		// For example, a button nested inside child 2 gives 2; a view outside the layout gives -1.
		final int size = switchLayout.getChildCount();
		for (int i = 0; i < size; i++) {
			final View view = switchLayout.getChildAt(i);
			if (view == targetView
					|| (view instanceof ViewGroup && getSwitchIndex(
							(ViewGroup) view, targetView))) {
				return i;
			}
		}
		return -1;
	}

	boolean getSwitchIndex(ViewGroup viewGroup, View targetView) {
		// Recursive helper that reports whether targetView is anywhere in this subtree.
		int size = viewGroup.getChildCount();
		for (int i = 0; i < size; i++) {
			final View view = viewGroup.getChildAt(i);
			if (view == targetView
					|| (view instanceof ViewGroup && getSwitchIndex(
							(ViewGroup) view, targetView))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// A touch on the root stores -1, and a touch on a view with a positive id stores its slot.
		// Returning false lets click handling go on.
		if (!isEditWidgetFrame()) {
			// タッチ開始位置を記憶しておく
			if (view == getView()) {
				getEditor().putInt(
						getPreferencesKeyById(PREFERENCE_KEY_SWITCHWIDGET_TOUCHPOSITION), -1).commit();
			} else if (view.getId() > 0) {
				getEditor().putInt(
						getPreferencesKeyById(PREFERENCE_KEY_SWITCHWIDGET_TOUCHPOSITION),
						getSwitchIndex(view)).commit();
			}
		}
		return false;
	}

	// SwitchWidgetの状態が変化したことを通知
	void notifyArrange() {
		final Context context = getActivity();
		// getActivity() is null when the fragment is detached; then nothing is broadcast.
		if (context != null) {
			Intent intent = new Intent(ACTION_SWITCH_ARRANGE).putExtra(
					EXTRA_PREFERENCES_ID, getPrefrencesId());
			context.sendBroadcast(intent);
		}
	}

	BroadcastReceiver onNotifyChanged = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only broadcasts for this widget's preferences id are handled; a missing extra reads
			// as -1.
			long id = intent.getLongExtra(EXTRA_PREFERENCES_ID, -1);
			if (id == getPrefrencesId()) {
				String action = intent.getAction();
				if (ACTION_SWITCH_ARRANGE.equals(action)) {
					// Outside edit mode the re-arranged views need their tags and click/touch
					// listeners again, and while resumed the state listeners move to the new
					// switches, whose icons then show their state. In edit mode LauncherArrangeView
					// handles input, so they are not searched.
					removeStateChangeListener();
					// Listeners are removed before findAllViews replaces switchViews, because
					// afterwards the old views' models can no longer be reached.
					arrangeSwitchItem(loadSwitchItem(), !isEditWidgetFrame());
					if (!isEditWidgetFrame()) {
						findAllViews();
						initViews();
						if (isResumed()) {
							setStateChangeListener();
							updateViews();
						}
					}
				}
			}
		}
	};

	void showSelectSwitch(final OnSelectSwitchListener listener) {
		final CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
				getActivity());

		// The picked row index is turned into a switch name by switchLayout; cancelling by back or
		// by the negative button both call onCancelSwitch.
		builder.setSingleChoiceItems(new SwitchSelectAdapter(),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onSelectSwitch(switchLayout
								.getSwitchItemName(which));
					}
				});

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				listener.onCancelSwitch();
			}
		});
		builder.setTitle(R.string.select_switch_title);
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onCancelSwitch();
					}
				});
		builder.setDarkButton(true);
		builder.create().show();
	}

	/**
	 * Lists every switch the layout offers, each with its icon and a fixed English label; a name
	 * missing from visibleNames shows no label.
	 */
	class SwitchSelectAdapter extends BaseAdapter {
		class Holder {
			ImageView icon;
			TextView name;
		}

		HashMap<String, String> visibleNames = new HashMap<String, String>();

		public SwitchSelectAdapter() {
			visibleNames.put("widget_switch_wifi_button", "Wifi");
			visibleNames.put("widget_switch_bluetooth_button",
					"Bluetooth");
			visibleNames.put("widget_switch_gps_button", "GPS");
			visibleNames.put("widget_switch_brightness_button",
					"Brightness");
			visibleNames.put("widget_switch_ringer_button", "Sound");
			visibleNames.put("widget_switch_autorotate_button",
					"Auto-Rotate");
			visibleNames.put("widget_switch_battery_button", "Battery");
			visibleNames.put("widget_switch_mobilenetwork_button",
					"Mobile Network");
			visibleNames.put("widget_switch_flashlight_button",
					"Flash Light");
			visibleNames.put("widget_switch_more_button", "More");
			visibleNames.put("widget_switch_airplanemode_button", "Airplane");
			visibleNames.put("widget_switch_vibrate_button", "Vibrate");
		}

		@Override
		public int getCount() {
			return switchLayout.getSwitchItemCount();
		}

		@Override
		public Object getItem(int position) {
			return switchLayout.getSwitchItemData(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Holder holder;
			if (convertView != null) {
				// A recycled row reuses the Holder stored in its tag, so findViewById runs only
				// when a row is first inflated.
				holder = (Holder) convertView.getTag();
			} else {
				LayoutInflater inflater = LayoutInflater.from(parent
						.getContext());
				convertView = inflater.inflate(R.layout.switch_selector_item,
						null);

				holder = new Holder();

				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.name = (TextView) convertView.findViewById(R.id.name);

				convertView.setTag(holder);
			}

			final SwitchLayout.SwitchItem info = (SwitchLayout.SwitchItem) getItem(position);

			holder.icon.setImageDrawable(info.icon);
			holder.name.setText(visibleNames.get(info.name));

			return convertView;
		}
	}

}
