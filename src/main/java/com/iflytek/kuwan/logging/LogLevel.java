/*
 * Severity levels that LogSink hands to its printer, INFO for lines and ERROR for exception
 * reports.
 */
package com.iflytek.kuwan.logging;

public enum LogLevel {
	TRACE, DEBUG, INFO, WARN, ERROR, FATAL
}
