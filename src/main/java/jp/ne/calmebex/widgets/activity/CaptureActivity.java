/*
 * Renders one home-screen page as an image: the page's widget layout sits over the captured dock
 * bar, with the system wallpaper behind both in wallpaper mode, and the result is written as a PNG
 * into app-private storage under the file name from the intent. onCreate reads the extras, then
 * builds a ViewPager whose adapter holds either the single screen given by the home extra or every
 * configured screen. It also embeds a dialog whose OK button saves the page currently shown. After
 * a successful save it either returns the file name with RESULT_OK or, when the Twitter extra is
 * set, checks Twitter authorization and continues through the helper's callbacks.
 */
package jp.ne.calmebex.widgets.activity;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.model.WidgetsLayoutModel;
import jp.ne.calmebex.widgets.twitter.Twitter4JHelper;
import jp.ne.calmebex.widgets.utils.ApplicationUtils;
import jp.ne.calmebex.widgets.utils.CustomAlertDialog;
import jp.ne.calmebex.widgets.utils.Settings;
import jp.ne.calmebex.widgets.utils.Utils;
import jp.ne.calmebex.widgets.view.DockBarView;
import jp.ne.calmebex.widgets.view.IndicatorView;
import jp.ne.calmebex.widgets.view.WidgetsLayout;

public class CaptureActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, Twitter4JHelper.OnTwitterOauthCheckListener, Twitter4JHelper.OnTwitterOauthListener {
	
	/**
	 * These are the intent extra keys. EXTRA_FILE is required, since the activity finishes at once
	 * without it, and it is echoed back in the result. The other extras default to home 0, no
	 * Twitter post and all pages.
	 */
	public static final String EXTRA_FILE = "jp.ne.calmebex.widgets.activity.CaptureActivity.extra_file";
	public static final String EXTRA_HOME = "jp.ne.calmebex.widgets.activity.CaptureActivity.extra_home";
	public static final String EXTRA_SENDTWITTER = "jp.ne.calmebex.widgets.activity.CaptureActivity.extra_sendtwitter";
	public static final String EXTRA_CHANGEPAGE = "jp.ne.calmebex.widgets.activity.CaptureActivity.extra_changepage";
    /**
     * Request code used when opening the upload screen.
     */
    public static final int REQUEST_POSTTWITTER = 1000;
	static final String TAG = CaptureActivity.class.getSimpleName();
	/**
	 * These fields are filled from the intent extras in onCreate before the adapter is created,
	 * because the adapter's constructor reads changePage and home.
	 */
	String fileName;
	boolean sendTwitter;
	boolean changePage;
	int home;
	ViewPager pager;
	IndicatorView indicator;
	ImageView dockbar;
	ViewGroup notificationbar_space;	//!< ステータスバー用スペース
	ViewGroup navigationbar_space;	//!< ナビゲーションバー用スペース
	LayoutAdapter adapter;
	/**
	 * Copy of the dock bar's drawing cache, taken in onCreate. save draws it directly under the
	 * page, so its height adds to the height of the capture.
	 */
	Bitmap docbarBitmap;
    /**
     * Created while the activity is constructed, so it posts to the main thread. It is used to
     * show the failure toast from an OAuth callback.
     */
    Handler handler = new Handler();
    
    Twitter4JHelper twitter;
	
	/**
	 * Reads all layout data once, in the constructor. When changePage is false it holds one page
	 * built from screen home, so position 0 shows screen home. Otherwise it holds one page per
	 * configured screen, and position n shows screen n.
	 */
	class LayoutAdapter extends PagerAdapter
	{
		
		ArrayList<WidgetsLayoutEditActivity.LayoutInfo> layouts = new ArrayList<WidgetsLayoutEditActivity.LayoutInfo>();
		
		/**
		 * Sized to the page count and filled as pages are instantiated. save and detachAllLayout
		 * read it by position, and an entry stays set after destroyItem removes its view.
		 */
		View views[]=null;
		public LayoutAdapter()
		{
			Settings settings = Settings.getInstance(getApplicationContext());

			// With changePage false the length is 1 whatever the screen count. With 5 screens and
			// changePage true it is 5.
			int length = !changePage?1:settings.getScreenCount();
			views = new View[length];
			
			if(!changePage)
			{
				WidgetsLayoutEditActivity.LayoutInfo info = new WidgetsLayoutEditActivity.LayoutInfo();
				info.layoutGrid = settings.getWidgetsLayoutGrid(home);
				info.layout = WidgetsLayoutModel.getWidgetsLayouts(CaptureActivity.this, home);
				layouts.add(info);
			}
			else
			{
				for(int n = 0; n < length; n++)
				{
					WidgetsLayoutEditActivity.LayoutInfo info = new WidgetsLayoutEditActivity.LayoutInfo();
					info.layoutGrid = settings.getWidgetsLayoutGrid(n);
					info.layout = WidgetsLayoutModel.getWidgetsLayouts(CaptureActivity.this, n);
					layouts.add(info);
				}
			}
		}

		

