/*
 * Places two child views side by side in a FrameLayout and measures both to the left view's
 * height. The ratioLeft and ratioRight attributes are read in the constructor. They either split
 * the free width between the children by ratio or, when both are zero, make onFinishInflate wrap
 * the left view in a RatioLayout and give the right child whatever width remains. onFinishInflate
 * must run before measuring, because it checks the children and attributes and sets the container
 * field that onMeasure branches on. onLayout then places the children left to right with their
 * margins, each centered vertically.
 */
package jp.ne.calmebex.widgets.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import jp.ne.calmebex.widgets.utils.AttributeUtils;
import jp.ne.calmebex.widgets.view.RatioLayout;

public class Boston2x1Layout extends FrameLayout {
    final static String TAG = Boston2x1Layout.class.getSimpleName();
    // Boston1x1の時のみに利用する拡大領域のレイアウト
    RatioLayout container;
    /**
     * Both default to 0 when the attribute is absent; onFinishInflate accepts them only when both
     * are 0 or both are positive.
     */
    float ratioLeft = 0;
    float ratioRight = 0;


    public Boston2x1Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        AttributeUtils attr = new AttributeUtils(context, attrs);
        ratioLeft = attr.getFloat("ratioLeft", 0);
        ratioRight = attr.getFloat("ratioRight", 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // 子view数のチェック
        if (getChildCount() != 2) {
            throw new IllegalStateException("Boston2x1Layout: required two child view.");
        }

        // 横幅の比率パラメータチェック
        if (ratioLeft != ratioRight && (ratioLeft == 0 || ratioRight == 0)) {
            // Reached when exactly one ratio is zero, e.g. 2 and 0; both zero selects the
            // container mode and both nonzero selects the ratio split.
            throw new IllegalStateException("Boston2x1Layout: ratioLeft and ratioRight attribute invalid.");
        }
        if (ratioLeft < 0 || ratioRight < 0) {
            throw new IllegalStateException("Boston2x1Layout: ratioLeft or ratioRight attribute is minus.");
        }

        // 比率の指定が無い場合(ratioLeft/Right = 0)は
        // 左側のviewをRatioLayoutでまとめる(縦横比維持されるように)
        if (ratioLeft == 0 && ratioRight == 0) {
            // A view can have only one parent, so the left child is removed before it goes into
            // the container. Adding the container back at index 0 keeps it as child 0, which
            // onMeasure and onLayout treat as the left side.
            container = new RatioLayout(getContext());
            // 左側のviewを取り出す
            View child = getChildAt(0);
            removeViewAt(0);
            container.addView(child, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            Gravity.CENTER)
            );
            // 中に入れる(index:0=FrameLayoutの一番後ろ)
            addView(container, 0);
        }
    }

    /**
     * 横方向(左右)マージン領域の取得
     */
    int getHorizontalMargin() {
        // Sums the left and right margins of every child whose params are MarginLayoutParams;
        // other children add nothing.
        int ret = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            try {
                MarginLayoutParams lp = (MarginLayoutParams) getChildAt(i).getLayoutParams();
                ret += (lp.leftMargin + lp.rightMargin);
            } catch(ClassCastException e) {}
        }
        return ret;
    }

    /**
     * XMLで指定されたパラメータの比率に応じてwidthを設定
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // FrameLayout measures every child first, including the left view inside the container, so
        // the sizes read below are already set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 高さは左側のviewの高さに固定
        View leftChild = container != null ? container.getChildAt(0) : getChildAt(0);
        // E.g. a measured width of 320, padding of 10 and 10, and margins of 4 and 4 leave 292.
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - getHorizontalMargin();
        // Both children are remeasured to exactly this height, so the right child does not choose
        // its own height here.
        int height_spec = MeasureSpec.makeMeasureSpec(leftChild.getMeasuredHeight(), MeasureSpec.EXACTLY);

        // 比率の指定が無い場合
        if (container != null) {
            // 左側の残りの幅を右側に適用
            width -= getChildAt(0).getMeasuredWidth();
            // Container mode: the right child takes what the container left, e.g. 292 - 180 = 112.
            getChildAt(1).measure(
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    height_spec);
        }
        // 横幅の指定があった場合は左右それぞれの幅制限を設ける
        else {
            // それぞれのwidthを計算出す
            float total = ratioLeft + ratioRight;
            // total is positive because onFinishInflate rejects a single zero and any negative;
            // e.g. 292 with ratios 2 and 1 gives 194 and 97, and truncation leaves 1 pixel unused.
            int left_width = (int)(width * ratioLeft / total);
            int right_width = (int)(width * ratioRight / total);

            // viewに適用(高さは左右でそのまま固定)
            getChildAt(0).measure(
                    MeasureSpec.makeMeasureSpec(left_width, MeasureSpec.EXACTLY),
                    height_spec);
            getChildAt(1).measure(
                    MeasureSpec.makeMeasureSpec(right_width, MeasureSpec.EXACTLY),
                    height_spec);
        }

        // 二つの縦サイズが異なるものがあるときに問題があるため、大きい方に合わせる
        if (getChildAt(0).getMeasuredHeight() < getChildAt(1).getMeasuredHeight()) {
            // resizing content
            getChildAt(0).measure(
                    MeasureSpec.makeMeasureSpec(getChildAt(0).getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getChildAt(1).getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    /**
     * 子viewを横に並べ、縦方向は中央に配置
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 全体のpaddingの数字を取得
        l = getPaddingLeft();
        t = getPaddingTop();
        int layout_height = getMeasuredHeight() - t - getPaddingBottom();

        // リニアレイアウト方式で横に並べてレイアウト適用
        int child_count = getChildCount();
        int accumulate_x = l;
        for (int i = 0; i < child_count; i++) {
            View v = getChildAt(i);
            int width = v.getMeasuredWidth();
            int height = v.getMeasuredHeight();
            // E.g. a content height of 100 and a child 80 tall give y = top padding + 10.
            int y = t + (layout_height - v.getMeasuredHeight()) / 2;

            // マージン指定があれば適用
            MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
            int left_margin = lp.leftMargin;
            int right_margin = lp.rightMargin;

            // layout適用
            v.layout(accumulate_x + left_margin, y, accumulate_x + left_margin + width, y + height);
            // 次のviewの為に一つずらす
            accumulate_x += width + left_margin + right_margin;
        }
    }
}
