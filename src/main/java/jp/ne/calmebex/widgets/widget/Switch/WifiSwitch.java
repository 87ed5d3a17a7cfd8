/*
 * Toggles Wi-Fi on and off through a WifiManager that every instance shares, reports the current
 * state as a small on/off/other code, and passes Wi-Fi state broadcasts to the listener held by
 * SwitchModel. The constructor must run before send or getStatus, since both read the static
 * manager it fills in. setStateChangeReceiver and removeStateChangeReceiver are meant to be called
 * as a pair on the same context.
 */
package jp.ne.calmebex.widgets.widget.Switch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.view.View;

import jp.ne.calmebex.widgets.utils.LogController;

public class WifiSwitch extends SwitchModel
{
	static final String TAG = WifiSwitch.class.getSimpleName();
	/**
	 * Static, so all instances share one manager; the context of the first instance built supplies
	 * it.
	 */
	private static WifiManager manager = null;
	private Context applicationContext = null;

	private static final Object lock = new Object();

	int state;

	public WifiSwitch(Context context)
	{
		super();
		this.applicationContext = context;
		// The lock stops two constructors running at once from both fetching the service.
		synchronized (lock)
		{
			if (manager == null)
			{
				manager = (WifiManager) applicationContext.getSystemService(Context.WIFI_SERVICE);
			}
		}
	}

	public void send(Context context, View view)
	{
		{
			state = manager.getWifiState();
			// A tap is ignored while Wi-Fi is mid-transition, so a request never reverses a change
			// already under way.
			if (state == WifiManager.WIFI_STATE_DISABLING || state == WifiManager.WIFI_STATE_ENABLING) {
				return;
			}
			boolean newState = (state == WifiManager.WIFI_STATE_DISABLED) |
					(state == WifiManager.WIFI_STATE_DISABLING);

			// Disabled turns into true and enabled into false; any other state, such as unknown,
			// also turns Wi-Fi off.
			manager.setWifiEnabled(newState);
			try {
				// Sleeps one second on the calling thread after each request, which blocks that
				// thread.
				Thread.sleep(1000);
			} catch(Exception e) {
				LogController.d("WifiSwitch", "renda sinaide");
			}
		}

	}


	public int getStatus()
	{
		int currentState = manager.getWifiState();
		int status = 0;	// 0:off, 1:on, 2:other

		switch (currentState) {
			case WifiManager.WIFI_STATE_DISABLING:
			case WifiManager.WIFI_STATE_DISABLED:
				status = 0;
				break;

			case WifiManager.WIFI_STATE_ENABLED:
				status = 1;
				break;

			// Enabling counts as on and disabling as off, so the code reports where Wi-Fi is
			// heading.
			case WifiManager.WIFI_STATE_ENABLING:
				status = 1;
				break;

			default:
				status = 2;
				break;
		}
		return (status);
	}

	public void setStateChangeReceiver(Context context){
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		context.registerReceiver(stateChangeReceiver,filter);

	}
	public void removeStateChangeReceiver(Context context){
		// Android throws IllegalArgumentException if this receiver was not registered on this
		// context.
		context.unregisterReceiver(stateChangeReceiver);

	}

	BroadcastReceiver stateChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent data) {
			if(stateChangelistener != null){
				if(WifiManager.WIFI_STATE_CHANGED_ACTION.equals(data.getAction()))
				{
					int state = data.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
					// Only settled states fire the callback, so one toggle gives one notification
					// rather than one for the transition and another for the end.
					if(state == WifiManager.WIFI_STATE_ENABLED || state == WifiManager.WIFI_STATE_DISABLED){
						stateChangelistener.onStateChange("widget_switch_wifi_button");
					}
				}

			}
		}
	};


}
