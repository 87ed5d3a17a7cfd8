/*
 * Fragment base for a home-screen widget whose view comes from a theme package's layout or, when
 * that fails, from the subclass's default layout. The widget info, theme info and host
 * WidgetFrameInterface setters must run before onCreateView, which reads them, inflates through
 * the host's custom inflater, and keeps the per-view WidgetAttribute map that lookups, font setup
 * and getAttributeSet use later. Taps go through a gesture detector to an intent from the host
 * settings, long-clicks go to registered OnWidgetEventListeners, and settings-mode, overlay and
 * preference calls are forwarded to the host interface, which flush drops on destroy.
 */
package jp.ne.calmebex.widgets.jar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.utils.FontCache;
import jp.ne.calmebex.widgets.utils.Settings;
import jp.ne.calmebex.widgets.utils.Utils;

public abstract class WidgetFrame extends Fragment implements WidgetFrameInterface.WidgetSharedPreferenceInterface {

	static final String TAG = WidgetFrame.class.getSimpleName();

	/**
	 * Passing this as a cell width or height makes getLayoutName leave out the size suffix, naming
	 * the size-independent theme layout.
	 */
	static final int CELL_FLEXIBLE = -1;

	private static final String RESOURCE_DEFTYPE_LAYOUT = "layout";

	public interface WidgetMenuChangeListener {
		void updateWidgetMenu(WidgetFrame widgetFrame);
	}

	private ThemeInfo theme = new ThemeInfo();

	private WidgetInfo widget = new WidgetInfo();

	/**
	 * Filled by the custom inflater during onCreateView, mapping each inflated view to the
	 * attributes read for it; cleared and nulled by flush.
	 */
	private HashMap<View, WidgetAttribute> attributeSet;

	/**
	 * Set only when the theme layout was used; while null, identifier lookups and
	 * getThemeResources use the host app's own resources and package.
	 */
	private Resources resources;

	private Context applicationContext;

	/**
	 * Notified in order by notifyUpdateWidget and by the long-click listener.
	 */
	ArrayList<OnWidgetEventListener> eventListeners = new ArrayList<OnWidgetEventListener>();

	Intent launchIntent;

	/**
	 * Host-supplied services (inflater, preferences, edit mode, app settings); every method that
	 * delegates through it needs setWidgetFrameInterface to have been called and flush not yet
	 * run.
	 */
	private WidgetFrameInterface invoke = null;

	/**
	 * Created in onActivityCreated and fed by the root view's touch listener; a single tap
	 * triggers the tap-action intent.
	 */
	GestureDetector gestureDetector;

	WidgetMenuChangeListener widgetMenuChangeListener;

	/**
	 * When true, onCreateView, setWidgetOnClickListener and onCloseSettingsMode attach no touch,
	 * click or long-click listeners, so the widget is display-only.
	 */
	private boolean imageMode = false;

	/**
	 * Remembered so that a view created later in onCreateView gets the same background treatment
	 * as setTransparentMode applied.
	 */
	private boolean transparent = false;

	private boolean editWidgetFrame = false;

	/**
	 * Supplies the fallback layout resource for the given cell size when the theme layout cannot
	 * be loaded or inflated.
	 */
	public abstract int getDefaultLayoutId(int cellWidth, int cellHeight);

	public void setImageMode(boolean imageMode) {
		this.imageMode = imageMode;
	}

	/**
	 * Before the view exists getView returns null and setBackgroundTransparent does nothing; the
	 * stored flag is applied in onCreateView instead.
	 */
	public void setTransparentMode(boolean isTransparent) {
		transparent = isTransparent;
		setBackgroundTransparent(getView(), isTransparent);
	}

	public void setEditWidgetFrame(boolean editWidgetFrame) {
		this.editWidgetFrame = editWidgetFrame;
	}

	public boolean isEditWidgetFrame() {
		return editWidgetFrame;
	}

	public void setWidgetInfo(String guid, String packageName, int cellWidth, int cellHeight, int layoutIndex) {
		widget.widgetGUID = guid;
		widget.packageName = packageName;
		widget.cellWidth = cellWidth;
		widget.cellHeight = cellHeight;
		widget.layoutIndex = layoutIndex;
	}

