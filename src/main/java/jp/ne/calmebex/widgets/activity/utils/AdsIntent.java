/*
 * String keys for ad broadcasts: three extras carry an ad slot's id, icon and label, and three
 * actions signal a load success, a load failure or a cleared slot.
 */
package jp.ne.calmebex.widgets.activity.utils;

public interface AdsIntent {
	public static final String EXTRA_ADS_ID = "jp.ne.calmebex.widgets.extra_ads_id";
	public static final String EXTRA_ADS_ICON = "jp.ne.calmebex.widgets.extra_ads_icon";
	public static final String EXTRA_ADS_LABEL = "jp.ne.calmebex.widgets.extra_ads_label";
	
	public static final String ACTION_ADS_SUCCESS = "jp.ne.calmebex.widgets.action_ads_success";
	public static final String ACTION_ADS_FAILED = "jp.ne.calmebex.widgets.action_ads_failed";
	public static final String ACTION_ADS_CLEAR = "jp.ne.calmebex.widgets.action_ads_clear";
}
