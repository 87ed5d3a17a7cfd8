/*
 * Lets the user capture a screen image, post it to Twitter, and, when the upload-finish broadcast
 * arrives, store a preference entry and finish with RESULT_OK. Tapping the image starts
 * CaptureActivity, and onActivityResult decodes the returned file into the preview, records
 * captureFileName and enables the post view. Tapping the post view runs sendTwitter, which shows
 * progress and asks Twitter4JHelper whether OAuth is in place. onTwitterOauthCheckResult then
 * either starts OAuth or opens TwitterUploadActivity. The local receiver registered in onCreate
 * and unregistered in onDestroy ends the flow.
 */
package jp.ne.calmebex.widgets.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.twitter.Twitter4JHelper;
import jp.ne.calmebex.widgets.utils.ApplicationUtils;
import jp.ne.calmebex.widgets.utils.Settings;
import jp.ne.calmebex.widgets.utils.Utils;

public class RemoveAdsActivity extends BaseActivity implements Twitter4JHelper.OnTwitterOauthListener, Twitter4JHelper.OnTwitterOauthCheckListener, View.OnClickListener {

    /**
     * Request code for CaptureActivity; onActivityResult uses it to load the captured image into
     * the preview.
     */
    public static final int REQUEST_CAPTURE = 1000;

    /**
     * Request code for TwitterUploadActivity; its result is received but no action is taken on it.
     */
    public static final int REQUEST_POSTTWITTER = 1001;

    ViewPager layout;

    ImageView screenImage;

    /**
     * Assigned in sendTwitter and read again in onTwitterOauthCheckResult, so that callback
     * depends on sendTwitter having run first.
     */
    Twitter4JHelper twitter;

    View twitterpostView;

    /**
     * Created when the activity is constructed, and used to post Twitter callback UI work such as
     * the failure toast to that thread's looper.
     */
    Handler handler = new Handler();

    static final String TAG = RemoveAdsActivity.class.getSimpleName();