		@Override
		public int getCount() {
			return layouts.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the key object, so matching is plain
			// equality.
			return view.equals(object);
		}
		
		
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			WidgetsLayout layout = new WidgetsLayout(container.getContext());
			WidgetsLayoutEditActivity.LayoutInfo info = layouts.get(position);
			
			// Image mode and the current wallpaper mode are set before the grid and the widgets
			// are attached. setScreenNo receives the pager position, which equals the screen
			// number only in the all-pages case.
			layout.setFragmentManager(getFragmentManager());
			layout.setImageMode(true);
			layout.setWallpaperMode(isWallpaperMode());
			layout.setScreenNo(position);
			layout.replaceWidgetGridLayout(info.layoutGrid);
			layout.attachWidgets(info.layout);
			
			container.addView(layout);
			
			views[position]=layout;
			
			return layout;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
		

		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		if (isWallpaperMode()) {
			// 起動時からApplicationThemeを適用させるために明示的にテーマを設定する
			setTheme(R.style.WidgetsAppTheme_NoActionBar_Home);
		}
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		
		// This is the default result, so finishing by any path other than a successful save
		// reports cancellation.
		setResult(RESULT_CANCELED);
		fileName = getIntent().getStringExtra(EXTRA_FILE);

		if(fileName == null) {
			finish();
			return;
		}
		
		home = getIntent().getIntExtra(EXTRA_HOME, 0);
		sendTwitter = getIntent().getBooleanExtra(EXTRA_SENDTWITTER, false);
		// changePage defaults to true, so a caller that omits it gets every screen.
		changePage = getIntent().getBooleanExtra(EXTRA_CHANGEPAGE, true);
		

		FrameLayout container = (FrameLayout)findViewById(R.id.container);
		pager = (ViewPager)findViewById(R.id.pager);
		dockbar = (ImageView)findViewById(R.id.docbar_image);
		indicator = (IndicatorView)findViewById(R.id.indicator);
		notificationbar_space = (ViewGroup) findViewById(R.id.notificationbar_space);
		navigationbar_space = (ViewGroup) findViewById(R.id.navigationbar_space);
		
		
		/**
		 * Build.VERSION.SDKに応じて、ステータスバーとナビゲーションバーの高さを取得する
		 */		
		sysbarSpaceAdjustment();
		
		// Created only after the extras are read, since the constructor uses changePage and home.
		adapter = new LayoutAdapter();
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		
		
		DockBarView dockbarView = DockBarView.getInstance();
		// Turning the drawing cache off and on again discards any old cache, so getDrawingCache
		// renders the dock bar as it is now.
		dockbarView.setDrawingCacheEnabled(false);
		dockbarView.setDrawingCacheEnabled(true);
		
		// The copy is ARGB_8888 in wallpaper mode, so transparent areas keep their alpha over the
		// wallpaper, and RGB_565 otherwise. Copying keeps the bitmap apart from the view's own
		// cache.
		docbarBitmap = dockbarView.getDrawingCache().copy(isWallpaperMode()?Bitmap.Config.ARGB_8888:Bitmap.Config.RGB_565, true);
		dockbar.setImageBitmap(docbarBitmap);
		
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
		builder.setTitle(R.string.capture_caption);
		builder.setPositiveButton(android.R.string.ok, null);
		
		// The dialog content is placed into this layout rather than shown as a window. It is 300dp
		// wide and sits 128dp below the top, and its OK button (id single) gets this activity as
		// click listener.
		View dialog = builder.createContent(null, null);
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Utils.dp2pixel(this, 300), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
		params.setMargins(0, Utils.dp2pixel(this, 128), 0, 0);
		container.addView(dialog, params);
		
		dialog.findViewById(R.id.single).setOnClickListener(this);

		// Clamps home to the last page. With a single-page adapter, home 3 gives min(3, 0) = 0,
		// which is right because that one page already shows screen home.
		pager.setCurrentItem(Math.min(home, adapter.getCount()-1));
		indicator.setMax(adapter.getCount());
		indicator.setCurrent(Math.min(home, adapter.getCount()-1));

		// With one page, the indicator and the left and right cursors are hidden.
		if (adapter.getCount() <=1) {
			indicator.setVisibility(View.GONE);
			findViewById(R.id.leftCursor).setVisibility(View.GONE);
			findViewById(R.id.rightCursor).setVisibility(View.GONE);
		}
	}
	
