/*
 * Describes one theme that a plugin package provides for a widget, and discovers those themes by
 * probing the plugin's layout resources. getTheme opens the plugin's context and, for each widget
 * GUID, tries theme indices 1, 2, 3 and so on. For each index it checks five cell sizes and reads
 * the theme name and lock attribute from a matching layout. Each theme it finds becomes a
 * ThemeModel carrying the cell sizes it supports, which isSupported later checks. putWidget and
 * getWidget add three theme keys to WidgetModel's preference storage. equals, hashCode and
 * containThemeName let callers find a theme in collections or by name.
 */
package jp.ne.calmebex.widgets.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.ne.calmebex.widgets.jar.WidgetFrame;
import jp.ne.calmebex.widgets.utils.UnlockManager;

import org.xmlpull.v1.XmlPullParserException;

/**
 * テーマ情報を保持する
 */

public class ThemeModel extends WidgetModel
{
	/**
	 * Log出力用タグ
	 */
	static final String TAG = ThemeModel.class.getSimpleName();

	/**
	 * サポート済みのセル
	 */
    public List<WidgetsLayoutCellModel> targetCells = null;

    /**
     * テーマのパッケージ名属性<br/>
     */
    public String themePackageName;

    /**
     * テーマ名属性<br/>
     */
    public String themeName;

    /**
     * サブテーマ名
     */
    public List<String> subThemeName;
    
    /**
     * テーマインデックス属性<br/>
     */
    public int themeIndex;
    
    /**
     * セルフレキシブル指定
     */
    static final int CELL_FLEXIBLE = -1;

    /**
     * コンストラクタ<br/>
     * 
     * @param widgetGUID ウィジェットGUID
     * @param packageName パッケージ名
     * @param themePackageName テーマのパッケージ名
     * @param themeName テーマ名
     * @param themeIndex テーマインデックス
     */
    public ThemeModel(final String widgetGUID, final String packageName, final String themePackageName, final String themeName, final int themeIndex)
    {
    	// スーパークラスの構築
        super(widgetGUID, packageName);
        this.themePackageName = themePackageName;
        this.themeName = themeName;
        this.themeIndex = themeIndex;
    }
    
    /**
     * コンストラクタ<br/>
     * 
     * @param widgetGUID ウィジェットGUID
     * @param packageName パッケージ名
     * @param themePackageName テーマのパッケージ名
     * @param themeName テーマ名
     * @param themeIndex テーマインデックス
     * @param targetCells サポート済みのセル
     * @param subThemeName サブテーマ名
     */
    private ThemeModel(final String widgetGUID, final String packageName, final String themePackageName, final String themeName, final int themeIndex, final List<WidgetsLayoutCellModel> targetCells, final List<String> subThemeName)
    {
    	// Chains to the public constructor, then attaches both lists as passed, without copying
    	// them.
    	this(widgetGUID, packageName, themePackageName, themeName, themeIndex);
    	
    	this.subThemeName = subThemeName;
    	this.targetCells = targetCells;
    }

    /**
     * コンストラクタ（コピー用）<br/>
     * 
     * @param src コピー元
     */
    public ThemeModel(ThemeModel src)
    {
    	// スーパークラスの構築
        super(src);
        
        // プロパティコピー
        this.themePackageName = src.themePackageName;
        this.themeName = src.themeName;
        this.themeIndex = src.themeIndex;

        //-----------------------------------------------------------------
        // セルリストのコピー(deep copy)
        //-----------------------------------------------------------------
        targetCells = new ArrayList<WidgetsLayoutCellModel>();
        // src.targetCells may be null. The five-argument constructor and getWidget leave it
        // null, and the copy then gets an empty list.
        for (int i=0; src.targetCells != null && i< src.targetCells.size(); i++)
        {
            // Each cell is copied, so changing a cell in the copy leaves the source's cells
            // untouched.
            targetCells.add(new WidgetsLayoutCellModel(src.targetCells.get(i)));            
        }
        
        // サブテーマネームのコピー
        if (src.subThemeName != null)
        {
        	// A new list is built from the source's names, so adding to or removing from one list
        	// does not affect the other; if the source has none, the copy's list stays null.
        	this.subThemeName = new ArrayList<String>(src.subThemeName);
        }
        
    }

