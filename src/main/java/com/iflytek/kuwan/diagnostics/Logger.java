/*
 * Static wrappers over android.util.Log gated by one shared enabled flag, which starts false and
 * is only ever turned off here; logInfo also copies each message, tagged, into ErrorReporter.
 */
package com.iflytek.kuwan.diagnostics;

import android.os.Environment;
import android.util.Log;

public class Logger {
    protected static boolean enabled;
    protected static final String logFile;

    static {
        // Path of a log file on external storage, computed once when the class loads.
        logFile = Environment.getExternalStorageDirectory() + "/FlyIME.log";
        Logger.enabled = false;
    }

    public static void disable() {
        Logger.enabled = false;
    }

    public static void logDebug(String tag, String info) {
        if (Logger.enabled) {
            Log.d(tag, info);
        }
    }

    public static void logError(String tag, String info, Throwable e) {
        if (Logger.enabled) {
            Log.e(tag, info, e);
        }
    }

    public static void logFailure(String tag, String info) {
        if (Logger.enabled) {
            Log.e(tag, info);
        }
    }

    public static void logInfo(String tag, String info) {
        if (Logger.enabled) {
            Log.i(tag, info);
            // Via AppLog.trace with tag T and module M, Log.i gets "[M]:ok" and ErrorReporter gets
            // "[T]:[M]:ok"; this needs ErrorReporter.init to have set its sink.
            ErrorReporter.log(String.format("[%s]:%s", tag, info));
        }
    }

    public static boolean isEnabled() {
        return Logger.enabled;
    }
}
