package jp.ne.calmebex.widgets.widget;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import jp.ne.calmebex.widgets.utils.Settings;
import jp.ne.calmebex.widgets.widget.view.WidgetsAppWidgetHostView;

/**
 * AppWidgetHostクラスのサブクラス。
 *
 */
public class WidgetsAppWidgetHost extends AppWidgetHost {
	/** ログ出力制御用 */
    static final String TAG = WidgetsAppWidgetHost.class.getSimpleName();
    /** シングルトンインスタンス */
	private static WidgetsAppWidgetHost instance = null;
	
	/**
	 * シングルトンインスタンスを取得する.
	 * 
	 * @param context コンテキスト
	 * @return WidgetsAppWidgetHost インスタンス
	 */
	public synchronized static WidgetsAppWidgetHost getInstance(Context context){
		// Only the first caller's context is used to build the host; later calls return the same
		// instance and ignore their context.
		if ( instance == null ){
			instance = new WidgetsAppWidgetHost(context);
		}
		return instance;
	}
	
	/**
	 * コンストラクタ.
	 * 
	 * @param context Context
	 */
	protected WidgetsAppWidgetHost(Context context) {
		// ウィジット格納ホストID "1234"を渡す。
		super(context, Settings.APPWIDGET_HOST_ID);
	}
	
	/**
	 * 更新の受信を停止し、保持しているビューを破棄する.
	 */
	public void forceStopListening() {
		// Stop updates before dropping the views, so the views are discarded only after listening
		// has stopped.
		this.stopListening();
		this.clearViews();
	}
    
	/**
     * 渡された ウィジットから WidgetsAppWidgetHostViewを作成する。
     * 
     * @param context コンテキスト
     * @param appWidgetId アプリウィジットID
     * @param appWidget ウィジットProvider の情報
     */
	@Override
	protected AppWidgetHostView onCreateView(Context context,
			int appWidgetId, AppWidgetProviderInfo appWidget) {
		// Every widget gets this view type, whatever its id or provider info.
		WidgetsAppWidgetHostView hostView = new WidgetsAppWidgetHostView(context);
		return hostView;
	}
	
	
}
