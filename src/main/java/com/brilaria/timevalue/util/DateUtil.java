/*
 * Reads the device clock in the default time zone and returns the current date or time, either as
 * formatted strings or as packed integers.
 */
package com.brilaria.timevalue.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Description: 日期工具类
 */
public class DateUtil {

    /**
     * 当前日期，格式为yyyyMMdd
     */
    public static String getDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    /**
     * 当前时间，格式为yyyy-MM-dd HH:mm:ss
     */
    public static String getDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public static int getCurrentDateYYYYMMDD() {
        Calendar cal = new GregorianCalendar();
        // Calendar.MONTH counts from 0, hence the +1; day 5 of month 3 gives year * 10000 + 305.
        return cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DATE);
    }

    public static int getCurrentTimeHHMMSS() {
        Calendar cal = new GregorianCalendar();
        // Leading zeros vanish: 09:05:03 gives 90503.
        return cal.get(Calendar.HOUR_OF_DAY) * 10000 + cal.get(Calendar.MINUTE) * 100 + cal.get(Calendar.SECOND);
    }
}
