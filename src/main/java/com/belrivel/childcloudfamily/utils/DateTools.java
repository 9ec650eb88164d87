/*
 * Formats, parses and shifts dates for the calendar screens with SimpleDateFormat and Calendar in
 * the device's default time zone. Each call builds its own formatter. Month moves go through
 * addMonths, which parses with the given pattern, adds the months and formats the result back in
 * the same pattern.
 */
package com.belrivel.childcloudfamily.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Calendar values for the attendance, health and leave screens. Months are "yyyy年MM月", leave
 * dates "yyyy-MM-dd".
 */
public class DateTools {

    public static String getTodayYearMonth() {
        return new SimpleDateFormat("yyyy年MM月").format(new Date());
    }

    public static String beforeMonth(String yearMonth) {
        // January steps back to December of the previous year, because Calendar carries the year
        // along with the month.
        return addMonths(yearMonth, "yyyy年MM月", -1);
    }

    public static String nextMonth(String yearMonth) {
        return addMonths(yearMonth, "yyyy年MM月", 1);
    }

    public static Date stringToDate(String yearMonth) throws ParseException {
        return new SimpleDateFormat("yyyy年MM月").parse(yearMonth);
    }

    public static int getDaysOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The actual maximum follows leap years, so a February date gives 28 or 29.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Today as "MM月dd日", both zero-padded.
     */
    public static String getToday() {
        return new SimpleDateFormat("MM月dd日").format(new Date());
    }

    public static String getTodayDetail() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static String getTodayRiqi() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * The "yyyy-MM-dd" date moved by months; the day is clipped to the end of a shorter month.
     */
    public static String getAfterMonth(String date, int months) {
        return addMonths(date, "yyyy-MM-dd", months);
    }

    /**
     * Every day from start to end, both "yyyy-MM-dd" and both included.
     */
    public static List<String> getBetweenDate(String start, String end) {
        List<String> list = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(start));
            Date last = format.parse(end);
            // Both dates are parsed before any day is added, so an unreadable start or end gives
            // an empty list. An end before the start also gives an empty list, since the first
            // check already fails.
            while (!calendar.getTime().after(last)) {
                list.add(format.format(calendar.getTime()));
                // Adding to DATE rolls over month and year ends, so a range can cross months.
                calendar.add(Calendar.DATE, 1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 1 for January.
     */
    public static int getMonth() {
        // Calendar.MONTH counts from 0, hence the added one.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    private static String addMonths(String date, String pattern, int months) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date));
            calendar.add(Calendar.MONTH, months);
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            // Input that does not match the pattern comes back unchanged instead of throwing.
            return date;
        }
    }
}
