/*
 * Toggles the system auto-rotate setting (ACCELEROMETER_ROTATION) and reports it as a switch
 * state. send reads the current value and writes its opposite. getStatus maps 1 to STATE_ON, any
 * other value to STATE_OFF, and a missing setting to STATE_LOADING. While it is registered, a
 * content observer on that setting's URI passes the auto-rotate button name to the shared
 * listener, so the widget can read the state again.
 */
package jp.ne.calmebex.widgets.widget.Switch;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

public class AutoRotateSwitch extends SwitchModel {
    private static final String TAG = AutoRotateSwitch.class.getSimpleName();
    private Context applicationContext = null;
    private ContentResolver cResolver;
    /**
     * new Handler() binds to the looper of the thread that builds this switch, so onChange is
     * delivered on that thread.
     */
    private ContentObserver contentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // setSwitchStateChangeListener registers the observer before it assigns the listener,
            // so a change that comes early can find it null.
            if (stateChangelistener != null) {
                stateChangelistener.onStateChange(SwitchSettings.WIDGET_SWITCH_AUTOROTATE_BUTTON_NAME);
            }
        }
    };

    public AutoRotateSwitch(Context context) {
        applicationContext = context;
        cResolver = context.getContentResolver();
    }

    @Override
    public void send(Context context, View view) {
        //toggle auto-rotation
        Settings.System.putInt(cResolver,
                Settings.System.ACCELEROMETER_ROTATION, getState() ? 0 : 1);
    }

    /**
     * A missing setting yields false, so send then writes 1 and turns auto-rotation on.
     */
    private Boolean getState() {
        Boolean state = false;
        try {
            state = (Settings.System.getInt(cResolver, Settings.System.ACCELEROMETER_ROTATION) == 1) ? true : false;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return state;
    }

    public int getStatus() {
        int state;
        try {
            state = (Settings.System
                    .getInt(cResolver, Settings.System.ACCELEROMETER_ROTATION) == 1) ? STATE_ON
                    : STATE_OFF;
        } catch (Settings.SettingNotFoundException e) {
            state = STATE_LOADING;
            e.printStackTrace();

        }
        return state;
    }

    @Override
    public void setStateChangeReceiver(Context context) {
        ContentResolver resolver = context.getContentResolver();
        resolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true, contentObserver);
    }

    @Override
    public void removeStateChangeReceiver(Context context) {
        context.getContentResolver().unregisterContentObserver(contentObserver);
    }

}
