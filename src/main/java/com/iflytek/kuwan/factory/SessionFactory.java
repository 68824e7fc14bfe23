/*
 * Builds a Session from a callback and an AppInfo, wrapping the network config and the context in
 * a ConfigContextAdapter so that Session receives them as a SessionConfig.
 */
package com.iflytek.kuwan.factory;

import android.content.Context;

import com.iflytek.business.operation.entity.AppInfo;
import com.iflytek.kuwan.callback.ResultCallback;
import com.iflytek.kuwan.network.NetworkConfig;
import com.iflytek.kuwan.session.Session;

public final class SessionFactory {

	public static Session create(Context context, NetworkConfig config, AppInfo appInfo, ResultCallback callback) {
		return new Session(callback, appInfo, new ConfigContextAdapter(config, context));
	}
}
