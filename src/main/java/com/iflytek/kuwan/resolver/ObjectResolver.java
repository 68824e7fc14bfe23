/*
 * Resolves a log event to its extra object's toString, or empty when extra is null.
 */
package com.iflytek.kuwan.resolver;

import com.iflytek.kuwan.logging.LogLevel;

public final class ObjectResolver implements ValueResolver {
    @Override public final String resolve(String tag, String message, long timestamp, LogLevel level, Object extra) {
        return extra != null ? extra.toString() : "";
    }
}
