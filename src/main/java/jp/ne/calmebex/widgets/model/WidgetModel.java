/*
 * Base record for one placed widget, storing its GUID and package name in SharedPreferences under
 * keys built from a screen number and a container number. ThemeModel extends both methods with
 * theme keys. The string constants are widget GUID values to compare against widgetGUID.
 */
package jp.ne.calmebex.widgets.model;

import android.content.SharedPreferences;

/**
 * Widget 単一登録情報を保持する。<br/>
 */
public class WidgetModel extends PluginModel
{
	/**
	 * Log出力用タグ
	 */
	static final String TAG = WidgetModel.class.getSimpleName();

    /**
     * ニュースウィジェット GUID<br/>
     */
    public static final String WIDGET_NEWS = "news";

    /**
     * カレンダウィジェット GUID<br/>
     */
    public static final String WIDGET_CALENDAR = "calendar";

    /**
     * バッテリー残量ウィジェット GUID<br/>
     */
    public static final String WIDGET_BATTERY = "battery";

    /**
     * ランチャウィジェット GUID<br/>
     */
    public static final String WIDGET_LAUNCHER = "launcher";
    
    /**
     * アプリケーションアイコンウィジェット GUID<br/>
     */
    public static final String WIDGET_APPWIDGET = "appwidget";
    
    /**
     * Clockウィジェット GUID<br/>
     */
    public static final String WIDGET_CLOCK = "clock";
    
    /**
     * Switchウィジェット GUID<br/>
     */
    public static final String WIDGET_SWITCH = "switch";
    
    
    /**
     * 音楽プレイヤウィジェット GUID<br/>
     */
    public static final String WIDGET_MUSIC_PLAYER= "musicplayer";
    
    public static final String WIDGET_RESOURCE = "resource";
    
    /**
     * コンストラクタ<br/>
     * 
     * @param widgetGUID ウィジェットGUID
     * @param packageName パッケージ名
     */
    public WidgetModel(String widgetGUID, String packageName)
    {
        super(widgetGUID, packageName);
    }

    /**
     * コンストラクタ（コピー用）<br/>
     * 
     * @param src コピー元
     */
    public WidgetModel(WidgetModel src)
    {
        super(src);
    }
    
    public void putWidget(SharedPreferences.Editor editor, int screen, int container)
    {
        // Keys embed the screen and the container: screen 1, container 3 gives "widget_1_3_guid".
        // The three theme keys of the same slot are removed, so saving a plain widget over a
        // themed one leaves no theme data for ThemeModel.getWidget to find.
        editor.putString(String.format("widget_%d_%d_guid", screen, container), widgetGUID);
        editor.putString(String.format("widget_%d_%d_packagename", screen, container), packageName);
        editor.remove(String.format("widget_%d_%d_theme_packagename", screen, container));
        editor.remove(String.format("widget_%d_%d_theme_name", screen, container));
        editor.remove(String.format("widget_%d_%d_theme_index", screen, container));
    }

    public static WidgetModel getWidget(SharedPreferences sharedPreferences, int screen, int container)
    {
        // Missing keys read as null, so an empty slot yields a WidgetModel whose GUID and package
        // are both null, not a null result.
        final String widgetGUID = sharedPreferences.getString(String.format("widget_%d_%d_guid", screen, container), null);
        final String widgetPackage = sharedPreferences.getString(String.format("widget_%d_%d_packagename", screen, container), null);
        
        WidgetModel widget = new WidgetModel(widgetGUID, widgetPackage);
        
        return widget;
    }

}
