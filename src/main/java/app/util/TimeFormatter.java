/*
 * Turns millisecond durations into text by splitting them into days, hours, minutes and, for the
 * longer variant, seconds, then choosing the string resource pattern that starts at the largest
 * nonzero unit. Patterns are filled with Locale.US, so numbers use ASCII digits whatever the
 * device language. The remaining methods pass a time to DateUtils.formatDateTime with different
 * flag sets, which format in the device locale.
 */
package app.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.norvelio.homeworkoutchallenge.R;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeFormatter {

    private static String formatDaysHoursMinutes(Context context, long timeInMilliseconds) {

        // Each unit is its total minus the whole larger units: 90,061,000 ms gives 1 day, 25 - 24
        // = 1 hour and 1501 - 1500 = 1 minute.
        long timeDays = TimeUnit.MILLISECONDS.toDays(timeInMilliseconds);
        long timeHours = TimeUnit.MILLISECONDS.toHours(timeInMilliseconds) -
                TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(timeInMilliseconds));
        long timeMinutes = TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds) -
                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeInMilliseconds));

        if (timeDays > 0) {
            String durationPattern = context.getResources().getString(R.string.formatter_time_days_hours_minutes);
            return String.format(Locale.US, durationPattern, timeDays, timeHours, timeMinutes);
        } else if (timeDays < 1 && timeHours > 0) {
            String durationPattern = context.getResources().getString(R.string.formatter_time_hours_minutes);
            return String.format(Locale.US, durationPattern, timeHours, timeMinutes);
        } else if (timeDays < 1 && timeHours < 1 && timeMinutes > 0) {
            String durationPattern = context.getResources().getString(R.string.formatter_time_minutes);
            return String.format(Locale.US, durationPattern, timeMinutes);
        } else {
            // Under one minute, including zero, prints 0 minutes, so 59 seconds shows as 0
            // minutes.
            String durationPattern = context.getResources().getString(R.string.formatter_time_minutes);
            return String.format(Locale.US, durationPattern, 0);
        }
    }

    /**
     * indicatorType 21 selects minute precision; 20 and any other value get seconds.
     */
    public static String formatDuration(Context context, long timeInMills, int indicatorType) {
        switch (indicatorType) {
            case 20:
                return formatDaysHoursMinutesSeconds(context, timeInMills);
            case 21:
                return formatDaysHoursMinutes(context, timeInMills);
            default:
                return formatDaysHoursMinutesSeconds(context, timeInMills);
        }
    }

    private static String formatDaysHoursMinutesSeconds(Context context, long timeInMilliseconds) {

        long timeDays = TimeUnit.MILLISECONDS.toDays(timeInMilliseconds);
        long timeHours = TimeUnit.MILLISECONDS.toHours(timeInMilliseconds) -
                TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(timeInMilliseconds));
        long timeMinutes = TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds) -
                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeInMilliseconds));
        // Continuing the example above, 90,061 - 90,060 = 1 second.
        long timeSeconds = TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds));

        // The first matching branch wins: 3,600,000 ms has zero days but one hour, so the hours
        // pattern gets 1, 0, 0.
        if (timeDays > 0) {
            String durationPattern = context.getResources().getString(R.string.formatter_time_days_hours_minutes_seconds);
            return String.format(Locale.US, durationPattern, timeDays, timeHours, timeMinutes, timeSeconds);
        } else if (timeDays < 1 && timeHours > 0) {
            String durationPattern = context.getResources().getString(R.string.formatter_time_hours_minutes_seconds);
            return String.format(Locale.US, durationPattern, timeHours, timeMinutes, timeSeconds);
        } else if (timeDays < 1 && timeHours < 1 && timeMinutes > 0) {
            String durationPattern = context.getResources().getString(R.string.formatter_time_minutes_seconds);
            return String.format(Locale.US, durationPattern, timeMinutes, timeSeconds);
        } else if (timeDays < 1 && timeHours < 1 && timeMinutes < 1) {
            // Under a minute keeps the minutes-and-seconds pattern with a zero, e.g. 45,000 ms is
            // formatted with 0 and 45.
            String durationPattern = context.getResources().getString(R.string.formatter_time_minutes_seconds);
            return String.format(Locale.US, durationPattern, 0, timeSeconds);
        } else {
            return "-";
        }

    }

    public static String formatDateWithYear(Context context, long date) {
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR;
        return DateUtils.formatDateTime(context, date, flags);
    }

    public static String formatDate(Context context, long date) {
        return DateUtils.formatDateTime(context, date, DateUtils.FORMAT_SHOW_DATE);
    }

    /**
     * FORMAT_NUMERIC_DATE prints the month as a number instead of a name.
     */
    public static String formatNumericDate(Context context, long date) {
        int flags = DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR;
        return DateUtils.formatDateTime(context, date, flags);
    }

    public static String formatDateAndTime(Context context, long date) {
        // FORMAT_ABBREV_ALL shortens month and weekday names in the date and time text.
        int flags = DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME;
        return DateUtils.formatDateTime(context, date, flags);
    }

    public static String formatDateWithYearAndTime(Context context, long date) {
        // The time part follows the device's 12- or 24-hour setting, as DateUtils reads it from
        // the context.
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME;
        return DateUtils.formatDateTime(context, date, flags);
    }

}