    /**
     * Null until a capture result is decoded; it then holds the file name CaptureActivity
     * returned, and sendTwitter checks it.
     */
    public String captureFileName = null;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_remove_ads );

        ((TextView) findViewById(R.id.widget_caption)).setText(R.string.caption_remove_ads);

        screenImage = (ImageView) findViewById(R.id.screen_capture_image);
        screenImage.setOnClickListener(this);

        twitterpostView = findViewById(R.id.unlock_twitterpost);
        twitterpostView.setOnClickListener(this);
        // The enabled state comes from ApplicationUtils.isCaptured with the field's current value,
        // which on a fresh create is null.
        twitterpostView.setEnabled( ApplicationUtils.isCaptured(this, captureFileName) );
        // Passes capture.png, the same file name that capture() asks CaptureActivity to write.
        ApplicationUtils.removeCaptureFile(this, "capture.png");

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jp.ne.calmebex.widgets.TWITTER_UPLOAD_FINISH");
        // Registered through LocalBroadcastManager, so it only gets broadcasts sent inside this
        // app's process; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onClick( View v ) {
        // The click is dropped whenever Utils.canClick returns false.
        if(Utils.canClick() == false) {
            return;
        }

        switch(v.getId()) {
        case R.id.screen_capture_image:
            capture();
            break;
        case R.id.unlock_twitterpost:
            sendTwitter();
            break;
        }
    }

    void capture() {
        // The default screen number from Settings goes along as the home extra, next to the output
        // file name.
        int defScreenNum = Settings.getInstance(this).getDefaultScreenNumber();

        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("jp.ne.calmebex.widgets.activity.CaptureActivity.extra_file", "capture.png");
        intent.putExtra("jp.ne.calmebex.widgets.activity.CaptureActivity.extra_home", defScreenNum);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    void sendTwitter() {
        // Does nothing until a capture has been recorded.
        if( !ApplicationUtils.isCaptured(this, captureFileName) ) {
            return;
        }

        // Progress stays visible until an OAuth callback or the true branch of
        // onTwitterOauthCheckResult dismisses it.
        showProgress();

        twitter = Twitter4JHelper.getInstance(this, "twittertoken.bin");
        twitter.setCaptureFilePath(captureFileName);
        // The answer arrives in onTwitterOauthCheckResult, because this activity is passed as the
        // check listener.
        twitter.isOAuth(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; the progress is also dismissed in case a Twitter
        // step is still pending.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mReceiver);
        screenImage.setImageDrawable(null);
        dismissProgress();
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        switch(requestCode) {
        case REQUEST_CAPTURE:
            // Any result other than RESULT_OK leaves the preview, the file name and the post view
            // as they were.
            if(resultCode == RESULT_OK) {
                FileInputStream stream = null;
                try {
                    // The file name is read back under the same extra key capture() used, then
                    // opened from app-private storage through openFileInput.
                    final String FILENAME = data.getStringExtra("jp.ne.calmebex.widgets.activity.CaptureActivity.extra_file");
                    stream = openFileInput(FILENAME);
                    // Decoding a full-size image can throw OutOfMemoryError, which is caught below
                    // together with the file errors.
                    Bitmap bitmap = BitmapFactory.decodeStream(stream);

                    screenImage.setImageBitmap( bitmap );
                    // These run only after opening and decoding get through without a caught
                    // error, so any failure leaves the post view in its earlier state.
                    captureFileName = FILENAME;
                    twitterpostView.setEnabled( true );
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } finally {
                    // The stream is closed on every path, and a failure to close is ignored.
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            /* DO NOTHING */
                        }
                    }
                }
            }
            break;
        case REQUEST_POSTTWITTER:
            // The upload activity's result is not used here; this activity finishes from
            // mReceiver.
            break;
        default:
            super.onActivityResult(requestCode, resultCode, data);
            break;
        }
    }

    @Override
    public void onTwitterOauthSuccess(Twitter4JHelper helper, String key, String obj) {
        // On success the only work is dismissing the progress indicator.
        dismissProgress();
        handler.post( new Runnable() {
            @Override
            public void run() {
                // do nothing
            }
        });
    }


    @Override
    public void onTwitterOauthFailed(Twitter4JHelper helper, final Throwable ex) {
        dismissProgress();

        ex.printStackTrace();

        // The toast is posted through handler, so it is shown on the handler's thread whichever
        // thread the callback arrives on.
        handler.post( new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RemoveAdsActivity.this, getString(R.string.toast_message_authentication_failed), Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    public void onRequestStartActivity( Intent intent ) throws ActivityNotFoundException {
        dismissProgress();
        // Progress is dismissed first; an ActivityNotFoundException from startActivity propagates
        // to the caller, as the signature declares.
        startActivity(intent);
    }


    @Override
    public void onTwitterOauthCheckResult( Boolean result ) {
        if( !result ) {
            twitter.oauth("widgethome://twitter", this, true);
        } else {
            dismissProgress();
            Intent intent = new Intent(this, TwitterUploadActivity.class);
            intent.putExtra("GETTOKEN_ACCESS_RESULT", true);
            startActivityForResult(intent, REQUEST_POSTTWITTER);
        }
    }

    /**
     * Runs on the upload-finish broadcast: it writes a preference entry, then finishes with
     * RESULT_OK.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            // The key built here is remove_ads_monthly_twitter_upload; the value is "1," followed
            // by the current time in milliseconds from Date.getTime.
            String productId = "remove_ads_monthly_" + "twitter_upload";
            String token = "1,"+String.valueOf(new Date().getTime());
            // commit writes synchronously, so the entry is stored before the result is set and the
            // activity finishes.
            sp.edit().putString(productId, token).commit();
            RemoveAdsActivity.this.setResult(RESULT_OK);
            finish();
        }
    };

}
