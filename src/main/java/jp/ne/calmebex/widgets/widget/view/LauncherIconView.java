/*
 * A text icon whose selected state holds it pressed: while select is true, setPressed(false) still
 * passes true to the parent class.
 */
package jp.ne.calmebex.widgets.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import jp.ne.calmebex.widgets.view.PressedTextView;

public class LauncherIconView extends PressedTextView {
    final static String TAG = LauncherIconView.class.getSimpleName();
    /**
     * 選択中を保持
     */
    boolean select = false;


    public LauncherIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setModifyFlags(0);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // 横スクロールはしない
        return false;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(select ? true : pressed);
    }

    /**
     * 選択状態を反映し、pressedと連動
     *
     * @param _select 選択状態
     */
    @Override
    public void setSelected(boolean _select) {
        select = _select;
        // super.setSelected is not called, so View's own selected state stays unchanged and only
        // the pressed state reflects selection.
        setPressed(_select);
    }


}
