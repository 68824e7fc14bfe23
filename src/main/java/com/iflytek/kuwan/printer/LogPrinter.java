package com.iflytek.kuwan.printer;

import com.iflytek.kuwan.logformat.LogFormatter;
import com.iflytek.kuwan.logging.LogLevel;
import java.io.IOException;

/**
 * 输出器接口
 */
public interface LogPrinter {
	
	/**
	 * 设置格式优化器
	 */
	public void setFormatter(LogFormatter formatter);

	/**
	 * 输出器启用
	 */
	public void enable() throws IOException;

	/**
	 * 输出器停用
	 */
	public void disable();

	/**
	 * 输出日志
	 *
	 * @param tag
	 * @param msg
	 * @param time
	 * @param level
	 * @param throwable
	 */
    public void println(String tag, String msg, long time, LogLevel level, Object throwable);

}
