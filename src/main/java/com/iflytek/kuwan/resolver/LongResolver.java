/*
 * Resolves a log event to its timestamp written as a decimal number.
 */
package com.iflytek.kuwan.resolver;

import com.iflytek.kuwan.logging.LogLevel;

public final class LongResolver implements ValueResolver {
    @Override
    public final String resolve(String tag, String message, long timestamp, LogLevel level, Object extra) {
        return String.valueOf(timestamp);
    }
}
