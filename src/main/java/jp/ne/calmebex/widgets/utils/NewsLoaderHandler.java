/*
 * Single-method callback that receives a JSONObject when its caller reports completion.
 */
package jp.ne.calmebex.widgets.utils;

import org.json.JSONObject;

public interface NewsLoaderHandler {
	public void onComplete(JSONObject news);
}
