/*
 * Shows one page of app icons as a grid and draws every cell itself instead of using child views.
 * It turns a tap into an app launch or an ad touch, and a long press into an app menu dialog. The
 * constructor builds one ApplicationViewInfo per adapter item. onLayout then gives each cell its
 * rectangle, onDraw paints the cells, and getHit maps a touch point back to the cell index that
 * onTouchEvent keeps in currentItem. App labels and icons load on a shared background thread,
 * which then asks for a redraw through uiHandler, while ad cells read their label and image from
 * the adapter at draw time.
 */
package jp.ne.calmebex.widgets.activity.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.ArrayList;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.utils.ApplicationEnumerator;
import jp.ne.calmebex.widgets.utils.CustomLayoutInflater;
import jp.ne.calmebex.widgets.utils.FontCache;
import jp.ne.calmebex.widgets.utils.LogController;
import jp.ne.calmebex.widgets.utils.Utils;

public class DrawerLayout extends FrameLayout {

	/** 値。 */
	public static final int CONTEXT_MENU_UNINSTALL = 0;

	/** 値。 */
	public static final int CONTEXT_MENU_VIEW_INFO = 1;
	
	/** TAG */
	static final String TAG = DrawerLayout.class.getSimpleName();
	
	/**
	 * Milliseconds the device vibrates when a long press fires.
	 */
	static final long VIBRATE_TIME = 100;
	
	/**
	 * アンインストール。<br />
	 * packageURI
	 */
	static final String URI_SCHEME = "package";

	/** マーケット起動用。 */
	static final String MARKET_FORMAT = "https://play.google.com/store/apps/details?id=%s";

	/** マーケット起動用。 */
	static final String MARKET_FORMAT_AMAZON = "http://www.amazon.co.jp/gp/mas/dl/android?p=%s";
	
	/**
	 * Static, so one background looper is shared by every DrawerLayout; the first constructor
	 * creates it, and each ApplicationViewInfo.loadTask runs on it.
	 */
	static Handler workerHandler;
	
	/** アダプタ。 */
	DrawerLayoutAdapter adapter;

	/** ページ番号. */
	int page;

	/** ページ番号. */
	int indexPage;
	
	/** 列挙画像データキャッシュなど。 */
	ApplicationEnumerator enumerator;
	
	/** アイコンサイズ。 */
	int iconSize;
	
	/** テキスト表示用。 */
	Paint textPaint;
	
	/** 広告画像背景。 */
	Drawable adsBackgroundDrawable;

	/** テキストフェードアウト。 */
	Drawable textFadeoutDrawable;

	/** テキストフェードアウト。 */
	Drawable textFadeoutAdsDrawable;

	/** タッチした場所の情報。 */
	int currentItem = -1;
	
	/** タッチしたXY座標のキャッシュ（タッチのぶれ判定に使用）。 */
	int pressedX;
	
	/** タッチしたXY座標のキャッシュ（タッチのぶれ判定に使用）。 */
	int pressedY;
	
	/** ハンドラ。 */
	Handler handler = new Handler();
	
	/** アプリの View 情報。 */
	ArrayList<ApplicationViewInfo> applicationViewInfos = new ArrayList<ApplicationViewInfo>();

	/** ハンドラ。 */
	Handler uiHandler = new Handler();
	
	/** バイブレータサービス。 */
	Vibrator vibratorService;

	/** 広告用のフィルタ（page 0 のみ）。 */
	IntentFilter adsFilter;

	/** 広告用のレシーバが登録済みかどうか。 */
	boolean adsReceiverRegistered = false;

