package com.iflytek.kuwan.entity.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ProxyInfo;

import com.iflytek.kuwan.network.DeviceInfo;

/**
 * Values of this device that the speech engine's init parameters carry.
 */
public final class AppConfig {
	private final Context mContext;

	public AppConfig(Context context) {
		mContext = context;
	}

	/**
	 * The active network's proxy as "host:port", or "none".
	 */
	public String getWapProxy() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		ProxyInfo proxy = cm == null ? null : cm.getDefaultProxy();
		if (proxy == null || proxy.getHost() == null) {
			return "none";
		}
		return proxy.getHost() + ":" + proxy.getPort();
	}

	/**
	 * The user the speech engine sees: the device id, or the device key when that is refused.
	 */
	public String getUser() {
		DeviceInfo info = new DeviceInfo(mContext);
		String id = info.getDeviceId();
		return id.length() > 0 ? id : info.getDeviceKey();
	}
}
