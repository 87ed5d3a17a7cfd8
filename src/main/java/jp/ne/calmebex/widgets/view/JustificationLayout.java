/*
 * Lays out children as FrameLayout does, then moves them so they are spread evenly along one axis.
 * The first child starts at the leading padding edge, the last ends at the trailing one, and the
 * gaps between them are equal. On the other axis each child sits by its own gravity. A single
 * child is placed by its horizontal gravity and centred vertically whatever the orientation.
 */
package jp.ne.calmebex.widgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import jp.ne.calmebex.widgets.utils.AttributeUtils;

public class JustificationLayout extends FrameLayout {

    static final String TAG = JustificationLayout.class.getSimpleName();

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    int orientation = VERTICAL;

    public JustificationLayout(Context context) {
        super(context);
    }

    public JustificationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupParams(new AttributeUtils(context, attrs));
    }

    private void setupParams(AttributeUtils attrs) {
        // Read by name through AttributeUtils; any value other than VERTICAL (1) becomes
        // HORIZONTAL.
        int orientation_ = attrs.getInt("orientation", VERTICAL);
        if (orientation_ == VERTICAL)
            setOrientation(VERTICAL);
        else
            setOrientation(HORIZONTAL);
    }

    public void setOrientation(int orientation) {
        // No layout is requested here, so a change shows only at the next layout pass.
        this.orientation = orientation;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int count = getChildCount();
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (count >= 2) {
            int doneWidth = 0;
            int doneHeight = 0;
            for (int i = 0; i < count; i++) {
                doneWidth += getChildAt(i).getMeasuredWidth();
                // Both sums are taken for either orientation, but only the one along the chosen
                // axis is used.
                doneHeight += getChildAt(i).getMeasuredHeight();
            }
            // Example: a content width of 300 and three children 50 wide give (300 - 150) / 2 =
            // 75, so they start at 0, 125 and 250 past the left padding and the last ends at 300.
            // Integer division drops the remainder, leaving up to count-2 spare pixels at the end.
            // Children wider in total than the space give a negative gap and overlap.
            int hspace = (w - doneWidth) / (count - 1);
            int vspace = (h - doneHeight) / (count - 1);
            int x = getPaddingLeft();
            int y = getPaddingTop();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                // Each child is clipped to the content size, while the gap was computed from the
                // unclipped measured sizes.
                int width = Math.min(child.getMeasuredWidth(), w);
                int height = Math.min(child.getMeasuredHeight(), h);
                if (orientation == VERTICAL) {
                    x = getX(child);
                    child.layout(x, y,
                            x + width,
                            y + height);
                    y += height + vspace;
                } else if (orientation == HORIZONTAL) {
                    y = getY(child);
                    child.layout(x, y,
                            x + width,
                            y + height);
                    x += width + hspace;
                }
            }
        } else if (count == 1) {
            View child = getChildAt(0);
            int x = getX(child);
            int y = (h - child.getMeasuredHeight()) / 2 + getPaddingTop();
            child.layout(
                    x, y,
                    x + child.getMeasuredWidth(),
                    y + child.getMeasuredHeight());
        }
    }

    int getX(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int width = child.getMeasuredWidth();
        int hGravity = lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        // Gravity.LEFT and RIGHT both contain the CENTER_HORIZONTAL bit, so they are ruled out
        // first. A gravity of -1, which FrameLayout uses when none is set, also passes and centres
        // the child.
        if (hGravity != Gravity.LEFT && hGravity != Gravity.RIGHT && (lp.gravity & Gravity.CENTER_HORIZONTAL) != 0)
            return getPaddingLeft() + (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - width) / 2;
        else if (hGravity == Gravity.RIGHT)
            return getPaddingLeft() + (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) - width;
        return getPaddingLeft();
    }

    int getY(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int height = child.getMeasuredHeight();
        int vGravity = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
        // Same test as getX: TOP and BOTTOM both contain the CENTER_VERTICAL bit, so they are
        // ruled out first.
        if (vGravity != Gravity.TOP && vGravity != Gravity.BOTTOM && (lp.gravity & Gravity.CENTER_VERTICAL) != 0)
            return getPaddingTop() + (getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - height) / 2;
        else if (vGravity == Gravity.BOTTOM)
            return getPaddingTop() + (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) - height;
        return getPaddingTop();
    }

}
