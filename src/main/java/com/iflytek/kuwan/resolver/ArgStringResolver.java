/*
 * Resolves a log event to its level's text, or an empty string when the level is null.
 */
package com.iflytek.kuwan.resolver;

import com.iflytek.kuwan.logging.LogLevel;

public final class ArgStringResolver implements ValueResolver {
    @Override public final String resolve(String tag, String message, long timestamp, LogLevel level, Object extra) {
        return level != null ? level.toString() : "";
    }
}
