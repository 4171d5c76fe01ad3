/*
 * Returns the whole years between a birth time in epoch milliseconds and now, in the default time
 * zone, subtracting one when this year's birthday has not yet come.
 */
package app.util;

import java.util.Calendar;

public class AgeCalculator {

    public static int getAgeInYears(long birthDate) {

        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        dob.setTimeInMillis(birthDate);

        if (today.get(Calendar.MONTH) > dob.get(Calendar.MONTH)) {
            return Math.abs(dob.get(Calendar.YEAR) - today.get(Calendar.YEAR));
        }

        // In the birth month, the birthday counts as reached once today's day of month is on or
        // past the birth day.
        if (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) >= dob.get(Calendar.DAY_OF_MONTH)) {

            return Math.abs(dob.get(Calendar.YEAR) - today.get(Calendar.YEAR));
        }

        // The birthday is still to come this year.
        return Math.abs(dob.get(Calendar.YEAR) - today.get(Calendar.YEAR)) - 1;
    }
}
