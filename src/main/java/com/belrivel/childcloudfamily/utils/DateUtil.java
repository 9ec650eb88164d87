package com.belrivel.childcloudfamily.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date strings as the screens show and send them. Display dates are "yyyy-MM-dd", leave labels
 * "yyyy-MM-dd HH:mm", and request times are epoch seconds.
 */
public class DateUtil {
    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getCurrentTime_Today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * A date ("yyyy-MM-dd", optionally with " HH:mm" or " HH:mm:ss") as epoch seconds.
     */
    public static String dataOne(String date) {
        return String.valueOf(toDate(date).getTime() / 1000);
    }

    /**
     * Epoch seconds to the weekday label, e.g. "星期一".
     */
    public static String changeweekOne(String seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Long.parseLong(seconds) * 1000);
        return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getMondayOfNextWeek() {
        return monday(1);
    }

    public static String getMondayOfPreviousWeek() {
        return monday(-1);
    }

    /**
     * Monday of the week weeks away from this one; weeks run Monday to Sunday.
     */
    private static String monday(int weeks) {
        Calendar calendar = Calendar.getInstance();
        int fromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DATE, weeks * 7 - fromMonday);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /**
     * Weekday label of a "yyyy-MM-dd" date.
     */
    public static String week(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(toDate(date));
        return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Weekday of a "yyyy年MM月d日" date with Sunday as 1 and Saturday as 7, i.e. its column in a
     * calendar whose weeks start on Sunday.
     */
    public static int weekOneYearMonthDay(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy年M月d日").parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * A "yyyy年MM月d日" day as epoch seconds; "0" when it cannot be read.
     */
    public static String shijianchuoToday(String date) {
        try {
            return String.valueOf(new SimpleDateFormat("yyyy年M月d日").parse(date).getTime() / 1000);
        } catch (ParseException e) {
            return "0";
        }
    }

    /**
     * A leave time from the server (epoch seconds or milliseconds, or "yyyy-MM-dd HH:mm[:ss]")
     * as the label the time picker writes, "yyyy-MM-dd HH:mm".
     */
    public static String trandlate(String serverTime) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(toDate(serverTime));
    }

    /**
     * A "yyyy-MM-dd HH:mm" label as the epoch seconds sent for a leave; the inverse of trandlate.
     */
    public static String data_riqi(String label) {
        return dataOne(label);
    }

    /**
     * Reads epoch seconds or milliseconds, or "yyyy-MM-dd" with an optional " HH:mm[:ss]".
     * Anything else gives the epoch start.
     */
    private static Date toDate(String text) {
        String value = text == null ? "" : text.trim();
        if (value.matches("\\d+")) {
            long time = Long.parseLong(value);
            return new Date(value.length() <= 10 ? time * 1000 : time);
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern).parse(value);
            } catch (ParseException e) {
                // try the next, shorter pattern
            }
        }
        return new Date(0);
    }
}
