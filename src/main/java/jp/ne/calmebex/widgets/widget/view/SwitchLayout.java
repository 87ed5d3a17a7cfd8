/*
 * Lays out switch buttons in a column-by-row grid and lets a parent read and rewrite which switch
 * sits in each cell. initialize must run after inflation and before the name-based calls. It maps
 * resource ids to switch names, snapshots each child's icon and text by name, and then removes
 * children beyond the grid. getSwitchItems reports names in child order, and arrangeSwitchItems
 * copies the snapshots back onto the children in a new order. onMeasure and onLayout size every
 * row to the tallest child and place the children cell by cell.
 */
package jp.ne.calmebex.widgets.widget.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.utils.AttributeUtils;
import jp.ne.calmebex.widgets.utils.HolographicOutlineHelper;
import jp.ne.calmebex.widgets.utils.LogController;
import jp.ne.calmebex.widgets.utils.Settings;
import jp.ne.calmebex.widgets.utils.Utils;
import jp.ne.calmebex.widgets.view.LauncherArrangeIconFactory;
import jp.ne.calmebex.widgets.view.LauncherArrangeIconItem;
import jp.ne.calmebex.widgets.widget.Switch.SwitchSettings;

public class SwitchLayout extends FrameLayout implements SwitchSettings {
	private static final String TAG = SwitchLayout.class.getSimpleName();

	// マージンを拡縮
	boolean marginScale;
	// パディングを拡縮
	boolean paddingScale;
	// 横の数
	int column;
	// 縦の数
	int row;
	// 縦が余らないようにpadding切る
	boolean noVerticalSpace;
	// 横が余らないようにpadding切る
	boolean noHorizontalSpace;
	/**
	 * Effective padding for onLayout, optionally multiplied by scaledRate; recomputed on every
	 * layout pass.
	 */
	int paddingLeft, paddingRight, paddingTop, paddingBottom;

	float scaledRate;
	Drawable addIcon;

	/**
	 * Maps a resource id to a switch name, built by initialize from switchNames.
	 */
	SparseArray<String> switchItemHash;
	/**
	 * Icon and text snapshot for each switch name, plus the synthetic empty entry; filled by
	 * initialize.
	 */
	HashMap<String, SwitchVisibleInfo> switchVisibleData;
	/**
	 * Catalogue of the eight selectable switches with icons from layout attributes, separate from
	 * the children on screen.
	 */
	ArrayList<SwitchItem> switchItems = new ArrayList<SwitchItem>();

