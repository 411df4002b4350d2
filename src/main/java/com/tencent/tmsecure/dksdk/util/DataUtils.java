/*
 * Works on day strings in yyyy-MM-dd, parsed in the device's default time zone, so a day begins at
 * local midnight. Each call makes its own SimpleDateFormat because that class is not thread-safe.
 */
package com.tencent.tmsecure.dksdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The task days ("yyyy-MM-dd"). */
public class DataUtils {
    private static final String DAY = "yyyy-MM-dd";

    /** How long from now until the day begins, in milliseconds (below 0 once it has begun); 0 without a day. */
    public static long getThisTime(String day) {
        if (day == null) {
            return 0;
        }
        try {
            // For today's day string the result is negative: the time already past midnight.
            return new SimpleDateFormat(DAY, Locale.US).parse(day).getTime() - System.currentTimeMillis();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The day that many days after the given one. */
    public static String addDays(String day, int days) {
        SimpleDateFormat format = new SimpleDateFormat(DAY, Locale.US);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(day));
        } catch (ParseException e) {
            // Unlike getThisTime, which returns 0 on a bad day, this method fails with an
            // exception.
            throw new IllegalArgumentException(day, e);
        }
        // Calendar rolls over months and years, so adding 3 to the 30th of a 31-day month gives
        // the 2nd of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format.format(calendar.getTime());
    }
}
