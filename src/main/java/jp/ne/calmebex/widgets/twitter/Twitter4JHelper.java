/*
 * Wraps Twitter4J in one process-wide helper for OAuth sign-in, verifier exchange, tweeting, photo
 * upload and a credential check. Each of these runs as an AsyncTask tracked in a shared list until
 * it finishes. Sign-in needs a fixed order in one process: oauth() stores the OAuthAuthorization,
 * the RequestToken and the listener on the singleton, the browser returns to TwitterTokenActivity,
 * and its getAccessToken call reuses those fields. The token and secret are AES/CBC-encrypted with
 * a key cut from the app's signing certificates, kept in a private file, and reloaded on creation.
 * Listeners are called from the tasks' worker threads.
 */
package jp.ne.calmebex.widgets.twitter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.WidgetsApplication;
import jp.ne.calmebex.widgets.activity.BaseActivity;
import jp.ne.calmebex.widgets.activity.TwitterUploadActivity;
import jp.ne.calmebex.widgets.utils.LogController;
import jp.ne.calmebex.widgets.utils.Settings;
import jp.ne.calmebex.widgets.utils.Utils;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.OAuthAuthorization;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;
import twitter4j.conf.ConfigurationContext;
import twitter4j.media.ImageUpload;
import twitter4j.media.ImageUploadFactory;
import twitter4j.media.MediaProvider;

/**
 * Twitter使用に必要なOauth認証や写真アップロードなどの機能をラップしたヘルパライブラリ。
 * 
 */
public class Twitter4JHelper {
	final static String TAG = Twitter4JHelper.class.getSimpleName();

	/**
	 * There is a single shared helper; the first getInstance(context, path) call fixes the context
	 * and token file for the rest of the process.
	 */
	private static Twitter4JHelper instance = null;

	public interface OnTwitterOauthListener {
		void onTwitterOauthSuccess(Twitter4JHelper helper, String token, String tokenSecret);
		void onTwitterOauthFailed(Twitter4JHelper helper, Throwable e);
		void onRequestStartActivity(Intent intent) throws ActivityNotFoundException;
	}

	public interface OnTwitterUploadListener {
		void onTwitterUploadSuccess(Twitter4JHelper helper);
		void onTwitterUploadFailed(Twitter4JHelper helper, Throwable e);
	}

	public interface OnTwitterGetAccessTokenListener {
		void onTwitterGetAccessTokenSuccess(Twitter4JHelper helper, String token, String tokenSecret);
		void onTwitterGetAccessTokenFailed(Twitter4JHelper helper, Throwable e);
	}

	public interface OnTwitterTweetListener {
		void onTwitterTweetSuccess(Twitter4JHelper helper);
		void onTwitterTweetFailed(Twitter4JHelper helper, Throwable e);
	}
	
	public interface OnTwitterOauthCheckListener {
		void onTwitterOauthCheckResult(Boolean valid);
	}
	
	/**
	 * Holds the application context, so the singleton keeps no reference to the calling Activity.
	 */
	Context context;
	String tokenFilename;

	/**
	 * Holds the current access token, which is null when the file was missing or unreadable; every
	 * TwitterAsyncTask builds its configuration from it.
	 */
	AccessToken token;
	String callbackUri;
	/**
	 * Set by RequestTokenTask's constructor and reused by TwitterTokenActivity to report a failed
	 * token exchange after the browser round trip.
	 */
	OnTwitterOauthListener oauthListener;
	/**
	 * Kept between RequestTokenTask and GetAccessTokenTask, because the verifier exchange needs
	 * the same authorization object and request token.
	 */
	OAuthAuthorization oauth = null;
	RequestToken request = null;
	
	/**
	 * Tasks that have started and not yet passed onPostExecute; access is guarded by synchronizing
	 * on the list itself.
	 */
	ArrayList<AsyncTask<?, ?, ?>> asyncTasks = new ArrayList<AsyncTask<?,?,?>>();
	
	private String captureFilePath = null;

	private Twitter4JHelper(Context context, String tokenFilePath) {
		this.context = context.getApplicationContext();
		tokenFilename = tokenFilePath;
		readAccessToken();
	}

	/**
	 * Later calls return the existing instance and ignore both arguments, so passing a different
	 * tokenFilePath after the first call has no effect.
	 */
	public static Twitter4JHelper getInstance(Context context, String tokenFilePath) {
		if (instance == null) {
			instance = new Twitter4JHelper(context, tokenFilePath);
		}
		return instance;
	}

