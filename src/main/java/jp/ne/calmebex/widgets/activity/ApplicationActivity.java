package jp.ne.calmebex.widgets.activity;

/**
 * ドックバーのアプリケーションドロワー枠を示すActivity
 */
public class ApplicationActivity extends BaseActivity {
}
