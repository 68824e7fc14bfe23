/*
 * Base for printers, giving them an enabled flag and a formatter that starts as a
 * DefaultLogFormatter.
 */
package com.iflytek.kuwan.printer;

import com.iflytek.kuwan.logformat.DefaultLogFormatter;
import com.iflytek.kuwan.logformat.LogFormatter;

/**
 * 输出器的抽象实现类
 */
public abstract class AbstractLogPrinter implements LogPrinter{

	/**
	 * Starts false, so a subclass prints nothing until its enable sets it.
	 */
	protected boolean enabled;
	protected LogFormatter formatter;

	public AbstractLogPrinter() {
		this.formatter = new DefaultLogFormatter();
	}

	/**
	 * 设置格式化器
	 */
	@Override
	public final void setFormatter(LogFormatter formatter) {
		// Rejecting null here keeps this setter from clearing the default formatter.
		if (formatter == null) {
			throw new IllegalArgumentException("The formatter must not be null.");
		}
		this.formatter = formatter;
	}

}
