/*
 * Edits the home screens: each saved screen appears as a scaled preview page in a ViewPager, where
 * the user can delete it, swap it with the next page, or start a Twitter capture of it. Edits only
 * reorder or shrink editingIndex, which maps each pager position to an original screen index;
 * layouts and the cached page views stay indexed by original screen. Done first frees the app
 * widget ids of deleted screens, then rewrites settings in the new order. Cancel writes nothing.
 * Both clear widgets from the cached pages before finishing. Setup runs once, 100 ms after the
 * first onResume, behind a progress indicator.
 */
package jp.ne.calmebex.widgets.activity;

import android.app.FragmentManager;
import android.appwidget.AppWidgetHost;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.activity.utils.WidgetsLayoutEditDropper;
import jp.ne.calmebex.widgets.jar.module.WidgetSharedPreference;
import jp.ne.calmebex.widgets.model.WidgetModel;
import jp.ne.calmebex.widgets.model.WidgetsGridDataArray;
import jp.ne.calmebex.widgets.model.WidgetsLayoutModel;
import jp.ne.calmebex.widgets.utils.ApplicationUtils;
import jp.ne.calmebex.widgets.utils.CustomAlertDialog;
import jp.ne.calmebex.widgets.utils.InstalledWidgetsPluginsCache;
import jp.ne.calmebex.widgets.utils.Settings;
import jp.ne.calmebex.widgets.utils.Utils;
import jp.ne.calmebex.widgets.view.WidgetsLayout;

