/*
 * Formats the current moment, in the device's default time zone, as compact digit strings. A new
 * SimpleDateFormat per call avoids sharing that class, which is not thread-safe.
 */
package com.fenvevo.basicwork.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * The request time stamp, yyyyMMddHHmmss: the 14 characters before a request's and a reply's JSON.
     */
    public static String getTimestamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    /**
     * Today as yyyyMMdd, the form the date fields show and send.
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }
}
