package com.iflytek.kuwan.factory;

import android.content.Context;

import com.iflytek.kuwan.config.SessionConfig;
import com.iflytek.kuwan.network.NetworkConfig;

/*
 * Session config that holds the network config together with its context
 */
final class ConfigContextAdapter implements SessionConfig {
	/**
	 * These are package-private because SessionConfig declares no accessors, so only this package
	 * reads them.
	 */
	final Context context;
	final NetworkConfig config;

	ConfigContextAdapter(NetworkConfig config, Context context) {
		this.config = config;
		this.context = context;
	}
}
