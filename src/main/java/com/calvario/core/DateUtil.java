package com.calvario.core;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time text in the forms the calvario part stores, compares and schedules with. Times
 * without a pattern are "yyyy-MM-dd HH:mm:ss", the form addMillis and parseAndAddMillis read back.
 */
public class DateUtil {

    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** Now as "yyyy-MM-dd HH:mm:ss" (the createtime of database rows). */
    public static String getNow() {
        return format(new Date(), TIME_PATTERN);
    }

    /** Now as "yyyy-MM-dd HH:mm:ss" (the start time of push schedules). */
    public static String getCurrentTime() {
        return format(new Date(), TIME_PATTERN);
    }

    /** Now as "yyyy-MM-dd HH:mm:ss" (the time a comment was sent). */
    public static String currentTimeString() {
        return format(new Date(), TIME_PATTERN);
    }

    /** Now in the given pattern, e.g. "yyyy-MM-dd". */
    public static String format(String pattern) {
        return format(new Date(), pattern);
    }

    /** Now in the given pattern. */
    public static String formatDate(String pattern) {
        return format(new Date(), pattern);
    }

    /** Now in the given pattern. */
    public static String formatNow(String pattern) {
        return format(new Date(), pattern);
    }

    /**
     * The current minute as two digits ("mm"): the lock receivers compare it with the minute
     * field of the next alarm.
     */
    public static String formatNow() {
        return format(new Date(), "mm");
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    /** The text read in the given pattern, or null when it does not match. */
    public static Date parseDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A "yyyy-MM-dd HH:mm:ss" time plus the milliseconds; null when the time does not parse. */
    public static Date addMillis(String time, long millis) {
        Date date = parseDate(time, TIME_PATTERN);
        return date == null ? null : new Date(date.getTime() + millis);
    }

    public static Date parseAndAddMillis(String time, int millis) {
        return addMillis(time, millis);
    }
}
