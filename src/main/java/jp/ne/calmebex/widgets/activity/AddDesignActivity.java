package jp.ne.calmebex.widgets.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.utils.Utils;

/**
 * Shows one design (theme pack) with a link to its Google Play page, or that it is installed.
 */
public class AddDesignActivity extends BaseActivity implements View.OnClickListener {

    static final String TAG = AddDesignActivity.class.getSimpleName();

    public static final String EXTRA_DESIGN = "jp.ne.calmebex.widgets.activity.AddDesignActivity";

    /**
     * Indexed by EXTRA_DESIGN: 0 Helsinki, 1 Montreal, 2 Paris, 3 Boston (green), 4 Madrid (white),
     * 5 Brussels (black). Both arrays are in the same order.
     */
    static final int[] LAYOUTS = {
        R.layout.activity_adddesign_helsinki,
        R.layout.activity_adddesign_montreal,
        R.layout.activity_adddesign_paris,
        R.layout.activity_adddesign_boston,
        R.layout.activity_adddesign_madrid,
        R.layout.activity_adddesign_brussels
    };

    static final String[] PACKAGES = {
        "jp.ne.calmebex.widgets.theme.helsinki",
        "jp.ne.calmebex.widgets.theme.montreal",
        "jp.ne.calmebex.widgets.theme.paris",
        "jp.ne.calmebex.widgets.theme.boston",
        "jp.ne.calmebex.widgets.theme.madrid",
        "jp.ne.calmebex.widgets.theme.brussels"
    };

    String packageName;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);

        int design = getIntent().getIntExtra(EXTRA_DESIGN, 0);
        packageName = PACKAGES[design];
        setContentView( LAYOUTS[design] );
        findViewById(R.id.adddesign_not_added_layout).setOnClickListener(this);
    }

    /**
     * Checked on every resume, so coming back from the store shows the design as installed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean installed = Utils.isPackageInstalled(this, packageName);
        findViewById(R.id.adddesign_not_added_layout).setVisibility(installed ? View.GONE : View.VISIBLE);
        findViewById(R.id.adddesign_added_button).setVisibility(installed ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick( View v ) {
        if(Utils.canClick() == false) {
            return;
        }
        // MARKET_FORMAT takes the package name in its single %s.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(SettingsActivity.MARKET_FORMAT, packageName)));
        startActivity(intent);
    }
}
