/*
 * Contract for turning a tag, message, timestamp, level and extra into text.
 */
package com.iflytek.kuwan.logformat;

import com.iflytek.kuwan.logging.LogLevel;

public interface LogFormatter {
	String format(String tag, String message, long timestamp, LogLevel level,
			Object extra);
}
