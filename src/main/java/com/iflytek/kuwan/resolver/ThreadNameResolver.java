/*
 * Resolves a log event to the name of the thread calling resolve.
 */
package com.iflytek.kuwan.resolver;

import com.iflytek.kuwan.logging.LogLevel;

public final class ThreadNameResolver implements ValueResolver {
    @Override
    public final String resolve(String tag, String message, long timestamp, LogLevel level, Object extra) {
        return Thread.currentThread().getName();
    }
}