public class WidgetsLayoutEditActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = WidgetsLayoutEditActivity.class.getSimpleName();
    /**
     * Request code for the capture started by onTweet; onActivityResult takes this result and does
     * nothing with it.
     */
    public static final int REQUEST_DOYA = 1000;

    TextView caption;
    View cancel;
    View done;
    ViewPager pager;
    ViewGroup pagerContainer;
    View screenDisabler;
    WidgetsLayoutEditDropper dropper;

    LayoutAdapter adapter;
    /**
     * Indexed by original screen number. It is filled once by loadLayoutInfo and never shrinks,
     * even when screens are deleted.
     */
    ArrayList<LayoutInfo> layouts = new ArrayList<LayoutInfo>();
    /**
     * Cache of inflated page views, parallel to layouts and allocated lazily by getWidgetPages.
     */
    View[] views = null;
    /**
     * Pager position to original screen; for example [2, 0] means page 0 shows original screen 2
     * and screen 1 has been deleted.
     */
    ArrayList<Integer> editingIndex = new ArrayList<Integer>();
    /**
     * Also serves as the "already initialized" flag: only the first onResume creates it and
     * schedules initialize.
     */
    Handler handler = null;
    Bitmap docbarBitmap;
    int pageMargin;
    int widgetWidth;
    int widgetHeight;
    FragmentManager fragmentManager = getFragmentManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widgetslayoutedit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (handler == null) {
            handler = new Handler();
            showProgress();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initialize();
                    dismissProgress();
                }
            }, 100);
        }
    }

    /**
     * The order matters: views must be found before the pager is added to pagerContainer, and
     * layouts and editingIndex must be loaded before the adapter counts pages and inflates them.
     */
    void initialize() {
        findAllViews();
        loadLayoutInfo();
        initializeViewPager();
        caption.setText(R.string.widget_edit_caption);
        setOnClickListeners();
    }

    void findAllViews() {
        caption = (TextView) findViewById(R.id.widget_caption);
        cancel = findViewById(R.id.cancel);
        done = findViewById(R.id.done);
        screenDisabler = findViewById(R.id.edit_screen_disabler);
        pagerContainer = (ViewGroup) findViewById(R.id.pager_container);

        dropper = (WidgetsLayoutEditDropper) findViewById(R.id.dropper);
    }

    void setOnClickListeners() {
        done.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    void initializeViewPager() {
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        // For a 1080 px wide display: pageMargin 360, margin 72, widgetWidth 1080 - (360 + 144) =
        // 576, and widgetHeight 576 * 424 / 320 = 763.
        this.pageMargin = (size.x * 1) / 3;
        int margin = pageMargin / 5;
        widgetWidth = size.x - (pageMargin + margin * 2);
        widgetHeight = widgetWidth * 424 / 320;
        remakeViewPager();
    }

    /**
     * Builds a new ViewPager and adapter after every edit instead of notifying the old adapter.
     * Cached page views are first detached from their old parents, because the new adapter adds
     * the same view objects again and a view can have only one parent.
     */
    void remakeViewPager() {
        int currentPage;
        if (pager != null) {
            currentPage = pager.getCurrentItem();
        } else {
            currentPage = 0;
        }

        if (views != null) {
            int size = views.length;
            for (int i = 0; i < size; i++) {
                View v = views[i];
                if (v != null) {
                    ViewParent parent = v.getParent();
                    if (parent != null) {
                        if (parent instanceof ViewGroup) {
                            ViewGroup group = (ViewGroup) parent;
                            group.removeView(v);
                        }
                    }
                }
            }
        }

        if (pager != null) {
            pagerContainer.removeView(pager);
        }

        pager = new ViewPager(this);
        pager.setOffscreenPageLimit(3);
        // The negative margin pulls neighbouring pages pageMargin pixels closer, so they overlap
        // into the space around the current page.
        pager.setPageMargin(-pageMargin);
        pagerContainer.addView(pager, 0);
        pager.setAdapter(adapter = new LayoutAdapter());

        // Keeps the old page when possible. After deleting the last of three pages, page 2 becomes
        // page 1; with no pages the value is -1, and setCurrentItem is skipped.
        if (currentPage >= adapter.getCount()) {
            currentPage = adapter.getCount() - 1;
        }
        if (currentPage >= 0) {
            pager.setCurrentItem(currentPage);
        }
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Hides the buttons on every attached page, then shows them only on the newly
                // selected page.
                setButtonsVisibilityForViewPager(View.GONE);
                setLayoutActionButtonVisible(position, View.VISIBLE);
            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        setLayoutActionButtonVisible(currentPage, View.VISIBLE);
    }

    /**
     * Converts the pager position to an original screen through editingIndex before looking up the
     * cached view. Close is only shown when more than one page remains, so the last screen cannot
     * be deleted.
     */
    private void setLayoutActionButtonVisible(int position, int visiblity) {
        if (editingIndex.size() <= position || position < 0) {
            return;
        }
        View view = getWidgetPages(editingIndex.get(position));
        if (view != null) {
            View close = view.findViewById(R.id.close);
            View tweet = view.findViewById(R.id.tweet);

            if (adapter.getCount() > 1) {
                close.setVisibility(visiblity);
            }
            tweet.setVisibility(visiblity);
        }
    }

    private void setButtonsVisibilityForViewPager(int visibility) {
        if (pager != null) {
            for (int n = 0; n < pager.getChildCount(); n++) {
                View view = pager.getChildAt(n);
                if (view != null) {
                    View close = view.findViewById(R.id.close);
                    View tweet = view.findViewById(R.id.tweet);
                    if (adapter.getCount() > 1) {
                        close.setVisibility(visibility);
                    }
                    tweet.setVisibility(visibility);
                }
            }
        }
    }

    /**
     * Appends one entry per stored screen, so it must run only once; editingIndex starts as the
     * identity order 0..count-1.
     */
    void loadLayoutInfo() {
        Settings settings = Settings.getInstance(this.getApplicationContext());
        int screenCount = settings.getScreenCount();
        for (int i = 0; i < screenCount; i++) {
            LayoutInfo layoutInfo = new LayoutInfo();
            layoutInfo.layoutGrid = settings.getWidgetsLayoutGrid(i);
            layoutInfo.layout = WidgetsLayoutModel.getWidgetsLayouts(this, i);
            layouts.add(layoutInfo);
        }
        int count = layouts.size();
        for (int i = 0; i < count; i++) {
            editingIndex.add(Integer.valueOf(i));
        }
    }

    /**
     * The screen is an original screen index, not a pager position. Views are created once per
     * screen and cached; the array is sized from layouts, which never shrinks.
     */
    View getWidgetPages(int screen) {
        if (views == null) {
            views = new View[layouts.size()];
        }
        if (views[screen] == null) {
            LayoutInflater inflater = LayoutInflater.from(WidgetsLayoutEditActivity.this);
            View container = inflater.inflate(R.layout.activity_widgetslayoutedit_item, null);
            View frame = container.findViewById(R.id.frame);
            WidgetsLayout layout = (WidgetsLayout) container.findViewById(R.id.layout);

            View exchange = container.findViewById(R.id.exchange);
            DisplayMetrics m = getResources().getDisplayMetrics();
            // With widthPixels 1080, widgetWidth 576 and pageMargin 360: left 252, range 108,
            // rightRange 144. At 3 px per dp, buttonSize = min(max(96, 144), 144 - 24) = 120,
            // exchangeLeft = 180 and rightMargin = 120.
            int left = (m.widthPixels - widgetWidth) / 2;
            int range = pageMargin - left;
            int rightRange = left - range;
            int buttonSize = Math.min(Math.max(rightRange * 2 / 3, Utils.dp2pixel(this, 48)),
                    rightRange - Utils.dp2pixel(this, 8));
            int exchangeLeft = range + rightRange / 2;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) exchange
                    .getLayoutParams();
            params.rightMargin = (exchangeLeft - buttonSize / 2);
            params.width = buttonSize;
            params.height = buttonSize;
            exchange.setLayoutParams(params);

            views[screen] = container;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(widgetWidth, widgetHeight);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            frame.setLayoutParams(lp);

            LayoutInfo layoutInfo = layouts.get(screen);
            layout.setFragmentManager(fragmentManager);
            layout.setScaleMode(true);
            layout.setImageMode(true);
            layout.setScreenNo(screen);
            layout.replaceWidgetGridLayout(layoutInfo.layoutGrid);
            layout.attachWidgets(layoutInfo.layout);
        }
        return views[screen];
    }

    void saveLayoutInfo() {
        Settings settings = Settings.getInstance(getApplicationContext());
        int count = editingIndex.size();
        // A stored default screen moves with its screen to the new pager position, or is clamped
        // into the new count if that screen was deleted; -1 is kept as it is.
        int n = settings.getDefaultScreenNumber();
        // For example, with editingIndex [2, 0] a default of 0 becomes 1. With [0, 2] a default of
        // 1, a deleted screen, becomes min(1, 1) = 1.
        if (n != -1) {
            int newPosition = editingIndex.indexOf(Integer.valueOf(n));
            settings.putDefaultScreenNumber(newPosition >= 0 ? newPosition : Math.min(n, count - 1));
        }
        settings.putScreenCount(count);
        for (int i = 0; i < count; i++) {
            // Screens are written in pager order under their new indices. Each widget model's
            // screen field is renumbered in place before its list is stored.
            LayoutInfo layoutInfo = layouts.get(editingIndex.get(i));
            int widgetCount = layoutInfo.layout.size();
            for (int j = 0; j < widgetCount; j++) {
                WidgetsLayoutModel widget = layoutInfo.layout.get(j);
                widget.screen = i;
            }
            settings.putWidgetsLayoutGrid(i, layoutInfo.layoutGrid);
            WidgetsLayoutModel.putWidgetsLayouts(getApplicationContext(), layoutInfo.layout, i);
        }
    }

    @Override
    public void onClick(View v) {
        if (Utils.canClick()) {
            switch (v.getId()) {
                case R.id.done:
                    // This must run before saveLayoutInfo, because it reads widgets from settings
                    // by original screen index, and the save overwrites those slots in the new
                    // order.
                    deleteWidgetPreferences();
                    saveLayoutInfo();
                    setResult(RESULT_OK);
                    dettachAllLayout();

                    finish();
                    break;
                case R.id.cancel:
                    setResult(RESULT_CANCELED);
                    dettachAllLayout();
                    finish();
                    break;
                case R.id.close:
                    onCloseLayout((Integer) v.getTag());
                    break;
                case R.id.tweet:
                    onTweet((Integer) v.getTag());
                    break;
                case R.id.exchange:
                    // The exchange tag is the pager position. The button swaps that page with the
                    // next one, which is why the last page never shows it.
                    int position = (Integer) v.getTag();
                    onExchangeLayout(position, position + 1);
                    break;
            }
        }
    }

    /**
     * A screen counts as deleted when its original index no longer appears in editingIndex. For
     * each stored widget on such a screen, app widgets have their host id released; other widgets
     * only get their preference object built.
     */
    void deleteWidgetPreferences() {
        int screenCount = layouts.size();
        int editingCount = editingIndex.size();
        Settings settings = Settings.getInstance(this);
        for (int i = 0; i < screenCount; i++) {
            boolean isDeleted = true;
            for (int j = 0; j < editingCount; j++) {
                if (i == editingIndex.get(j)) {
                    isDeleted = false;
                    break;
                }
            }
            if (isDeleted) {
                int count = settings.getWidgetCount(i);
                for (int j = 0; j < count; j++) {
                    WidgetModel m = settings.getWidget(i, j);
                    if (m != null) {
                        long widgetId = settings.getPreferencesId(i, j);
                        InstalledWidgetsPluginsCache cache = InstalledWidgetsPluginsCache
                                .getInstance(this);
                        String packageName = cache.getWidgetPackage(m.widgetGUID).packageName;
                        WidgetSharedPreference pref = new WidgetSharedPreference(this, m.widgetGUID,
                                packageName, widgetId);
                        if ("appwidget".equals(m.widgetGUID)) {
                            deleteAppWidgetId(pref);
                        }
                    }
                }
            }
        }
    }

    void deleteAppWidgetId(WidgetSharedPreference pref) {
        AppWidgetHost mAppWidgetHost = new AppWidgetHost(this, Settings.APPWIDGET_HOST_ID);
        String key = pref.getPreferencesKeyById("appwidgetid");
        // A stored id of 0 is treated as "no id"; only a nonzero id is removed from preferences
        // and deleted from the host.
        int appWidgetId = pref.getPreferences().getInt(key, 0);
        if (appWidgetId != 0) {
            pref.getEditor().remove(key).commit();
            mAppWidgetHost.deleteAppWidgetId(appWidgetId);
        }
    }

    /**
     * The screen is only removed after the positive button is pressed; position is the pager
     * position captured when the dialog opened.
     */
    void onCloseLayout(final int position) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setTitle(R.string.delete_confirm_title);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteScreen(position);
                    }
                });
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        builder.create().show();
    }

    /**
     * Removes any old capture first, then passes CaptureActivity the original screen index rather
     * than the pager position, with sending to Twitter on and page changing off.
     */
    void onTweet(int position) {
        String captureFileName = "capture.png";
        ApplicationUtils.removeCaptureFile(this, captureFileName);

        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("jp.ne.calmebex.widgets.activity.CaptureActivity.extra_file", captureFileName);
        intent.putExtra("jp.ne.calmebex.widgets.activity.CaptureActivity.extra_home", editingIndex.get(position));
        intent.putExtra("jp.ne.calmebex.widgets.activity.CaptureActivity.extra_sendtwitter", true);
        intent.putExtra("jp.ne.calmebex.widgets.activity.CaptureActivity.extra_changepage", false);
        startActivityForResult(intent, REQUEST_DOYA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_DOYA:
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Only the mapping changes. The screen's layout and cached view remain until done decides what
     * to delete and save.
     */
    void deleteScreen(int position) {
        editingIndex.remove(position);
        remakeViewPager();
    }

    /**
     * For example, with editingIndex [0, 1, 2], pressing exchange on page 1 gives [0, 2, 1].
     */
    void onExchangeLayout(int position1, int position2) {
        int index1 = editingIndex.get(position1);
        editingIndex.set(position1, editingIndex.get(position2));
        editingIndex.set(position2, index1);
        setButtonsVisibilityForViewPager(View.GONE);
        remakeViewPager();
    }

    /**
     * Clears widgets from every cached page, including pages of deleted screens, whether the edits
     * are saved or cancelled.
     */
    void dettachAllLayout() {
        if (views == null) {
            return;
        }
        int count = views.length;
        for (int i = 0; i < count; i++) {
            View v = views[i];
            if (v != null) {
                View view = v.findViewById(R.id.layout);
                if (view != null && view instanceof WidgetsLayout) {
                    WidgetsLayout layout = (WidgetsLayout) view;
                    layout.clearWidgets();
                }
            }
        }
    }

    /**
     * Grid and widget list loaded for one original screen.
     */
    static class LayoutInfo {
        WidgetsGridDataArray layoutGrid;
        ArrayList<WidgetsLayoutModel> layout;
        View container;
    }

    class LayoutAdapter extends PagerAdapter {

        public LayoutAdapter() {
            super();
        }

        @Override
        public int getCount() {
            // The number of remaining pages, which can be fewer than the number of screens loaded
            // into layouts.
            return editingIndex.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reuses the cached view for the mapped screen. The label is 1-based, and each
            // button's tag is set to the current pager position, which onClick uses to find the
            // page.
            View v = getWidgetPages(editingIndex.get(position));
            TextView no = (TextView) v.findViewById(R.id.screen_no);
            no.setText("" + (position + 1));
            View close = v.findViewById(R.id.close);
            View click = v.findViewById(R.id.click);
            View exchange = v.findViewById(R.id.exchange);
            View tweet = v.findViewById(R.id.tweet);

            // With a single page, close and exchange are hidden, so that page can neither be
            // deleted nor swapped.
            if (getCount() > 1) {
                close.setOnClickListener(WidgetsLayoutEditActivity.this);
                close.setTag(position);
                click.setTag(position);
                if (position == getCount() - 1) {
                    exchange.setVisibility(View.GONE);
                    exchange.setOnClickListener(null);
                    exchange.setTag(null);
                } else {
                    exchange.setVisibility(View.VISIBLE);
                    exchange.setOnClickListener(WidgetsLayoutEditActivity.this);
                    exchange.setTag(position);
                }
            } else {
                close.setVisibility(View.GONE);
                click.setOnLongClickListener(null);

                exchange.setVisibility(View.GONE);
                exchange.setOnClickListener(null);
            }
            tweet.setOnClickListener(WidgetsLayoutEditActivity.this);
            tweet.setTag(position);
            container.addView(v);
            fragmentManager.executePendingTransactions();
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in the views cache and is reused if the page is
            // instantiated again.
            container.removeView((View) object);
        }
    }
}
