/*
 * Formats a timestamp relative to DateUtils.today: other years and months get full or month-day
 * dates, while the current month gets time only, "昨天" plus time, a weekday name or a date.
 */
package com.vallanex.app.zhw.utils;

import com.base.android.util.DateUtils;

import java.util.Calendar;

public class TimeFormatter {

    static String[] WEEKDAY_NAMES;

    static {
        // Indexed by Calendar.DAY_OF_WEEK minus one, since Sunday is 1.
        WEEKDAY_NAMES = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    }

    public static String format(long timestamp, boolean useShortFormat) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);

        boolean sameYear = DateUtils.today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR);
        boolean sameMonth = sameYear && DateUtils.today.get(Calendar.MONTH) == calendar.get(Calendar.MONTH);
        if (!sameYear) {
            return DateUtils.format(timestamp, useShortFormat ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm");
        } else if (!sameMonth) {
            return DateUtils.format(timestamp, useShortFormat ? "MM-dd" : "MM-dd HH:mm");
        }

        String timeStr = "";
        // Difference of day-of-month within the same month; a future day gives a negative value
        // and falls to the default date format. Example: today the 15th, timestamp on the 14th
        // gives 1, so "昨天 HH:mm".
        int daysBetween = DateUtils.today.get(Calendar.DAY_OF_MONTH) - calendar.get(Calendar.DAY_OF_MONTH);
        switch (daysBetween) {
            case 0:
                timeStr = DateUtils.format(timestamp, "HH:mm");
                break;
            case 1:
                timeStr = "昨天 " + DateUtils.format(timestamp, "HH:mm");
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                // Two to six days back shows the weekday only if both dates lie in the same week
                // of the month; the long form appends the time with no space.
                boolean sameWeek = calendar.get(Calendar.WEEK_OF_MONTH) == DateUtils.today.get(Calendar.WEEK_OF_MONTH);
                if (sameWeek) {
                    timeStr = useShortFormat ? WEEKDAY_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1] : WEEKDAY_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1] + DateUtils.format(timestamp, "HH:mm");
                } else {
                    timeStr = DateUtils.format(timestamp, useShortFormat ? "MM-dd" : "MM-dd HH:mm");
                }
                break;
            default:
                timeStr = DateUtils.format(timestamp, useShortFormat ? "MM-dd" : "MM-dd HH:mm");
                break;
        }

        return timeStr;
    }
}
