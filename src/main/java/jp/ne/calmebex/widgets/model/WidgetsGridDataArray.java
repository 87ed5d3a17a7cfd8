/*
 * Keeps the widget slots of one screen as a list of rectangles on a grid two cells wide and four
 * tall. createGridMap turns the list into an occupancy map, which addGrid, canAppend,
 * checkEmptyGrid and normalizeGrid consult before placing or reporting cells. findIndex maps a
 * cell back to the rectangle covering it, and getLayoutGrid builds the predefined patterns.
 * Entries must lie inside the grid, because their cells index the map directly.
 */
package jp.ne.calmebex.widgets.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * ウィジェット配置情報を保持する
 */
public class WidgetsGridDataArray extends ArrayList<WidgetsGridData>
{
	/**
	 * Log出力用タグ
	 */
	static final String TAG = WidgetsGridDataArray.class.getSimpleName();

    //---------------------------------
    // インターフェース関数
    //---------------------------------
    /**
     * レイアウト名の取得
     * @param layout レイアウト指定(レイアウトパターンの指定)
     * @return レイアウト設定
     */
    static public WidgetsGridDataArray getLayoutGrid(String layout)
    {
    	// An unrecognised or null layout name gives an empty list. Every pattern here covers all
    	// eight cells, with containers numbered in list order starting at 0.
    	WidgetsGridDataArray gridLayout = new WidgetsGridDataArray();

        if ("widgets_layout_pattern_2".equals(layout))
        {
        	gridLayout.add(new WidgetsGridData(0, 0, 2, 2, 0));
        	gridLayout.add(new WidgetsGridData(0, 2, 2, 2, 1));
        }
        else if ("widgets_layout_pattern_3".equals(layout))
        {
        	gridLayout.add(new WidgetsGridData(0, 0, 2, 2, 0));
        	gridLayout.add(new WidgetsGridData(0, 2, 1, 2, 1));  // 左
        	gridLayout.add(new WidgetsGridData(1, 2, 1, 2, 2));  // 右
        }
        else if ("widgets_layout_pattern_4".equals(layout))
        {
        	gridLayout.add(new WidgetsGridData(0, 0, 2, 2, 0));
        	gridLayout.add(new WidgetsGridData(0, 2, 1, 2, 1));  // 左
        	gridLayout.add(new WidgetsGridData(1, 2, 1, 1, 2));  // 右上
        	gridLayout.add(new WidgetsGridData(1, 3, 1, 1, 3));  // 右下
        }
        else if ("widgets_layout_pattern_5".equals(layout))
        {
        	gridLayout.add(new WidgetsGridData(0, 0, 1, 1, 0));  // 左上
        	gridLayout.add(new WidgetsGridData(1, 0, 1, 1, 1));  // 右上
        	gridLayout.add(new WidgetsGridData(0, 1, 2, 2, 2));  // 中央
        	gridLayout.add(new WidgetsGridData(0, 3, 1, 1, 3));  // 左下
        	gridLayout.add(new WidgetsGridData(1, 3, 1, 1, 4));  // 右下
        }
        else if ("widgets_layout_pattern_6".equals(layout))
        {
        	gridLayout.add(new WidgetsGridData(0, 0, 2, 1, 0));  // 上方
        	gridLayout.add(new WidgetsGridData(0, 1, 1, 1, 1));  // 中段左
        	gridLayout.add(new WidgetsGridData(1, 1, 1, 1, 2));  // 中段右
        	gridLayout.add(new WidgetsGridData(0, 2, 2, 2, 3));  // 下方 
        }

        return (gridLayout);
    }
    //---------------------------------------
    // コンストラクタ
    //---------------------------------------
    /**
     * コンストラクタ
     */
    public WidgetsGridDataArray()
    {
        super();
    }

    /**
     * コンストラクタ(コピー用)
     * @param src コピー元
     */
    public WidgetsGridDataArray(WidgetsGridDataArray src)
    {
        super();

        int size = src.size();
        for (int i = 0; i < size; i++)
        {
            // Each entry is copied, so later changes to positions or containers in the copy leave
            // the source untouched.
            add(new WidgetsGridData(src.get(i)));
        }
    }