	/**
	 * Returns null until the two-argument overload has run in this process.
	 */
	public static Twitter4JHelper getInstance() {
		return instance;
	}
	
	/**
	 * 認証情報をファイルから読み込む
	 * @return アクセス・トークン
	 */
	boolean readAccessToken() {
		// Overwrites the field even when reading fails, so a missing or corrupt file also clears
		// any token held in memory.
		token = AccessTokenHelper.readToken(context, tokenFilename);
		return (token != null);
	}
	
	/**
	 * OAuth認証を実行する。
	 * 認証が成功すると、oauthListener.onTwitterOauthSuccessが呼ばれる。
	 * 
	 * 失敗時はoauthListener.onTwitterOauthFailed。
	 * @param callbackUri コールバックURIスキーム
	 * @param listener 結果を受け取るリスナ
	 * @param force 保存済みのアクセストークンを使わずに認証するかを指定
	 */
	public void oauth(String callbackUri, OnTwitterOauthListener listener, boolean force) {
		// With force false and a readable file, success is reported at once on the caller's thread
		// and no network request is made; otherwise the browser flow starts.
		if (!force && readAccessToken()) {
			// アクセスキーがすでにあるのでキャッシュから復帰する
			listener.onTwitterOauthSuccess(this, token.getToken(), token.getTokenSecret());
		} else {
			// AsyncTask.execute returns the task itself, which is what gets registered for
			// tracking.
			addTask(new RequestTokenTask(listener).execute(callbackUri));
		}
	}
	/**
	 * 写真の指定パスをアップロード
	 * @param path
	 * @param message
	 * @param listener
	 */
	public void upload(String path, String message, OnTwitterUploadListener listener) {
		addTask(new RequestUploadTask(listener).execute(path, message));
	}
	/**
	 * 写真をInputStreamから読み込んでアップロード
	 * @param inputStream 写真のストリーム
	 * @param fileName ファイル名(適当で良い)
	 * @param message 
	 * @param listener
	 */
	public void upload(InputStream inputStream, String fileName, String message, OnTwitterUploadListener listener) {
		// The task closes the stream once the upload ends, whatever the outcome.
		addTask(new RequestUploadTask(listener).setBinary(inputStream).execute(fileName, message));
	}
	
