/*
 * Hosts one app widget from another package inside a widget frame. The id of the chosen widget is
 * kept in preferences and restored when the activity is created. A widget is picked from a sorted
 * provider dialog on API 16 and later, or through the system pick activity below that. Binding,
 * permission and configure steps then chain through startActivityForResult and onActivityResult,
 * with mAllocateAppWidgetId holding the id in flight. Each failed, cancelled or mismatched step
 * frees that id. In changing mode the live widget is swapped for a static bitmap snapshot, and it
 * is rebuilt when the mode closes.
 */
package jp.ne.calmebex.widgets.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.jar.WidgetFrame;
import jp.ne.calmebex.widgets.jar.WidgetMenu;
import jp.ne.calmebex.widgets.jar.WidgetMenuItem;
import jp.ne.calmebex.widgets.utils.CustomAlertDialog;
import jp.ne.calmebex.widgets.utils.LogController;
import jp.ne.calmebex.widgets.utils.Settings;
import jp.ne.calmebex.widgets.widget.view.WidgetsAppWidgetHostView;

public class AppWidgetWidget extends WidgetFrame {

    final static String TAG = AppWidgetWidget.class.getSimpleName();

    /**
     * This field is static, so one snapshot is shared by every instance of this class. It is set
     * in onOpenWidgetChangingMode, shown by onActivityCreated in image mode, and recycled in
     * onCloseWidgetChangingMode.
     */
    static Bitmap appWidgetlayoutBitmap = null;

    /** Preferenceキー 選択したAppWidget のID 保存用キー */
    public final static String PREFERENCE_KEY_APPWIDGET_ID = "appwidgetid";

    /**
     * Only 1x1 and 1x2 spans get their own layouts; any other span, such as 2x1 or 3x3, falls
     * through to the 2x2 layout.
     */
    @Override
    public int getDefaultLayoutId(int widthSpan, int heightSpan) {
        if(widthSpan==1 && heightSpan==1){
            return R.layout.theme_appwidget_1_1x1;
        }if(widthSpan==1 && heightSpan==2){
            return R.layout.theme_appwidget_1_1x2;
        }else{
            return R.layout.theme_appwidget_1_2x2;
        }
    }

    /** AppWidgetView 選択AreaView */
    LinearLayout appwidget_select_image;


    /**
     * These ids serve both as menu item ids and as settings-mode ids passed to
     * openWidgetSettingsMode and switched on in onOpenSettingsMode.
     */
    final static int WIDGETMENU_SELECT_APPWIDGET = 1;
    final static int WIDGETMENU_REMOVE_APPWIDGET = 2;

