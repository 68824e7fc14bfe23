/*
 * Stand-in for the stats, config and feedback service (com.iflytek.blc, not served by any
 * registry): a plain stand-in that keeps what the app hands it, so it can be read back.
 */
package com.iflytek.blc.core;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BlcServiceImpl implements BlcService {
	private static final BlcServiceImpl instance = new BlcServiceImpl();
	private Context context;
	private final Map<String, String> settings = new LinkedHashMap<String, String>();

	public static BlcServiceImpl getInstance() {
		return instance;
	}

	@Override
	public synchronized void initialize(Context context, String configPath, String appId, String version,
			String channelId, String deviceId, String subscriberId, String userId) {
		this.context = context.getApplicationContext();
		settings.put("configPath", configPath);
		settings.put("appId", appId);
		settings.put("version", version);
		settings.put("channelId", channelId);
		settings.put("deviceId", deviceId);
		settings.put("subscriberId", subscriberId);
		settings.put("userId", userId);
	}

	public synchronized Context getContext() {
		return context;
	}

	/** What the app has handed the service so far, by name. */
	public synchronized Map<String, String> getSettings() {
		return new LinkedHashMap<String, String>(settings);
	}

	@Override
	public synchronized void setDebugable(boolean debugable) {
		settings.put("debugable", String.valueOf(debugable));
	}

	@Override
	public synchronized void setLanguage(String language) {
		settings.put("language", language);
	}

	@Override
	public synchronized void setUid(String uid) {
		settings.put("uid", uid);
	}
}
