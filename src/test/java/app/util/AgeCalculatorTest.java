/*
 * Checks AgeCalculator.getAgeInYears with birth dates built relative to now, around a 30th
 * birthday. A birthday that is today, a day earlier or a month earlier counts 30. A birthday a day
 * or a month later counts 29.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AgeCalculatorTest {

    @Test
    public void ageCountsOnlyTheBirthdaysReached() {
        assertEquals(30, ageOfBornYearsAgo(30, 0, 0));
        assertEquals(30, ageOfBornYearsAgo(30, 0, -1));
        assertEquals(29, ageOfBornYearsAgo(30, 0, 1));
        assertEquals(30, ageOfBornYearsAgo(30, -1, 0));
        assertEquals(29, ageOfBornYearsAgo(30, 1, 0));
    }

    /** Born this many years ago, moved by months and days: after today is before the birthday. */
    private static int ageOfBornYearsAgo(int years, int months, int days) {
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -years);
        birth.add(Calendar.MONTH, months);
        birth.add(Calendar.DAY_OF_MONTH, days);
        // The birth time keeps the current time of day, so only the date moves.
        return AgeCalculator.getAgeInYears(birth.getTimeInMillis());
    }
}