	/**
	 * On API 19 and later, sizes the spacers to the status bar and navigation bar heights;
	 * on older versions, collapses them.
	 */
	void sysbarSpaceAdjustment() {
		/**
		 * Build.VERSION.SDKに応じて、ステータスバーとナビゲーションバーの高さを取得する
		 */
		
		ViewGroup.LayoutParams resize_notificationbar = notificationbar_space.getLayoutParams();
		ViewGroup.LayoutParams resize_navigationbar = navigationbar_space.getLayoutParams();
				
		if (Build.VERSION.SDK_INT >= 19) {
			/*
			 * SDK = kitkat and later
			 */
	
			resize_notificationbar.height = (int)Utils.getStatusBarHeight(this);
			resize_navigationbar.height = (int)Utils.getNavigationBarHeight(this);
	
			notificationbar_space.setLayoutParams(resize_notificationbar);
			navigationbar_space.setLayoutParams(resize_navigationbar);
		}
	
		// The two SDK checks together cover every level, so exactly one of the branches runs.
		if (Build.VERSION.SDK_INT <= 18) {
			/*
			 * SDK = jellybean and earlier
			 */
			resize_notificationbar.height = Utils.dp2pixel(this, 0);
			resize_navigationbar.height = Utils.dp2pixel(this, 0);
	
			notificationbar_space.setLayoutParams(resize_notificationbar);
			navigationbar_space.setLayoutParams(resize_navigationbar);
		}
			
	}
	
