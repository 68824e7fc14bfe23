/*
 * Stand-in for the stats, config and feedback service (com.iflytek.blc, not served by any
 * registry): a plain stand-in that keeps what the app hands it, so it can be read back.
 */
package com.iflytek.blc.util;

public final class StringUtil {
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	public static String trimToEmpty(String text) {
		return text == null ? "" : text.trim();
	}
}
