/*
 * A node that exposes its LogSink value and can be reset.
 */
package com.iflytek.kuwan.tree;

import com.iflytek.kuwan.logging.LogSink;

public interface TreeNode {
    LogSink getValue();

    void reset();
}
