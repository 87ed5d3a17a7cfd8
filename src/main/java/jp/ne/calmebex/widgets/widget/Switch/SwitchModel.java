package jp.ne.calmebex.widgets.widget.Switch;

import android.content.Context;
import android.view.View;

/**
 * when overriding those module, If you need contents,proper broadcast or other methods to detect
 * Switch button state,
 * plz make sure to implements appropriate process for user models.
 */
public abstract class SwitchModel {

    public static final int STATE_OFF = 0;
    public static final int STATE_ON = 1;
    public static final int STATE_LOADING = 2;


    /**
     * Set after the receiver is registered, so events arriving in between find it null.
     */
    SwitchStateChangeListener stateChangelistener;

    public void setSwitchStateChangeListener(Context context, SwitchStateChangeListener listener) {
        setStateChangeReceiver(context);
        this.stateChangelistener = listener;
    }

    /**
     * The listener is cleared before unregistering, so no callback reaches it during teardown. The
     * IllegalArgumentException for an unregistered receiver is ignored, so a second call is
     * harmless.
     */
    public void removeSwitchStateChangeListener(Context context) {
        stateChangelistener = null;

        try {
            removeStateChangeReceiver(context);
        } catch (IllegalArgumentException e) {
            //receiver not registered
        }
    }

    /**
     * set registered Broadcast receiver inside the derived class.
     **/
    public abstract void setStateChangeReceiver(Context context);

    public abstract void removeStateChangeReceiver(Context context);

    public abstract void send(Context context, View view);

    /**
     * Read out accordingly status of the models.
     * 0 = disconnected,
     * 1 = connected,
     * 2 = Unclear.
     **/
    public abstract int getStatus();
}
