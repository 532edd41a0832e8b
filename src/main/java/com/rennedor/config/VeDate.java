package com.rennedor.config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VeDate {

    /**
     * Formats a date as "yyyy-MM-dd HH:mm:ss" in local time.
     */
    public static String dateToStrLong(Date dateDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return formatter.format(dateDate);
    }
}