    //---------------------------------------------------------------------------
    // 通常メソッド
    //---------------------------------------------------------------------------
    /**
     * テーマ定義をチェック
     * <ul>
     * <li>テーマのレイアウトXMLを走査し、属性を確認する</li>
     * <li>解析に失敗した場合は何もしない</li>
     * </ul>
     * 
     * @param resource リソース
     * @param ResId テーマXMLリソースID
     * 
     */
    static void checkRequiredAttribute(Resources resource, int ResId)
    {
        // Walks every start tag of the layout and reads each attribute name. Any
        // XmlPullParserException or IOException is caught and ends the walk, so a malformed layout
        // never reaches the caller as an exception.
        XmlResourceParser parser = resource.getLayout(ResId);

        try 
        {
            if (parser != null)
            {
                int type = parser.getEventType();
                while (type != XmlResourceParser.END_DOCUMENT)
                {
                    switch (type)
                    {
                    // 開始タグ
                    case XmlResourceParser.START_TAG:
                        final int count = parser.getAttributeCount();
                        for (int i = 0; i < count; i++)
                        {
                            String attrName = parser.getAttributeName(i);
                            if ("autoScale".equals(attrName)) { }
                            if ("groupTypeface".equals(attrName)) { }
                        }
                        break;
                        
                    default:
                        break;
                    }
                    type = parser.next();
                }
            }
        }
        catch (XmlPullParserException e)
        {
        }
        catch (IOException e)
        {
        }
    }
    
