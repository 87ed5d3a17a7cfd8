/*
 * Scales the padding given in XML once, at construction, with rates from Utils. One uniform rate
 * is used when the ratio is fixed; otherwise the vertical rate scales top and bottom and the
 * horizontal rate scales left and right. Both constructors read the attributes, fetch the rates
 * and then call initPadding, which depends on the flags setupParams sets. Padding set later is not
 * rescaled.
 */
package jp.ne.calmebex.widgets.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import jp.ne.calmebex.widgets.utils.AttributeUtils;
import jp.ne.calmebex.widgets.utils.Utils;

public class PaddingScaledLayout extends LinearLayout {
    private static final String TAG = PaddingScaledLayout.class.getSimpleName();

    // scaled rate
    float scaledRate;
    float verticalScaledRate;
    float horizontalScaledRate;
    // paddingのスケール要否とスケール後の値
    boolean paddingScale;
    /**
     * Scaled values, written only when paddingScale is true.
     */
    int paddingBottom, paddingLeft, paddingRight, paddingTop;

    // ratio固定にするかどうか
    boolean fixedRatioScale;

    public PaddingScaledLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // view setup
        setupParams(new AttributeUtils(context, attrs));
        // set ratio
        scaledRate = Utils.getScaledRate(context);
        verticalScaledRate = Utils.getVerticalScaledRate(context);
        horizontalScaledRate = Utils.getHorizontalScaledRate(context);
        initPadding(scaledRate, verticalScaledRate, horizontalScaledRate);
    }

    public PaddingScaledLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // view setup
        setupParams(new AttributeUtils(context, attrs));
        // set ratio
        scaledRate = Utils.getScaledRate(context);
        verticalScaledRate = Utils.getVerticalScaledRate(context);
        horizontalScaledRate = Utils.getHorizontalScaledRate(context);
        initPadding(scaledRate, verticalScaledRate, horizontalScaledRate);
    }

    private void setupParams(AttributeUtils attr) {
        // ratio固定の指定とpaddingのスケール要否
        fixedRatioScale = attr.getBoolean("fixedRatioScale", false);
        paddingScale = attr.getBoolean("paddingScale", false);
        // paddingの四辺が全て揃っている場合
        if (!fixedRatioScale && isPaddingRatioFixed()) {
            fixedRatioScale = true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initPadding(float ratio, float vratio, float hratio) {
        if (paddingScale) {
            if (fixedRatioScale) {
                // Truncated: with rate 1.5, padding 10 becomes 15 and 7 becomes 10.
                paddingBottom = (int)(getPaddingBottom() * ratio);
                paddingLeft = (int)(getPaddingLeft() * ratio);
                paddingRight = (int)(getPaddingRight() * ratio);
                paddingTop = (int)(getPaddingTop() * ratio);
            }
            // 縦横で別の比率を使う場合
            else {
                // E.g. top 8 and left 12 with a vertical rate of 1.5 and a horizontal rate of 2
                // become 12 and 24.
                paddingBottom = (int)(getPaddingBottom() * vratio);
                paddingLeft = (int)(getPaddingLeft() * hratio);
                paddingRight = (int)(getPaddingRight() * hratio);
                paddingTop = (int)(getPaddingTop() * vratio);
            }
        }

        // set padding
        if (paddingScale) {
            // When paddingScale is false, the XML padding is left as it is.
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }


    /**
     * Paddingの四辺が全て同じかの検査
     */
    private boolean isPaddingRatioFixed() {
        boolean isSame = (getPaddingTop() == getPaddingBottom()) && (getPaddingTop() == getPaddingLeft())
                && (getPaddingTop() == getPaddingRight());
        return isSame;
    }

}
