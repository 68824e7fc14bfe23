/*
 * Singleton uncaught-exception handler: install makes it the default for all threads, and on a
 * crash it sends the stack trace through ErrorReporter, releases the logging facade and then calls
 * Process.killProcess.
 */
package com.iflytek.kuwan.diagnostics;

import android.os.Process;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public final void install() {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        // reportException reads ErrorReporter's sink, so ErrorReporter.init must have run before a
        // crash is handled.
        ErrorReporter.reportException(throwable);
        ErrorReporter.shutdown();
        Process.killProcess(Process.myTid());
    }

    static {
        CrashHandler.instance = new CrashHandler();
    }
}
