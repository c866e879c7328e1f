/*
 * Static date helpers. They read the current year and month from Calendar and rewrite dates into a
 * "dd MMM yyyy" display form in the device locale. formatDateString parses first and then hands
 * off to formatShortDate.
 */
package com.seldanex.sape.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtils {

    private final static SimpleDateFormat shortDateFormat = new SimpleDateFormat(
            "dd.MM.yyyy", Locale.getDefault());

    public static int getCurrentYear(){
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static String formatShortDate(Object date){
        SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        return df.format((Date) date);
    }

    /**
     * Expects the Date.toString() layout with English day and month names; an unparsable string is
     * logged and yields an empty string.
     */
    public static String formatDateString(String dateString) {
        SimpleDateFormat df = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH);
        Date date = null;
        try {
            date = df.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date != null) {
            return formatShortDate(date);
        } else {
            return "";
        }
    }

    /**
     * Calendar.MONTH is zero-based, so January returns 0.
     */
    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    /**
     * Return Day of month and month in format: 09,September
     */
    public static String getDayAndMonth() {
        return (String) android.text.format.DateFormat.format("dd,MMMM", new GregorianCalendar());
    }
}
