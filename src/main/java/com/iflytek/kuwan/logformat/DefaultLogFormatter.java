package com.iflytek.kuwan.logformat;

import com.iflytek.kuwan.logging.LogLevel;

public final class DefaultLogFormatter implements LogFormatter {
	StringBuffer buffer = new StringBuffer(256);
	private String separator = "-";

	@Override
	public final String format(String tag, String message, long timestamp,
			LogLevel level, Object extra) {
		// The buffer is reused across calls, so it is cleared first to drop the previous line.
		if (buffer.length() > 0) {
			buffer.delete(0, buffer.length());
		}
		if (tag != null) {
			buffer.append(tag);
			buffer.append(' ');
		}
		// Null tag, level or extra are left out, but timestamp always appears: tag "Net",
		// timestamp 7, no level, extra "ok" gives "Net 7:-ok".
		buffer.append(timestamp).append(':');
		if (level != null) {
			buffer.append('[').append(level).append(']');
		}
		if (extra != null) {
			buffer.append(separator).append(extra);
		}
		return buffer.toString();
	}
}
