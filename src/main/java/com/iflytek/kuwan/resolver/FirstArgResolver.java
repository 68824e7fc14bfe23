/*
 * Resolves a log event to its tag argument, unchanged and possibly null.
 */
package com.iflytek.kuwan.resolver;

import com.iflytek.kuwan.logging.LogLevel;

public final class FirstArgResolver implements ValueResolver {
    @Override
    public final String resolve(String tag, String message, long timestamp, LogLevel level, Object extra) {
        return tag;
    }
}