    /**
     * グリッドを追加(空きを自動で見つける。)
     * @param width 幅
     * @param height 高さ
     * @return 参照
     * @throws 挿入可能な位置が見つからない場合に例外発生
     */
    public WidgetsGridDataArray addGrid(int width, int height) throws RuntimeException
    {
        // Positions are tried row by row, left column first, and the first one where the whole
        // block lies inside the grid on free cells wins. For an empty list, addGrid(2, 2) lands at
        // (0, 0), and a following addGrid(1, 1) lands at (0, 2).
        boolean[][] grid = createGridMap();

        for (int y = 0; y < 4; y++)
        {
            for (int x = 0; x < 2; x++)
            {
                if (((y + height) > 4) || ((x + width) > 2))
                {
                    continue;
                }

                boolean found = true;
                for (int gridY = 0; ((gridY < height) && (found)); gridY++)
                {
                    for (int gridX = 0; ((gridX < width) && (found)); gridX++)
                    {
                        if (grid[gridY + y][gridX + x])
                        {
                            found = false;
                            break;
                        }
                    }
                }

                // ウィジェットのグリッドの挿入
                if (found)
                {
                    // The container is the list size before adding, so when the existing
                    // containers are 0 to n-1 the new entry gets n.
                    add(new WidgetsGridData(x, y, width, height, size()));
                    
                    return (this);
                }
            }
        }
        // Index を見つけられなかった場合は、例外発生
        throw (new RuntimeException());
    }
    
    /**
     * ウィジェットの追加可能判定。
     * 挿入可能な場合は挿入可能な場合 true を返す。
     * @param x        セル座標X
     * @param y        セル座標Y
     * @param width    ウィジェット幅
     * @param height ウィジェット高さ
     * @return true=挿入可能／false=挿入不可能
     */
    public boolean canAppend(int x, int y, int width, int height)
    {
        // ウィジェットのグリッドの挿入(ダミー挿入で確認) 
        boolean[][] grid = createGridMap();
        
        // Checks each cell of the requested block in turn; any cell beyond row 3 or column 1, or
        // already occupied, rejects the block. A width or height of 0 checks nothing and returns
        // true.
        for (int gridY = 0; gridY < height; gridY++)
        {
            if (((y + gridY) > (4-1) )) { return (false);} // 最大座標を超えたらエラー

            for (int gridX = 0; gridX < width; gridX++)
            {
                if (((x + gridX) > (2-1) )) { return (false);} // 最大座標を超えたらエラー
                if (grid[gridY+y][gridX+x]) { return (false);}    // すでに挿入済みならエラー
            }
        }
        
        return (true);
    }
    
    /**
     * セル存在確認&位置情報取得
     * @param x X座標
     * @param y Y座標
     * @return グリッドID  -1 = 存在しない
     */
    public int findIndex(int x, int y)
    {
        // 該当グリッドが存在するか、上記チェック
        int size = size();
        for (int count = 0; count < size; ++count)
        {
            final WidgetsGridData gridData = get(count);
            // Returns the list index, not the container number, of the first rectangle covering
            // the cell. With pattern 3, cell (1, 3) lies in the right rectangle at index 2.
            if ((x >= gridData.x) && (y >= gridData.y) && (x < (gridData.x + gridData.width)) && (y < (gridData.y + gridData.height)))
            {
                return (count);
            }
        }
        return (-1);
    }

    /**
     * 空きグリッドが存在するかを確認
     * @return false = 存在しない
     */
    public boolean checkEmptyGrid()
    {
        // True as soon as one of the eight cells is free, so an empty list gives true and a fully
        // covered grid gives false.
        boolean[][] grid = createGridMap();

        for (int y = 0; y < 4; y++)
        {
            for (int x = 0; x < 2; x++)
            {
                if (!grid[y][x])
                {
                    // Emptyグリッドを見つけたので、true を返す。
                    return (true);
                }
            }
        }

        // Emptyグリッドが存在しなかった
        return (false);
    }

