package app.util;

import java.util.Calendar;

public class AgeCalculator {

    /**
     * Uses the default time zone and locale for both calendars, and compares only year, month and
     * day-of-month, never the time of day.
     */
    public static int getAgeInYears(long bDay) {

        Calendar dob1 = Calendar.getInstance();
        Calendar today1 = Calendar.getInstance();

        dob1.setTimeInMillis(bDay);

        if (today1.get(Calendar.MONTH) > dob1.get(Calendar.MONTH)) {
            return Math.abs(dob1.get(Calendar.YEAR) - today1.get(Calendar.YEAR));
        }

        if (today1.get(Calendar.MONTH) == dob1.get(Calendar.MONTH)
                && today1.get(Calendar.DAY_OF_MONTH) >= dob1.get(Calendar.DAY_OF_MONTH)) {

            return Math.abs(dob1.get(Calendar.YEAR) - today1.get(Calendar.YEAR));
        }

        // The birthday is still to come this year.
        return Math.abs(dob1.get(Calendar.YEAR) - today1.get(Calendar.YEAR)) - 1;
    }
}