	public void setThemeInfo(String widgetGUID, String packageName, String themeName, int themeIndex) {
		theme.widgetGUID = widgetGUID;
		theme.packageName = packageName;
		theme.themeName = themeName;
		theme.themeIndex = themeIndex;
	}

	public void setWidgetFrameInterface(WidgetFrameInterface widgetFrameInterface) {
		invoke = widgetFrameInterface;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both the application context and the gesture detector need the attached activity, so
		// they are set up here rather than in the constructor.
		applicationContext = getActivity().getApplicationContext();
		initializeGestureDetector();
	}

	void initializeGestureDetector() {
		gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Returning false when no usable intent exists leaves the tap unconsumed.
				Intent intent = getTapActionIntent();
				return intent == null ? false : doWidgetTapAction(intent);
			}
		});
	}

	/**
	 * フレームにテーマのレイアウトをセットします。
	 *
	 * 何らかの理由でテーマのレイアウトが適用できないときは、デフォルトのレイアウトが適用されます。
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Tracks whether the fallback layout was used, so the theme Resources are kept in
		// this.resources only when the theme layout actually inflated.
		View view = null;
		boolean usedDefaultLayout = false;

		Resources resources = null;

		try {
			// Loads the theme package's context so its resources and layouts can be read; a
			// missing package throws NameNotFoundException and goes to the default layout.
			Context widgetFrameContext = getActivity().createPackageContext(theme.packageName, Context.CONTEXT_RESTRICTED);
			resources = widgetFrameContext.getResources();
			XmlResourceParser parser;
			try {
				// Tries the size-specific name first, e.g. GUID "abc", index 2 and 4x2 cells give
				// "theme_abc_2_4x2"; an unknown name resolves to id 0 and getLayout throws
				// NotFoundException.
				String widgetName = getLayoutName(theme.widgetGUID, theme.themeIndex, widget.cellWidth, widget.cellHeight);
				int widgetFrameId = resources.getIdentifier(widgetName, RESOURCE_DEFTYPE_LAYOUT, theme.packageName);
				parser = resources.getLayout(widgetFrameId);

			} catch (Resources.NotFoundException e) {
				// Retries with the size-independent name, e.g. "theme_abc_2"; if this also fails
				// the NotFoundException reaches the outer catch and the default layout is used.
				String widgetName = getLayoutName(theme.widgetGUID, theme.themeIndex, CELL_FLEXIBLE, CELL_FLEXIBLE);
				int widgetFrameId = resources.getIdentifier(widgetName, RESOURCE_DEFTYPE_LAYOUT, theme.packageName);
				parser = resources.getLayout(widgetFrameId);
			}

			// The inflater gets both the theme context and the activity, and a fresh attribute map
			// that it fills while inflating.
			view = invoke.getCustomLayoutInflator(new Context[] { widgetFrameContext, getActivity() }, attributeSet = new HashMap<View, WidgetAttribute>(), false)
					.inflate(parser, null);
			// The parser is closed only on success; any exception from inflate skips this line and
			// goes to a catch.
			parser.close();
		} catch (PackageManager.NameNotFoundException e) {
			// Every catch block does the same fallback: inflate getDefaultLayoutId for the current
			// cell size with the activity for both contexts and a new attribute map.
			resources = getActivity().getResources();
			int defaultLayoutId = getDefaultLayoutId(widget.cellWidth, widget.cellHeight);
			view = invoke.getCustomLayoutInflator(new Context[] { getActivity(), getActivity() }, attributeSet = new HashMap<View, WidgetAttribute>(), false)
					.inflate(defaultLayoutId, null);
			usedDefaultLayout = true;
		} catch (Resources.NotFoundException e) {
			resources = getActivity().getResources();
			int defaultLayoutId = getDefaultLayoutId(widget.cellWidth, widget.cellHeight);
			view = invoke.getCustomLayoutInflator(new Context[] { getActivity(), getActivity() }, attributeSet = new HashMap<View, WidgetAttribute>(), false)
					.inflate(defaultLayoutId, null);
			usedDefaultLayout = true;
		} catch (InflateException e) {
			resources = getActivity().getResources();
			int defaultLayoutId = getDefaultLayoutId(widget.cellWidth, widget.cellHeight);
			view = invoke.getCustomLayoutInflator(new Context[] { getActivity(), getActivity() }, attributeSet = new HashMap<View, WidgetAttribute>(), false)
					.inflate(defaultLayoutId, null);
			usedDefaultLayout = true;
		} catch (Exception e) {
			resources = getActivity().getResources();
			int defaultLayoutId = getDefaultLayoutId(widget.cellWidth, widget.cellHeight);
			view = invoke.getCustomLayoutInflator(new Context[] { getActivity(), getActivity() }, attributeSet = new HashMap<View, WidgetAttribute>(), false)
					.inflate(defaultLayoutId, null);
			usedDefaultLayout = true;
		}

		// A failed theme attempt leaves this.resources as it was, so identifier lookups keep using
		// the host package.
		if (!usedDefaultLayout) {
			this.resources = resources;
		}

		if (view != null) {
			// Touch and long-click handling is attached to the inflated root before any
			// under-construction wrapping, so the wrapper itself gets no listeners.
			if (!imageMode) {
				setRootViewOnTouchListener(view);
				view.setOnLongClickListener(onLongClickListener);
			}
			WidgetAttribute attr = attributeSet.get(view);
			if (attr != null) {
				// A root view whose attribute "underConstruction" is "true" is wrapped in the
				// host's "underconstruction" layout.
				if (attr.getBooleanValue("underConstruction", false)) {
					// A null attribute map is passed here, so this inflation records no
					// attributes.
					LayoutInflater standardInflater = invoke.getCustomLayoutInflator(new Context[] { getActivity() }, null, false);
					Resources normalResources = getActivity().getResources();
					int underConstructionId = normalResources.getIdentifier("underconstruction", "layout", getActivity().getPackageName());
					View underConstructionView = standardInflater.inflate(underConstructionId, null);
					if (underConstructionView instanceof ViewGroup) {
						ViewGroup underConstruction = (ViewGroup) underConstructionView;
						View layout = underConstruction.getChildAt(0);
						layout.setBackgroundDrawable(new UnderConstructionDrawable());
						// Inserting the widget at index 0 puts it beneath the wrapper's existing
						// children; the wrapper becomes the returned root.
						underConstruction.addView(view, 0);
						view = underConstruction;
					}
				}
			}
		}

		// Transparency and then fonts are applied to the final root, which may be the
		// under-construction wrapper.
		setBackgroundTransparent(view, transparent);

		// -- フォント設定
		attachFont(container.getContext(), view, attributeSet, "widgets:OfficinaSansITCStd-Bold.otf");

		return view;
	}

	/**
	 * Only a ColorDrawable background is changed; other backgrounds are left as they are.
	 */
	void setBackgroundTransparent(View view, boolean isTransparent) {
		if (view != null) {
			Drawable background = view.getBackground();
			if (background != null && background instanceof ColorDrawable) {
				ColorDrawable backgroundColor = (ColorDrawable) background;
				int color = backgroundColor.getColor();
				int alpha = Color.alpha(color);
				int red = Color.red(color);
				int green = Color.green(color);
				int blue = Color.blue(color);

				// -- Settings取得
				Settings settings = Settings.getInstance(getActivity());

				// Three outcomes: fully clear when transparency is on without the black-only
				// option; fully clear when black-only is on and the color is pure black; otherwise
				// alpha 192, e.g. 0xFF336699 becomes 0xC0336699. Turning transparency off sets
				// alpha to 255, so a layout color that started with partial alpha also becomes
				// opaque.
				if (isTransparent) {
					// -- 背景透明化
					if (settings.isWidgetTransparent() && !settings.isWidgetTransparentOnlyBlack()) {
						// -- 背景完全透過
						view.setBackgroundColor(Color.TRANSPARENT);
					} else if (settings.isWidgetTransparentOnlyBlack() && red == 0 && green == 0 && blue == 0) {
						// -- 背景色が#000000の場合、背景完全透過
						view.setBackgroundColor(Color.TRANSPARENT);
					} else {
						// -- 背景を半透明化（アルファ値192）
						view.setBackgroundColor(Color.argb(192, red, green, blue));
					}
				} else {
					// -- アルファチャンネルを元に戻す
					view.setBackgroundColor(Color.argb(255, red, green, blue));
				}
			}
		}
	}

	/*
	 * 引数の view を子も含めタイポグラフィ処理
	 * 
	 * attributeSet リソースのアトリビュートセットを含有する HashMap パラメータ
	 * defaultTypeface が指定されていれば、そのタイポグラフィを使用
	 * <pre> 階層的な処理なので、表示部品ごとのタイポグラフィ指定も可能 </pre>
	 */
	void attachFont(Context context, View view, Map<View, WidgetAttribute> attributeSet, String defaultTypeface) {
		// Walks the tree depth-first: a group passes its own "groupTypeface" (or the inherited
		// one) to all its children, and each TextView uses its own "typeface" attribute or else
		// the inherited one. Views that are neither group nor TextView get nothing.
		WidgetAttribute attrs = attributeSet.get(view);
		if (view instanceof ViewGroup) {
			ViewGroup igroup = (ViewGroup) view;
			int childCount = igroup.getChildCount();

			String gt = (attrs != null) ? attrs.getStringValue("groupTypeface", defaultTypeface) : defaultTypeface;

			for (int i = 0; i < childCount; i++) {
				View child = igroup.getChildAt(i);
				attachFont(context, child, attributeSet, gt);
			}

		} else if (view instanceof TextView) {
			TextView original = (TextView) view;
			String typeface = (attrs != null) ? attrs.getStringValue("typeface", defaultTypeface) : defaultTypeface;

			// Lookups go through this.resources, which holds the theme resources only when the
			// theme layout was used.
			FontCache.getInstance().setTypeface(new Resources[] { resources }, original, typeface);
			original.setTypeface(FontCache.getInstance().getTypeface(context, typeface, resources));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		flush();
	}

	/**
	 * Drops the attribute map and host interface, then flushes the layout cache of the kept theme
	 * Resources; afterwards getAttributeSet returns null.
	 */
	void flush() {
		if (attributeSet != null) {
			attributeSet.clear();
			attributeSet = null;
		}

		if (invoke != null) {
			invoke = null;
		}

		if (resources != null) {
			resources.flushLayoutCache();
		}
	}

	/**
	 * Also attaches the shared long-click listener so a long press on a clickable child still
	 * reaches the widget event listeners; in image mode nothing is attached.
	 */
	public void setWidgetOnClickListener(View view, android.view.View.OnClickListener l) {
		if (!imageMode) {
			view.setOnClickListener(l);
			view.setOnLongClickListener(onLongClickListener);
		}
	}

	protected void removeWidgetOnClickListener(View view) {
		view.setOnClickListener(null);
		view.setOnLongClickListener(null);
	}

	public Context getApplicationContext() {
		return applicationContext;
	}

	/**
	 * Get layout resource name.
	 * 
	 * @param guid
	 * @param themeIndex
	 * @param cellWidth
	 * @param cellHeight
	 */
	public static String getLayoutName(String guid, int themeIndex, int cellWidth, int cellHeight) {
		// Produces "theme_<guid>_<index>", adding "_<w>x<h>" only when neither size is
		// CELL_FLEXIBLE, e.g. ("abc", 1, 2, 3) gives "theme_abc_1_2x3" and ("abc", 1, -1, 3) gives
		// "theme_abc_1".
		StringBuffer sb = new StringBuffer();
		sb.append("theme_");
		sb.append(guid);
		sb.append("_");
		sb.append(String.valueOf(themeIndex));
		if (cellWidth != CELL_FLEXIBLE && cellHeight != CELL_FLEXIBLE) {
			sb.append("_");
			sb.append(String.valueOf(cellWidth));
			sb.append("x");
			sb.append(String.valueOf(cellHeight));
		}
		return sb.toString();
	}

	/**
	 * Resources から Identify を使用して View を取得します。
	 */
	public View findViewByIdentifier(String identifier, Class<?> clazz) {
		View view = findViewByIdentifier(identifier);
		try {
			// A view of another class is turned into null; a null view passes the cast and stays
			// null.
			clazz.cast(view);
		} catch (ClassCastException e) {
			view = null;
		}
		return view;
	}

	/**
	 * ルートViewから指定したクラスのViewを取得します。
	 */
	public View findViewByClass(Class<?> clazz) {
		// A non-group root is only checked against the class itself; a group root is searched
		// recursively.
		View view = getView();
		if (view instanceof ViewGroup) {
			view = findViewByClass((ViewGroup) view, clazz);
		} else {
			if (!clazz.isInstance(view)) {
				view = null;
			}
		}
		return view;
	}

	/**
	 * ViewGroupから指定したViewを取得します。
	 */
	View findViewByClass(ViewGroup group, Class<?> clazz) {
		// Depth-first pre-order search: returns the group itself if it matches, else the first
		// matching descendant, else null.
		View result = group;

		if (result != null) {
			if (!clazz.isInstance(group)) {
				int count = group.getChildCount();
				for (int i = 0; i < count; i++) {
					result = group.getChildAt(i);

					if (clazz.isInstance(result)) {
						return result;
					}

					if (result instanceof ViewGroup) {
						result = findViewByClass((ViewGroup) result, clazz);
						if (result != null) {
							return result;
						}
					}
				}

				result = null;
			}
		}
		return result;
	}

	/**
	 * リソースを取得します。
	 * 
	 * ウィジェットに対するテーマのリソースを取得します。これは、カスタムレイアウトのインフレートに使用するLayoutInflaterと同一のリソースです。
	 * ウィジェットに対するテーマのレイアウトファイルが無い状態でこれを取得した場合はアプリ本体のリソースを取得します。
	 * 
	 * @return リソース
	 */
	public Resources getThemeResources() {
		// Falls back to the fragment's own resources when no theme resources were kept.
		return resources == null ? getResources() : resources;
	}

	/**
	 * 識別子名からViewを取得します。
	 */
	public View findViewByIdentifier(String identifier) {
		int id = getIdByItIdentifier(identifier);
		// An id of 0 means the name is not defined in that package, so null is returned; the view
		// must already exist.
		return id > 0 ? getView().findViewById(id) : null;
	}

	public int getIdByItIdentifier(String identifier) {
		int id;
		// The package passed to getIdentifier must match the resources searched: the theme package
		// when theme resources are kept, the host package otherwise.
		if (resources == null) {
			id = getResources().getIdentifier(identifier, "id", getActivity().getPackageName());
		} else {
			id = resources.getIdentifier(identifier, "id", theme.packageName);
		}
		return id;
	}

	public boolean replaceCustomView(String identifier, View customView, boolean overlay) {
		View view = findViewByIdentifier(identifier);
		return view != null ? replaceCustomView(view, customView, overlay) : false;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public boolean replaceCustomView(View targetView, View customView, boolean overlay) {
		// Returns false when either view is null or the target has no parent; otherwise replaces
		// the target and returns true.
		if (targetView != null && customView != null) {

			//
			// Get Targets
			//
			ViewGroup targetParent = (ViewGroup) targetView.getParent();

			if (targetParent == null) {
				return false;
			}

			//
			// Check targetParents Child Views.
			//
			int ii = 0;

			// Finds the target's position so the replacement takes the same slot among its
			// siblings.
			int childCount = targetParent.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = targetParent.getChildAt(i);
				if (child == targetView) {
					ii = i;
					break;
				}
			}

			ViewGroup.LayoutParams params = targetView.getLayoutParams();
			FrameLayout vm = new FrameLayout(getActivity());
			// -1 is MATCH_PARENT, so in overlay mode both views fill the new FrameLayout.
			LinearLayout.LayoutParams fill = new LinearLayout.LayoutParams(-1, -1);

			//
			// ImageView判定
			//
			if (ImageView.class.isInstance(customView) && ImageView.class.isInstance(targetView)) {
				// Copies adjustViewBounds from the target to the custom ImageView; before Jelly
				// Bean there is no public getter, so the private field is read by reflection and
				// failures are only printed.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					((ImageView) customView).setAdjustViewBounds(((ImageView) targetView).getAdjustViewBounds());
				} else {
					try {
						ImageView iv = (ImageView) targetView;

						Field f = ImageView.class.getDeclaredField("mAdjustViewBounds");
						f.setAccessible(true);
						boolean mAdJustViewBounds = (Boolean) f.get(iv);

						((ImageView) customView).setAdjustViewBounds(mAdJustViewBounds);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			//
			// Overlay Check
			//
			if (overlay) {
				// Overlay mode keeps the target and draws the custom view on top of it, since
				// views added later draw above; the frame takes the target's index and layout
				// params.
				targetParent.removeView(targetView);
				vm.addView(targetView, fill);
				vm.addView(customView, fill);
				targetParent.addView(vm, ii, params);
			} else {
				// Non-overlay mode removes the target and gives the custom view its index and
				// layout params.
				targetParent.removeView(targetView);
				targetParent.addView(customView, ii, params);
			}

			return true;
		} else {
			return false;
		}
	}

	/**
	 * view が null でなければテキストを設定します。
	 */
	public static void setText(TextView view, String text) {
		if (view != null) {
			view.setText(text);
		}
	}

	/**
	 * updateすることをリスナーに通知します。
	 */
	public void notifyUpdateWidget() {
		int size = eventListeners.size();
		for (int i = 0; i < size; i++) {
			eventListeners.get(i).onUpdateWidget(this);
		}
	}

	/**
	 * 重複登録を防ぐため一度削除してから追加します。
	 */
	public void addWidgetEventListener(OnWidgetEventListener l) {
		removeWidgetEventListener(l);
		eventListeners.add(l);
	}

	public void removeWidgetEventListener(OnWidgetEventListener l) {
		eventListeners.remove(l);
	}

	@Override
	public SharedPreferences getPreferences() {
		// The four preference methods forward to the host's shared-preference object, so they need
		// the host interface to be set.
		return invoke.getWidgetSharedPreference().getPreferences();
	}

	@Override
	public SharedPreferences.Editor getEditor() {
		return invoke.getWidgetSharedPreference().getEditor();
	}

	@Override
	public long getPrefrencesId() {
		return invoke.getWidgetSharedPreference().getPrefrencesId();
	}

	@Override
	public String getPreferencesKeyById(String id) {
		return invoke.getWidgetSharedPreference().getPreferencesKeyById(id);
	}

	/**
	 * 通常時のメニューの生成
	 */
	public void onCreateWidgetMenu(WidgetMenu widgetMenu) {
	}

	/**
	 * メニューの表示直前に呼ばれる。
	 * 
	 * メニュー表示の直前にメニューの内容を変更する場合はこのメソッドをオーバーライドしてください。
	 */
	public void onPrepareWidgetMenu(WidgetMenu widgetMenu) {
	}

	/**
	 * 通常時のメニュー項目選択時の動作
	 */
	public boolean onWidgetMenuItemSelected(WidgetMenuItem widgetMenuItem) {
		return false;
	}

	/**
	 * ウィジェット設定モード時のメニューの生成
	 */
	public void onCreateWidgetSettingsMenu(WidgetMenu widgetMenu) {
	}

	/**
	 * ウィジェット設定モードのメニューの表示直前に呼ばれる。
	 * 
	 * メニュー表示の直前にメニューの内容を変更する場合はこのメソッドをオーバーライドしてください。
	 */
	public void onPrepareWidgetSettingsMenu(WidgetMenu widgetMenu) {
	}

	/**
	 * ウィジェット設定モード時のメニュー項目選択時の動作
	 */
	public boolean onWidgetSettingsMenuItemSelected(WidgetMenuItem widgetMenuItem) {
		return false;
	}

	public WidgetAttribute getAttributeSet(View view) {
		return attributeSet != null ? attributeSet.get(view) : null;
	}

	public WidgetAttribute getAttributeSet(String id) {
		return getAttributeSet(findViewByIdentifier(id));
	}

	/**
	 * WidgetInfoを取得します。
	 * 
	 * @return ウィジェット情報を保持するWidgetInfoのインスタンス
	 */
	public WidgetInfo getWidgetInfo() {
		return widget;
	}

	/**
	 * ThemeInfoを取得します。
	 * 
	 * @return テーマ情報を保持するThemeInfoのインスタンス
	 */
	public ThemeInfo getThemeInfo() {
		return theme;
	}

	private void setRootViewOnTouchListener(View view) {
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returns the detector's result, so unhandled events fall through to the view's
				// own handling such as long-click.
				return gestureDetector.onTouchEvent(event);
			}
		});
	}

	/**
	 * Clears or sets the pressed state on every descendant, but not on the group passed in.
	 */
	public void setViewPressed(ViewGroup group, boolean pressed) {
		if (group != null) {
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				child.setPressed(pressed);
				if (child instanceof ViewGroup) {
					setViewPressed((ViewGroup) child, pressed);
				}
			}
		}
	}

	public void openWidgetSettingsMode(int mode) {
		invoke.getWidgetLayoutEditMode().openSettingsMode(this, mode);
	}

	public void closeWidgetSettingsMode() {
		invoke.getWidgetLayoutEditMode().closeSettingsMode();
	}

	public boolean onBackPressed() {
		return false;
	}

	public void addOverlayView(View view) {
		invoke.getWidgetLayoutEditMode().addOverlayView(this, view);
	}

	public void removeOverlayView(View view) {
		invoke.getWidgetLayoutEditMode().removeOverlayView(this, view);
	}

	public void onOpenSettingsMode(int mode) {
		// Long-press is switched off on the root while settings mode is open and restored in
		// onCloseSettingsMode.
		getView().setOnLongClickListener(null);
	}

	public void onCloseSettingsMode() {
		if (!imageMode) {
			getView().setOnLongClickListener(onLongClickListener);
		}
	}

	public void onOpenWidgetChangingMode() {
	}

	public void onActiveWidgetChanging(boolean isActive) {
	}

	public void onCloseWidgetChangingMode() {
	}

	public boolean hasSettingsMode() {
		return false;
	}

	/**
	 * Clears any pressed highlight, then starts the activity with no transition animation; a
	 * launch failure shows a short toast. Always returns true, so the tap is consumed once an
	 * intent was found.
	 */
	private boolean doWidgetTapAction(Intent intent) {
		View view = getView();
		if (view instanceof ViewGroup) {
			setViewPressed((ViewGroup) view, false);
		}

		Activity activity = getActivity();

		boolean launched;
		try {
			activity.startActivity(intent);
			activity.overridePendingTransition(0, 0);
			launched = true;
		} catch (Exception e) {
			launched = false;
		}

		if (!launched) {
			String launchFailed = activity.getString(R.string.activity_launch_failed);
			Toast.makeText(activity, launchFailed, Toast.LENGTH_SHORT).show();
		}

		return true;
	}

	/**
	 * The host settings supply the intent; it is returned only if its component resolves to an
	 * installed activity, otherwise null, so the tap is not handled.
	 */
	private Intent getTapActionIntent() {
		Intent intent = invoke.getApplicationSetting().getIntentForTapAction(this);
		if (intent == null) {
			return null;
		} else {
			try {
				getActivity().getPackageManager().getActivityInfo(intent.getComponent(), 0);
				return intent;
			} catch (PackageManager.NameNotFoundException e) {
				return null;
			}
		}
	}

	public boolean isImageMode() {
		return imageMode;
	}

	public void updateWidgetMenu() {
		if (widgetMenuChangeListener != null) {
			widgetMenuChangeListener.updateWidgetMenu(this);
		}
	}

	public void setWidgetMenuChangeListener(WidgetMenuChangeListener widgetMenuChangeListener) {
		this.widgetMenuChangeListener = widgetMenuChangeListener;
	}

	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// When editing is locked, or Utils.canClick() is false, the long press is not consumed
			// and no listener is notified.
			if (!Settings.getInstance(getActivity()).isEditLocked()) {
				View view = getView();
				if (view instanceof ViewGroup) {
					setViewPressed((ViewGroup) view, false);
				}

				if (Utils.canClick()) {
					// Every registered listener is told about the long press, and the event is
					// then consumed.
					int size = eventListeners.size();
					for (int i = 0; i < size; i++) {
						eventListeners.get(i).onLongClickWidget(WidgetFrame.this);
					}
					return true;
				}
			}
			return false;
		}
	};

}
