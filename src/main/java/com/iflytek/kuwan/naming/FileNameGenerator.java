package com.iflytek.kuwan.naming;

/**
 * Turns a cache key into a file name.
 */
public interface FileNameGenerator {
	String generate(String key);
}
