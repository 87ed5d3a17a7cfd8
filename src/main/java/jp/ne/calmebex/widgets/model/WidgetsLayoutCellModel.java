/*
 * Holds a size in cells, as a width and a height. ThemeModel uses it for the sizes a theme layout
 * exists in, with -1 for both meaning the flexible size.
 */
package jp.ne.calmebex.widgets.model;

/**
 * セルサイズ情報を保持する
 */
public class WidgetsLayoutCellModel
{
    /**
     * セル横枚数
     */
    public int cellWidth;
    
    /**
     * セル縦枚数
     */
    public int cellHeight;
    
    public WidgetsLayoutCellModel()
    {
        super();
    }
    public WidgetsLayoutCellModel(WidgetsLayoutCellModel src)
    {
        super();
        this.cellWidth = src.cellWidth;
        this.cellHeight = src.cellHeight;
    }

    public WidgetsLayoutCellModel(int cellWidth, int cellHeight)
    {
        super();
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
    }
}
