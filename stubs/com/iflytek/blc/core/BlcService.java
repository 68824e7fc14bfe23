/*
 * Stand-in for the stats, config and feedback service (com.iflytek.blc, not served by any
 * registry): a plain stand-in that keeps what the app hands it, so it can be read back.
 */
package com.iflytek.blc.core;

import android.content.Context;

public interface BlcService {
	void initialize(Context context, String configPath, String appId, String version, String channelId,
			String deviceId, String subscriberId, String userId);

	void setDebugable(boolean debugable);

	void setLanguage(String language);

	void setUid(String uid);
}
