/*
 * A navigation section with one fixed "remove ads" row followed by AD_COUNT ad slots filled by
 * AsterAdsManager. getView remembers the image and text views of each ad slot. Later ad callbacks,
 * posted through the handler, update those views in place without rebinding the list. Until
 * startAd creates the manager, ad rows show a transparent icon and loading text.
 */
package jp.ne.calmebex.widgets.activity.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jp.ne.calmebex.widgets.R;

public class NavigaterAds extends NavigaterItemGroup implements AsterAdsManager.OnAsterAdsListener {

	public NavigaterAds(Context context) {
		super(context);
        // This class declares its own applicationContext field, and the methods here read that
        // field, so it is set from the given context.
        applicationContext = context.getApplicationContext();
		text = new int[] { REMOVEADS };
		icon = new int[] { R.drawable.leftnavi_rmads };
	}

	@Override
	public CharSequence getTitle() {
		return applicationContext.getString(R.string.ads);
	}

	@Override
	public Drawable getTitleIcon() {
		return null;
	}

	@Override
	public int getCount() {
		// Always 1 + 3 = 4 rows, whether or not any ad has loaded.
		return text.length + AD_COUNT;
	}

	@Override
	public Object getItem(int position) {
		if (position < 0) {
			return null;
		}
		if (text.length > 0 && position < text.length) {
			return text[position];
		}
		if (position < text.length + AD_COUNT && ads != null) {
			int index = position - text.length;
			return ads.getAdInfo(index);
		}
		return null;
	}

	@Override
	public Drawable getIcon(int position) {
		if (position < text.length) {
			return applicationContext.getResources().getDrawable(icon[position]);
		} else {
			int index = position - text.length;
			AsterAdsManager.AdInfo info = ads != null ?ads.getAdInfo(index) : null; 
			// A fully transparent ColorDrawable keeps the row's layout while no ad image is
			// present.
			return info != null && info.image != null ? new BitmapDrawable(null, info.image)
					: new ColorDrawable(Color.argb(0, 0, 0, 0));
		}
	}

	@Override
	public CharSequence getText(int position) {
		if (position < text.length) {
			return applicationContext.getString(text[position]);
		} else {
			int index = position - text.length;
			AsterAdsManager.AdInfo info = ads != null ? ads.getAdInfo(index) : null;
			return info != null && info.text != null ? info.text : applicationContext.getString(R.string.ads_loading);			
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (position < text.length) {
			view = super.getView(position, convertView, parent);
		} else {
			view = super.getView(position, convertView, parent);
			Object obj = view != null ? view.getTag() : null;
			if (obj != null && obj instanceof ViewHolder) {
				ViewHolder holder = (ViewHolder) obj;
				int index = position - text.length;
				imageView[index] = holder.imageView;
				textView[index] = holder.textView;
			}
		}		
		return view;
	}

	public void startAd() {
		// The manager is created once. A RuntimeException while building it leaves ads null, so
		// later starts, stops and touches do nothing and the rows keep their placeholders.
		if (ads == null) {
			try {
				ads = new AsterAdsManager(applicationContext, AD_COUNT, this);
			} catch (RuntimeException e) {
				ads = null;
			}
		}
		if (ads != null) {
			ads.startAd();
		}
	}

	public void stopAd() {
		if (ads != null) {
			ads.stopAd();
		}
	}
	
	/**
	 * The id is forwarded unchanged to the manager.
	 */
	public void processTouch(int id) {
		if (ads != null) {
			ads.processTouch(id);
		}
	}

	@Override
	public void onAsterAdsClear(final int id) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (imageView[id] != null && textView[id] != null) {
					imageView[id].setImageDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
					textView[id].setText(applicationContext.getString(R.string.ads_loading));
				}
			}
		});
	}

	@Override
	public void onAsterAdsLoadFailed(final int id) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (imageView[id] != null && textView[id] != null) {
					imageView[id].setImageDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
					textView[id].setText(applicationContext.getString(R.string.ads_leftnavi_error));
				}
			}
		});
	}

	@Override
	public void onAsterAdsLoadSuccess(final int id, final AsterAdsManager.AdInfo info) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (imageView[id] != null && textView[id] != null) {
					imageView[id].setImageDrawable(new BitmapDrawable(null, info.image));
					textView[id].setText(info.text);			
				}
			}
		});
	}

	/**
	 * Filled by getView; a recycled row moving to another slot leaves the old slot pointing at the
	 * same views.
	 */
	TextView[] textView = new TextView[AD_COUNT];
	ImageView[] imageView = new ImageView[AD_COUNT];
	int [] text = null;
	int [] icon = null;
	
	AsterAdsManager ads;
	Context  applicationContext;
	/**
	 * Created during construction, so it posts to the looper of the thread that built this object.
	 */
	Handler handler = new Handler();
	static final int  AD_COUNT = 3;
	public static final int REMOVEADS = R.string.remove_ads;
	static final String TAG = NavigaterAds.class.getSimpleName();
}
