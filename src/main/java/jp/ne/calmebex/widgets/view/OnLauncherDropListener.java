/*
 * Callback that receives a request code and the ClipData that was dropped.
 */
package jp.ne.calmebex.widgets.view;

import android.content.ClipData;

public interface OnLauncherDropListener {
	public static final int REQUEST_REMOVE = 0;
	
	void onDropping(int requestNo, ClipData clipData);
}
