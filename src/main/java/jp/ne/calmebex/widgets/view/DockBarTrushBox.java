/*
 * Acts as the drop target that removes dragged items. While a drag hovers over it, it switches to
 * the highlighted colour, and it restores the normal colour when the drag leaves or ends. On drop
 * it passes the clip data to the listener as a remove request. Without a listener every event goes
 * to the default handling.
 */
package jp.ne.calmebex.widgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.widget.FrameLayout;

import jp.ne.calmebex.widgets.R;

/**
 * ゴミ箱描画ビュー
 */
public class DockBarTrushBox extends FrameLayout implements DockBarDrop {

    static final String TAG = DockBarTrushBox.class.getSimpleName();

    OnLauncherDropListener listener;

    public DockBarTrushBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnDropListener(OnLauncherDropListener listener) {
        this.listener = listener;
    }

    /**
     * ドラッグアンドドロップ時の変化を通知します。
     */
    @Override
    public boolean onDragEvent(DragEvent event) {
        // Returning true, including for ACTION_DRAG_STARTED, keeps this view receiving the later
        // events of the drag.
        boolean result = true;
        if (listener != null) {
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_ENTERED:
                    setBackgroundColor(getResources().getColor(R.color.dragdrop_trushbox_on));
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                case DragEvent.ACTION_DRAG_EXITED:
                    setBackgroundColor(getResources().getColor(R.color.dragdrop_trushbox));
                    break;
                case DragEvent.ACTION_DRAG_STARTED:
                    break;
                case DragEvent.ACTION_DROP:
                    listener.onDropping(OnLauncherDropListener.REQUEST_REMOVE, event.getClipData());
                    break;
                default:
                    result = super.onDragEvent(event);
            }
        } else {
            result = super.onDragEvent(event);
        }
        return result;
    }
}
