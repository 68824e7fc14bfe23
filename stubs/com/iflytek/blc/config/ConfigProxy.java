/*
 * Stand-in for the stats, config and feedback service (com.iflytek.blc, not served by any
 * registry): a plain stand-in that keeps what the app hands it, so it can be read back.
 */
package com.iflytek.blc.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.blc.core.BlcServiceImpl;

import java.util.UUID;

public final class ConfigProxy {
	private static final String PREFS = "blc_stub";

	/**
	 * Hands the observer a config update naming this install's uid and returns 0; without an
	 * initialized service it reports a failure and returns -1.
	 */
	public static int start(ConfigObserver observer) {
		String uid = getUid();
		if (uid == null) {
			observer.OnConfigFailure("-1", "service not initialized");
			return -1;
		}
		observer.OnConfigUpdated("uid=" + uid);
		return 0;
	}

	/** The uid assigned to this install: made once and kept in the app's preferences. */
	public static synchronized String getUid() {
		Context context = BlcServiceImpl.getInstance().getContext();
		if (context == null) {
			return null;
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String uid = prefs.getString("uid", null);
		if (uid == null) {
			uid = UUID.randomUUID().toString();
			prefs.edit().putString("uid", uid).commit();
		}
		return uid;
	}
}
