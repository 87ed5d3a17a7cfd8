/*
 * Builds a two-column, four-row grid of widget containers and draws divider lines between its
 * cells. create sizes one WidgetContainerView per WidgetsGridData entry from its cell span, using
 * either a 320x424 design area fitted to the display or the display minus status bar and dockbar.
 * onLayout then places each child by the x and y of its WidgetsGridData tag. createFrameLines
 * scans the same data to choose the interior borders, which GridFrameLayout converts from grid
 * units to pixels when drawing. Pixels left over from integer division go to cells touching the
 * right or bottom edge.
 */
package jp.ne.calmebex.widgets.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.model.WidgetsGridData;
import jp.ne.calmebex.widgets.model.WidgetsGridDataArray;
import jp.ne.calmebex.widgets.utils.Utils;

public class WidgetsGridLayout extends FrameLayout {
    static final String TAG = WidgetsGridLayout.class.getSimpleName();

    /**
     * When true, onLayout scales each child by the ratio of this layout's measured size to the
     * design area fitted to the display.
     */
    boolean scaleMode;

    public static class GridFrameLayout extends View {
        static final String TAG = GridFrameLayout.class.getSimpleName();
        /**
         * Endpoints are in grid units rather than pixels: x runs 0..2 across columns and y runs
         * 0..4 down rows; onDraw converts them.
         */
        static class Line {
            static final String TAG = Line.class.getSimpleName();
            Line(int sx, int sy, int ex, int ey){
                this.sx = sx;
                this.sy = sy;
                this.ex = ex;
                this.ey = ey;
            }
            int sx;
            int sy;
            int ex;
            int ey;
        }
        ArrayList<Line> lines = new ArrayList<>();
        Paint paint;
        public  GridFrameLayout(Context context, int rgb){
            super(context);
            // Makes sure onDraw is called so the lines are painted.
            setWillNotDraw(false);

            Resources r = context.getResources();

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(r.getDimension(R.dimen.widgets_layout_style_grid_frame_width));
            paint.setColor(rgb);
            paint.setStyle(Paint.Style.STROKE);
        }

        public void addLine(Line line){
            lines.add(line);
            invalidate();
        }

        /**
         * Stores the given list itself, so later addLine calls append to the caller's list.
         */
        public void setLines(ArrayList<Line> lines) {
            this.lines = lines;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int lineSz = lines.size();

            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            // With width 721, hUnit is 360 and hRem is 1; the remainder is added only to end
            // points on the far edge (ex == 2 or ey == 4) so lines reach the last pixel.
            int hUnit = width / 2;
            int vUnit = height / 4;
            int hRem  = width - hUnit * 2;
            int vRem  = height - vUnit *4;

            for(int i = 0 ; i < lineSz ; i++){
                Line l = lines.get(i);
                int sx = l.sx * hUnit;
                int sy = l.sy * vUnit;
                int ex = l.ex * hUnit + ((l.ex == 2) ? hRem : 0);
                int ey = l.ey * vUnit + ((l.ey == 4)? vRem : 0);
                canvas.drawLine(sx, sy, ex, ey, paint);
            }
        }
    }


    public WidgetsGridLayout(Context context, boolean scaleMode) {
        super(context);
        this.scaleMode = scaleMode;
    }

    public static WidgetsGridLayout create(Context context, WidgetsGridDataArray data, boolean scaleMode){
        WidgetsGridLayout frame = new WidgetsGridLayout(context, scaleMode);

        Resources r = context.getResources();

        final int sz = data.size();
        final String packageName = context.getPackageName();

        int containerViewWidth;
        int containerViewHeight;


        if (scaleMode) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Fits 320x424 inside the display while keeping its aspect; on 1080x1920 the rates are
            // 3.375 and about 4.53, so 3.375 wins and the area is 1080x1431.
            float scaleRate = Math.min((float) metrics.widthPixels / 320f, (float) metrics.heightPixels / 424f);
            containerViewWidth = (int)(320f * scaleRate);
            containerViewHeight = (int)(424f * scaleRate);
        }
        else {

            float bottomMenuHeight = context.getResources().getDimension(R.dimen.dockbar_height);
            float statusBarHeight = Utils.getStatusBarHeight(context);

            DisplayMetrics metrics = new DisplayMetrics();
            Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            display.getMetrics(metrics);

            containerViewWidth = metrics.widthPixels;
            // The usable height excludes the dockbar and the status bar.
            containerViewHeight = (int)(metrics.heightPixels - bottomMenuHeight - statusBarHeight);
        }


        int unitViewWidth = containerViewWidth / 2;
        int unitViewHeight = containerViewHeight / 4;
        // For a width of 1081, each unit is 540 and 1 pixel remains for the rightmost cells.
        int marginRightBottom = containerViewWidth - unitViewWidth * 2;
        int marginBottom = containerViewHeight - unitViewHeight * 4;


