/*
 * Static access point returning the tree node held in DefaultProvider.INSTANCE.
 */
package com.iflytek.kuwan.engine;

import com.iflytek.kuwan.tree.DefaultProvider;
import com.iflytek.kuwan.tree.TreeNode;

public enum ProviderAccess {
	;
  public static TreeNode getProvider() {
    return DefaultProvider.INSTANCE;
  }
}