	public SwitchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Attribute取得
		AttributeUtils au = new AttributeUtils(context, attrs);
		// Only attributes are read here; the maps that depend on children wait for initialize.
		setupParams(au);
		scaledRate = Utils.getScaledRate(context);
	}

	public SwitchLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Attribute取得
		AttributeUtils au = new AttributeUtils(context, attrs);
		setupParams(au);
		scaledRate = Utils.getScaledRate(context);
	}

	private void setupParams(final AttributeUtils au) {
		marginScale = au.getBoolean("marginScale", false);
		paddingScale = au.getBoolean("paddingScale", false);

		column = au.getInt("col", 1);
		row = au.getInt("row", 1);

		noVerticalSpace = au.getBoolean("noVerticalSpace", false);
		noHorizontalSpace = au.getBoolean("noHorizontalSpace", false);

		addIcon = au.getDrawable("iconAdd", null);
		switchItems.add(new SwitchItem("widget_switch_wifi_button", au.getDrawable("itemWifi", null), "Wifi"));
		switchItems.add(new SwitchItem("widget_switch_bluetooth_button", au.getDrawable("itemBluetooth", null), "Bluetooth"));
		switchItems.add(new SwitchItem("widget_switch_gps_button", au.getDrawable("itemGPS", null), "GPS"));
		switchItems.add(new SwitchItem("widget_switch_brightness_button", au.getDrawable("itemBrightness", null), "Brightness"));
		switchItems.add(new SwitchItem("widget_switch_ringer_button", au.getDrawable("itemSound", null), "Sound"));
		switchItems.add(new SwitchItem("widget_switch_autorotate_button", au.getDrawable("itemAutoRotate", null), "Auto-Rotate"));
		switchItems.add(new SwitchItem("widget_switch_battery_button", au.getDrawable("itemBattery", null), "Battery"));
		switchItems.add(new SwitchItem("widget_switch_mobilenetwork_button", au.getDrawable("itemMobileNetwork", null), "Mobile Network"));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Makes every TextView in the whole subtree single-line and end-ellipsized, recursing into
		// nested groups.
		setTextViewStyle(this);
	}

	void setTextViewStyle(final View v) {
		if (v instanceof TextView) {
			TextView t = (TextView)v;
			t.setSingleLine(true);
			t.setEllipsize(TextUtils.TruncateAt.END);
			t.setLines(1);
		}
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup)v;
			int size = vg.getChildCount();
			for (int i=0; i<size; i++) {
				setTextViewStyle(vg.getChildAt(i));
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// 最大の高さを計算
		int size = getChildCount();
		int childHeightMax = 0;
		for (int i=0; i<size; i++) {
			View child = getChildAt(i);
			// Unbounded height gives each child's natural height, regardless of the parent's
			// limit.
			child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			childHeightMax = Math.max(childHeightMax, child.getMeasuredHeight());
		}

		// 最大の高さと横幅をもとに必要な帯の高さを測定
		final int pt = getPaddingTop() + getPaddingBottom();
		int measuredWidth = 0;
		int _widthMeasureSpec = widthMeasureSpec;
		switch (MeasureSpec.getMode(_widthMeasureSpec)) {
		case MeasureSpec.EXACTLY:
		case MeasureSpec.AT_MOST:
			// 横幅をコラム数で等分した値を出す
			final int colw = (MeasureSpec.getSize(_widthMeasureSpec) - getPaddingLeft() - getPaddingRight()) / getColumn();
			measuredWidth = MeasureSpec.getSize(_widthMeasureSpec);
			// Example: width 300, padding 10+10 and 4 columns give colw 70, so the children are
			// measured against 70 while this view keeps the full 300.
			_widthMeasureSpec = MeasureSpec.makeMeasureSpec(colw, MeasureSpec.getMode(_widthMeasureSpec));
			break;
		default:
			break;
		}

		// 測定した高さより小さい場合は強制的にその高さに
		if (this.getMeasuredHeight() < childHeightMax * row + pt) {
			// The needed height is row times the tallest child plus vertical padding; for example,
			// 3 rows of 40 with 8 padding need 128. That height is then set directly, whatever the
			// spec allowed.
			super.onMeasure(_widthMeasureSpec, MeasureSpec.makeMeasureSpec(childHeightMax, MeasureSpec.AT_MOST));
			// measuredWidth stays 0 only in UNSPECIFIED mode, so the frame's own measured width is
			// used.
			if (measuredWidth == 0) {
				measuredWidth = getMeasuredWidth();
			}

			setMeasuredDimension(measuredWidth, childHeightMax * row + pt);
		}
		else {
			super.onMeasure(_widthMeasureSpec, heightMeasureSpec);

			if (measuredWidth == 0) {
				measuredWidth = getMeasuredWidth();
			}

			setMeasuredDimension(measuredWidth, getMeasuredHeight());
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 列数・行数・アイテムサイズ・その最大値を得る
		int row = getRow();
		int col = getColumn();
		final int childSize = getChildCount();
		int[] childSizes = new int[childSize];
		int[] childWidths = new int[childSize];

		// getMeasuredWidth()（親が許容している領域に収まるように）ではなく基準値（等倍でコラムに分けても収まる）を使わせる
		int maxWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / col;
		// maxWidth starts at the column share; the loop raises it to the widest child but never
		// above that share.
		int maxSize = Integer.MIN_VALUE;

		// The frame places the children first, and the loop below places every grid child again.
		super.onLayout(changed, l, t, r, b);

		for (int i=0; i<childSize; i++) {
			final View child = getChildAt(i);
			int size = child.getMeasuredHeight();
			int width = child.getMeasuredWidth();
			childSizes[i] = size;
			childWidths[i] = width;
			maxSize = Math.max(maxSize, size);
			maxWidth = Math.min(Math.max(maxWidth, width), (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / col);
		}

		LogController.d(TAG, "row col:" + row + "," + col);
		// 縦横サイズと分配に使う値
		final int usableHeight = b - t;
		final int usableWidth = r - l;

		// 割り当てる
		int childIndex = 0;
		int _row = row;
		int _col = col;
		// パディングを決める（必要なら拡縮）
		if (!paddingScale) {
			paddingLeft = getPaddingLeft();
			paddingTop = getPaddingTop();
			paddingRight = getPaddingRight();
			paddingBottom = getPaddingBottom();
		}
		else {
			paddingLeft = (int)(getPaddingLeft() * scaledRate);
			paddingTop = (int)(getPaddingTop() * scaledRate);
			paddingRight = (int)(getPaddingRight() * scaledRate);
			paddingBottom = (int)(getPaddingBottom() * scaledRate);
		}
		// Example: height 300, padding 10+10 and 2 rows give lines of 140.
		final int line_height = (usableHeight - paddingTop - paddingBottom) / _row;
		final int line_width = (usableWidth - paddingLeft - paddingRight) / _col;

		// One child per cell in row-major order; initialize removes children beyond row*col.
		for (int y = 0; y < row; y++) {
			int localTop = calculatePosition(y, _row, maxSize, line_height,
					noVerticalSpace) + paddingTop;
			for (int x = 0; x < col; x++) {
				int localLeft = calculatePosition(x, _col, maxWidth, line_width,
						noHorizontalSpace) + paddingLeft;
				final View child = getChildAt(childIndex++);

				int childWidth = child.getMeasuredWidth();
				// 中央となるようにずらす
				localLeft += (maxWidth/2 - childWidth/2);

				// Each child is centred in a maxWidth slot, and its height is forced to maxSize.
				child.layout(localLeft, localTop, localLeft+childWidth, localTop+maxSize);
			}
		}
	}

	public boolean isMarginScale() {
		return marginScale;
	}
	public void setMarginScale(boolean marginScale) {
		this.marginScale = marginScale;
	}

	public boolean isPaddingScale() {
		return paddingScale;
	}
	public void setPaddingScale(boolean paddingScale) {
		this.paddingScale = paddingScale;
	}

	public int getColumn() {
		return column;
	}
	public void setColumn(int column) {
		this.column = column;
	}

	public int getRow() {
		return row;
	}
	public void setRow(int row) {
		this.row = row;
	}

	// x番目のアイテムの位置を計算
	private int calculatePosition(int x, int divisionCount, int maxSize, int lineSize, boolean noSplit) {
		int ret;

		if (!noSplit) {
			// ラインの中央に置く
			int margin = (lineSize - maxSize) / 2;
			// Example: lineSize 100 and maxSize 60 give margin 20, so item x starts at 100x+20.
			ret = lineSize * x + margin;
		}
		else {
			// 領域を使い切る（余らないようにpadding切る）
			if (x < 1)
				return 0;

			// Spreads the items so the first touches 0 and the last touches the far edge. Example:
			// 3 lines of 100 with items of 60 give margin (300-180)/2 = 60, so the positions are
			// 0, 120 and 240. Because x stays below divisionCount, one division never reaches
			// here.
			final int spaceSize = divisionCount * lineSize;
			final int margin = (spaceSize - maxSize * divisionCount) / (divisionCount - 1);
			ret = (maxSize + margin) * x;
		}

		return ret;
	}

	// （親に渡す）切り替えアイテムのデータ吐き出し
	public String[] getSwitchItems(Resources resource, String packageName) {
		// Each name comes from descendant ids found in switchItemHash, with the last match
		// winning; a child with no match yields null.
		ArrayList<String> names = new ArrayList<String>();
		final int size = getChildCount();
		for (int i=0; i<size; i++) {
			names.add(SwitchVisibleInfo.findSwitchItem(getChildAt(i), this.switchItemHash).name);
		}

		return names.toArray(new String[0]);
	}
	// （親からの）データをもとに切り替えアイテムを並び替え
	public void arrangeSwitchItems(String[] switchingItems, Resources resource, String packageName, boolean keepId) {
		// When editing is locked, an empty slot is hidden instead of showing the add icon.
		final int size = getChildCount();
		boolean isLongPressLocked = Settings.getInstance(getContext()).isEditLocked();

		// 単純に並び替え
		for (int i=0; i<size; i++) {
			// switchingItems is indexed by child position, so it needs an entry for each child.
			final View v = getChildAt(i);
			// view応用して表示イメージの変更
			SwitchVisibleInfo svi = this.switchVisibleData.get(switchingItems[i]);

			// （ロングプレス禁止時は）add以外をあてはめる
			if (svi != null && (!"widget_switch_empty_button".equals(svi.name) || !isLongPressLocked)) {
				v.setVisibility(View.VISIBLE);
				svi.attach(v, keepId);
			}
			// 不明な名前・ロック中の空は非表示の＋サインにする
			else {
				v.setVisibility(View.INVISIBLE);
				// Hidden slots still get the empty entry's icon and text, so their old content is
				// replaced.
				this.switchVisibleData.get("widget_switch_empty_button").attach(v, keepId);
			}
		}
	}

	// R ID分析
	SparseArray<String> getSwitchItemHash(Resources resource, String packageName) {
		SparseArray<String> hash = new SparseArray<String>();
		// R読み込み
		final int size = switchNames.length;
		for (int i=0; i<size; i++) {
			// getIdentifier returns 0 for a name missing in packageName, so that name is skipped.
			int switchId = resource.getIdentifier(switchNames[i], "id", packageName);
			if (switchId != 0) {
				hash.put(switchId, switchNames[i]);
			}
		}

		return hash;
	}

	public void initialize(Resources resources, String packageName) {
		this.switchItemHash = getSwitchItemHash(resources, packageName);
		this.switchVisibleData = getSwitchVisibleInfo(resources, packageName);

		// 枠内（column x row）に収まらない子は消す
		while (this.getChildCount() > this.column * this.row) {
			// The maps are built before trimming, so switches in removed children stay in
			// switchVisibleData and can still be arranged in.
			this.removeViewAt(this.getChildCount() - 1);
		}
	}

	public void setDragDropIds() {
		final int size = getChildCount();
		// Ids are fixed per position, so they follow the current child order.
		int[] ids = new int[]{ R.id.switch_0, R.id.switch_1, R.id.switch_2, R.id.switch_3,
				R.id.switch_4, R.id.switch_5, R.id.switch_6, R.id.switch_7 };
		for (int i=0; i<size; i++) {
			final View view = getChildAt(i);
			view.setId(ids[i]);
		}
	}
	public List<Integer> getDragDropIds() {
		final int size = getChildCount();
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (int i=0; i<size; i++) {
			final View view = getChildAt(i);
			ids.add(view.getId());
		}

		return ids;
	}

	// 子の表示データを名前ごとにまとめる
	HashMap<String, SwitchVisibleInfo> getSwitchVisibleInfo(Resources resources, String packageName) {
		final int size = getChildCount();

		HashMap<String, SwitchVisibleInfo> names = new HashMap<String, SwitchVisibleInfo>();
		for (int i=0; i<size; i++) {
			SwitchVisibleInfo svi = SwitchVisibleInfo.findSwitchItem(getChildAt(i), this.switchItemHash);
			// Keyed by name: for duplicate names the later child wins, and a child with no
			// matching id is stored under the null key.
			names.put(svi.name, svi);
		}

		SwitchVisibleInfo svi;
		// 空のスイッチ（追加アイコン）
		svi = new SwitchVisibleInfo();
		// Synthetic entry for an empty cell, holding the add icon, placeholder text and textId 0.
		svi.name = "widget_switch_empty_button";
		svi.iconId = R.id.widget_switch_empty_button;
		svi.icon = addIcon;
		svi.textId = 0;
		svi.text = "Switch";
		names.put(svi.name, svi);

		return names;
	}

	public LauncherArrangeIconFactory getIconFactory() {
		return new SwitchIconFactory();
	};

	public void cleanChildrenBackground() {
		cleanChildrenBackground(this);
	}

	void cleanChildrenBackground(final ViewGroup vg) {
		int size = vg.getChildCount();
		for (int i=0; i<size; i++) {
			View child = vg.getChildAt(i);
			// icon
			if (child instanceof AutoScaledImageView) {
				((AutoScaledImageView)child).setDrawableState(1);
			}
			if (child instanceof ViewGroup) {
				cleanChildrenBackground((ViewGroup)child);
			}
		}
	}

	// 利用可能なスイッチの数
	public int getSwitchItemCount() {
		// Counts the catalogue built in setupParams, not the children shown.
		return switchItems.size();
	}

	public SwitchItem getSwitchItemData(final int position) {
		return switchItems.get(position);
	}

	// スイッチ名を取得
	public String getSwitchItemName(final int position) {
		return getSwitchItemData(position).name;
	}

	public void dumpItems(Resources resources, String packageName) {
		final int childSize = getChildCount();

		for (int i=0; i<childSize; i++) {
			final View child = getChildAt(i);
			SwitchVisibleInfo svi = SwitchVisibleInfo.findSwitchItem(child, this.switchItemHash);
			StringBuffer sb = new StringBuffer();
			// iconId stays 0 when no ImageView was found, so that child logs an empty line.
			if (svi.iconId > 0) {
				sb.append("### " + i);
				// The lookup searches the whole layout, so with duplicate ids the first match is
				// logged.
				View v = findViewById(svi.iconId);
				sb.append(":hash=" + v.hashCode());
				sb.append(":id=" + resources.getResourceName(svi.iconId));
				Object obj = v.getTag();
				if (obj != null) {
					sb.append(":tag=" + obj.getClass().getSimpleName());
				}
			}
			LogController.v(TAG, sb.toString());
		}
	}

	public class SwitchIconFactory extends LauncherArrangeIconFactory {
		@Override
		public LauncherArrangeIconItem getLauncherArrangeIconItem(final View v) {
			return new SwitchIconItem(v);
		}

		@Override
		public LauncherArrangeIconItem getLauncherArrangeIconItem(final View v, final int overlapColor) {
			return new SwitchIconItem(v, overlapColor);
		}

		/**
		 * Drag item wrapping a fresh snapshot of the view, so edits to it never reach
		 * switchVisibleData.
		 */
		public class SwitchIconItem extends LauncherArrangeIconItem {
			SwitchVisibleInfo svi;

			SwitchIconItem(final View v) {
				svi = SwitchVisibleInfo.findSwitchItem(v, SwitchLayout.this.switchItemHash);
			}
			// 加工編
			SwitchIconItem(final View v, final int overlapColor) {
				svi = SwitchVisibleInfo.findSwitchItem(v, SwitchLayout.this.switchItemHash);
				// 整える
				svi.text = "";
				// For a preview, the text is dropped and the icon is replaced by an outline tinted
				// with overlapColor; the view's own drawable is not changed.
				svi.icon = (svi.icon == null)? null : HolographicOutlineHelper.create(svi.icon, overlapColor, overlapColor);
			}

			@Override
			public void attach(final View v) {
				// Copies the content without changing ids.
				svi.attach(v, false);
			}
		}
	}

	/**
	 * Catalogue entry holding the switch name, an icon that may be null and a display label.
	 */
	public static class SwitchItem {
		public String name;
		public Drawable icon;
		public String text;

		public SwitchItem(final String name, final Drawable icon, final String text) {
			this.name = name;
			this.icon = icon;
			this.text = text;
		}
	}

	/**
	 * Snapshot of a switch's look: the ids and content of the TextView and ImageView found in one
	 * subtree.
	 */
	public static class SwitchVisibleInfo {
		public String name;
		public int iconId;
		public int textId;
		public Drawable icon;
		public CharSequence text;

		@Override
		public String toString() {
			return "{name=" + this.name + ", text=\"" + this.text + "\"}";
		}

		static SwitchVisibleInfo findSwitchItem(final View v, final SparseArray<String> switchItemHash) {
			return findSwitchItem(v, switchItemHash, new SwitchVisibleInfo());
		}
		/**
		 * Visits the view, then its children in order; later matches overwrite earlier ones, so
		 * the last text, image and name found win.
		 */
		static SwitchVisibleInfo findSwitchItem(final View v, final SparseArray<String> switchItemHash, SwitchVisibleInfo svi) {
			int id = v.getId();
			if (id != 0) {
				final String name = switchItemHash.get(id);
				if (name != null) {
					svi.name = name;
				}
			}
			if (v instanceof TextView) {
				TextView tv = (TextView)v;
				svi.text = tv.getText();
				svi.textId = tv.getId();
			}
			else if (v instanceof ImageView) {
				ImageView iv = (ImageView)v;
				svi.icon = iv.getDrawable();
				svi.iconId = iv.getId();
			}
			else if (v instanceof ViewGroup) {
				final ViewGroup vg = (ViewGroup)v;
				int size = vg.getChildCount();
				for (int i=0; i<size; i++) {
					svi = findSwitchItem(vg.getChildAt(i), switchItemHash, svi);
				}
			}

			return svi;
		}

		/**
		 * Writes the same icon to every ImageView and the same text to every TextView in the
		 * subtree; with keepId the stored ids are copied as well.
		 */
		void attach(final View v, final boolean keepId) {
			// 映像
			if (v instanceof ImageView) {
				ImageView iv = (ImageView)v;
				iv.setImageDrawable(this.icon);
				if (keepId) {
					iv.setId(this.iconId);
				}
			}
			// テキスト
			else if (v instanceof TextView) {
				TextView tv = (TextView)v;
				tv.setText(this.text);
				if (keepId) {
					tv.setId(this.textId);
				}
			}
			// それ以外子供をチェック
			else if (v instanceof ViewGroup) {
				final ViewGroup vg = (ViewGroup)v;
				int size = vg.getChildCount();
				for (int i=0; i<size; i++) {
					attach(vg.getChildAt(i), keepId);
				}
			}
		}
	}
}
