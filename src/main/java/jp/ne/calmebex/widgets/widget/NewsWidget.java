/*
 * Fills up to three headline views in a widget whose layout depends on its cell size. On activity
 * creation it collects whichever headline TextViews the layout has, then starts a NewsLoader whose
 * callback reads responseData.feed.entries and, if non-empty, writes titles into the views in
 * order.
 */
package jp.ne.calmebex.widgets.widget;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import jp.ne.calmebex.widgets.R;
import jp.ne.calmebex.widgets.jar.WidgetFrame;
import jp.ne.calmebex.widgets.utils.NewsLoader;
import jp.ne.calmebex.widgets.utils.NewsLoaderHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsWidget extends WidgetFrame {

	private static final String TAG = NewsWidget.class.getSimpleName();

	private ArrayList<TextView> newsHeadlineTextViews;

	private JSONArray mEntries = null;
	
	@Override
	public int getDefaultLayoutId(int width, int height) {
		int id;
		// Only 1x1 and 1x2 have their own layouts; any other size, such as 2x1 or 3x3, uses the
		// 2x2 layout.
		if (width == 1 && height == 1) {
			id = R.layout.theme_news_1_1x1;
		} else if (width == 1 && height == 2) {
			id = R.layout.theme_news_1_1x2;
		} else {
			id = R.layout.theme_news_1_2x2;
		}
		return id;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		newsHeadlineTextViews = new ArrayList<TextView>();
		String[] newsTextViewIds = new String[] { "widget_news_1_text", "widget_news_2_text", "widget_news_3_text" };
		for (String newsTextViewId : newsTextViewIds) {
			TextView tv = (TextView)findViewByIdentifier(newsTextViewId);
			// Smaller layouts lack some ids and return null, so the list may hold fewer than three
			// views.
			if (tv != null) {
				newsHeadlineTextViews.add(tv);
			}
		}
		NewsLoader newsLoader = new NewsLoader();
		newsLoader.loadNewsData(new NewsLoaderHandler() {
			@Override
			public void onComplete(JSONObject data) {
				Log.d(TAG, "onComplete: " + data.toString());
				try {
					JSONObject results = data.getJSONObject("responseData");
					JSONObject feeds = results.getJSONObject("feed");
					// A missing key throws JSONException and leaves the headlines untouched.
					mEntries = feeds.getJSONArray("entries");
					if (mEntries.length() > 0) {
						updateNews();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void updateNews() {
		for (int idx = 0; idx < newsHeadlineTextViews.size(); ++idx) {
			TextView tv = newsHeadlineTextViews.get(idx);
			// With three views and two entries, headlines 0 and 1 are shown and the third view is
			// hidden.
			if (idx < mEntries.length()) {
				try {
					JSONObject entry = mEntries.getJSONObject(idx);
					String title = entry.getString("title");
					tv.setText(title);
					tv.setVisibility(View.VISIBLE);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				tv.setVisibility(View.GONE);
			}
		}
	}
}
