// Stand-in for the android base library's DateUtils (not served as a jar): today's calendar and date formatting.
package com.base.android.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static Calendar today = Calendar.getInstance();

    public static String format(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
