/*
 * Stand-in for the stats, config and feedback service (com.iflytek.blc, not served by any
 * registry): a plain stand-in that keeps what the app hands it, so it can be read back.
 */
package com.iflytek.blc.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateFormat {
	public static Date parseDate(String text, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern).parse(text);
	}
}
