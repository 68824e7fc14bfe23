package com.iflytek.kuwan.tree;

import com.iflytek.kuwan.logging.LogSink;
import com.iflytek.kuwan.printer.LogPrinter;

/**
 * Holds the shared LogSink. The sink is made on first use from the printer set up by
 * SdkInitializer; reset releases it, and the next getValue makes a new one.
 */
public enum DefaultProvider implements TreeNode {
	INSTANCE;

	private String tag;
	private LogPrinter printer;
	private LogSink value;

	public final synchronized void setup(String tag, LogPrinter printer) {
		this.tag = tag;
		this.printer = printer;
	}

	@Override
	public final synchronized LogSink getValue() {
		if (value == null && printer != null) {
			value = new LogSink(tag, printer);
		}
		return value;
	}

	@Override
	public final synchronized void reset() {
		value = null;
	}
}
