/*
 * Stand-in for com.kddi.market.alml.lib.ALMLClient (au Market's licence library), which cannot be
 * had here. There is no au Market to ask, so it always refuses: bind succeeds, and every licence
 * request is answered at once with a user authentication error (-4) and an au Smart Pass status
 * of "not joined" (2). No package, key, date or setting changes that answer.
 */
package com.kddi.market.alml.lib;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ALMLClient {

	/** Binding succeeded. */
	static final int RESULT_OK = 0;
	/** The licence answer: user authentication error. */
	static final int RESULT_AUTH_ERROR = -4;
	/** The au Smart Pass answer: not joined. */
	static final int APASS_NOT_JOINED = 2;

	private boolean bound;

	public ALMLClient() {
	}

	/**
	 * Always binds to the stand-in.
	 */
	public synchronized int bind(Context context) {
		bound = true;
		return RESULT_OK;
	}

	public synchronized void unbind() {
		bound = false;
	}

	/**
	 * Answers every request with the refusal, on the caller's thread, before returning.
	 */
	public void authorizeLicense(String packageName, IALMLClientCallback callback, long cacheTime, String seed) {
		Map<String, Object> resultInfo = new HashMap<String, Object>();
		resultInfo.put("apassStatus", Integer.valueOf(APASS_NOT_JOINED));
		if (callback != null) {
			callback.onAuthorizeLicenseResult(RESULT_AUTH_ERROR, null, null, resultInfo);
		}
	}

	public interface IALMLClientCallback {
		void onAuthorizeLicenseResult(int resultCode, String license, String createTime, Map<String, Object> resultInfo);
	}
}
