/*
 * Joins the string forms of all parts in order; null parts appear as "null".
 */
package com.iflytek.kuwan.share3;

public final class StringHelper {

	public static String concat(Object... parts) {
		StringBuilder sb = new StringBuilder();
		for (Object part : parts) {
			sb.append(part);
		}
		return sb.toString();
	}
}
