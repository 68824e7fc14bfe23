/*
 * Prefixes messages with a module name and sends them to Logger under a shared tag, but only while
 * traceEnabled is set; Logger's own enabled flag must also be on for anything to appear. trace
 * goes through Logger.logInfo, which also writes to ErrorReporter, so init should run first to
 * give ErrorReporter its sink.
 */
package com.iflytek.kuwan.diagnostics;

import android.content.Context;

public final class AppLog extends Logger {
    private static String module;
    private static String tag;
    protected static boolean traceEnabled;

    static {
        AppLog.traceEnabled = false;
    }

    public static void disableAll() {
        AppLog.traceEnabled = false;
        Logger.disable();
    }

    public static void init(final Context context) {
        ErrorReporter.init(context);
    }

    public static boolean isTraceOn() {
        return AppLog.traceEnabled;
    }

    public static void logException(final String info, final Throwable throwable) {
        if (AppLog.traceEnabled) {
            Logger.logError(AppLog.tag, info, throwable);
        }
    }

    public static void logVerbose(final String info) {
        if (AppLog.traceEnabled) {
            // Verbose messages go through logFailure, so they are written at error level and,
            // unlike trace, are not copied to ErrorReporter.
            Logger.logFailure(AppLog.tag, String.format("[%s]:%s", AppLog.module, info));
        }
    }

    public static void setModule(final String module) {
        AppLog.module = module;
    }

    public static void setTag(final String tag) {
        AppLog.tag = tag;
    }

    public static void shutdown() {
        ErrorReporter.shutdown();
    }

    public static void trace(final String info) {
        if (AppLog.traceEnabled) {
            // With module "net" and info "ok" the text is "[net]:ok"; if setModule was never
            // called the prefix reads [null].
            Logger.logInfo(AppLog.tag, String.format("[%s]:%s", AppLog.module, info));
        }
    }
}