    /**
     * テーマデータ一覧をプラグインより取得
     * <ul>
     * <li>引数より渡されたGUIDリストに対応するテーマ情報を取得</li>
     * <li>ロックされたテーマは無視</li>
     * </ul>
     * 
     * @param context current context.
     * @param pluginPackageName  パッケージ名
     * @param pluginItems GUID一覧 
     * @return テーマ一覧<br/> 
     *          key:widget guid<br/> 
     *          value:テーマ一覧
     */
    public static HashMap<String, ArrayList<ThemeModel>> getTheme(Context context, String pluginPackageName, ArrayList<String> pluginItems)
    {
        //-------------------------------------------------------------------------------------
        // ツールデータ準備
        //-------------------------------------------------------------------------------------
        Context pluginPackageContext = createPackageContext(context, pluginPackageName);
        Resources pluginResoure = pluginPackageContext.getResources();

        //-------------------------------------
        // 対応セルサイズの確認
        //-------------------------------------
        final WidgetsLayoutCellModel checkItems[] = {
        								new WidgetsLayoutCellModel(1, 1),
        								new WidgetsLayoutCellModel(1, 2),
        								new WidgetsLayoutCellModel(2, 1),
        								new WidgetsLayoutCellModel(2, 2),
        								new WidgetsLayoutCellModel(CELL_FLEXIBLE, CELL_FLEXIBLE) };
        
        final int pluginSize = pluginItems.size();
        String        widgetGUID;
        int          themeCount;
        ArrayList<ThemeModel>       themeModels;
        ArrayList<WidgetsLayoutCellModel> targetCells;
        HashMap<String, ArrayList<ThemeModel>> results = new HashMap<String, ArrayList<ThemeModel>>();
        // One UnlockManager instance serves the whole scan. Its isLocked answer for a layout's
        // lock value decides whether that theme index is skipped.
        UnlockManager unlockManager = UnlockManager.getInstance(context);

        //---------------------------------------------------------------------------------
        // テーマGUIDの数だけ、対応情報を確認
        //---------------------------------------------------------------------------------
        for (int plugCount = 0; plugCount < pluginSize; ++plugCount) 
        {
            {
                //--------------------------------
                // テーマ一覧準備
                //--------------------------------
                widgetGUID = pluginItems.get(plugCount);
                
                themeModels = new ArrayList<ThemeModel>();
                
                //--------------------------------
                // テーマ一覧の確認
                //--------------------------------
               
                for (themeCount = 1; ; themeCount++)
                {
                    // Theme indices start at 1 and rise with no upper bound; the search ends at
                    // the break below, when an index has no layout in any of the five sizes. So
                    // indices must be consecutive: with layouts for 1, 2 and 4, index 3 finds
                    // nothing and theme 4 is never seen. Sizes are probed in checkItems order:
                    // 1x1, 1x2, 2x1, 2x2, then the flexible size.
                    targetCells = new ArrayList<WidgetsLayoutCellModel>();
                    String checkThemeName = null;
                    ArrayList<String> subThemeName = null;
                    // lock comes from the lock attribute of a parsed layout; once it is true, the
                    // remaining sizes are not probed and the whole index is skipped.
                    boolean lock = false;
                    
                    //----------------------------------------------------------
                    // 各セルサイズの確認
                    //----------------------------------------------------------
                    for (final WidgetsLayoutCellModel cell : checkItems)
                    {
                        // ロックが判明したら残りのセルは確認しない
                        if (lock) break;

                        // テーマ存在チェック
                        final String layoutName = WidgetFrame.getLayoutName(widgetGUID, themeCount, cell.cellWidth, cell.cellHeight);
                        // The name comes from WidgetFrame.getLayoutName for this GUID, index and
                        // size. getIdentifier returns 0 when the plugin has no such layout, which
                        // marks that size as unsupported for this index.
                        final int layoutResourceID = pluginResoure.getIdentifier(layoutName, "layout", pluginPackageName);

                        if (layoutResourceID != 0)
                        {
                            // 各セルでのテーマ存在有無を確認
                            targetCells.add(new WidgetsLayoutCellModel(cell.cellWidth, cell.cellHeight));
                            
                            //---------------------------------------------------------------------
                            // テーマ名が未取得の場合のみレイアウトを解析
                            //---------------------------------------------------------------------
                            if (checkThemeName == null)
                            {
                                //--------------------------------------
                                // テーマ名とロック属性の取得
                                //--------------------------------------
                                XmlResourceParser parser = pluginResoure.getLayout(layoutResourceID);
                                // Parsing stops after the first start tag, the root element, so
                                // themeName and lock are read only from there. If that tag has no
                                // themeName, the layout of the next supported size is parsed in
                                // turn.
                                boolean  themeItemsFlag = false;

                                try
                                {
                                    if (parser != null)
                                    {
                                        int type = parser.getEventType();
	                                    while (type != XmlResourceParser.END_DOCUMENT && !themeItemsFlag && checkThemeName == null)
	                                    {
	                                        switch (type)
	                                        {
	                                        case XmlResourceParser.START_TAG:
	                                            final int count = parser.getAttributeCount();
	                                            for (int i = 0; i < count; i++)
	                                            {
	                                                String attrName = parser.getAttributeName(i);
	                                                // テーマ名の取得
	                                                if ("themeName".equals(attrName)) 
	                                                {
	                                                	// The value is split on commas: "Night,Dark,Black"
	                                                	// gives the theme name "Night" and the sub-theme
	                                                	// names ["Dark", "Black"]. A value without a comma
	                                                	// leaves subThemeName null.
	                                                	String[] themeNames = parser.getAttributeValue(i).split(",");
	                                                	final int themeNamesCount = themeNames.length;
	                                                	// テーマ名の取得
	                                                	checkThemeName = themeNames[0];
	                                                	// 独自のテーマ名指定が存在していたら保持
	                                                	if (themeNamesCount > 1)
	                                                	{
	                                                		subThemeName = new ArrayList<String>();
	                                                		for (int j=1; j<themeNamesCount; j++)
	                                                		{
	                                                			subThemeName.add(themeNames[j]);
	                                                		}
	                                                	}
	                                                }
	                                                // 鍵
	                                                if ("lock".equals(attrName)) 
	                                                {
	                                                	// The attribute value is passed to UnlockManager as
	                                                	// is. All attributes of the tag are read, so lock is
	                                                	// picked up whether it comes before or after
	                                                	// themeName.
	                                                	lock = unlockManager.isLocked(parser.getAttributeValue(i));
	                                                }
	                                            }
	                                            themeItemsFlag = true;
	                                            break; 
	                                        default:
	                                            break;
	                                        }
	                                        type = parser.next();
	                                    }
                                    } 
                                }
                                catch (XmlPullParserException e)
                                {
                                    // XML解析に失敗した場合は、このレイアウトの解析を打ち切る
                                }
                                catch (IOException e)
                                {
                                    // XML解析に失敗した場合は、このレイアウトの解析を打ち切る
                                }

                            }
                        }
                    }
                    
                    // ロックされていたらスキップ
                    if (lock)
                    {
                    	// A locked index adds nothing but does not end the search; the next index
                    	// is still tried, so themes after a locked one are still found.
                    	continue;
                    }

                    //-----------------------------------
                    // セルが存在しなかった場合には、対応テーマがないとみなす
                    //-----------------------------------
                    if (targetCells.size() <= 0) break;
                    
                    ThemeModel aThemeModel;
                    
                    // Plugin themes use the plugin package as both the widget package and the
                    // theme package. checkThemeName may still be null here if no parsed layout had
                    // a themeName attribute.
                    aThemeModel = new ThemeModel(widgetGUID, pluginPackageName, pluginPackageName, checkThemeName, themeCount, targetCells, subThemeName);
                    themeModels.add(aThemeModel);
                    
                } // 有効なテーマが見つからなくなるまで繰り返し
                
                //-----------------------------------------------------------
                // ウィジェットに対応したテーマが存在した場合のみ、テーマ情報を保持
                //-----------------------------------------------------------
                if (themeModels.size() > 0)
                {
	                // Only GUIDs with at least one unlocked theme get a key, so a GUID with none
	                // is absent from the map rather than mapped to an empty list.
	                results.put(widgetGUID, themeModels);
                }
            }
        } // プラグイン情報数繰り返し
        
        return (results);
    }
    