    /**
     * グリッドナイズ(空きグリッドを可能な限り大きなグリッドで埋める)
     */
    public void normalizeGrid()
    {
        // Existing entries keep their places, and each free cell in reading order gets the largest
        // block that fits from that corner. That is a 2x2 block in the left column when it is not
        // the last row and the right, lower and diagonal cells are free, else 2x1 if the right
        // cell is free, else 1x2 if the cell below is free, else 1x1. An empty list becomes two
        // 2x2 entries at (0, 0) and (0, 2).
        boolean[][] grid = createGridMap();

        WidgetsGridData gridData;

        for (int y = 0; y < 4; y++)
        {
            for (int x = 0; x < 2; x++)
            {
                if (!grid[y][x])
                {   // まだデータが入っていない場所は、追加
                    if (x == 0 && ((y < ((4) - 1)) && (!grid[y][x + 1]) && (!grid[y + 1][x]) && (!grid[y + 1][x + 1])))
                    {
                        // 2x2のデータを挿入
                        gridData = new WidgetsGridData(x, y, 2, 2, 0);
                        add(gridData);
                        // The new block is marked at once, so later cells in this scan do not
                        // place another block over it.
                        grid[y][x] = true;
                        grid[y][x + 1] = true;
                        grid[y + 1][x] = true;
                        grid[y + 1][x + 1] = true;
                    }
                    else 
                        if (x == 0 && (!grid[y][x + 1]))
                        {
                            // 2x1のデータを挿入
                            gridData = new WidgetsGridData(x, y, 2, 1, 0);
                            add(gridData);
                            grid[y][x] = true;
                            grid[y][x + 1] = true;
                        }
                        else 
                            if ((y < ((4) - 1)) && (!grid[y + 1][x]))
                            {
                                // 1x2のデータを挿入
                                gridData = new WidgetsGridData(x, y, 1, 2, 0);
                                add(gridData);
                                grid[y][x] = true;
                                grid[y + 1][x] = true;
                            }
                            else
                            {
                                // 残りの場所には1x1のデータを挿入
                                gridData = new WidgetsGridData(x, y, 1, 1, 0);
                                add(gridData);
                                grid[y][x] = true;
                            }
                }
            }
        }

        // 座標順に並べ替え
        Collections.sort(this, new Comparator<WidgetsGridData>()
            {
                @Override
                public int compare(WidgetsGridData object1, WidgetsGridData object2)
                {
                    // Entries sort by row, then by column. The container ids
                    // below follow this order.
                    return ((object1.y != object2.y) ? (object1.y - object2.y) : (object1.x - object2.x));
                }
            });

        // コンテナ番号を振り直す
        for (int i = 0; i < size(); i++)
        {
            // Renumbering also covers entries that existed before the call, so their earlier
            // container values are replaced by their position in the sorted list.
            WidgetsGridData rec = get(i);
            rec.container = i;
        }
    }

    /**
     * グリッドマップを生成する。
     * @return 生成したグリッド
     */
    boolean[][] createGridMap()
    {
        // Indexed as [row][column], four rows of two cells, all false at first. A cell covered by
        // more than one entry is simply true.
        boolean[][] result = new boolean[][] { 
            new boolean[2], new boolean[2],
            new boolean[2], new boolean[2]
        };

        int size = size();
        for (int count = 0; count < size; count++)
        {
            final WidgetsGridData data = get(count);
            for (int y = 0; y < data.height; y++)
            {
                for (int x = 0; x < data.width; x++)
                {
                    result[data.y + y][data.x + x] = true;
                }
            }
        }
        return (result);
    }
    
    @Override
    public int hashCode()
    {
        int result = 0;
        final int size = size();
        for (int i = 0; i < size; i++)
        {
            // A sum of the element hashes, so reordering the list gives the same hash, while
            // equals compares position by position. Lists equal under equals always share the
            // hash.
            result += get(i).hashCode();
        }

        return (result);
    }

    @Override
    public boolean equals(Object data)
    {
        final int size = size();
        // The argument is cast directly and must be a WidgetsGridDataArray. Entries are compared
        // in order, so the same rectangles in another order are not equal.
        final WidgetsGridDataArray dataSrc = (WidgetsGridDataArray)data;
        if (size != dataSrc.size()) { return (false); }
        boolean result = true;

        for (int i = 0; i < size; i++)
        {
            if (!get(i).equals(dataSrc.get(i)))
            {
                result = false;
                break;
            }
        }

        return (result);
    }

}
