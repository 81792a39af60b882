// Stand-in for the base library's FormatUtil (not served as a jar): formats a time as its date, year, month and day
// joined by the given separator (format(t, "") gives yyyyMMdd).
package com.base.lib.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatUtil {

    public static String format(long timeMillis, String separator) {
        String[] parts = new SimpleDateFormat("yyyy MM dd", Locale.US).format(new Date(timeMillis)).split(" ");
        return TextUtils.join(separator, parts);
    }
}
