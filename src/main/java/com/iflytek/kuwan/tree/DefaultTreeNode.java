/*
 * A named tree node holding a LogSink value, a parent link and a name-keyed table of child nodes;
 * the constructor gives it no parent and no children.
 */
package com.iflytek.kuwan.tree;

import java.util.Hashtable;

import com.iflytek.kuwan.logging.LogSink;

public final class DefaultTreeNode extends NamedNode {

  private DefaultTreeNode parent;

  private Hashtable<String, DefaultTreeNode> children;

  private LogSink value;

  public DefaultTreeNode(String name, LogSink value) {
    this.parent = null;
    this.value = value;
    this.children = new Hashtable<String, DefaultTreeNode>(17);
    this.name = name;

  }

  public final LogSink getValue() {
    return this.value;
  }

  public final DefaultTreeNode getParent() {
    return this.parent;
  }
}
