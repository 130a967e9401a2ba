package com.callemex.dxt.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as "yyyy-MM-dd HH:mm:ss" text, for the order and refund countdowns.
 */
public class MyTimeUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static SimpleDateFormat format() {
        return new SimpleDateFormat(PATTERN, Locale.CHINA);
    }

    /** The time in milliseconds as text. */
    public static String getTime(long millis) {
        return format().format(new Date(millis));
    }

    /** The time {@code minute} minutes after {@code day}. */
    public static String addDateMinut(String day, int minute) {
        return add(day, 0, minute);
    }

    /** The same sum for long spans, counted as whole hours and the minutes left over. */
    public static String addhourDateMinut(String day, int minute) {
        return add(day, minute / 60, minute % 60);
    }

    private static String add(String day, int hours, int minutes) {
        Date date = parse(day);
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.HOUR_OF_DAY, hours);
        calendar.add(Calendar.MINUTE, minutes);
        return format().format(calendar.getTime());
    }

    /** Milliseconds from {@code now} until {@code end}, or 0 when end has passed or is unreadable. */
    public static long getLongShengYuTime(String now, String end) {
        Date start = parse(now);
        Date finish = parse(end);
        if (start == null || finish == null) {
            return 0;
        }
        return Math.max(0, finish.getTime() - start.getTime());
    }

    private static Date parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            return format().parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