	public void tweet(String message, OnTwitterTweetListener listener) {
		addTask(new RequestTweetTask(listener).execute(message));
	}
	public void getAccessToken(String verifier, OnTwitterGetAccessTokenListener listener) {
		addTask(new GetAccessTokenTask(listener).execute(verifier));
	}
	void addTask(AsyncTask<?, ?, ?> task) {
		synchronized(asyncTasks) {
			asyncTasks.add(task);
		}
	}
	void removeTask(AsyncTask<?, ?, ?> task) {
		synchronized(asyncTasks) {
			// Matches by identity and removes only the first occurrence.
			for (int i = 0, s = asyncTasks.size(); i < s; i++) {
				if (asyncTasks.get(i) == task) {
					asyncTasks.remove(i);
					break;
				}
			}
		}
	}
	/**
	 * Base of every task here: each takes String parameters and unregisters itself from asyncTasks
	 * after running, in onPostExecute on the UI thread.
	 */
	abstract class TwitterAsyncTask extends AsyncTask<String, Integer, Object> {
		@Override
		protected void onPostExecute(Object result) {
			// 終了したら無条件でリストから外す
			removeTask(this);
		}
		public Twitter getTwitterInstance() {
			return new TwitterFactory(getConfigurationBuilder().build()).getInstance();
		}
		public ConfigurationBuilder getConfigurationBuilder() {
			// Needs a loaded token: when token is null the getToken calls throw, so run this only
			// after a successful read or token exchange.
			ConfigurationBuilder builder = new ConfigurationBuilder();
			builder.setOAuthConsumerKey(getKey(context));
			builder.setOAuthConsumerSecret(getSecret(getBytes()));
			builder.setOAuthAccessToken(token.getToken());
			builder.setOAuthAccessTokenSecret(token.getTokenSecret());
			return builder;
		}
	}
	public static class TwitterTokenActivity extends BaseActivity implements OnTwitterGetAccessTokenListener {
		public final static String GETTOKEN_ACCESS_RESULT = "GETTOKEN_ACCESS_RESULT";
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// Started from the browser callback URI; the verifier in its query finishes the
			// sign-in begun by oauth().
			Twitter4JHelper helper = Twitter4JHelper.getInstance();
			try {
				showProgress();
				Intent intent = getIntent();
				// Relies on the oauth and request fields that RequestTokenTask set earlier in the
				// same process.
				helper.getAccessToken(intent.getData().getQueryParameter("oauth_verifier"), this);
			} catch (Throwable e) {
				// After a process restart there is no helper, and no sign-in to finish.
				if (helper == null) {
					finish();
				} else {
					helper.oauthListener.onTwitterOauthFailed(helper, e);
				}
			}
		}
		@Override
		public void onTwitterGetAccessTokenSuccess(Twitter4JHelper helper, String token, String tokenSecret) {
			dismissProgress();
			// Both outcomes close this screen and reopen TwitterUploadActivity, with
			// GETTOKEN_ACCESS_RESULT telling it whether sign-in succeeded; EXCLUDE_FROM_RECENTS
			// keeps that launch out of the recents list.
			finish();
			Intent intent = new Intent(this, TwitterUploadActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.putExtra(GETTOKEN_ACCESS_RESULT, true);
			startActivity(intent);
		}
		@Override
		public void onTwitterGetAccessTokenFailed(Twitter4JHelper helper, Throwable e) {
			dismissProgress();
			// The original oauth listener hears of the failure before the upload screen is
			// reopened with false.
			helper.oauthListener.onTwitterOauthFailed(helper, e);
			finish();
			Intent intent = new Intent(this, TwitterUploadActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.putExtra(GETTOKEN_ACCESS_RESULT, false);
			startActivity(intent);
		}
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// The progress indicator is also dismissed here so it does not outlive the activity.
			dismissProgress();
		}
	}
	/**
	 * ログイン開始
	 */
	class RequestTokenTask extends TwitterAsyncTask {
		public RequestTokenTask(OnTwitterOauthListener listener) {
			// Stores the listener on the outer helper rather than the task, so later steps of the
			// flow can reach it.
			oauthListener = listener;
		}
		@Override
		protected Object doInBackground(String... params) {
			try {
				// デフォルトのConfigurationを取得
				Configuration conf = ConfigurationContext.getInstance();

				// Built from the global default configuration; the consumer key and secret are
				// supplied separately on the next line.
				oauth = new OAuthAuthorization(conf);
				oauth.setOAuthConsumer(getKey(context), getSecret(getBytes()));

				// params[0] is the callback URI that the authorization page redirects to after the
				// user approves.
				request = oauth.getOAuthRequestToken(params[0]);

				// 取得したrequestTokenの認証URLを開く
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(instance.request.getAuthorizationURL()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // ContextからのActivity呼び出し
				// Runs on the worker thread. An ActivityNotFoundException thrown by the listener
				// lands in the catch below and is reported as an OAuth failure.
				oauthListener.onRequestStartActivity(intent);
			} catch (Throwable e) {
				oauthListener.onTwitterOauthFailed(Twitter4JHelper.this, e);
			}
			return null;
		}
	}
	class RequestTweetTask extends TwitterAsyncTask {
		OnTwitterTweetListener listener;
		public RequestTweetTask(OnTwitterTweetListener listener) {
			this.listener = listener;
		}
		@Override
		protected Object doInBackground(String... params) {
			try {
				//  ツイートを実行
				Twitter twitter = getTwitterInstance();
				// params[0] is the status text.
				twitter.updateStatus(params[0]);
				listener.onTwitterTweetSuccess(Twitter4JHelper.this);
			} catch (TwitterException e) {
				listener.onTwitterTweetFailed(Twitter4JHelper.this, e);
			}
			return null;
		}
	}
	class GetAccessTokenTask extends TwitterAsyncTask {
		OnTwitterGetAccessTokenListener listener;
		public GetAccessTokenTask(OnTwitterGetAccessTokenListener listener) {
			this.listener = listener;
		}
		@Override
		protected Object doInBackground(String... params) {
			try {
				// Lifts StrictMode restrictions for this worker thread only, before the network
				// call and the file write.
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);

				token = oauth.getOAuthAccessToken(request, params[0]);
				// The token is saved before the listener runs, so a later oauth() call without
				// force can reuse it.
				AccessTokenHelper.writeToken(context, tokenFilename, token.getToken(), token.getTokenSecret());

				listener.onTwitterGetAccessTokenSuccess(Twitter4JHelper.this, token.getToken(), token.getTokenSecret());
			} catch (Throwable e) {
				listener.onTwitterGetAccessTokenFailed(Twitter4JHelper.this, e);
			}
			return null;
		}
	}
	// アップロードまでの手順を実行
	class RequestUploadTask extends TwitterAsyncTask {
		OnTwitterUploadListener listener;
		InputStream binary;
		public RequestUploadTask(OnTwitterUploadListener listener) {
			this.listener = listener;
		}
		RequestUploadTask setBinary(InputStream inputStream) {
			binary = inputStream;
			return this;
		}
		@Override
		protected String doInBackground(String... params) {
			try {
				ConfigurationBuilder builder = getConfigurationBuilder();

				// MediaProviderをTWITTERに設定
				Configuration photoconf = builder.setMediaProvider(MediaProvider.TWITTER.name()).build();
				ImageUploadFactory factory = new ImageUploadFactory(photoconf);

				ImageUpload upload = factory.getInstance();

				if (binary != null) {
					upload.upload(params[0], binary, params[1]);
				} else {
					upload.upload(new File(params[0]), params[1]);
				}

				listener.onTwitterUploadSuccess(Twitter4JHelper.this);
			} catch (Throwable e) {
				listener.onTwitterUploadFailed(Twitter4JHelper.this, e);
			} finally {
				// The stream is closed and dropped in every case, success or failure.
				if (binary != null) {
					try {
						binary.close();
					} catch (IOException e) {
					}
					binary = null;
				}
			}
			return null;
		}
	}