	public DrawerLayout(Context context, DrawerLayoutAdapter adapter, int page, int indexPage) {
		super(context);
		// Only the first instance starts the HandlerThread; later instances see a non-null
		// workerHandler and reuse it.
		if (workerHandler == null) {
			HandlerThread thread = new HandlerThread(TAG);
			thread.start();
			workerHandler = new Handler(thread.getLooper());
		}
		
		this.adapter = adapter;
		this.page = page;
		this.indexPage = indexPage;
		this.enumerator = ApplicationEnumerator.getInstance(context);
		// Used by draw to size the icon itself, while onLayout spaces the cells with
		// adapter.getIconSize().
		this.iconSize = Utils.dp2pixel(context, 45);
		
		{	// paint.
			this.textPaint = new Paint();
			this.textPaint.setAntiAlias(true);
			this.textPaint.setTextSize(Utils.dp2pixel(context, 9));
			this.textPaint.setTypeface(FontCache.getInstance(). getSystemTypeface("OfficinaSansITCStd-Bold.otf"));
		}

		{	// 全アプリの View 情報作成.
			this.vibratorService = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
			setBackgroundColor(context.getResources().getColor(R.color.widgets_white));
			// List position i matches adapter item i of this page. A null ResolveInfo marks an ad
			// cell, which draw and onClick check.
			int count = adapter.getDrawerItemCount(page);
			for (int i = 0; i < count; i++) {
				this.applicationViewInfos.add(
					new ApplicationViewInfo(getContext(), i, adapter.getDrawerItem(page, i), adapter));
			}
		}

		// Only page 0 listens for ad broadcasts, and any of the three actions runs adsReceiver.
		// adsFilter is kept so onAttachedToWindow can register again after a detach.
		if (page == 0) {	// 広告用の登録。
			IntentFilter filter = new IntentFilter();
			filter.addAction("jp.ne.calmebex.widgets.action_ads_success");
			filter.addAction("jp.ne.calmebex.widgets.action_ads_failed");
			filter.addAction("jp.ne.calmebex.widgets.action_ads_clear");
			context.registerReceiver(this.adsReceiver, filter);
			this.adsFilter = filter;
			this.adsReceiverRegistered = true;
		}

		this.textFadeoutDrawable = context.getResources().getDrawable(R.drawable.shape_drawer_textfadeout);
		this.textFadeoutAdsDrawable = context.getResources().getDrawable(R.drawable.shape_drawer_textfadeout_ads);
		
		// A FrameLayout skips onDraw by default, and every cell here is painted in onDraw.
		setWillNotDraw(false); // onDraw が呼ばれるように。
	}
	
