/*
 * Hands a news result to the given handler on the main thread. It posts a task that builds a
 * response whose entries array is empty and passes it to onComplete. The callback therefore runs
 * on a later turn of the main loop, even when loadNewsData is called from the main thread.
 */
package jp.ne.calmebex.widgets.utils;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ニュースを読み込み、UIスレッドで NewsLoaderHandler に渡します。
 * 結果は {"responseData":{"feed":{"entries":[{"title":...},...]}}} の形です。
 * 取得先のフィードは設定されていないため、記事のない結果を返します。
 */
public class NewsLoader {
	static final String TAG = NewsLoader.class.getSimpleName();

	final Handler handler = new Handler(Looper.getMainLooper());

	public void loadNewsData(final NewsLoaderHandler newsLoaderHandler) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject feed = new JSONObject().put("entries", new JSONArray());
					JSONObject responseData = new JSONObject().put("feed", feed);
					newsLoaderHandler.onComplete(new JSONObject().put("responseData", responseData));
				} catch (JSONException e) {
					LogController.e(TAG, "loadNewsData", e);
				}
			}
		});
	}
}
