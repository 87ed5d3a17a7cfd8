/*
 * Draws an analog clock face that shows the current hour and minute. The view's own background
 * drawable is taken over at construction and painted into a centred square in onDraw, then the
 * hour hand, the minute hand and a centre dot are drawn on top. Hand and dot sizes and colours
 * come from layout attributes, which setupParams reads once into the Hand and CenterDot holders
 * and uses to build their Paint objects. Each onDraw reads the clock again, and nothing in this
 * class schedules a redraw, so the hands show the time of the last draw.
 */
package jp.ne.calmebex.widgets.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

import jp.ne.calmebex.widgets.utils.AttributeUtils;
import jp.ne.calmebex.widgets.utils.Utils;

public class AnalogClockView extends View {

    static final String TAG = AnalogClockView.class.getSimpleName();
    Hand hourHand = new Hand();
    Hand minuteHand = new Hand();
    CenterDot dot = new CenterDot();

    Drawable background = null;

    /**
     * Per-hand settings: scale, length and padding are alternative ways to set the hand's length,
     * and drawHand tries them in that order.
     */
    class Hand {
        float length;
        float width;
        float padding;
        float scale;
        int color;
        Paint paint;
    }
    class CenterDot {
        float radius;
        int color;
        Paint paint;
    }

    public AnalogClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AttributeUtils attributeUtils = new AttributeUtils(context, attrs);
        setupParams(attributeUtils);

