package com.iflytek.kuwan.logformat;

import com.iflytek.kuwan.logging.LogLevel;

public final class DefaultLogFormatter implements LogFormatter {
	StringBuffer buffer = new StringBuffer(256);
	private String separator = "-";

	@Override
	public final String format(String tag, String subTag, long uid,
			LogLevel prio, Object obj) {
		// The buffer is reused across calls, so it is cleared first to drop the previous line.
		if (buffer.length() > 0) {
			buffer.delete(0, buffer.length());
		}
		if (tag != null) {
			buffer.append(tag);
			buffer.append(' ');
		}
		// Null tag, prio or obj are left out, but uid always appears: tag "Net", uid 7, no prio,
		// obj "ok" gives "Net 7:-ok".
		buffer.append(uid).append(':');
		if (prio != null) {
			buffer.append('[').append(prio).append(']');
		}
		if (obj != null) {
			buffer.append(separator).append(obj);
		}
		return buffer.toString();
	}
}
