/*
 * Time constants in milliseconds and minutes, a parser for "yyyy-MM-dd HH:mm:ss" text that returns
 * epoch milliseconds or 0, and a half-open range test.
 */
package com.iflytek.kuwan.network;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class TimeUtil
{
    public static int SECONDS_PER_MINUTE;
    public static int MILLIS_PER_SECOND;
    public static int MILLIS_PER_MINUTE;
    public static int MILLIS_PER_30_MINUTES;
    public static int MILLIS_PER_HOUR;
    public static long MILLIS_PER_DAY;
    public static int MINUTES_PER_DAY;
    
    static {
        // Order matters, as each derived value uses those set before it: 60 × 1000 = 60000 ms a
        // minute, 1800000 for 30 minutes, 3600000 an hour; MINUTES_PER_DAY reuses the 60 for 60 ×
        // 24 = 1440.
        TimeUtil.SECONDS_PER_MINUTE = 60;
        TimeUtil.MILLIS_PER_SECOND = 1000;
        TimeUtil.MILLIS_PER_MINUTE = TimeUtil.SECONDS_PER_MINUTE * TimeUtil.MILLIS_PER_SECOND;
        TimeUtil.MILLIS_PER_30_MINUTES = TimeUtil.MILLIS_PER_MINUTE * 30;
        TimeUtil.MILLIS_PER_HOUR = TimeUtil.MILLIS_PER_30_MINUTES * 2;
        TimeUtil.MILLIS_PER_DAY = 86400000L;
        TimeUtil.MINUTES_PER_DAY = TimeUtil.SECONDS_PER_MINUTE * 24;
    }
    
    public static long parseDateTime(final String source) {
        long time = 0L;
        if (source != null) {
            // A formatter is built per call, so no SimpleDateFormat, which is not thread-safe, is
            // shared; it uses the default time zone and is lenient, so out-of-range fields roll
            // over rather than fail.
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // parse reads from the start of the text and may ignore trailing characters after
                // a full match.
                time = simpleDateFormat.parse(source).getTime();
            }
            catch (ParseException ex) {
                // unparseable input yields 0
            }
        }
        return time;
    }
    
    public static boolean isInRange(final long value, final long start, final long end) {
        // Includes start and excludes end: with start 5 and end 10, 5 is in and 10 is out; a start
        // greater than end gives false.
        return start <= end && value >= start && value < end;
    }
}
