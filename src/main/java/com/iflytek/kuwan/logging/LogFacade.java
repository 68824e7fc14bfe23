/*
 * Obtains one shared TreeNode from ProviderAccess when the class loads. getLogger returns its
 * value as the sink, and release calls reset on it.
 */
package com.iflytek.kuwan.logging;

import com.iflytek.kuwan.engine.ProviderAccess;
import com.iflytek.kuwan.tree.TreeNode;

/** 
 * 日志门面类
*/
public final class LogFacade {

	private static final TreeNode logger = ProviderAccess.getProvider();
	
	/**
	 * 获得日志实例
	 */
	public final static LogSink getLogger() {
		return logger.getValue();
	}
	
	/**
	 * 释放资源
	 */
	public final static void release(){
		logger.reset();
	}
}
