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
  public static LogPrinter createEngine() {
    LogPrinter engine = new LogcatPrinter();
    engine.setFormatter(new DefaultLogFormatter());
    return engine;
  }
}
