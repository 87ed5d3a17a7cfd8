/*
 * Shows a grid dialog of the activities that can act as a home screen each time this activity
 * resumes, and then launches or acts on the user's pick before finishing. The dialog comes from
 * the shared ApplicationEnumerator, which calls back into this activity through
 * OnApplicationSelectListener for a picked app, a cancel, the ad tile or the default-home tile.
 * The package install and uninstall receiver is registered on resume and released on pause, and
 * the dialog is dismissed on pause, so both exist only while the activity is in the foreground.
 */
package jp.ne.calmebex.widgets.app.launchhome;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.activity.BaseActivity;
import jp.ne.calmebex.widgets.app.launchhome.utils.ApplicationEnumerator;
import jp.ne.calmebex.widgets.utils.ApplicationUtils;
import jp.ne.calmebex.widgets.utils.CustomAlertDialog;
import jp.ne.calmebex.widgets.utils.LogController;

/**
 * ホームアプリケーション一覧を表示し、選択されたアプリケーションを起動する為のアクティビティ
 */
public class HomeChooserActivity extends BaseActivity implements ApplicationEnumerator.OnApplicationSelectListener {

    /**
     * ログ出力用タグ
     */
    static final String TAG = HomeChooserActivity.class.getSimpleName();

    /**
     * 選択ダイアログ
     */
    CustomAlertDialog dialog;

    /**
     * アプリケーション情報取得オブジェクト
     */
    ApplicationEnumerator enumrator = null;

    /** アプリ一覧画面のアダプタ */
    ApplicationEnumerator.ApplicationAdapter adapter = null;

    /** 広告表示ビュー */
    View adsView = null;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // アプリケーション情報取得オブジェクトインスタンスを取得
        enumrator = ApplicationEnumerator.getInstance(this);
    }

     /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        // A new dialog and adapter are built on every resume, so the home list is queried again
        // from the package manager whenever the activity comes back to the foreground.
        super.onResume();

        // アプリケーション選択ダイアログを表示
        dialog = enumrator.showApplicationSelectDialog(this, R.string.launchhome_dialog_title, this);
        // インストールイベント取得オブジェクトに登録
        if (enumrator != null) {
            enumrator.registerInstallPackage(this);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {
        super.onPause();

        // ダイアログを非表示
        if (dialog.isShowing()) {
            // Dismissing also fires the dialog's dismiss listener, which takes the grid adapter
            // off the enumerator's install listeners, so no stale adapter is notified after the
            // activity leaves the foreground.
            dialog.dismiss();
        }
        // インストールイベント取得オブジェクトから解除
        if (enumrator != null) {
            // Pairs with the registration in onResume; the enumerator holds only one receiver and
            // clears it here, so the next resume registers a fresh one against this activity.
            enumrator.unregisterInstallPackage(this);
        }
    }

    /**
     * アプリケーションが選択された際にコールバックされるメソッド
     * @param info 選択されたアプリケーション情報
     */
    @Override
    public void onApplicationSelected(ResolveInfo info) {
        // アプリケーションを起動
        launchApplication(info);
        // 終了
        finish();
    }

    /**
     * アプリケーションが未選択（終了）の場合にコールバックされるメソッド
     */
    @Override
    public void onApplicationSelectCanceled() {
        // 終了
        finish();
    }

    /**
     * アプリケーション起動処理。<br>
     * 自分自身が選択され、親から起動されていた場合は自分を終了する。
     * @param info 選択されたアプリケーション情報
     */
    void launchApplication(ResolveInfo info) {
        // The package and class name of the chosen activity identify exactly which component to
        // start.
        String packageName = info.activityInfo.packageName;
        String className = info.activityInfo.name;

        // The intent keeps ACTION_MAIN with the HOME category but names the exact component, so
        // the chosen home starts directly; FLAG_ACTIVITY_NEW_TASK starts it in its own task.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setClassName(packageName, className);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // If the pick is this app's own home and the starting intent carried the startedbyparent
        // extra as true, the activity only finishes instead of starting it; otherwise the
        // component is started. An exception from startActivity, such as no matching activity,
        // shows a short failure toast instead.
        try {
            // 選択されたパッケージ名と起動クラス名をログ出力
            LogController.v(TAG, "packageName=" + packageName);
            LogController.v(TAG, "className=" + className);

            // 自分自身の選択の場合
            if (packageName.equals(ApplicationEnumerator.PACKAGENAME_WIDGETHOME)) {
                // 起動元を取得
                if (getIntent().getBooleanExtra("startedbyparent", false)) {
                    // 終了
                    finish();
                } else {
                    // アプリ起動
                    startActivity(intent);
                }
            } else {
                // アプリ起動
                startActivity(intent);
            }
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.launchhome_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The %s is filled with this app's own package name to form the store's detail page address.
     */
    private static final String MARKET_FORMAT = "https://play.google.com/store/apps/details?id=%s"; 

    /**
     * 自アプリのGooglePlayページを開く
     */
    public void gotoGooglePlay() {
        // The activity finishes first, so it closes whether or not the store page can be opened; a
        // failure still shows the toast from this context.
        finish();

        String packageName= ApplicationEnumerator.PACKAGENAME_WIDGETHOME;
        Intent mIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(String.format(MARKET_FORMAT,packageName)));

        try{
            startActivity(mIntent);
        }catch (Exception e) {
            Toast.makeText(this, getString(R.string.launchhome_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * レイアウトファイルから呼び出されるGooglePlay連携
     * @param v クリックされたビュー
     */
    public void gotoGooglePlayFromLayoutFileEvent(View v) {
        // Takes a View so a layout can bind it through an onClick attribute; it just forwards to
        // gotoGooglePlay.
        gotoGooglePlay();
    }

    /**
     * 自アプリの広告が選択された際にコールバックされるメソッド
     */
    @Override
    public void onAdsSelected() {
        // The ad tile appears only when this app's own package is not among the listed home
        // activities.
        gotoGooglePlay();
    }

    /**
     * デフォルトホーム変更が選択された際にコールバックされるメソッド
     */
    @Override
    public void onDefaultHomeChangeSelected() {
        // The chooser closes first, then the system's home selection is opened through
        // ApplicationUtils.
        finish();
        ApplicationUtils.showHomeApplicationSelector(this);
    }
}