    /** 選択AreaView onClickListener */
    View.OnClickListener mSelectAppWidgetlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap on the select area opens the chooser only while editing is unlocked. It passes
            // false, so the chooser does not close a settings mode that was never opened.
            if (Settings.getInstance(getActivity()).isEditLocked() == false) {
                selectAppWidget(false);
            }
        }
    };

    /** AppWidgetManager AppWidget管理Manager */
    AppWidgetManager mAppWidgetManager;
    /** AppWidgetHost 選択したAppWidget 配置用Host */
    WidgetsAppWidgetHost mAppWidgetHost;
    /** 選択したAppWidget のID 保存用 */
    private int mAllocateAppWidgetId = 0;
    /** 選択用 AppWidget リスト表示Adapter */
    private WidgetsAdapter mAdapter;


    /** リクエストコード AppWidget 選択/WidgetListDialog表示 */
    private final static int REQUEST_CODE_ADD_APPWIDGET_DISCOVER = 2000;

    /** リクエストコード AppWidget コンフィグ */
    private final static int REQUEST_CODE_ADD_APPWIDGET_CONFIGURE = 2001;

    /** リクエストコード AppWidget アクセス許可ダイアログ  */
    private final static int REQUEST_CODE_ADD_APPWIDGET_BIND = 2002;

    /**
     * The result is null when the current layout has no such view, and onActivityCreated checks
     * for that before using it.
     */
    void findAllViews() {
        /** 選択AreaView */
        appwidget_select_image  = (LinearLayout) findViewByIdentifier("widget_appwidget_select_image", LinearLayout.class);
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /** 選択Areaが存在すれば クリックListenerセット */
        findAllViews();
        // If editing is locked, every child of the root is removed, including the select area, so
        // nothing can be tapped to choose a widget.
        if(appwidget_select_image!=null){
            setWidgetOnClickListener(appwidget_select_image, mSelectAppWidgetlistener);
            if(Settings.getInstance(getActivity()).isEditLocked()){
                View view = getView();
                if (view instanceof ViewGroup) {
                    FrameLayout frameLayout = (FrameLayout) view;
                    frameLayout.removeAllViews();
                }
            }
        }

        // The manager and host are fetched from the application context, not the Activity, before
        // any widget view is created from them.
        Context context = getApplicationContext();
        mAppWidgetManager = AppWidgetManager.getInstance(context);
        mAppWidgetHost = WidgetsAppWidgetHost.getInstance(context);
        initViews();


        // In image mode with a snapshot available, the bitmap is shown instead of a live widget.
        // Otherwise the stored id, with 0 meaning none, is turned back into a live view without
        // saving it again.
        if(isImageMode() && appWidgetlayoutBitmap != null){
            setAppWidgetImageView();
        }else{
            int appwidgetId = getPreferences().getInt(getPreferencesKeyById(PREFERENCE_KEY_APPWIDGET_ID), 0);
            if (appwidgetId != 0) {
                AppWidgetProviderInfo appWidgetInfo = mAppWidgetManager.getAppWidgetInfo(appwidgetId);
                setAppWidgetView(appwidgetId, appWidgetInfo, false);
            }
        }
    }

    /**
     * The ViewHolder caches a list row's icon and label views in the row's tag, so recycled rows
     * skip findViewById.
     */
    static class ViewHolder {
        ImageView imageView;
        TextView textView;
    }

    /**
     * 選択用 AppWidget リスト表示Adapterクラス
     */
    private class WidgetsAdapter extends BaseAdapter {

        /** 選択用 AppWidget リスト */
        protected List<AppWidgetProviderInfo> mWidgetInfos;

        /** LayoutInflater */
        protected final LayoutInflater mLayoutInflater;

        /**
         * Constructor
         */
        public WidgetsAdapter() {
            // The adapter loads and sorts the provider list as soon as it is built, so getCount is
            // valid from the start.
            mLayoutInflater  = (LayoutInflater)getActivityContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            setupAppWidgetList();
        }

        /**
         * AppWidget リストセットアップ
         */
        private void setupAppWidgetList() {
            // setup widget list
            mWidgetInfos = mAppWidgetManager.getInstalledProviders();
            // Labels are compared with String.compareTo, which is case-sensitive and character by
            // character, so "Zeta" sorts before "alpha".
            final Comparator<AppWidgetProviderInfo> comparator = new Comparator<AppWidgetProviderInfo>() {
                @Override
                public int compare(AppWidgetProviderInfo obj1, AppWidgetProviderInfo obj2) {
                    return obj1.label.compareTo(obj2.label);
                }
            };
            // The sorted list is held in mWidgetInfos, which getItem reads by the position the
            // dialog reports.
            Collections.sort(mWidgetInfos, comparator);
        }

        /** @see android.widget.Adapter#getCount() */
        @Override
        public int getCount() {
            return (mWidgetInfos == null ? 0 : mWidgetInfos.size());
        }

        /** @see android.widget.Adapter#getItem(int) */
        @Override
        public Object getItem(int position) {
            return mWidgetInfos.get(position);
        }

        /** @see android.widget.Adapter#getItemId(int) */
        @Override
        public long getItemId(int position) {
            // The id is the list position, so ids change whenever the list is rebuilt and
            // re-sorted.
            return position;
        }

        /** @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup) */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A new row is inflated only when there is no recycled view to reuse.
            if (convertView == null) {

                convertView = mLayoutInflater.inflate(R.layout.dialog_widget_select_raw, parent, false);
                holder = new ViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            PackageManager pm = getActivityContext().getPackageManager();
            final AppWidgetProviderInfo widgetinfo = mWidgetInfos.get(position);
            // The icon resource belongs to the provider's package, so it is loaded through
            // PackageManager with that package name.
            final Drawable drawable = pm.getDrawable(widgetinfo.provider.getPackageName(), widgetinfo.icon, null);
            final CharSequence label = widgetinfo.label;

            holder.imageView.setImageDrawable(drawable);
            holder.textView.setText(label);
            return convertView;
        }
    }


    /**
     * Context（Activity）取得
     */
    private Context getActivityContext() {
        return getActivity();
    };


    /**
     * 初期化
     */
    private void initViews() {
        // The adapter is created only on API 16 and later, because only that path uses the chooser
        // dialog.
        if (Build.VERSION.SDK_INT>=16) {
            // create adapter view
            mAdapter = new WidgetsAdapter();
        }
    }

    /**
     * AppWidget Discover
     */
    private void discoverAppWidget() {
        // A fresh id is allocated before the pick activity starts and is kept as pending, so the
        // result handler can match it or free it.
        mAllocateAppWidgetId = mAppWidgetHost.allocateAppWidgetId();
        ArrayList<AppWidgetProviderInfo> customInfo = new ArrayList<AppWidgetProviderInfo>();
        ArrayList<Bundle> customExtras = new ArrayList<Bundle>();
        // The custom info and extras lists are empty, so the pick activity adds no entries of its
        // own.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK)
        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAllocateAppWidgetId)
        .putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO, customInfo)
        .putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_EXTRAS, customExtras);
        startActivityForResult(intent, REQUEST_CODE_ADD_APPWIDGET_DISCOVER);
    }


    /**
     * AppWidget Bind
     */
    @TargetApi(16)
    private void bindAppWidget(ComponentName provider) {
        // This overwrites the pending id with a newly allocated one for the chosen provider.
        mAllocateAppWidgetId = mAppWidgetHost.allocateAppWidgetId();
        // This returns true when the app may bind without asking. If it returns false, the system
        // bind activity asks the user and its answer comes back under the BIND request code.
        boolean allowed = mAppWidgetManager.bindAppWidgetIdIfAllowed(mAllocateAppWidgetId, provider);
        if (allowed == false) {
            final Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAllocateAppWidgetId)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, provider);
            // If the bind activity cannot be started, the pending id is freed at once and a
            // failure toast is shown.
            try{
                startActivityForResult(intent, REQUEST_CODE_ADD_APPWIDGET_BIND);
            } catch(Exception e) {
                deleteAppWidgetIdentifer(mAllocateAppWidgetId);
                Toast.makeText(getActivity(), getString(R.string.widget_appwidget_bind_failed), Toast.LENGTH_SHORT).show();
            }
        } else {
            // If binding succeeded directly, the flow jumps to the same next step the result
            // handlers use: configure when the provider declares a configure activity, otherwise
            // show and save.
            AppWidgetProviderInfo appWidgetInfo = mAppWidgetManager.getAppWidgetInfo(mAllocateAppWidgetId);
            if (appWidgetInfo.configure != null) {
                configureAppWidget(mAllocateAppWidgetId, appWidgetInfo.configure);
            } else {
                setAppWidgetView(mAllocateAppWidgetId, appWidgetInfo, true);
            }
        }
    }

    /**
     * AppWidget Configure
     */
    private void configureAppWidget(int appWidgetId, ComponentName configure) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
        .setComponent(configure)
        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        startActivityForResult(intent, REQUEST_CODE_ADD_APPWIDGET_CONFIGURE);
    }

    /**
     * AppWidget Discover の戻り値
     */
    private void handleAppWidgetPickResult(int resultCode, Intent data) {
        // Settings mode is closed before the result is inspected, so it ends whether or not the
        // pick succeeded.
        closeWidgetSettingsMode();
        // When the extra is missing, getInt returns 0, which leads to the rejection branch below.
        int appWidgetId = data.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
        LogController.d(TAG, "resultCode="+resultCode+" appWidgetId="+appWidgetId);
        // The pending id is freed, not the returned one, when the result carries no id or a
        // different one. For example, with pending 42 and returned 0, id 42 is deleted.
        if (appWidgetId == 0 || appWidgetId != mAllocateAppWidgetId) {
            deleteAppWidgetIdentifer(mAllocateAppWidgetId);
        } else {
            // A matching id with RESULT_OK goes on to configure or display. Any other result code
            // frees the id.
            if (resultCode == Activity.RESULT_OK) {
                AppWidgetProviderInfo appWidgetInfo = mAppWidgetManager.getAppWidgetInfo(appWidgetId);
                if (appWidgetInfo.configure != null) {
                    configureAppWidget(appWidgetId, appWidgetInfo.configure);
                } else {
                    setAppWidgetView(appWidgetId, appWidgetInfo, true);
                }
            } else {
                deleteAppWidgetIdentifer(appWidgetId);
            }
        }
    }

    /**
     * AppWidget Configure の戻り値
     */
    private void handleAppWidgetConfigureResult(int resultCode, Intent data) {
        closeWidgetSettingsMode();
        // The default 0 stands for a missing id and is rejected by the check below.
        int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        LogController.d(TAG, "resultCode="+resultCode+" appWidgetId="+appWidgetId);
        // This uses the same matching rule as the pick result. A successful configure goes
        // straight to display and save, because the widget is now configured.
        if (appWidgetId == 0 || appWidgetId != mAllocateAppWidgetId) {
            deleteAppWidgetIdentifer(mAllocateAppWidgetId);
        } else {
            if (resultCode == Activity.RESULT_OK) {
                AppWidgetProviderInfo appWidgetInfo = mAppWidgetManager.getAppWidgetInfo(appWidgetId);
                setAppWidgetView(appWidgetId, appWidgetInfo, true);
            } else {
                deleteAppWidgetIdentifer(appWidgetId);
            }
        }
    }    

    /**
     * AppWidget Bind の戻り値
     */    
    private void handleAppWidgetBindResult(int resultCode, Intent data) {
        closeWidgetSettingsMode();
        // The bind result follows the pick result's rules. After the user grants binding, the
        // configure step may still be needed.
        int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        LogController.d(TAG, "resultCode="+resultCode+" appWidgetId="+appWidgetId);
        if (appWidgetId == 0 || appWidgetId != mAllocateAppWidgetId) {
            deleteAppWidgetIdentifer(mAllocateAppWidgetId);
        } else {
            if (resultCode == Activity.RESULT_OK) {
                AppWidgetProviderInfo appWidgetInfo = mAppWidgetManager.getAppWidgetInfo(appWidgetId);
                if (appWidgetInfo.configure != null) {
                    configureAppWidget(appWidgetId, appWidgetInfo.configure);
                } else {
                    setAppWidgetView(appWidgetId, appWidgetInfo, true);
                }
            } else {
                deleteAppWidgetIdentifer(appWidgetId);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent frees the pending id for every request code, since no id can be
        // read from it.
        if (data == null) {
            deleteAppWidgetIdentifer(mAllocateAppWidgetId);
            return;
        }
        // Request codes not listed here are left to the superclass call above.
        switch (requestCode) {
        case REQUEST_CODE_ADD_APPWIDGET_DISCOVER:
            handleAppWidgetPickResult(resultCode, data);
            break;
        case REQUEST_CODE_ADD_APPWIDGET_CONFIGURE:
            handleAppWidgetConfigureResult(resultCode, data);
            break;
        case REQUEST_CODE_ADD_APPWIDGET_BIND:
            handleAppWidgetBindResult(resultCode, data);
            break;
        }
    }

    /**
     * AppWidget をセット.
     * @param appWidgetId AppWidget ID
     * @param appWidgetInfo AppWidgetProviderInfo
     */    
    private void setAppWidgetView(int appWidgetId, AppWidgetProviderInfo appWidgetInfo, boolean save) {
        // create host view
        WidgetsAppWidgetHostView hostView =
                (WidgetsAppWidgetHostView) mAppWidgetHost.createView(getActivity(), appWidgetId, appWidgetInfo);
        // If no host view could be created, the id is freed so it is not left allocated.
        if (hostView == null) {
            deleteAppWidgetIdentifer(appWidgetId);
            return;
        }

        // set AppWidget
        hostView.setAppWidget(appWidgetId, appWidgetInfo);

        // The host view is registered through setWidgetOnClickListener with a null listener,
        // unlike the select area, which gets mSelectAppWidgetlistener.
        setWidgetOnClickListener(hostView, null);


        // The root's children, such as the select area or a snapshot, are replaced by the live
        // host view.
        View view = getView();
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            vg.removeAllViews();
            vg.addView(hostView);
            // Only new selections are saved. The previously stored id is read before it is
            // overwritten so it can be freed, which leaves one stored id per frame.
            if (save) {
                //AppWidgtIDをSharedPrenferenceに保存
                int prevappWidgetId = getPreferences().getInt(getPreferencesKeyById(PREFERENCE_KEY_APPWIDGET_ID), 0);
                deleteAppWidgetIdentifer(prevappWidgetId);
                    getEditor().putInt(getPreferencesKeyById(PREFERENCE_KEY_APPWIDGET_ID), appWidgetId).commit();
                }
        } else {
            // Without a ViewGroup root the widget cannot be shown, so its id is freed.
            deleteAppWidgetIdentifer(appWidgetId);
        }        
    }

    /**
     * AppWidget Identifer（ID）削除
     * @param appWidgetId
     */
    private void deleteAppWidgetIdentifer(int appWidgetId) {
        // Zero means no id, which lets callers pass a pending or stored value without checking it
        // first.
        if (appWidgetId != 0) {
            mAppWidgetHost.deleteAppWidgetId(appWidgetId);
            LogController.d(TAG, "delete appWidgetId="+appWidgetId);
        }
    }

    @Override
    public void onCreateWidgetMenu(WidgetMenu menu) {
        super.onCreateWidgetMenu(menu);
        menu.addItem(WIDGETMENU_SELECT_APPWIDGET);
        menu.addItem(WIDGETMENU_REMOVE_APPWIDGET).setTitle(R.string.widget_appwidget_remove);
    }

    @Override
    public void onPrepareWidgetMenu(WidgetMenu menu) {

        // The stored id decides the menu: with 0 the first item reads edit and remove is hidden,
        // and otherwise it reads change and remove is shown.
        int appwidgetId = getPreferences().getInt(getPreferencesKeyById(PREFERENCE_KEY_APPWIDGET_ID), 0);
        // Items are addressed by position, in the order onCreateWidgetMenu adds its two items.
        menu.getItem(0).setTitle(appwidgetId == 0 ? R.string.widget_appwidget_edit : R.string.widget_appwidget_change);
        menu.getItem(1).setVisible(appwidgetId != 0);
        super.onPrepareWidgetMenu(menu);
    }

    @Override
    public boolean onWidgetMenuItemSelected(WidgetMenuItem item) {
        // Our two items are reported as handled, and all others go to the superclass.
        boolean result = true;

        switch (item.getItemId()) {
        case WIDGETMENU_SELECT_APPWIDGET:
            // The item id is handed on so onOpenSettingsMode can tell select from remove.
            openWidgetSettingsMode(WIDGETMENU_SELECT_APPWIDGET);
            break;
        case WIDGETMENU_REMOVE_APPWIDGET:
            openWidgetSettingsMode(WIDGETMENU_REMOVE_APPWIDGET);
            break;
        default:
            result = super.onWidgetMenuItemSelected(item);
            break;
        }

        return result;
    }

    @Override
    public void onOpenSettingsMode(int menuItemId) {
        // Ids other than the two menu constants are ignored here.
        switch (menuItemId) {
        case WIDGETMENU_SELECT_APPWIDGET:
            selectAppWidget(true);
            break;
        case WIDGETMENU_REMOVE_APPWIDGET:
            removeAppWidget();
            break;
        }
    }

    /**
     * AppWidget Select/Discover
     */
    void selectAppWidget(boolean closeSettingFlag) {
        // On API 16 and later the sorted chooser dialog is used, and an error is logged if the
        // adapter was never created. Older versions go straight to the system pick activity.
        if (Build.VERSION.SDK_INT>=16) {
            if (mAdapter == null) {
                LogController.e(TAG, "SelectDlg create fail.");
            } else {
                showSelectWidgetDialog(closeSettingFlag);
            }
        } else {
            discoverAppWidget();
        }
    }

    /**
     * AppWidget Select Dialog 表示
     */
    void showSelectWidgetDialog(final boolean closeSettingFlag) {

        // The provider list is reloaded each time the dialog opens, so providers installed since
        // the last time are included.
        mAdapter.setupAppWidgetList();

        final CustomAlertDialog dlg = new CustomAlertDialog.Builder(  getActivity())
        .setTitle(getString(R.string.widget_appwidget_choose_widget))
        .setSingleChoiceItems(mAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The tapped row's position is mapped back through the sorted list to the provider
                // that gets bound.
                final AppWidgetProviderInfo item = (AppWidgetProviderInfo) mAdapter.getItem(which);
                bindAppWidget(item.provider);
                // Settings mode is closed here only when the chooser was opened from the menu,
                // which passes true. The cancel button and the back-key cancel follow the same
                // rule.
                if(closeSettingFlag){
                    closeWidgetSettingsMode();
                }
            }
        })
        .setDarkButton(true)
        .setPositiveButton(getString(R.string.widget_appwidget_choose_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(closeSettingFlag){
                    closeWidgetSettingsMode();
                }
            }
        })
        .setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(closeSettingFlag){
                    closeWidgetSettingsMode();
                }
            }
        })
        .create();

        dlg.show();
    }


    /**
     * AppWidget Remove ( AppWidget を remove すると、元の選択AreaViewへ戻す)
     */
    void removeAppWidget(){
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getActivityContext());
        builder.setTitle(R.string.widget_appwidget_delete_title);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The stored id is freed, and its preference key is removed so later reads return
                // 0, meaning no widget.
                int appwidgetId = getPreferences().getInt(getPreferencesKeyById(PREFERENCE_KEY_APPWIDGET_ID), 0);
                deleteAppWidgetIdentifer(appwidgetId);

                getEditor().remove(getPreferencesKeyById(PREFERENCE_KEY_APPWIDGET_ID)).commit();                    

                View view = getView();
                // The select area is put back, centred, and the tap listener is reattached to the
                // frame.
                if (view instanceof ViewGroup) {
                    FrameLayout frameLayout = (FrameLayout) view;
                    FrameLayout.LayoutParams selectImageParam = new FrameLayout.LayoutParams( 
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                    frameLayout.removeAllViews(); 
                    frameLayout.addView(appwidget_select_image, selectImageParam);
                    setWidgetOnClickListener(frameLayout, mSelectAppWidgetlistener);
                }
                // Settings mode is closed on OK, on the negative button and on cancel alike.
                closeWidgetSettingsMode();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {          
            @Override
            public void onClick(DialogInterface dialog, int which) {                
                closeWidgetSettingsMode();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeWidgetSettingsMode();
            }
        });
        builder.create().show();
    }


    @Override
    public void onOpenWidgetChangingMode() {
        // The first child of the root is snapshotted only when it is not the select area.
        View view = getView();
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            View layoutView = vg.getChildAt(0);
            if(!layoutView.equals(appwidget_select_image)) {
                // Turning the drawing cache off and then on drops any old cache, so
                // getDrawingCache renders the view as it is now.
                layoutView.setDrawingCacheEnabled(false);
                layoutView.setDrawingCacheEnabled(true);
                appWidgetlayoutBitmap = layoutView.getDrawingCache();
            }
        }
    }
    @Override
    public void onCloseWidgetChangingMode() {
        // The live widget is rebuilt from the stored id without saving it, so preferences and ids
        // stay unchanged.
        int appwidgetId = getPreferences().getInt(getPreferencesKeyById(PREFERENCE_KEY_APPWIDGET_ID), 0);
        if (appwidgetId != 0) {
            AppWidgetProviderInfo appWidgetInfo = mAppWidgetManager.getAppWidgetInfo(appwidgetId);
            setAppWidgetView(appwidgetId, appWidgetInfo, false);
        }
        // The snapshot is recycled only after setAppWidgetView has replaced the views. It is then
        // set to null so a later image-mode start does not reuse it.
        if(appWidgetlayoutBitmap != null){
            appWidgetlayoutBitmap.recycle();
            appWidgetlayoutBitmap = null;
        }
    }

    /**
     * AppWidget のLayoutをImageViewにセットして表示する。
     */
    private void setAppWidgetImageView(){ 
        // All children are replaced by one ImageView showing the shared snapshot bitmap.
        View view = getView();
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view; 
            vg.removeAllViews();
            ImageView layoutImageView = new ImageView(getActivityContext());
            layoutImageView.setImageBitmap(appWidgetlayoutBitmap);
            vg.addView(layoutImageView);
        }
    }

}
