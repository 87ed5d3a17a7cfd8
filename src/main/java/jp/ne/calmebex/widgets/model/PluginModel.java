/*
 * Finds installed packages that declare themselves as plugins, and holds the two values every
 * plugin model shares: a widget GUID and a package name. getPlugins reads each installed
 * application's manifest metadata, looks up the plugin_type entry, and groups package names under
 * each recognised type, theme or widget. createPackageContext lets subclasses open another
 * package's context so they can read its resources, which is how ThemeModel.getTheme reaches a
 * plugin's layouts. The copy constructor copies both references, and subclasses chain to it when
 * copying.
 */
package jp.ne.calmebex.widgets.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * プラグインのデータを判断するクラス
 */
public abstract class PluginModel
{
	/**
	 * Log出力用タグ
	 */
	static final String TAG = PluginModel.class.getSimpleName(); 
	
	/**
	 * メタデータの[plugin_type]を表すキー<br/>
	 */
	static final String PLUGIN_TYPE_KEY = "jp.ne.calmebex.widgets.plugin_type"; 
	
	/**
	 * テーマの種別を表す文字列<br/>
	 * メタデータの[plugin_type]の値と一致している必要があります。<br/>
	 * 
	 * @see PluginModel#PLUGIN_TYPE_KEY
	 */
	public static final String PLUGIN_TYPE_THEME = "theme";
	
	/**
	 * ウィジェットの種別を表す文字列<br/>
	 * メタデータの[plugin_type]の値と一致している必要があります。<br/>
	 * 
	 * @see PluginModel#PLUGIN_TYPE_KEY
	 */
	public static final String PLUGIN_TYPE_WIDGET = "widget";
	
	/**
	 * ウィジェットGUID属性<br/>
	 */
	public String widgetGUID;
    
    /**
     * パッケージ名属性<br/>
     */
    public String packageName;

    /**
     * コンストラクタ<br/>
     * 
     * @param widgetGUID ウィジェットGUID
     * @param packageName パッケージ名
     */
    public PluginModel(String widgetGUID, String packageName)
    {
        this.widgetGUID = widgetGUID;
        this.packageName = packageName;
    }

    /**
     * コンストラクタ（コピー用）<br/>
     * 
     * @param src コピー元
     */
    public PluginModel(PluginModel src)
    {
        this.widgetGUID = src.widgetGUID;
        this.packageName = src.packageName;
    }


    /**
     * インストール済みのプラグイン一覧を取得<br/>
     * 現在は、プラグイン種別：テーマ、ウィジェットに対応<br/>
     * すべてのパッケージを対象に、アプリケーション情報の[metaData]タグを対象に取得する。<br/>
     * 
     * @param context Context .
     * @return key:plugin_type <br/> 
     * value:プラグインのパッケージ名一覧
     */
    public static HashMap<String, ArrayList<String>> getPlugins(Context context)
    {
        //------------------------------------------------------------------------------
        // インストール済み全アプリケーションを対象に [metaData]タグから情報を検出
        //------------------------------------------------------------------------------
        final PackageManager pm = context.getPackageManager();
        final HashMap<String, ArrayList<String>> itemSets = new HashMap<String, ArrayList<String>>();
        final String[] pluginTypes = {PLUGIN_TYPE_THEME, PLUGIN_TYPE_WIDGET};

        // GET_META_DATA is needed for ApplicationInfo.metaData to be filled; without it every
        // entry would have null metadata and be skipped below.
        final List<ApplicationInfo> applications = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        final int listSize = applications.size();
        ArrayList<String> packageItems;              // メタデータで定義されたパッケージリスト
        ApplicationInfo applicationInfo;
        
        for (int i = 0; i < listSize; ++i) 
        {
            applicationInfo = applications.get(i);
            
            // Applications with no metadata bundle, or with no plugin_type string in it, are not
            // plugins and are skipped.
            if (applicationInfo.metaData == null) continue;
            
            //--------------------------------------------------------------------------
            // 定義済みのプラグイン情報取得
            //--------------------------------------------------------------------------
            final String metaDataPluginTypeItems = applicationInfo.metaData.getString(PLUGIN_TYPE_KEY, null);  
            if (metaDataPluginTypeItems == null) continue; 
           
            
            //-------------------------------------------------------------------
            // 定義されたプラグイン種別と一致するものが存在すればリストに格納
            //-------------------------------------------------------------------
            final String[] metaPluginTypeItems = metaDataPluginTypeItems.replaceAll("\\s", "").split("\\|"); 
            {
                // The value may name several types separated by '|', after all whitespace is
                // removed: "theme | widget" becomes ["theme", "widget"], and the package is added
                // to both lists. Names other than theme and widget match nothing and are ignored,
                // and a type listed twice adds the package twice.
                for (int metaItemCount=0; metaItemCount < metaPluginTypeItems.length; ++metaItemCount)
                {
	                for (int pluginTypeCount=0; pluginTypeCount < pluginTypes.length; ++pluginTypeCount)
	                {
	                    if (metaPluginTypeItems[metaItemCount] == null) continue; 
	                	if (metaPluginTypeItems[metaItemCount].equals(pluginTypes[pluginTypeCount]))
	                    {
	                        // Lists are created on first use, so a type with no matching package
	                        // has no key in the result rather than an empty list, and callers must
	                        // handle a missing key.
	                        packageItems = itemSets.get(pluginTypes[pluginTypeCount]);
	                        if (packageItems == null)
	                        {
	                            packageItems = new ArrayList<String>();
	                            itemSets.put(pluginTypes[pluginTypeCount], packageItems);
	                        }
	                        packageItems.add(applicationInfo.packageName);
	                    }
	                }
                }
            }
        }
        // Keys can only be PLUGIN_TYPE_THEME and PLUGIN_TYPE_WIDGET, and each list keeps the order
        // in which PackageManager returned the applications.
        return itemSets;
    }

    //-------------------------------------------------------------------------
    // ツール関数
    //-------------------------------------------------------------------------
    /**
     * 指定したパッケージ名でコンテキストを生成する<br/>
     * 
     * @param context アプリケーションコンテント
     * @param packageName パッケージ名
     * @return コンテキスト(取得に失敗した場合は null)
     */
    static Context createPackageContext(final Context context, final String packageName)
    {
        Context result;
        try
        {
            // The context is opened with CONTEXT_RESTRICTED. A package that is not installed
            // raises NameNotFoundException, which becomes a null return that callers must check.
            result = context.createPackageContext(packageName, Context.CONTEXT_RESTRICTED);
        }
        catch (PackageManager.NameNotFoundException e)
        {
        	result = null;
        }
        return result;
    }

}