	/**
	 * Twitterからのアクセストークンの有効性をチェック
	 *
	 */
	class AsyncOAuthCheckTask extends TwitterAsyncTask {
		OnTwitterOauthCheckListener listener;
		public AsyncOAuthCheckTask(OnTwitterOauthCheckListener listener) {
			this.listener = listener;
		}
		@Override
		protected Object doInBackground(String... params) {
			Twitter twitter;
			try {
				// Any failure while building the client, such as having no stored token, reports
				// false without touching the network.
				twitter = getTwitterInstance();
			} catch (Exception e) {
				listener.onTwitterOauthCheckResult(false);
				return null;
			}
			User user = null;
			try {
				// A TwitterException, for example from a revoked token, leaves user null, so the
				// result is false.
				user = twitter.verifyCredentials();
			} catch (TwitterException e) {
				e.printStackTrace();
			}
			listener.onTwitterOauthCheckResult(user != null);
			return null;
		}
	}
	public void isOAuth(OnTwitterOauthCheckListener listener) {
		addTask(new AsyncOAuthCheckTask(listener).execute());
	}

	private byte[] getBytes() {
		// keys only sizes the buffer. The result is Utils.getKey() followed by
		// WidgetsApplication.getKey(), and the empty secondkeys adds nothing.
		byte[] keys = new byte[Utils.getKey().length + WidgetsApplication.getKey().length];
		byte[] secondkeys = new byte[] {};
		ByteBuffer buffer = ByteBuffer.allocate(keys.length + secondkeys.length);
		return buffer.put(Utils.getKey()).put(WidgetsApplication.getKey()).put(secondkeys).array();
	}
	/**
	 * Twitterとの通信に必要なシークレットを生成
	 * @param salt 結合済みのキー
	 * @return 生成結果
	 */
	public String getSecret(byte[] salt) {
		// The result depends only on the combined key bytes from getBytes().
		return Utils.format("", salt);
	}
	/**
	 * TwitterへAPI経由でアクセスするためのContext依存キーを取得
	 * @param context
	 * @return
	 */
	public String getKey(Context context) {
		// Combines the keys string resource with Settings.getValue() through Utils.format.
		return Utils.format(context.getString(R.string.keys), Settings.getValue());
	}

