/*
 * Lets a dock bar view take a listener for launcher drops.
 */
package jp.ne.calmebex.widgets.view;

public interface DockBarDrop {
    void setOnDropListener(OnLauncherDropListener listener);
}
