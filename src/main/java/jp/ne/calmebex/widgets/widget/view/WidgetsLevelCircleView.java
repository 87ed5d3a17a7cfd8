/*
 * Draws a level gauge as a full circle or an upper half circle, with an outline, a fill, optional
 * radial tick lines up to the current level, an optional line pointing at the level and an
 * optional center dot. Styling is read from XML attributes in the constructor and stored in
 * package-private fields. setLevel stores the 0 to 100 value that onDraw later reads. Each draw
 * recomputes the center, radius and angles from the canvas size, so nothing is cached between
 * frames.
 */
package jp.ne.calmebex.widgets.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import jp.ne.calmebex.widgets.utils.AttributeUtils;
import jp.ne.calmebex.widgets.utils.Utils;

/**
 * レベル円形View実装.
 * 
 */
public class WidgetsLevelCircleView extends View {
    static final String TAG = WidgetsLevelCircleView.class.getSimpleName();
    
    /** レベル (0~100) */
    private int mLevel = 0;
    /** 円内の目盛を表示するか */
    boolean drawDivisions = false;
    /** 円内の目盛の色 */
    int divisionsColor = Color.BLACK;
    /** 目盛の分割数 */
    int divisionsNum = 0;
    /** 円の縁の色  */
    int outlineColor = Color.BLACK;
    /** 円内にレベル線を表示するか */
    boolean drawLevelLine = true;
    /** 円内に表示するレベル線の色 */
    int levelLineColor = Color.RED;
    /** 円の内側を塗りつぶす色 */
    int fillColor = Color.argb(0, 0, 0, 0);
    /** 半円か円か */
    boolean semiCircle = false;
    /** センターに点を表示するか */
    boolean centerPoint = true;
    /** センターに点を表示する色 */
    int centerPointColor = Color.RED;

