/*
 * Switch model for Bluetooth. send toggles the default adapter, fetched once in the constructor,
 * and getStatus maps the adapter state to off, on or other. A broadcast receiver tells the
 * inherited listener when the adapter reaches on or off. setStateChangeReceiver and
 * removeStateChangeReceiver must be paired on the same context, because unregistering a receiver
 * that was never registered throws.
 */
package jp.ne.calmebex.widgets.widget.Switch;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import jp.ne.calmebex.widgets.utils.LogController;

public class BluetoothSwitch extends SwitchModel
{
	static final String TAG = BluetoothSwitch.class.getSimpleName();

	/**
	 * null when the device has no Bluetooth.
	 */
	private BluetoothAdapter adapter;

	public BluetoothSwitch()
	{
		super();
		adapter = BluetoothAdapter.getDefaultAdapter();
	}

	public void send(Context context, View view)
	{
		if (adapter == null) {
			LogController.w(TAG, "Bluetooth is not supported");
			return;
		}
		// 切替中のタップは無視する
		int state = adapter.getState();
		if (state == BluetoothAdapter.STATE_TURNING_ON || state == BluetoothAdapter.STATE_TURNING_OFF) {
			return;
		}
		// Any state other than off is switched off. enable and disable are asynchronous, so the
		// new state arrives later through the state-change broadcast.
		if (state == BluetoothAdapter.STATE_OFF) {
			adapter.enable();
		} else {
			adapter.disable();
		}
	}

	/**
	 * Returns 0 for off, 1 for on and 2 for any other state; a transitional state reports the
	 * state it is moving toward.
	 */
	public int getStatus()
	{
		int status = 2;	// 0:off, 1:on, 2:other
		if (adapter != null) {
			switch (adapter.getState()) {
				case BluetoothAdapter.STATE_TURNING_OFF:
				case BluetoothAdapter.STATE_OFF:
					status = 0;
					break;

				case BluetoothAdapter.STATE_TURNING_ON:
				case BluetoothAdapter.STATE_ON:
					status = 1;
					break;

				default:
					status = 2;
					break;
			}
		}
		return (status);
	}

	public void setStateChangeReceiver(Context context){
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		context.registerReceiver(stateChangeReceiver, filter);
	}

	public void removeStateChangeReceiver(Context context){
		context.unregisterReceiver(stateChangeReceiver);
	}

	BroadcastReceiver stateChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent data) {
			// Nothing happens while no listener is set, so broadcasts that arrive before one is
			// attached are dropped.
			if(stateChangelistener != null){
				if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(data.getAction()))
				{
					// ERROR is the default when the extra is missing, and it matches neither
					// branch. Only the final on and off states notify, so one toggle gives one
					// notification and not a second one for the turning state.
					int state = data.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
					if(state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF){
						stateChangelistener.onStateChange(SwitchSettings.WIDGET_SWITCH_BLUETOOTH_BUTTON_NAME);
					}
				}
			}
		}
	};
}
