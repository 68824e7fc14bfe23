/*
 * Resolves every log event to a new empty string, ignoring all arguments.
 */
package com.iflytek.kuwan.resolver;

import com.iflytek.kuwan.logging.LogLevel;

public final class EmptyStringResolver implements ValueResolver {
    @Override
    public final String resolve(String tag, String message, long timestamp, LogLevel level, Object extra) {
        return new StringBuilder().toString();
    }
}