    public WidgetsLevelCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupParams(new AttributeUtils(context, attrs));
    }
    
    private void setupParams(AttributeUtils attrs) {
        this.drawDivisions = attrs.getBoolean("drawDivisions", false);
        this.divisionsColor = attrs.getColor("divisionsColor", Color.BLACK);
        this.divisionsNum = attrs.getInt("divisionsNumber", 0);
        this.outlineColor = attrs.getColor("outlineColor", Color.BLACK);
        this.drawLevelLine = attrs.getBoolean("drawLevelLine", false);
        this.levelLineColor = attrs.getColor("levelLineColor", Color.RED);
        this.fillColor = attrs.getColor("fillColor", Color.argb(0, 0, 0, 0));
        this.semiCircle = attrs.getBoolean("semiCircle", false);
        this.centerPoint = attrs.getBoolean("centerPoint", true);
        this.centerPointColor = attrs.getColor("centerPointColor",  Color.RED);
    }
    
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLevelCircle(canvas);
    }

    private void drawLevelCircle(Canvas canvas) {
    	// Canvasを透明化
    	canvas.drawARGB(0, 0, 0, 0);
    	
    	// Canvasの中心を求める
    	float originX = (float)(canvas.getWidth() / 2);
    	float originY = (float)(canvas.getHeight() / 2);
    	
    	
    	/******************************
    	 * リソース準備
    	 ******************************/
    	// 半円の場合は中心をCanvasの下端に置く
    	if(this.semiCircle) {
    		// Doubling the integer half-height moves the center to the bottom edge. With an odd
    		// height of 101 this gives 50*2=100, one pixel above the edge.
    		originY = originY * 2.0f;
    	}
    	
    	// 周りの円の内側を塗りつぶす絵の具を準備
        Paint fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
    	fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(this.fillColor);
        
        // 周りの円の縁を指す絵の具を準備
        Paint outlinePaint = new Paint();
        outlinePaint.setAntiAlias(true);
        outlinePaint.setColor(this.outlineColor);
    	outlinePaint.setStyle(Paint.Style.STROKE);

        // 目盛の絵の具を準備
        Paint divLinePaint = new Paint();
        divLinePaint.setAntiAlias(true);
    	divLinePaint.setStyle(Paint.Style.STROKE);

    	// レベル線の絵の具を準備
        Paint levelPaint = new Paint();
        levelPaint.setAntiAlias(true);
        levelPaint.setStyle(Paint.Style.STROKE);
        
        // 中心に表示する点の絵の具準備
        Paint centerPointPaint = new Paint();
        centerPointPaint.setAntiAlias(true);
        centerPointPaint.setStyle(Paint.Style.FILL);
        
        // 絵の具の剛毛部分の太さ設定
        outlinePaint.setStrokeWidth(Utils.dp2pixel(this.getContext(), 2) / 3);
        divLinePaint.setStrokeWidth(Utils.dp2pixel(this.getContext(), 1) / 2);
        levelPaint.setStrokeWidth(Utils.dp2pixel(this.getContext(), 2) / 2);
        
        // These FILL styles replace the STROKE styles set above; Canvas.drawLine ignores the paint
        // style and still uses the stroke width.
        divLinePaint.setStyle(Paint.Style.FILL);
        divLinePaint.setColor(this.divisionsColor);
        levelPaint.setStyle(Paint.Style.FILL);
        levelPaint.setColor(this.levelLineColor);
        centerPointPaint.setColor(this.centerPointColor);
        
    	/******************************
    	 * 半円か全円か処理
    	 ******************************/
        float pixel = Utils.dp2pixel(this.getContext(), 4);
        // In half-circle mode the center is raised by the dot radius (4 dp), the same value used
        // to draw the center dot, so the dot stays inside the view. Without a dot, the center is
        // raised by the tick width instead.
        if(semiCircle) {
        	if(centerPoint) {
        		originY = originY - pixel;
        	} else if(drawDivisions){
        		originY = originY - divLinePaint.getStrokeWidth();
        	}
        }

    	/******************************
    	 * 円のサイズ計算
    	 ******************************/
        float radius = 0;
        // Both branches yield the smaller half-extent, so the circle fits the shorter side. For
        // example, a 200x120 full-circle canvas gives min(100, 60) = 60.
        if (originX <= originY) {
            radius = originX;
        } else {
            radius = Math.min(originX, originY);
        }
        
    	// 縁の線も考慮して縁サイズを計算
        radius = radius - outlinePaint.getStrokeWidth();
        
    	/******************************
    	 * 円描画
    	 ******************************/
        if(semiCircle) {
    		// 半円描画
	        RectF rect = new RectF(originX-radius, originY-radius, originX+radius, originY+radius);
    		// Android measures arcs clockwise from 3 o'clock, so starting at 180 and sweeping 180
    		// covers the upper half. The fill passes useCenter true to close a pie shape, while
    		// the outline passes false so no line is drawn along the base.
    		canvas.drawArc(rect, 180f, 180f, true, fillPaint);
    		canvas.drawArc(rect, 180f, 180f, false, outlinePaint);
        }else {
        	// 円描画
            canvas.drawCircle(originX, originY, radius, fillPaint);
            canvas.drawCircle(originX, originY, radius, outlinePaint);
        }

        /******************************
    	 * レベル目盛り( .の部分 )と円内レベル線を作成
    	 ******************************/
        // まずは全円または半円の角度を360度または180度で求め、目盛り角度の倍率を 角度/180 で求める
        double angle = 360.0;
        if(semiCircle) {
        	angle = 180.0;
        }
        // angleRatio is 2 for a full circle and 1 for a half circle.
        double angleRatio = angle/180.0;
        
        // 次にレベルで示すための目盛り角度を求める
        //   01.レベル 100 : 全円または半円の角度
        //   02.レベル   0 : 目盛り0
        double divAngle = 0;
        // Positions later use radians = PI * value / angle, so a full circle uses PI/360 per unit,
        // and the extra multiplication by angleRatio turns degrees into these units.
        divAngle = angle * mLevel / 100;
        if(!semiCircle) {
        	double subAngle = 90.0;
        	// 円の場合は目盛原点を-90度とします
        	divAngle = divAngle - subAngle;
        	// Tracing a full circle: level 0 gives (0-90)*2 = -180, which is -PI/2, and the line
        	// ends at originY+radius, pointing straight down. Level 25 gives 0, pointing left.
        	// Level 50 gives 180, pointing up. Level 75 gives 360, pointing right. For a half
        	// circle, level 0 points left, level 50 points up and level 100 points right.
        	divAngle = divAngle * angleRatio;
        }
        
        // 目盛りを描画します
        if(drawDivisions) {
        	/** 目盛先頭 */
            double startAngle = 0.0;
            if(semiCircle) {
            	// 半円の場合は目盛原点を0度とします
            	startAngle = 0.0;
            }else {
            	// 円の場合は目盛原点を-90度とします
            	startAngle = -90.0;
            	startAngle = startAngle * angleRatio;
            }

            // 目盛角度を先に求めておきます。
            double divDistance = angle / (divisionsNum - 1) * angleRatio;
            // The test tmpAngle < divAngle stops ticks before the level itself; the level line
            // marks that position.
            for(double tmpAngle = startAngle; divDistance > 0 && tmpAngle < divAngle; tmpAngle += divDistance) {
            	double startX_Val = radius * Math.cos(Math.PI * tmpAngle / angle);
                double startY_Val = radius * Math.sin(Math.PI * tmpAngle / angle);
                
                // Subtracting the cosine moves left for positive values, and subtracting the sine
                // moves up, because screen y grows downward.
                float startX = (float)(originX - startX_Val);
                float startY = (float)(originY - startY_Val);
                
                canvas.drawLine(originX, originY, startX, startY, divLinePaint);
            }
        }
        
        // 目盛りはレベル未満まで描画しますが、
        // レベル自身はここに線を引きます。(レベルを示す線の為に)
        if(drawLevelLine) {
	        double startX_val = radius * Math.cos(Math.PI * divAngle / angle);
	        double startY_val = radius * Math.sin(Math.PI * divAngle / angle);
	        float levelX = (float)(originX - startX_val);
	        float levelY = (float)(originY - startY_val);
	        
	        canvas.drawLine(originX, originY, levelX, levelY, levelPaint);
        }
       
        // 中心に点を描画します
        if(centerPoint) {
        	canvas.drawCircle(originX, originY, pixel, centerPointPaint);
        }
    }

    /**
     * level 0~100
     */
    public void setLevel(int level) {
        // The value is stored without clamping and is used on the next onDraw.
        this.mLevel = level;
    }
}
