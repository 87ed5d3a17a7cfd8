/*
 * Lets the user write a short message and post it to Twitter together with a captured screen
 * image, using the shared Twitter4JHelper. onCreate closes the activity at once unless the
 * launching intent reports a successful token access; otherwise it shows the capture and a live
 * count of remaining characters. A post click checks the length, shows progress and asks the
 * helper for an OAuth check. onTwitterOauthCheckResult then opens the capture file and starts the
 * upload, and the upload callbacks dismiss progress and toast the outcome; on success they also
 * broadcast ACTION_TWITTER_UPLOAD_FINISH within the app and finish. The capture path kept in the
 * helper is cleared on success and in onDestroy.
 */
package jp.ne.calmebex.widgets.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.twitter.Twitter4JHelper;
import jp.ne.calmebex.widgets.utils.FontCache;
import jp.ne.calmebex.widgets.utils.Utils;

public class TwitterUploadActivity extends BaseActivity implements
		Twitter4JHelper.OnTwitterUploadListener, View.OnClickListener,
		Twitter4JHelper.OnTwitterOauthCheckListener {
	static final String TAG = TwitterUploadActivity.class.getSimpleName();

	/**
	 * Only the typed text counts against this limit; the tag appended before posting is not
	 * counted.
	 */
	private static final int TWITTER_MESSEGE_LENGTH_MAX = 70;
	/**
	 * Appended to every message that reaches the upload, including a message taken from the hint.
	 */
	private static final String TWITTER_WIDGETS_CLIENT_TAG = " #widgethome http://widgetsapp.info/";
	private static final String TWITTER_TAG = " #widgethome";
	public static final String ACTION_TWITTER_UPLOAD_FINISH = "jp.ne.calmebex.widgets.TWITTER_UPLOAD_FINISH";

	Twitter4JHelper twitter;

	ImageView postImage;
	EditText postMessgage;
	TextView countTextView;
	View twitterPost;

	/**
	 * Created while the activity is constructed, so it runs posted toasts on the UI thread
	 * whichever thread calls the listener methods.
	 */
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Intent intent = getIntent();
		// A missing extra counts as false, so the activity also closes when it is started without
		// this flag.
		boolean result = intent.getBooleanExtra("GETTOKEN_ACCESS_RESULT", false);
		if(!result){
			finish();
			return;	
		}
		
		twitter = Twitter4JHelper.getInstance();
		setContentView(R.layout.activity_twitterupload);

		twitterPost = findViewById(R.id.twitter_post);
		twitterPost.setOnClickListener(this);

		countTextView = (TextView) findViewById(R.id.count);
		// The field starts empty, so the counter starts at the full limit.
		countTextView.setText(String.valueOf(TWITTER_MESSEGE_LENGTH_MAX));

		postMessgage = (EditText) findViewById(R.id.twitter_message);
		postMessgage.setTypeface(FontCache.getInstance().getSystemTypeface("MTLc3m.ttf"));
		postMessgage.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (countTextView != null) {
					int color = R.color.widgets_red;
					// For example, 12 typed characters give 58, shown in blue with posting
					// enabled; 71 characters give -1, shown in red with posting disabled.
					int result = TWITTER_MESSEGE_LENGTH_MAX - s.length();
					if (result >= 0) {
						color = R.color.widgets_blue;
						twitterPost.setEnabled(true);
					} else {
						twitterPost.setEnabled(false);
					}
					countTextView.setTextColor(getResources().getColor(color));
					countTextView.setText(String.valueOf(result));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		postImage = (ImageView) findViewById(R.id.post_image);
		
		setCaptureImage();
		
		postMessgage.requestFocus();
		postMessgage.setSelection(0);

	}

	/**
	 * The path is a file name in app-private storage, so it is opened with openFileInput. A
	 * missing file or an OutOfMemoryError while decoding is only logged and leaves the image
	 * empty, and the stream is closed in the finally block.
	 */
	private void setCaptureImage() {
		String file = twitter.getCaptureFilePath();
		if (file != null) {
			FileInputStream fis = null;
			try {
				fis = openFileInput(file);
				Bitmap bmp = BitmapFactory.decodeStream(fis);
				postImage.setImageBitmap(bmp);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void onTwitterUploadSuccess(Twitter4JHelper twitter4j) {
		dismissProgress();
		handler.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(TwitterUploadActivity.this,
						getString(R.string.toast_message_twitterpost), Toast.LENGTH_LONG).show();
			}
		});
		twitter.setCaptureFilePath(null);
		Intent intent = new Intent();
		intent.setAction(ACTION_TWITTER_UPLOAD_FINISH);
		// Sent through LocalBroadcastManager, so only receivers registered inside this app get it.
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
		finish();
	}

	@Override
	public void onTwitterUploadFailed(Twitter4JHelper twitter4j, Throwable throwable) {
		dismissProgress();
		throwable.printStackTrace();
		handler.post(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(TwitterUploadActivity.this,
						getString(R.string.toast_message_twitterpost_failed), Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (Utils.canClick()) {
			boolean abortable = false;
			switch (v.getId()) {
			case R.id.twitter_post:
				// Repeats the watcher's length check at click time. An overlong message only gets
				// focus back and never reaches the OAuth check.
				int messageLength = TWITTER_MESSEGE_LENGTH_MAX - postMessgage.length();
				if (messageLength < 0){
					postMessgage.requestFocus();
					abortable = true;
				}
				if (!abortable) {
					showProgress();
					// The progress shown here stays up until one of the result or upload callbacks
					// dismisses it.
					twitter.isOAuth(this);
				}
				break;
			}
		}
	}

	@Override
	public void onTwitterOauthCheckResult(Boolean result) {
		if (result) {
			String msg = null;
			// An empty field posts the hint text instead, so a post is never sent with an empty
			// message body.
			if (postMessgage.length() == 0) {
				msg = postMessgage.getHint().toString();
			} else {
				msg = postMessgage.getText().toString();
			}
			// Stays true when no capture path is set or the file cannot be opened. In both cases
			// progress is dismissed here, because no upload callback will arrive to dismiss it.
			boolean photoError = true;
			msg += TWITTER_WIDGETS_CLIENT_TAG;
			String file = twitter.getCaptureFilePath();
			if (file != null) {
				photoError = false;
				try {
					FileInputStream is = openFileInput(file);
					// The result comes back through onTwitterUploadSuccess or
					// onTwitterUploadFailed, which dismiss the progress this path left showing.
					twitter.upload(is, file, msg, this);

				} catch (FileNotFoundException e) {
					photoError = true;
					e.printStackTrace();
				}
			}
			if (photoError) {
				dismissProgress();
				handler.post(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(TwitterUploadActivity.this,
								getString(R.string.toast_message_unable_load_image),
								Toast.LENGTH_LONG).show();
					}
				});
			}
		} else {
			dismissProgress();
			handler.post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(TwitterUploadActivity.this,
							getString(R.string.toast_message_authentication_failed),
							Toast.LENGTH_LONG).show();
				}
			});
			// A failed authentication closes the activity instead of letting the user retry.
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// twitter is still null when onCreate finished early because no token result was passed.
		if (twitter != null) {
			twitter.setCaptureFilePath(null);
		}
	}
}