        for(int i = 0 ; i < sz ; i++){
            WidgetsGridData gd = data.get(i);
            WidgetContainerView v = new WidgetContainerView(context);

            // Each container gets the resource id whose name ends in its index; getIdentifier
            // returns 0 when no such id exists.
            int id = r.getIdentifier(String.format("widgets_layout_container_%d", i), "id", packageName);
            v.setCellSize(gd.width, gd.height);
            v.setTag(gd);
            v.setId(id);
            // A cell with x 1 and width 1 ends at column 2, so it takes marginRightBottom; a cell
            // with y 2 and height 2 ends at row 4 and takes marginBottom.
            int width =  unitViewWidth * gd.width + (gd.x + gd.width == 2 ? marginRightBottom : 0);
            int height = unitViewHeight * gd.height + (gd.y + gd.height == 4 ? marginBottom : 0);
            frame.addView(v, width, height);
        }
        return frame;
    }

    /**
     * colExistence[y] marks rows that need the middle vertical border, which is any cell in the
     * right column or a one-wide cell in the left. rowExistence holds the three interior
     * horizontal boundaries times two columns, at index 2*(boundary-1)+column. Cells are expected
     * within x 0..1 and y 0..3, or the indexes go out of range.
     */
    public static ArrayList<GridFrameLayout.Line> createFrameLines(WidgetsGridDataArray data){
        int sz = data.size();
        boolean colExistence[] = new boolean[4];
        boolean rowExistence[] = new boolean[6];
        ArrayList<GridFrameLayout.Line> lines = new ArrayList<>();

        for(int i = 0 ; i < sz ; i++){
            WidgetsGridData gd = data.get(i);
            for(int y = gd.y ; y < gd.y + gd.height; y++){
                if ((gd.x == 0 && gd.width == 1) || gd.x == 1){
                    colExistence[y] = true;
                }
            }

            for(int x = gd.x ; x < gd.x + gd.width ; x++){
                if (gd.y    != 0){
                    rowExistence[2 * (gd.y - 1) + x] = true;
                }
                if( gd.y + gd.height != 4) {
                    rowExistence[2 * (gd.y + gd.height - 1) + x] = true;
                }
            }
        }

        // Consecutive marked rows merge into one segment, and y skips past the merged rows; if
        // only rows 1 and 2 are marked, count is 2, y ends at 2 and the line runs from (1,1) to
        // (1,3).
        for(int y = 0; y < 4 ; y++){
            if(colExistence[y]){

                int count = 1;

                for(int k = y + 1 ; k < 4; k++){
                    if(colExistence[k]) {
                        count++;
                        y++;
                    }
                    else{
                        break;
                    }
                }
                lines.add(new GridFrameLayout.Line(1, y - (count - 1), 1, y + 1));
            }
        }

        // Boundary x+1 gets a full-width line when both columns mark it, otherwise only the marked
        // half.
        for(int x = 0; x < 3 ; x++){
            if(rowExistence[x *2]){
                if( rowExistence[x *2 + 1]){
                    lines.add(new GridFrameLayout.Line(0, x + 1, 2, x + 1));
                } else{
                    lines.add(new GridFrameLayout.Line(0, x + 1, 1, x + 1));
                }
            } else {
                if( rowExistence[x *2 + 1]) {
                    lines.add(new GridFrameLayout.Line(1, x + 1, 2, x + 1));
                }
            }
        }
        return lines;
    }

    public static GridFrameLayout createFrame(Context context, WidgetsGridDataArray data, int rgb){
        GridFrameLayout frame = new GridFrameLayout(context, rgb);
        ArrayList<GridFrameLayout.Line> lines = WidgetsGridLayout.createFrameLines(data);
        frame.setLines(lines);
        return frame;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Child positions use whole units only, since create already added the remainders to the
        // edge cells' sizes.
        int width  = getMeasuredWidth();
        int height = getMeasuredHeight();
        int sz     = getChildCount();

        int hUnit  = width  / 2;
        int vUnit  = height / 4;

        int x = 0;
        int y = 0;

        for(int i = 0 ; i < sz ; i++){
            View child = getChildAt(i);
            WidgetsGridData gd = (WidgetsGridData)child.getTag();

            x  = gd.x * hUnit;
            y  = gd.y * vUnit;

            int width1  = child.getMeasuredWidth();
            int height1 = child.getMeasuredHeight();
            if (scaleMode) {

                DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
                float scaleRate = Math.min((float) metrics.widthPixels / 320f, (float) metrics.heightPixels / 424f);
                int containerViewWidth = (int)(320f * scaleRate);
                int containerViewHeight = (int)(424f * scaleRate);

                // Scaling happens around the child's centre by default, so the child grows by half
                // its extra size on each side; leftDelta and topDelta shift it back by that half.
                // For a 540-pixel child at 1.1, the scaled width is 594 and leftDelta is 27.
                float scaleRateX = (float)getMeasuredWidth() / (float)containerViewWidth;
                float scaleRateY = (float)getMeasuredHeight() / (float)containerViewHeight;
                int leftDelta = (int)(child.getMeasuredWidth() * scaleRateX - child.getMeasuredWidth()) / 2;
                int topDelta = (int)(child.getMeasuredHeight() * scaleRateY - child.getMeasuredHeight()) / 2;
                child.setScaleX(scaleRateX);
                child.setScaleY(scaleRateY);

                child.layout(x + leftDelta, y + topDelta,
                        x + leftDelta + width1, y + topDelta + height1);
            }
            else {
                child.layout(x, y, x + width1, y + height1);
            }
        }
    }
}
