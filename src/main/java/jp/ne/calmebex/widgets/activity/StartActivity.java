/*
 * Shows a start screen once. If Settings records it as already viewed, onCreate finishes with
 * RESULT_OK. Otherwise a tap on the frame records it as viewed and finishes with RESULT_OK, and
 * Back finishes with RESULT_CANCELED.
 */
package jp.ne.calmebex.widgets.activity;

import android.os.Bundle;
import android.view.View;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.utils.Settings;
import jp.ne.calmebex.widgets.utils.Utils;

public class StartActivity extends BaseActivity implements View.OnClickListener {

    static final String TAG = StartActivity.class.getSimpleName();

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);

        if(Settings.getInstance(getApplicationContext()).isAlreadyViewedStartActivity()) {
            setResult(RESULT_OK);
            finish();
        }

        setContentView( R.layout.activity_start );
        findViewById(R.id.start_frame).setOnClickListener(this);
    }

    @Override
    public void onClick( View v ) {
        if(Utils.canClick() == false) {
            return;
        }
        // Stored before finishing, so later launches take the early exit in onCreate.
        Settings.getInstance(getApplicationContext()).putViewedStartActivity(true);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

}
