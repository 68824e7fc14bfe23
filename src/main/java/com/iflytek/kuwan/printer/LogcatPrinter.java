/*
 * Writes formatted records to Android Logcat. It starts disabled, so println drops every record
 * until enable is called, and disable stops output again. Each LogLevel maps to one Logcat
 * priority. Levels without a case are dropped.
 */
package com.iflytek.kuwan.printer;

import android.util.Log;
import com.iflytek.kuwan.logging.LogLevel;

/**
 *  处理Android Logcat输出
 */

public final class LogcatPrinter extends AbstractLogPrinter {

	/**
	 * 不可用
	 */
	@Override
	public final void disable() {
		enabled = false;
	}

	/**
	 * 构造函数
	 */
	public LogcatPrinter() {
		super();
	}

	/**
	 * 输出内容
	 */
	@Override
	public final void println(String tag, String msg, long time, LogLevel level, Object throwable) {
		// Subclasses can reach the protected formatter directly, so null is checked here rather
		// than assumed.
		if (!enabled || formatter == null) {
			return;
		}

		// Logcat has no trace or fatal priority: TRACE is written at debug level and FATAL at
		// error level.
		switch (level) {
		case TRACE:
			Log.d(tag, formatter.format(tag, msg, time, level, throwable));
			break;
		case DEBUG:
			Log.d(tag, formatter.format(tag, msg, time, level, throwable));
			break;
		case INFO:
			Log.i(tag, formatter.format(tag, msg, time, level, throwable));
			break;
		case WARN:
			Log.w(tag, formatter.format(tag, msg, time, level, throwable));
			break;
		case ERROR:
			Log.e(tag, formatter.format(tag, msg, time, level, throwable));
			break;
		case FATAL:
			Log.e(tag, formatter.format(tag, msg, time, level, throwable));
			break;

		default:
			break;
		}
	}

	/**
	 * 启用
	 */
	@Override
	public final void enable() {
		enabled = true;
	}

}
