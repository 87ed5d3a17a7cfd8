/*
 * Wraps an icon-ad loader that fills a fixed number of ad slots, keeps each slot's latest image
 * and title, and forwards loader events to one listener. The constructor registers this object as
 * the handler for slot ids 0 to requestAdCount-1 and leaves loading stopped, so nothing loads
 * until startAd is called. Each loader callback overwrites its slot under the lock and then
 * notifies the listener outside the lock. getAdInfo reads slots under the same lock.
 */
package jp.ne.calmebex.widgets.activity.utils;

import android.content.Context;
import android.graphics.Bitmap;

import jp.maru.mrd.IconContent;
import jp.maru.mrd.IconHandler;
import jp.maru.mrd.IconLoader;

public class AsterAdsManager implements IconHandler<Integer> {
	static final String TAG = AsterAdsManager.class.getSimpleName();
	static final String MEDIA_CODE = "YOUR_ASTA_MEDIA_CODE";
    static public class AdInfo {
        public int id;
        public Bitmap image;
        public String text;    
    }
    public static interface OnAsterAdsListener {
        public void onAsterAdsLoadSuccess(int id, AdInfo adInfo);
        public void onAsterAdsLoadFailed(int id);
        public void onAsterAdsClear(int id);
    }
	
    Object lock = new Object();
	IconLoader<Integer> astaIconLoader;
	/**
	 * Tracks whether loading was started here, so repeated startAd or stopAd calls reach the
	 * loader only once per change.
	 */
	boolean runningAd;
	AdInfo[] adInfo = null;
	OnAsterAdsListener listener;

    
    public AsterAdsManager(Context context, int requestAdCount, OnAsterAdsListener l) {
    	listener = l;
        astaIconLoader = new IconLoader<Integer>(MEDIA_CODE, context);
    	adInfo = new AdInfo[requestAdCount];
    	for(int i = 0; i < requestAdCount; i++) {
    		astaIconLoader.putIconHandler(i, this);
    		adInfo[i] = new AdInfo();
    		adInfo[i].id = i;
    	}
    	astaIconLoader.stopLoading();
    }

	public void startAd() {	    		
		if(astaIconLoader != null) {
			if (!runningAd) {
				astaIconLoader.startLoading();
				runningAd = true;
			}
		}
	}

	public void stopAd() {	    			
		if(astaIconLoader != null) {
			if(runningAd) {
				astaIconLoader.stopLoading();
				runningAd = false;
			}
		}
	}
	
	/**
	 * Returns the slot object itself, not a copy, so its fields change when later callbacks for
	 * that id arrive. An out-of-range id such as -1 or requestAdCount gives null.
	 */
	public AdInfo getAdInfo(int i) {
		synchronized (lock) {
			if(adInfo == null) return null;
			if(i < 0 || i >= adInfo.length) return null;
			return adInfo[i];
		}
	}
	
	
	@Override
	public void iconLoaderClearContent(IconLoader<Integer> source, Integer id) {
	    synchronized (lock) {
	    	adInfo[id].image = null;
	    	adInfo[id].text = null;
		}
		if(listener != null) {
			listener.onAsterAdsClear(id);
		}
	}

	@Override
	public void iconLoaderDidFailToLoad(IconLoader<Integer> source, Integer id) {
	    synchronized (lock) {
	    	adInfo[id].image = null;
	    	adInfo[id].text = null;
	    }
		if(listener != null) {
			listener.onAsterAdsLoadFailed(id);
		}
	}

	@Override
	public void iconLoaderDidReceiveContent(IconLoader<Integer> source,
			Integer id, IconContent content) {
	    synchronized (lock) {
	    	adInfo[id].image = content.getIcon();
	    	adInfo[id].text = content.getTitle();
	    }
		if(listener != null) {
			// The listener receives the same slot object that getAdInfo returns.
			listener.onAsterAdsLoadSuccess(id, adInfo[id]);
		}
	}

	
	public void processTouch(int id) {
		astaIconLoader.processTouch(id);
	}
	
}