    /**
     * Writes the base GUID and package keys first, and that call also removes the theme keys. This
     * model's three theme values are then put under the same screen and container, e.g.
     * "widget_0_2_theme_index" for screen 0, container 2.
     */
    @Override
    public void putWidget(SharedPreferences.Editor editor, int screen, int container)
    {
        super.putWidget(editor, screen, container);
        editor.putString(String.format("widget_%d_%d_theme_packagename", screen, container), themePackageName);
        editor.putString(String.format("widget_%d_%d_theme_name", screen, container), themeName);
        editor.putInt(String.format("widget_%d_%d_theme_index", screen, container), themeIndex);
    }

    public static WidgetModel getWidget(SharedPreferences sharedPreferences, int screen, int container)
    {
        // The base model is read first, and the theme package key decides whether it becomes a
        // ThemeModel. A slot last saved by WidgetModel.putWidget has that key removed and comes
        // back as a plain WidgetModel.
        WidgetModel widget = WidgetModel.getWidget(sharedPreferences, screen, container);
        
        final String themePackage = sharedPreferences.getString(String.format("widget_%d_%d_theme_packagename", screen, container), null);
        final String themeName = sharedPreferences.getString(String.format("widget_%d_%d_theme_name", screen, container), null);
        // A missing index defaults to 1, the first index getTheme probes.
        final int    themeIndex = sharedPreferences.getInt(String.format("widget_%d_%d_theme_index", screen, container), 1);
        
        if (themePackage != null)
        {
            // The rebuilt model has no supported cells or sub-theme names, because those are not
            // stored in preferences and only getTheme fills them.
            widget = new ThemeModel(widget.widgetGUID, widget.packageName, themePackage, themeName, themeIndex);
        }
        
        return widget;
    }
    
    //-----------------------------------------------------------------------------------------
    // セルをサポートしているかを確認
    //-----------------------------------------------------------------------------------------
    public boolean isSupported(int cellWidth, int cellHeight)
    {
    	// テーマ自身に対応セルが積まれているかを確認する
        final int length = targetCells.size();
        // Sizes are matched exactly against the cells found by getTheme. The flexible entry
        // matches only a query of (-1, -1), not every size.
        for (int index = 0; index < length; ++index)
        {
        	WidgetsLayoutCellModel cell = targetCells.get(index);
            if (cell.cellWidth == cellWidth && cell.cellHeight == cellHeight)
            {
            	return true;
            }
        }
        return false;
    }
    
    //--------------------------------------------------------------------------
    // 比較用関数
    //--------------------------------------------------------------------------
    @Override
    public boolean equals(Object target)
    {
        boolean result = false;
        try
        {
            final ThemeModel src = (ThemeModel)target;
            // themeName and sub-theme names are not compared, so two models for the same widget,
            // package and index are equal even when their names differ. A null field, a null
            // target or a target that is not a ThemeModel makes this throw, and the catch blocks
            // turn that into false.
            if (src.packageName.equals(this.packageName) && src.widgetGUID.equals(this.widgetGUID) && src.themePackageName.equals(this.themePackageName) && src.themeIndex == this.themeIndex)
            {
                result = true;
            }
        }
        catch (ClassCastException e)
        {
            result = false;
        }
        catch (Exception e)
        {
            result = false;
        }
        return (result);
    }
    
    /**
     * テーマ名が一致しているかを返す
     * @param targetThemeName
     * @return
     */
    public boolean containThemeName(String targetThemeName)
    {
    	boolean containThemeFlag = false; // テーマ名が含まれているかを格納するフラグ
    	// Checks the main name first, then each sub-theme name, with exact equals: "Night,Dark"
    	// matches "Night" and "Dark" but not "dark". A null target matches nothing.
    	if (themeName != null && themeName.equals(targetThemeName))
    	{
	    	containThemeFlag = true;
    	}
    	else if (subThemeName != null)
    	{
    		int count = subThemeName.size();
    		for (int i=0; i<count; i++)
    		{
    			if (subThemeName.get(i).equals(targetThemeName))
    			{
    				containThemeFlag = true;
    			}
    		}
    	}
    	
    	return containThemeFlag;
    }
    
    /**
     * Hashの利用のための式。
     */
    @Override
    public int hashCode()
    {
        // Only widgetGUID feeds the hash. Models equal under equals share a GUID, so they share a
        // hash; different themes of the same widget also share one and are told apart by equals.
        return (widgetGUID.hashCode());
    }
    

	@Override
	public String toString()
	{
		// super.toString() resolves to Object.toString, because neither parent class overrides it.
		// The text is therefore the class name, '@' and this widgetGUID-based hash in hex,
		// followed by the index.
		return "{" + super.toString() + ", themeIndex=" + themeIndex + "}";
	}
}
