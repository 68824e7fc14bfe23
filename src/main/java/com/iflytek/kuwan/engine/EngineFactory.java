package com.iflytek.kuwan.engine;

import com.iflytek.kuwan.logformat.DefaultLogFormatter;
import com.iflytek.kuwan.printer.LogPrinter;
import com.iflytek.kuwan.printer.LogcatPrinter;

public enum EngineFactory {
	;
  /**
   * Returns a new printer on every call, with a DefaultLogFormatter already set, so callers
   * do not share one instance.
   */
  public static LogPrinter createPrinter() {
    LogPrinter printer = new LogcatPrinter();
    printer.setFormatter(new DefaultLogFormatter());
    return printer;
  }
}
