/*
 * Places one widget on the cell grid: its top-left cell, its size in cells and its container
 * number. The copy constructor and the value-based equals and hashCode let WidgetsGridDataArray
 * copy layouts and compare them.
 */
package jp.ne.calmebex.widgets.model;

public class WidgetsGridData
{
	/**
	 * Log出力用タグ
	 */
	static final String TAG = WidgetsGridData.class.getSimpleName();
	
    /**
     * セルX座標
     */
    public int x;

    /**
     * セルY座標
     */
    public int y;

    /**
     * セル幅<br/>
     * 1 = 1セル分。<br/>
     */
    public int width;

    /**
     * セル高<br/>
     * 1 = 1セル分。<br/>
     */
    public int height;
    
	/**
	 * Container Id
	 */
    public int container;

    //---------------------------------
    // コンストラクタ
    //---------------------------------
    /**
     * コンストラクタ
     * @param x セル座標X
     * @param y セル座標Y
     * @param width セルサイズ(幅)
     * @param height セルサイズ(高さ)
     * @param container WorkSpaceでのContainerId
     */
    public WidgetsGridData(int x, int y, int width, int height, int container)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.container = container;
    }

    /**
     * コンストラクタ(コピー用)
     * @param src コピー元
     */
    public WidgetsGridData(WidgetsGridData src)
    {
        this.x = src.x;
        this.y = src.y;
        this.width = src.width;
        this.height = src.height;
        this.container = src.container;
    }
    //---------------------------------
    // クラスメソッド
    //---------------------------------
    @Override
    public int hashCode()
    {
        // Packs the five fields with shifts of 24, 18, 12 and 6 bits. For x=1, y=2, width=1,
        // height=2, container=2 this is 16777216 + 524288 + 4096 + 128 + 2 = 17305730.
        return ((x << 24) + (y << 18) + (width << 12) + (height << 6) + container);
    }

    @Override
    public boolean equals(Object data)
    {
        // Only another WidgetsGridData may be passed; any other type throws ClassCastException
        // from this cast.
        final WidgetsGridData dataSrc = (WidgetsGridData)data;
        return ((this.x == dataSrc.x) && (this.y == dataSrc.y) && (this.width == dataSrc.width) && (this.height == dataSrc.height) && (this.container == dataSrc.container));
    }
}
