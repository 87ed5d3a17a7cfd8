/*
 * Base for the app's screens. It installs a custom layout inflater before any layout is set, and
 * owns at most one non-cancelable progress dialog. showProgress and dismissProgress both hop onto
 * the UI thread, so the dialog field is only touched there. onDestroy sets destroyed before
 * closing the dialog, so a showProgress task that runs after destruction does nothing.
 */
package jp.ne.calmebex.widgets.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import jp.ne.calmebex.widgets.utils.CustomLayoutInflater;
import jp.ne.calmebex.widgets.utils.LogController;

/**
 * 各画面の共通基底クラス
 */
public class BaseActivity extends Activity {
	static final String TAG = BaseActivity.class.getSimpleName();

	/**
	 * Non-null only while a dialog is shown; the null check in showProgress makes repeated calls
	 * show one dialog, not a stack of them.
	 */
	ProgressDialog progressDialog = null;
	boolean destroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView より前に独自のLayoutInflaterを設定する
		CustomLayoutInflater.from(new Context[]{this}, null, false);
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		closeProgress();
		super.onDestroy();
	}

	/**
	 * プログレスを表示します。どのスレッドからでも呼び出せます。
	 */
	public void showProgress() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (destroyed || isFinishing() || progressDialog != null) {
					return;
				}
				progressDialog = new ProgressDialog(BaseActivity.this);
				progressDialog.setCancelable(false);
				// If show() throws, the field is reset to null so a later call can try again
				// instead of being blocked by a dialog that never appeared.
				try {
					progressDialog.show();
				} catch (RuntimeException e) {
					LogController.w(TAG, "showProgress failed: " + e);
					progressDialog = null;
				}
			}
		});
	}

	/**
	 * プログレスを閉じます。どのスレッドからでも、onDestroy後でも呼び出せます。
	 */
	public void dismissProgress() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				closeProgress();
			}
		});
	}

	/**
	 * Runs on the UI thread, either from onDestroy or through dismissProgress; a failing dismiss
	 * is only logged, and the field is cleared either way.
	 */
	void closeProgress() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (RuntimeException e) {
				LogController.w(TAG, "dismissProgress failed: " + e);
			}
			progressDialog = null;
		}
	}
}