	@Override
	protected void onDestroy() {
		// Clears the widgets from the page views before the activity is torn down.
		detachAllLayout();
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		
		// Clicks for which Utils.canClick returns false are ignored.
		if(!Utils.canClick()) 
			return;
		
		switch(v.getId()) {
		case R.id.negative:
			finish();
			break;
		case R.id.single:
			showProgress();
			
			// The save is posted 100 ms later, which gives the progress shown above a chance to
			// appear before the render and the PNG write block this thread.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Saves whichever page the pager shows at that moment.
					boolean result = save(fileName, pager.getCurrentItem());
	
					if(result) {
						// On the Twitter path the activity does not finish here; the OAuth
						// callbacks below end it.
						if (CaptureActivity.this.sendTwitter) {
							sendTwitter();
						} else {
							Intent extra = new Intent();
							extra.putExtra(EXTRA_FILE, fileName);
							setResult(RESULT_OK, extra);
							finish();
						}
					} else {
						// After a failure the activity stays open, so the user can press OK again.
						Toast.makeText(CaptureActivity.this, R.string.capture_faild, Toast.LENGTH_LONG).show();
					}
					dismissProgress();
				}
			}, 100);
			break;
		}
		
	}
	
	/**
	 * Wallpaper mode needs both the setting and a non-live wallpaper, because getWallpaperInfo
	 * returns null unless a live wallpaper is set.
	 */
	boolean isWallpaperMode() {
		
		boolean wallpaperMode = Settings.getInstance(this).isWallpaperMode();
		WallpaperManager wallpaper = WallpaperManager.getInstance(this);
		
		return wallpaperMode && wallpaper.getWallpaperInfo() == null;
	}
	
	/**
	 * Precondition: the pager must already have instantiated the page, so that views[page] is set.
	 * The capture is the page width by the page height plus the dock bar height; a 1080x1700 page
	 * and a 200-pixel-high dock bar give 1080x1900. It returns false only when the file cannot be
	 * opened.
	 */
	boolean save(String fileName, int page) {
		
		// Leaf views are switched to software layers before the page's drawing cache is rebuilt.
		// Turning the cache off and on forces a fresh render.
		layerTypeChange(adapter.views[page], View.LAYER_TYPE_SOFTWARE);
		adapter.views[page].setDrawingCacheEnabled(false);
		adapter.views[page].setDrawingCacheEnabled(true);
		
		Bitmap bitmap = adapter.views[page].getDrawingCache();
	
		int mWidth = bitmap.getWidth();
		int mHeight = bitmap.getHeight()+ docbarBitmap.getHeight();
		
		Bitmap capture = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(capture);	// 背景の塗りつぶし 
		Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		
		Rect rect = new Rect(0, 0, capture.getWidth(), capture.getHeight());
		canvas.drawRect(rect, paint);
		
		if (isWallpaperMode()) {
			
			WallpaperManager wallpaper = WallpaperManager.getInstance(this);
			
			Drawable wp = wallpaper.getFastDrawable();
			
			if (wp != null) {
				// The wallpaper is stretched over the whole capture, including the strip that lies
				// under the dock bar.
				wp.setBounds(0, 0, mWidth, mHeight);
				wp.draw(canvas);
			}
		}
		
		// 画像を合成. 下端にドックバーをくっつける
		canvas.drawBitmap(bitmap, 0, 0, new Paint());
		canvas.drawBitmap(docbarBitmap, 0, bitmap.getHeight(), new Paint());
	
		FileOutputStream fileStream = null;
		try {
			// MODE_PRIVATE writes into the app's internal files directory and replaces any file
			// that already has this name.
			fileStream = openFileOutput(fileName, MODE_PRIVATE);
			capture.compress(Bitmap.CompressFormat.PNG, 100, fileStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} finally {
			// A failure to close is ignored, and the save still reports true.
			if (fileStream != null) {
				try {
					fileStream.close();
				} catch (IOException e) {
				}
			}
		}
	
		return true;
	}
	
	/**
	 * Recurses through view groups and sets the layer type only on leaf views; the groups keep
	 * their own layer type.
	 */
	void layerTypeChange(View v, int type) {
		
		if(v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			
			for(int i=0; i<vg.getChildCount(); i++) {
				
				View view = vg.getChildAt(i);
				layerTypeChange(view, type);
			}
		}else {
			v.setLayerType(type, null);
		}
	}
	
	
	void detachAllLayout() {
		
		try {
			
			if (adapter!=null && adapter.views != null) {
				for (int i = 0, l = adapter.views.length; i < l; i++) {
					
					View view = adapter.views[i];
					if (view != null) {
						
						// Each page view is searched for the layout id, and its widgets are
						// cleared. Any exception is swallowed, so onDestroy still reaches
						// super.onDestroy.
						WidgetsLayout layout = (WidgetsLayout) view.findViewById(R.id.layout);
						if (layout != null && layout instanceof WidgetsLayout) {
							layout.clearWidgets();
						}
					}
				}
			}
		} catch (Exception e) {
			// 例外は無視する
		}
	}
	

	@Override
	public void onPageScrollStateChanged(int state) {
		/* Nothing */		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
		// The indicator is updated only when a page rests fully in view, that is, when the offset
		// is 0.
		if(positionOffset == 0) {
			indicator.setMax(adapter.getCount());
			indicator.setCurrent(position);
		}
		
	}

	@Override
	public void onPageSelected(int position) {
		/* Nothing */
	}
	
	/**
	 * 画像をTwitterにアップロードするために、
	 * Twitterの認証を確認する.
	 */
	void sendTwitter() {

		// キャプチャファイルの存在チェック
		if (ApplicationUtils.isCaptured(this, fileName)) {
			// The helper gets the token file name and the capture path before isOAuth, which
			// reports back through onTwitterOauthCheckResult. If the capture file is missing,
			// nothing happens and no callback follows.
			twitter = Twitter4JHelper.getInstance(this, "twittertoken.bin");
			twitter.setCaptureFilePath(fileName);
			// 認証の確認
			twitter.isOAuth(this);
		}
	}
	
	
	

  	@Override
	public void onTwitterOauthCheckResult(Boolean isOauth) {
		
  		//Twitterアクセストークン未発行状態
		if (!isOauth) {
			// Not yet authorized: OAuth starts with this activity as listener, passing this string
			// as the callback. The outcome arrives at onTwitterOauthSuccess, onTwitterOauthFailed
			// or onRequestStartActivity.
			twitter.oauth("widgethome://twitter", this, true);
			return;
		}
		
		// Already authorized: the upload screen is opened and this activity closes.
		dismissProgress();
		
		// アップロード画面を表示.
		Intent intent = new Intent(this, TwitterUploadActivity.class);
		intent.putExtra("GETTOKEN_ACCESS_RESULT", true);
		startActivityForResult(intent, REQUEST_POSTTWITTER);
		finish();
	}

	@Override
	public void onTwitterOauthSuccess(Twitter4JHelper twitter, String token, String tokenSecret) {
		dismissProgress();
	}

	@Override
	public void onTwitterOauthFailed(Twitter4JHelper twitter, Throwable e) {
		dismissProgress();
		// Posting through handler creates the toast on the main thread, whichever thread delivers
		// the callback.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(
					CaptureActivity.this, getString(R.string.toast_message_authentication_failed),
					Toast.LENGTH_LONG)
					.show();
			}
		});
	}

	@Override
	public void onRequestStartActivity(Intent intent) throws ActivityNotFoundException {
		
		dismissProgress();
		
		// The helper supplies the intent that continues authorization, and this activity finishes
		// once it is started. ActivityNotFoundException from startActivity is declared and passes
		// to the caller.
		startActivity(intent);
		finish();
	}
}
