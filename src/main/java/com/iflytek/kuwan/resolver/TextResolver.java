/*
 * Resolves every log event to a fixed text set through setText; it starts empty, and setText(null)
 * makes resolve return null.
 */
package com.iflytek.kuwan.resolver;

import com.iflytek.kuwan.logging.LogLevel;

public final class TextResolver implements ValueResolver {
    private String text = "";

    @Override public final String resolve(String tag, String message, long timestamp, LogLevel level, Object extra) {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }
}
