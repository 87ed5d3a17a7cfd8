/*
 * Draws one anti-aliased diagonal from the top-right to the bottom-left in the color given to
 * setColor.
 */
package jp.ne.calmebex.widgets.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import jp.ne.calmebex.widgets.utils.LogController;

public class CalendarSlashView extends View {
    final static String TAG = CalendarSlashView.class.getSimpleName();

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Starts at 0, which is fully transparent, so nothing visible is drawn before setColor.
     */
    int lineColor;

    public CalendarSlashView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float scale = getContext().getResources().getDisplayMetrics().density;
        // A 2dp inset rounded to pixels: at density 2.0 this is (int)4.5 = 4, drawn with a 2px
        // stroke.
        int margin = (int) (2.0f * scale + 0.5f);
        // 右上から左下への斜線を描く
        paint.setColor(lineColor);
        paint.setStrokeWidth(1 * getResources().getDisplayMetrics().density);
        int w = getWidth();
        int h = getHeight();
        LogController.d(TAG, "w, h = " + w + ", " + h);
        canvas.drawLine(w - margin, margin, margin, h - margin, paint);
    }

    public void setColor(int color) {
        lineColor = color;
        invalidate();
    }
}