        // The background is kept for onDraw before it is replaced, so it can be drawn as a square
        // whatever the view's aspect ratio.
        background = this.getBackground();
        // 背景はonDrawで描画するので、View自体の背景は透明にする
        setBackgroundColor(Color.TRANSPARENT);

    }

    void setupParams(AttributeUtils attrs) {
        hourHand.length = attrs.getDimension("hourHandLength", 0);
        // Widths and the dot radius are multiplied by Utils.getScaledRate, while lengths and
        // paddings are used as given.
        hourHand.width = attrs.getDimension("hourHandWidth", Utils.dp2pixel(getContext(), 4)) * Utils.getScaledRate(getContext());
        hourHand.padding = attrs.getDimension("hourHandPadding", 0);
        hourHand.color = attrs.getColor("hourHandColor", Color.BLACK);
        hourHand.paint = createHandPaint(hourHand);
        // A scale of 0, the default, means no scale, which lets length or padding decide the
        // hand's length.
        hourHand.scale = attrs.getFloat("hourHandScale", 0);

        minuteHand.length = attrs.getDimension("minuteHandLength", 0);
        minuteHand.width = attrs.getDimension("minuteHandWidth", Utils.dp2pixel(getContext(), 4)) * Utils.getScaledRate(getContext());
        minuteHand.padding = attrs.getDimension("minuteHandPadding", 0);
        minuteHand.color = attrs.getColor("minuteHandColor", Color.BLACK);
        minuteHand.paint = createHandPaint(minuteHand);
        minuteHand.scale = attrs.getFloat("minuteHandScale", 0);

        dot.radius = attrs.getDimension("centerDotRadius", 0) * Utils.getScaledRate(getContext());
        dot.color = attrs.getColor("centerDotColor", Color.BLACK);
        dot.paint = createCenterDotPaint(dot);

    }

    Paint createHandPaint(Hand hand) {
        Paint ret = new Paint();
        ret.setAntiAlias(true);
        ret.setColor(hand.color);
        ret.setStrokeWidth(hand.width);
        return ret;
    }

    Paint createCenterDotPaint(CenterDot centerDot) {
        Paint ret = new Paint();
        ret.setAntiAlias(true);
        ret.setColor(centerDot.color);
        ret.setStyle(Paint.Style.FILL);
        return ret;
    }

    /**
     * 針を描画する
     * 時針、分針なら12時を基準とした360度の角度。
     * よって90度の時は3時の位置をさすことになる。
     * @param canvas
     * @param hand 指針情報
     * @param degree 12時を0度とした時計回りの角度
     */
    void drawHand(Canvas canvas, Hand hand, int degree) {
        int viewWidth = canvas.getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = canvas.getHeight() - getPaddingTop() - getPaddingBottom();
        int size = Math.min(viewWidth, viewHeight);

        // Half the smaller content side, by integer division: a content area of 200 by 300 gives
        // 100, and so does 201. Scale 0.6 then gives 60, a length of 150 is capped to 100, and a
        // padding of 10 gives 90.
        float lengthWithPadding = size /2;
        if (hand.scale != 0) {
            //スケール指定の場合は最大の長さにスケールを掛ける
            lengthWithPadding *= hand.scale;
        } else if (hand.length != 0) {
            //長さの指定があれば使用する
            lengthWithPadding = Math.min(hand.length, lengthWithPadding);
        } else {
            //パディングがあれば長さにパディングを反映
            lengthWithPadding -= hand.padding;
        }

        // Converts clock degrees to canvas angles, where 0 points right and y grows downward: 0
        // (12 o'clock) becomes 270, whose sine of -1 points the hand up, and 90 (3 o'clock)
        // becomes 0, pointing right.
        degree = (degree + 270) % 360;

        // Hands start at the centre of the padded content area, the same point drawCenterDot uses.
        float startX = viewWidth / 2 + getPaddingLeft();
        float startY = viewHeight / 2 + getPaddingTop();
        double rad = degree * Math.PI / 180;
        float endX = (float)(lengthWithPadding * Math.cos(rad) + startX);
        float endY = (float)(lengthWithPadding * Math.sin(rad) + startY);

        canvas.drawLine(startX, startY, endX, endY, hand.paint);
    }

    void drawCenterDot(Canvas canvas, CenterDot dot) {
        int viewWidth = canvas.getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = canvas.getHeight() - getPaddingTop() - getPaddingBottom();

        float x = viewWidth / 2 + getPaddingLeft();
        float y = viewHeight / 2 + getPaddingTop();
        canvas.drawCircle(x, y, dot.radius, dot.paint);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        //時と分の情報から角度で描画
        Calendar clockTime = Calendar.getInstance();
        // HOUR runs from 0 to 11, so the 12-hour positions repeat twice a day.
        int hour = clockTime.get(Calendar.HOUR);
        int minute = clockTime.get(Calendar.MINUTE);
        // The hour hand also moves 30 degrees across each hour: 3:30 gives 90 + 15 = 105 degrees,
        // and the minute hand at 30 minutes gives 180.
        int hourDegree = (int) (hour * 360f/12 + 30f * minute / 60);
        int minuteDegree = (int) (minute * 360f/60);

        // 背景をクリア
        int transcolor = Color.argb(0, 0, 0, 0);
        canvas.drawColor(transcolor);

        // Uses the same square as the hands: its side is the smaller content dimension, centred in
        // the space left over. A content area of 300 by 200 with no padding gives a 200 square
        // starting at left 50, top 0.
        if (background != null) {
            // paddingを考慮した描画基準座標位置
            int basicLeft, basicTop;

            // paddingを考慮した描画幅
            int viewWidth = canvas.getWidth() - getPaddingLeft() - getPaddingRight();
            int viewHeight = canvas.getHeight() - getPaddingTop() - getPaddingBottom();
            int size = Math.min(viewWidth, viewHeight);

            // 描画位置計算
            basicLeft = (viewWidth - size)/2 + getPaddingLeft();
            basicTop = (viewHeight - size)/2 + getPaddingTop();

            // 指定範囲への描画設定
            background.setBounds(basicLeft, basicTop, basicLeft + size, basicTop + size);

            // 描画
            background.draw(canvas);
        }

        // This order sets the stacking: background, then hour hand, then minute hand, then the dot
        // on top of both.
        drawHand(canvas, hourHand, hourDegree);
        drawHand(canvas, minuteHand, minuteDegree);
        drawCenterDot(canvas, dot);
    }
}