	/**
	 * アクセストークンを暗号化してファイルに保存・読み込みするためのヘルパ
	 *
	 */
	static class AccessTokenHelper {
		/**
		 * Each record is the length-prefixed ciphertext followed by the length-prefixed IV;
		 * readEncryptData reads them back in that order.
		 */
		static void writeEncryptData(DataOutputStream out, EncryptData data) throws IOException {
			writeBinary(out, data.encryptedData);
			writeBinary(out, data.iv);
		}
		static void writeBinary(DataOutputStream out, byte[] data) throws IOException {
			// Writes a big-endian int length, then the raw bytes; for example, a 32-byte
			// ciphertext takes 36 bytes on disk.
			out.writeInt(data.length);
			out.write(data);
		}
		static EncryptData readEncryptData(DataInputStream in) throws IOException {
			// Java evaluates arguments left to right, so the first block read is the ciphertext
			// and the second is the IV, matching writeEncryptData.
			return new EncryptData(readBinary(in), readBinary(in));
		}
		static byte[] readBinary(DataInputStream in) throws IOException {
			int length = in.readInt();
			// A negative length from a corrupt file throws here, and readToken catches that and
			// returns a null token.
			byte[] buffer = new byte[length];
			in.read(buffer);
			return buffer;
		}
		/**
		 * The file holds two records, the token and then the secret. Any exception while opening,
		 * reading or decrypting yields null.
		 */
		public static AccessToken readToken(Context context, String filename) {
			AccessToken token = null;
			DataInputStream inputStream = null;
			try {
				inputStream = new DataInputStream(context.openFileInput(filename));
				// Uses new String with the platform default charset, matching the getBytes calls
				// in writeToken.
				String access = new String(decrypt(context, readEncryptData(inputStream)));
				String secret = new String(decrypt(context, readEncryptData(inputStream)));
				token = new AccessToken(access, secret);
			} catch(Throwable t) {
				t.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
					}
				}
			}
			return token;
		}
		public static boolean writeToken(Context context, String filename, String token, String secret) {
			DataOutputStream outputStream = null;
			try {
				// MODE_PRIVATE replaces any earlier file, so only the latest token is kept.
				outputStream = new DataOutputStream(context.openFileOutput(filename, Context.MODE_PRIVATE));
				writeEncryptData(outputStream, encrypt(context, token.getBytes()));
				writeEncryptData(outputStream, encrypt(context, secret.getBytes()));
				// Returns true only after both records are written; the stream is closed in
				// finally either way.
				return true;
			} catch (Throwable t) {
				t.printStackTrace();
			} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
					}
				}
			}
			return false;
		}
		static EncryptData encrypt(Context context, byte[] data) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding"); //$NON-NLS-1$

			cipher.init(Cipher.ENCRYPT_MODE, getSecretKeySpec(context));
			// Initialising without an IV lets the cipher pick a fresh random one. It is stored
			// alongside the ciphertext so decrypt can rebuild it.
			return new EncryptData(cipher.doFinal(data), cipher.getIV());
		}

		static byte[] decrypt(Context context, EncryptData data) throws InvalidKeyException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding"); //$NON-NLS-1$

			IvParameterSpec ips = new IvParameterSpec(data.iv);
			// Must use the same key as encrypt, so stored tokens stay readable only while the
			// app's signing certificates are unchanged.
			cipher.init(Cipher.DECRYPT_MODE, getSecretKeySpec(context), ips);
			return cipher.doFinal(data.encryptedData);
		}

		static SecretKeySpec getSecretKeySpec(Context context) {
			// The key is the first 32 bytes of the concatenated signatures, giving AES-256. A
			// shorter blob is passed through whole, and AES then accepts it only at 16 or 24
			// bytes.
			return new SecretKeySpec(trimBinary(getSignatureBinary(context), 32), "AES"); //$NON-NLS-1$
		}

		static byte[] getSignatureBinary(Context context) {
			try {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
				// Every signature is appended in the order the package manager returns them.
				for (Signature signature : packageInfo.signatures) {
					try {
						stream.write(signature.toByteArray());
					} catch (IOException e) {
						return null;
					}
				}
				byte[] binary = stream.toByteArray();
				LogController.v(TAG, "key length="+binary.length);
				return binary;
			} catch (Throwable t) {
				return null;
			}
		}
		static byte[] trimBinary(byte[] binary, int length) {
			byte[] result = binary;
			// Only longer arrays are copied. For example, an 800-byte blob with length 32 yields
			// bytes 0 to 31, while a 20-byte blob comes back as the same array.
			if (binary.length > length) {
				result = new byte[length];
				System.arraycopy(binary, 0, result, 0, length);
			}
			return result;
		}
		static void dumpBinary(String tag, byte[] binary) {
			StringBuffer buffer = null;
			for (int i = 0; i <= binary.length; i++) {
				if (i % 16 == 0) {
					if (buffer != null) {
						LogController.v(TAG, tag + ":" + String.format("", 16) + ": " + buffer.toString());
					}
					buffer = new StringBuffer();

				}
				if (i < binary.length) {
					buffer.append(String.format("", binary[i]));
				}
			}
		}
	}
	
	/**
	 * Pairs a ciphertext with the CBC IV it was produced under; both are needed to decrypt.
	 */
	static class EncryptData {
		byte[] encryptedData;
		byte[] iv;
		EncryptData(byte[] data, byte[] iv) {
			this.encryptedData = data;
			this.iv = iv;
		}
	}
	/**
	 * Stored on the singleton, so a path set on one screen can be read back by another within the
	 * same process.
	 */
	public String getCaptureFilePath() {
		return captureFilePath;
	}
	public void setCaptureFilePath(String path) {
		captureFilePath = path;
	}
}
