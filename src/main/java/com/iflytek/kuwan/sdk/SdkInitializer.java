/*
 * Creates the engine's log printer, enables it and passes it, with the package name as tag, to
 * DefaultProvider, whose LogSink then writes through it. getInstance keeps one instance per
 * process, and initialize does this work only until it succeeds once.
 */
package com.iflytek.kuwan.sdk;

import android.content.Context;

import com.iflytek.kuwan.engine.EngineFactory;
import com.iflytek.kuwan.printer.LogPrinter;
import com.iflytek.kuwan.tree.DefaultProvider;

/**
 * Sets up, once per process, the enabled printer that the log sink writes through.
 */
public final class SdkInitializer {

	private static SdkInitializer instance;
	private final Context context;
	private boolean initialized;

	private SdkInitializer(Context context) {
		// Only the first caller's context is used, and only its application context is kept, so
		// the singleton keeps no activity reachable.
		this.context = context.getApplicationContext();
	}

	public static synchronized SdkInitializer getInstance(Context context) {
		if (instance == null) {
			instance = new SdkInitializer(context);
		}
		return instance;
	}

	public final synchronized void initialize() {
		if (!initialized) {
			LogPrinter printer = EngineFactory.createPrinter();
			try {
				printer.enable();
			} catch (java.io.IOException e) {
				// On IOException, initialized stays false, so a later initialize call tries again
				// with a new printer.
				return;
			}
			// The package name becomes the tag that every LogSink line carries.
			DefaultProvider.INSTANCE.setup(context.getPackageName(), printer);
			initialized = true;
		}
	}
}
