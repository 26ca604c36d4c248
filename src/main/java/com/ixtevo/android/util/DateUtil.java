/*
 * Formats a Date as yyyy-MM-dd HH:mm:ss in the US locale, building a new formatter on each call.
 */
package com.ixtevo.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static String GetFormatedDateString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }
}
