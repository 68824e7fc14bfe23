/*
 * Holds the LogSink obtained from LogFacade after initializing the SDK, and forwards plain
 * messages and rendered stack traces to it. init must run before log or reportException, since
 * both read the sink that only init sets; shutdown releases the facade.
 */
package com.iflytek.kuwan.diagnostics;

import android.content.Context;

import com.iflytek.kuwan.sdk.SdkInitializer;
import com.iflytek.kuwan.logging.LogFacade;
import com.iflytek.kuwan.logging.LogSink;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ErrorReporter {
    private static LogSink sink;
    public static String connectLabel;
    public static String sendMessageLabel;
    public static String sendPacketLabel;
    public static String receivePacketLabel;

    static {
        ErrorReporter.connectLabel = "连接";
        ErrorReporter.sendMessageLabel = "发消息";
        ErrorReporter.sendPacketLabel = "发包";
        ErrorReporter.receivePacketLabel = "收包";
    }

    public static void shutdown() {
        LogFacade.release();
    }

    public static void init(final Context context) {
        // SDK setup comes first, before LogFacade is asked for its logger.
        SdkInitializer.getInstance(context).initialize();
        ErrorReporter.sink = LogFacade.getLogger();
    }

    public static void log(final String info) {
        ErrorReporter.sink.write(info);
    }

    public static void reportException(Throwable throwable) {
        final LogSink sink = ErrorReporter.sink;
        // The full stack trace, causes included, is printed into a StringWriter; closing the
        // PrintWriter flushes it before toString reads the text.
        final StringWriter writer = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        printWriter.close();
        sink.writeException(writer.toString());
    }
}
