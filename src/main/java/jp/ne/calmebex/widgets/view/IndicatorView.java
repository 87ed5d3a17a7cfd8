/*
 * Draws a row of page dots centred in the frame, one per page, with the dot at the current index
 * checked. setMax and setCurrent store their value and rebuild through update. update grows or
 * shrinks the row to max dots and sets each dot's image.
 */
package jp.ne.calmebex.widgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.utils.AttributeUtils;
import jp.ne.calmebex.widgets.utils.Utils;

/**
 * 現在のページ位置を示すインジケータ描画クラスです。
 */
public class IndicatorView extends FrameLayout {

    /**
     * Read by name through AttributeUtils. When true, setMax hides the view for zero or one page
     * and shows it for more; when false, visibility is left alone.
     */
    boolean invisibleAtSinglePage;

    LinearLayout container;

    int max = 0;
    int current = 0;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);

        setupParams(new AttributeUtils(context, attrs));

        addView(container, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    private void setupParams(AttributeUtils attrs) {
        invisibleAtSinglePage = attrs.getBoolean("invisibleAtSinglePage", false);
    }

    /**
     * インジケータの最大数を設定します。
     * 
     * @param max
     */
    public void setMax(int max) {
        this.max = max;
        if (invisibleAtSinglePage) {
            // INVISIBLE keeps the view's space in the layout.
            if (max <= 1)
                this.setVisibility(INVISIBLE);
            else
                this.setVisibility(VISIBLE);
        }
        update();
    }

    /**
     * 現在のインデックスを指定します。
     * 
     * @param index
     */
    public void setCurrent(int index) {
        this.current = index;
        update();
    }

    void update() {
        Context context = getContext();
        int size = Utils.dp2pixel(context, 8);
        int padding = Utils.dp2pixel(context, 10);

        if (max > container.getChildCount()) {
            while (max != container.getChildCount()) {
                ImageView image = new ImageView(context);
                image.setPadding(padding, 0, padding, 0);
                // Each dot is 8dp tall and 28dp wide: 8dp of image plus 10dp of padding on each
                // side.
                container.addView(image, padding * 2 + size, size);
            }
        }

        if (max < container.getChildCount()) {
            while (max != container.getChildCount()) {
                // Extra dots are removed from the front; every remaining dot has its image reset
                // below anyway.
                container.removeViewAt(0);
            }
        }

        for (int i = 0; i < max; i++) {
            ImageView image = (ImageView) container.getChildAt(i);
            // A current outside 0 to max-1 leaves every dot empty.
            image.setImageResource(i == current ? R.drawable.shape_indicator_check
                    : R.drawable.shape_indicator_empty);
        }
    }
}
