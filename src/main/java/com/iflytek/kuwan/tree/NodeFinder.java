/*
 * Maps an input string to a LogLevel; implementations decide the lookup.
 */
package com.iflytek.kuwan.tree;

import com.iflytek.kuwan.logging.LogLevel;

public interface NodeFinder {
    LogLevel find(String input);
}
