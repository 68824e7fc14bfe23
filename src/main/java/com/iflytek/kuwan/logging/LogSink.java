package com.iflytek.kuwan.logging;

import com.iflytek.kuwan.printer.LogPrinter;

/**
 * Writes log lines and exception reports through one printer. The text goes in the printer's
 * object slot, which is the part its formatter prints.
 */
public final class LogSink {

	private final String tag;
	private final LogPrinter printer;

	public LogSink(String tag, LogPrinter printer) {
		this.tag = tag;
		this.printer = printer;
	}

	public final void write(String info) {
		printer.println(tag, info, System.currentTimeMillis(), LogLevel.INFO, info);
	}

	public final void writeException(String trace) {
		printer.println(tag, trace, System.currentTimeMillis(), LogLevel.ERROR, trace);
	}
}