	/**
	 * ページ番号を返す。
	 * @return ページ番号。
	 */
	public int getPage() {
		// Returns indexPage, not page; the adapter calls and the ads checks use page.
		return this.indexPage;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// adsFilter is non-null only on page 0. The flag stops a second registration on the first
		// attach, since the constructor has already registered the receiver.
		if (this.adsFilter != null && !this.adsReceiverRegistered) {
			getContext().registerReceiver(this.adsReceiver, this.adsFilter);
			this.adsReceiverRegistered = true;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// The flag keeps register and unregister paired, because unregistering a receiver that is
		// not registered throws IllegalArgumentException.
		if (this.adsReceiverRegistered) {
			getContext().unregisterReceiver(this.adsReceiver);
			this.adsReceiverRegistered = false;
		}
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		disp.getMetrics(dm);
		// The width is always the full display width, whatever the width spec; only the height
		// comes from the parent's measure.
		setMeasuredDimension(dm.widthPixels, getMeasuredHeight());
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		int total = this.applicationViewInfos.size();
		if (this.adapter != null && total > 0) {
			int iconSize = this.adapter.getIconSize();
			int columns = this.adapter.getColumnIcons();
			int rows = this.adapter.getRowIcons();
			int width = (right - left);

			// Spreads the width left after the icons over columns + 1 equal gaps. Example: width
			// 1080, icon 135 and 4 columns give (1080 - 540) / 5 = 108.
			int intervalColumn = ((width - iconSize * columns) / (columns + 1));
			int intervalRow = Utils.dp2pixel(getContext(), 45);
			// Each cell is one gap wider than the icon, so a label may use half a gap on each
			// side.
			int textWidth = iconSize + intervalColumn;
			int textHeight = Utils.dp2pixel(getContext(), 62);
			int x = 0;
			// Starts one row step above the top, so the first y += intervalRow + iconSize in the
			// loop below puts row 0 at 23dp.
			int y = Utils.dp2pixel(this.getContext(), 23) - intervalRow - iconSize;
			
			// 高さが小さい場合は（縦表示時）、intervalRowをもう少し小さくみせる。
			final int mIconvalHeight = Utils.dp2pixel(this.getContext(), 20);
			final int mAdsHeight = Utils.dp2pixel(this.getContext(), 40);
			// Shrinks the row gap one pixel at a time until all rows, plus 20dp, fit in the view
			// height less 40dp kept for the ad area.
			for (;;) {
				if (((intervalRow + iconSize) * rows) + y + iconSize + mIconvalHeight > (bottom - top) - mAdsHeight) {
					intervalRow--;
				} else {
					break;
				}
			}
			
			int ads_bottom = 0;
			for (int i = 0; i < total; i++) {
				// Each multiple of columns starts a new row. x becomes intervalColumn -
				// intervalColumn / 2, which centres the icon at intervalColumn + iconSize / 2.
				// Example with 108 and 135: x = 54, cell width 243, icon from 108 to 243.
				if (i % columns == 0) {
					x = intervalColumn + (iconSize-textWidth)/2;
					y += intervalRow + iconSize;
				}
				if (i == 0) {
					// Taken from row 0 only: the cell top plus textHeight plus 4dp, so the ad
					// background reaches just below the first row of labels.
					ads_bottom = y + iconSize + (textHeight - iconSize) + Utils.dp2pixel(getContext(), 4);
				}
				ApplicationViewInfo info = this.applicationViewInfos.get(i);
				info.x = x;
				info.y = y;
				info.width = textWidth;
				info.height = textHeight;
				x = x + iconSize + intervalColumn ;
			}
			// The background is used only when the adapter has ads and this is page 0; otherwise
			// it is cleared so onDraw skips it.
			if (this.adapter.isAds() && this.page == 0)	{
				this.adsBackgroundDrawable = getContext().getResources().getDrawable(R.drawable.shape_drawer_ads_background);
				this.adsBackgroundDrawable.setBounds(new Rect(left-left, top, right-left, ads_bottom));
			} else {
				this.adsBackgroundDrawable = null;
			}
		}
	}
    
	@Override
	protected void onDraw(Canvas canvas) {
		// Drawn first so that the cells paint over it.
		if (this.adsBackgroundDrawable != null) {
			this.adsBackgroundDrawable.draw(canvas);
		}
		int total = this.applicationViewInfos.size();
		for (int i = 0; i < total; i++) {
			ApplicationViewInfo info = this.applicationViewInfos.get(i);
			// Only the cell under the current press is drawn highlighted.
			draw(canvas, info, this.currentItem == i);
		}
	}
    
	/**
	 * 要素を描画する。
	 * @param canvas the canvas.
	 * @param info アプリケーションを表現する View 情報。
	 * @param focused フォーカスがあるかどうか。
	 */
    void draw(Canvas canvas, ApplicationViewInfo info, boolean focused) {
		// A null resolveInfo marks an ad cell.
		boolean ads = info.resolveInfo == null;

		// isLoadedIcon checks only the icon. So an ad cell whose bitmap is still null asks the
		// adapter again on each draw, for page index 0, and shows "[PR] Loading..." until a label
		// arrives.
		if (!info.isLoadedIcon()) {
			if (ads) {
				info.label = this.adapter.getAdsLabel(0, info.index);
				info.icon = this.adapter.getAdsBitmap(0, info.index);
				if (info.label == null) {
					info.label = "[PR] Loading...";
				} else {
					info.label = "[PR] " + info.label;
				}
			} else {
				// App cells load on the worker thread, so they draw empty until loadTask fills
				// them and requests a redraw.
				info.startLoadDataIfNeeded();
			}
		}

		if (focused) {
			Drawable background = getContext().getResources().getDrawable(R.drawable.drawer_icon_background_pressed);
			background.setBounds(info.x, info.y, info.x + info.width, info.y + info.height);
			background.draw(canvas);
		}

		int centerX = info.x + (info.width / 2);
		int margin = Utils.dp2pixel(getContext(), 4);
		int fadeoutWidth = Utils.dp2pixel(getContext(), 8);
		int fadeoutHeight = Utils.dp2pixel(getContext(), 9); 
		
		// Clips to the cell so a long label cannot paint into a neighbour; restore below removes
		// the clip.
		canvas.save();
		canvas.clipRect(info.x, info.y, info.x + info.width, info.y + info.height);
		{	// アイコンの描画。
			if (info.icon != null) {
				// The icon is centred horizontally and top-aligned in the cell.
				info.icon.setBounds(centerX - this.iconSize / 2, info.y, centerX - this.iconSize / 2 + this.iconSize, info.y + this.iconSize);
				info.icon.draw(canvas);
			}
		}
		{	// ラベルの描画。
			if (info.label != null) {
				float measure = this.textPaint.measureText(info.label, 0, info.label.length());
				this.textPaint.setColor(ads ? Color.WHITE : Color.BLACK);
				// A label wider than the cell starts at the cell's left edge and is cut by the
				// clip. An 8dp by 9dp fade drawable then covers the cut end, except on the pressed
				// cell. A narrower label is centred: width 243 and measure 100 give x + 71.5.
				if (measure > info.width) {
					canvas.drawText(info.label, 0, info.label.length(), info.x, info.y + info.height - margin, this.textPaint);
					if (!focused) {	// フォーカスがない時だけ、フェードアウト
						Drawable fadeout = ads ? this.textFadeoutAdsDrawable : this.textFadeoutDrawable;
						Rect fadeoutRect = new Rect(
							info.x + info.width - fadeoutWidth,
							info.y + info.height - margin - fadeoutHeight,
							info.x + info.width,
							info.y + info.height);
						fadeout.setBounds(fadeoutRect);
						fadeout.draw(canvas);
					}
				} else {
					canvas.drawText(info.label, 0, info.label.length(), info.x + (info.width - measure) / 2, info.y + info.height - margin, this.textPaint);
				}
			}
		}
		canvas.restore();
    }

    /**
     * ヒットの情報を返す。
     * @param x ビュー内のx座標。
     * @param y ビュー内のy座標。
     * @return ヒットした view の情報。
     */
	int getHit(int x, int y) {
		// Scans in list order, and the first rectangle that holds the point wins. Right and bottom
		// edges are excluded, and -1 means no cell. Before the first layout every rectangle is
		// zero-sized, so nothing hits.
		int total = this.applicationViewInfos.size();
		for (int i = 0; i < total; i++) {
			ApplicationViewInfo info = this.applicationViewInfos.get(i);
			if (x >= info.x && x < info.x + info.width && y >= info.y && y < info.y + info.height) {
				return i;
			}
		}
		return -1;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int x = (int)event.getX();
		int y = (int)event.getY();
		boolean handled = false;

		// 少しでも動いてしまった場合は、定義の移動量以下は動きとみなさない.
		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		int touchSlop = configuration.getScaledTouchSlop();
		int diff = 0;
		
		switch (action) {
			// The long-press timer is scheduled, and the event claimed, only when the press lands
			// on a cell. Returning false leaves the rest of the gesture to other views.
			case MotionEvent.ACTION_DOWN:
				this.currentItem = getHit(x, y);
				this.pressedX = x;
				this.pressedY = y;
				invalidate();

				if (this.currentItem != -1) {
					this.handler.postDelayed(this.longClick, ViewConfiguration.getLongPressTimeout());
					handled = true;
				}
				break;
			case MotionEvent.ACTION_UP:
				// If the long press has already fired, it reset currentItem to -1, so no click
				// follows it.
				this.handler.removeCallbacks(this.longClick);
				if (this.currentItem != -1) {
					onClick(this.currentItem);
					this.currentItem = -1;
					invalidate();
				}
				handled = true;
				break;
			// Any other action, such as a cancel, drops the press and its pending long press.
			default:
				this.handler.removeCallbacks(this.longClick);
				this.currentItem = -1;
				invalidate();
				break;
			// The press is dropped if the finger leaves the cell or moves more than touchSlop on
			// either axis from the down point. The inner breaks leave the switch with handled
			// still false.
			case MotionEvent.ACTION_MOVE:
				if (this.currentItem != -1) {
					ApplicationViewInfo info = this.applicationViewInfos.get(this.currentItem);
					boolean isPressed = (x >= info.x && x < info.x + info.width && y >= info.y && y < info.y + info.height);
					if (isPressed) {
						diff = Math.abs(this.pressedX - x);
						if (diff > touchSlop) {
							this.handler.removeCallbacks(this.longClick);
							this.currentItem = -1;
							invalidate();
							break;
						}
						diff = Math.abs(this.pressedY - y);
						if (diff > touchSlop) {
							this.handler.removeCallbacks(this.longClick);
							this.currentItem = -1;
							invalidate();
							break;
						}
						handled = true;
					} else {
						this.handler.removeCallbacks(this.longClick);
						this.currentItem = -1;
						invalidate();
					}
				}
				break;
		}
		return handled;
	}
    
	/** アイテムをクリックした時のイベント。 */
	void onClick(int index) {
		// Returns without acting when Utils.canClick() is false.
		if (!Utils.canClick()) {
			return;
		}
		
		ApplicationViewInfo info = this.applicationViewInfos.get(index);
		// App cells start their launcher activity; ad cells pass this page and the cell index to
		// the adapter.
		if (info.resolveInfo != null) {
			// The view's context must be an Activity, or this cast throws ClassCastException.
			Activity activity = (Activity)getContext();
			String packageName = info.resolveInfo.activityInfo.packageName;
			String className = info.resolveInfo.activityInfo.name;
			Intent launchIntent = new Intent(Intent.ACTION_MAIN); 
			launchIntent.addCategory(Intent.CATEGORY_LAUNCHER); 
			launchIntent.setClassName(packageName, className);
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Passes the cell rectangle to the started activity as its source bounds.
			Rect sourceBounds = new Rect(info.x, info.y, info.x + info.width, info.y + info.height);
			launchIntent.setSourceBounds(sourceBounds);
			// Only this one target class gets the startedbyparent extra.
			if (className.equals("jp.ne.calmebex.widgets.app.launchhome.HomeChooserActivity")) {
				launchIntent.putExtra("startedbyparent", true);
			}
			
			try {
				LogController.v(TAG, "packageName="+packageName);
				LogController.v(TAG, "className="+className);
				activity.startActivity(launchIntent);
			} catch (Exception e) {
				Toast.makeText(activity, activity.getString(R.string.activity_launch_failed), Toast.LENGTH_SHORT).show();
			}
			
		} else {
			this.adapter.touchAds(this.page, info.index);
		}
	}

	/** ロングクリックした時のイベント. */
	Runnable longClick = new Runnable() {
    	@Override
		public void run() {
	    	// Runs on the main handler once the long-press timeout passes with the press intact.
	    	// Resetting currentItem afterwards stops the following ACTION_UP from also clicking.
	    	DrawerLayout.this.vibratorService.vibrate(VIBRATE_TIME);
    		onLongClick(DrawerLayout.this.currentItem);
    		DrawerLayout.this.currentItem = -1;
    		DrawerLayout.this.invalidate();
    	}
    };
    
	/** ロングクリックした時のイベント。 */
	void onLongClick(int index) {
		if (!Utils.canClick()) {
			return;
		}

		final ApplicationViewInfo info = this.applicationViewInfos.get(index);
		// Ad cells have no long-press menu.
		if (info.resolveInfo != null) {
			final Dialog dialog = new Dialog(getContext(), R.style.widgets_dialog);
			// Each of the three menu buttons runs its action, then dismisses the dialog.
			View view = CustomLayoutInflater.from(new Context[]{getContext()}, null, false).inflate(R.layout.application_menu, null);
			view.findViewById(R.id.uninstall).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					uninstallApplication(info.resolveInfo);
					dialog.dismiss();
				}
			});
			view.findViewById(R.id.about).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showApplicationInfo(info.resolveInfo);
					dialog.dismiss();
				}
			});
			view.findViewById(R.id.gotogp).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoGoogleplay(info.resolveInfo);
					dialog.dismiss();
				}
			});
			dialog.setContentView(view);
			dialog.show();
		}
	}
	
	/**
	 * Holds the state of one cell: the rectangle set by onLayout, and the label and icon filled by
	 * loadTask for apps or by draw for ads. index is the item's position on the adapter page.
	 */
	class ApplicationViewInfo {

		/** アプリの情報。 */
		ResolveInfo resolveInfo;

		/** アプリのラベル。 */
		CharSequence label;
		
		/** アプリのアイコン。 */
		Drawable icon;
		
		/** pager上での位置。 */
		int x;
		
		/** pager上での位置。 */
		int y;

		/** pager上での幅。 */
		int width;
		
		/** pager上での高さ。 */
		int height;
		
		/** view infoのインデックス。 */
		int index;
		
		/**
		 * Set while loadTask runs on the worker thread, so startLoadDataIfNeeded does not post the
		 * task again.
		 */
		boolean isLoading = false;
		
		/** Adapter. */
		DrawerLayoutAdapter adapter;
		
		ApplicationViewInfo(Context context, int index, ResolveInfo resolveInfo, DrawerLayoutAdapter adapter) {
			this.index = index;
			this.resolveInfo = resolveInfo;
			this.adapter = adapter;
		}
		
		/**
		 * ラベル・アイコンが読み込まれているか？
		 * @return 読み込まれているか。
		 */
		boolean isLoadedIcon() {
			return this.icon != null;
		}

		/** ラベル・アイコンのリセット。 */
		void resetAds() {
			// Only ad cells reset. Clearing the icon makes isLoadedIcon false, so the next draw
			// fetches the ad from the adapter again.
			if (this.resolveInfo == null) {
				this.icon = null;
				this.label = null;
			}
		}

		Runnable loadTask = new Runnable() {
			@Override
			public void run() {
				// Checked again because several posts can be queued before the first one runs;
				// later runs find the icon loaded and do nothing.
				if (!isLoadedIcon()) {
					isLoading = true;
					label = enumerator.getApplicationName(resolveInfo);
					icon = enumerator.getApplicationIcon(resolveInfo);
					// invalidate must run on the UI thread, so the redraw is posted there.
					redrawOnUIThread();
					isLoading = false;
				}
			}
		};
		
		/**
		 * ラベル・アイコンが読み込まれてくるように、必要な時だけ読み込むように命令する。
		 */
		void startLoadDataIfNeeded() {
			if (!isLoadedIcon() && !this.isLoading) {
				workerHandler.post(this.loadTask);
			}
		}
	}
	
    /** 
     * アプリケーション情報を開きます.
     * 
     * @param resolveInfo ResolveInfo
     */
	public void showApplicationInfo(ResolveInfo resolveInfo) {
		Activity activity = (Activity)getContext();
		// Builds a package: URI from the package name, which both the details screen and the
		// uninstall intent take.
		Uri uri = Uri.fromParts(URI_SCHEME, resolveInfo.activityInfo.packageName, null);
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(activity, activity.getString(R.string.activity_launch_failed), Toast.LENGTH_SHORT).show();
		}
	}

    /** 
     * アンインストールします.
     * 
     * @param resolveInfo ResolveInfo
     */
	public void uninstallApplication(ResolveInfo resolveInfo) {
		Activity activity = (Activity)getContext();
		Uri uri = Uri.fromParts(URI_SCHEME, resolveInfo.activityInfo.packageName, null);
		// ACTION_DELETE opens the system uninstall screen for the package; the user still confirms
		// there.
		Intent intent = new Intent(Intent.ACTION_DELETE, uri);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(activity, activity.getString(R.string.activity_launch_failed), Toast.LENGTH_SHORT).show();
		}
	}
    
    /**
     * GooglePlayに遷移.
     * 
     * @param resolveInfo ResolveInfo
     */
    public void gotoGoogleplay(ResolveInfo resolveInfo) {
    	Activity activity = (Activity)getContext();
    	String pkg = resolveInfo.activityInfo.packageName;
    	Intent intent = new Intent(
    		Intent.ACTION_VIEW, Uri.parse(String.format(MARKET_FORMAT, pkg)));
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(activity, activity.getString(R.string.activity_launch_failed), Toast.LENGTH_SHORT).show();
		}
    }
    
    BroadcastReceiver adsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any ad action clears every ad cell and redraws the page; app cells are left
			// unchanged.
			int total = DrawerLayout.this.applicationViewInfos.size();
			for (int i = 0; i < total; i++) {
				ApplicationViewInfo info = DrawerLayout.this.applicationViewInfos.get(i);
				info.resetAds();
			}
			invalidate();
		}
	};
	
	/**
	 * Safe to call from the worker thread. uiHandler was created on the constructing thread, so
	 * the posted invalidate runs on that thread's looper.
	 */
	public void redrawOnUIThread() {
		uiHandler.post(new Runnable(){
			@Override
			public void run() {
				invalidate();
			}
		});
	}
}
