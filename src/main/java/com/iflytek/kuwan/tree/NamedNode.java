/*
 * Base class holding a protected name that subclasses assign themselves.
 */
package com.iflytek.kuwan.tree;

public abstract class NamedNode {
    protected String name;

    protected NamedNode() {
    }
}
