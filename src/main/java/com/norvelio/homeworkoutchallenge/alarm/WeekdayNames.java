/*
 * Builds Sunday-first arrays of weekday names once per process, by formatting seven consecutive
 * days in the default locale at that moment. Only the narrow form is handed out, by index.
 */
package com.norvelio.homeworkoutchallenge.alarm;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Weekday name utility class that assists getting correct weekday names from SimpleDateFormat with
 * correct Locale information.
 */
public class WeekdayNames {

    private static String[] fullNames;
    private static String[] shortNames;
    private static String[] narrowNames;

    /**
     * calendarDayIndex runs from 0 (Sunday) to 6 (Saturday). A Calendar.DAY_OF_WEEK value needs 1
     * subtracted first, and any index outside 0..6 throws.
     */
    public static String getNarrowName(int calendarDayIndex) {
        loadNames();
        return narrowNames[calendarDayIndex];
    }


    private static void loadNames() {
        // Once all three arrays are filled they are reused, so the names stay in the locale seen
        // at the first load.
        if (narrowNames != null && fullNames != null && shortNames != null) return;

        Locale locale = Locale.getDefault();
        // "ccccc" is the stand-alone narrow form, "EEEE" the full name and "EEE" the abbreviation.
        SimpleDateFormat narrowSdf = new SimpleDateFormat("ccccc", locale);
        SimpleDateFormat fullSdf = new SimpleDateFormat("EEEE", locale);
        SimpleDateFormat shortSdf = new SimpleDateFormat("EEE", locale);

        narrowNames = new String[7];
        fullNames = new String[7];
        shortNames = new String[7];

        // 20 July 2014 was a Sunday, so index 0 is Sunday
        long day0 = new GregorianCalendar(2014, 6, 20).getTimeInMillis();
        for (int i = 0; i < 7; ++i) {
            // 86400000 ms is one day. The largest offset, 6 * 86400000, still fits in an int.
            long dayI = day0 + i * 86400000;
            narrowNames[i] = narrowSdf.format(new Date(dayI));
            fullNames[i] = fullSdf.format(new Date(dayI));
            shortNames[i] = shortSdf.format(new Date(dayI));
        }
    }

}
