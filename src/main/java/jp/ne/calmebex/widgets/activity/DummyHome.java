/*
 * Empty activity that adds nothing to the Activity defaults.
 */
package jp.ne.calmebex.widgets.activity;

import android.app.Activity;

public class DummyHome extends Activity {
}
