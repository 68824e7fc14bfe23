package com.iflytek.kuwan.config;

/**
 * 
 * 标示
 * 
 */
public interface SessionConfig {
	
}
