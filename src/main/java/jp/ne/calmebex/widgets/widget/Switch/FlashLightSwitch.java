/*
 * Toggles the torch through the shared CameraSingleton, so every instance of this switch sees the
 * same on/off state. It registers no observer.
 */
package jp.ne.calmebex.widgets.widget.Switch;

import android.content.Context;
import android.view.View;

import jp.ne.calmebex.widgets.utils.LogController;

public class FlashLightSwitch extends SwitchModel {
    static final String TAG = FlashLightSwitch.class.getSimpleName();
    private CameraSingleton cs = null;

    public FlashLightSwitch() {
        cs = CameraSingleton.getInstance();
    }

    @Override
    public void send(Context context, View view) {

        // The choice rests on the singleton's recorded state, not on the hardware, so the first
        // press in a process turns the light on.
        if(cs.getStatus() == CameraSingleton.State.LIGHT_OFF){
            cs.lightOn();
            LogController.d(TAG, "click : Light start");
        }else{
            cs.lightOff();
            LogController.d(TAG, "click : Light end");
        }

    }

    @Override
    public int getStatus() {
        // LIGHT_OFF gives STATE_OFF and LIGHT_ON gives STATE_ON; STATE_LOADING is kept only if
        // neither case matches.
        int state = STATE_LOADING;
        switch (cs.getStatus()) {
            case LIGHT_OFF:
                state = STATE_OFF;
                break;
            case LIGHT_ON:
                state = STATE_ON;
            default:
                break;
        }

        return state;
    }

    @Override
    public void setStateChangeReceiver(Context context) {

    }

    @Override
    public void removeStateChangeReceiver(Context context) {
    }

}
