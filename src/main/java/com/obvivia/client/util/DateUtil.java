/*
 * Formats a Date as HTTP date text, building a new formatter on each call.
 */
package com.obvivia.client.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * HTTP date text, e.g. "Sun, 06 Nov 1994 08:49:37 GMT".
 */
public class DateUtil {
    public static String format(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        // Without this line the device's zone would be used under a "GMT" label.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }
}
