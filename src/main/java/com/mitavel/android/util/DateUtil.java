/*
 * Formats a Date with a caller-given SimpleDateFormat pattern in the default locale and time zone.
 */
package com.mitavel.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * Produces a 24-hour timestamp followed by a numeric zone offset such as +0000.
     */
    public static final String BASE_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss Z";

    public static String dateToString(Date date, String format){
        // A new formatter is made on each call, because SimpleDateFormat is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }
}
