/*
 * Callback that receives a switch's name key when that switch's state changes.
 */
package jp.ne.calmebex.widgets.widget.Switch;

public interface SwitchStateChangeListener {
    public void onStateChange(String switchName);
}
