/*
 * Turns one log event's tag, message, timestamp, level and extra into a string.
 */
package com.iflytek.kuwan.resolver;

import com.iflytek.kuwan.logging.LogLevel;

public interface ValueResolver {
    String resolve(String tag, String message, long timestamp, LogLevel level, Object extra);
}
