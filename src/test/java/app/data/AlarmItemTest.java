/*
 * Robolectric tests for reminder alarms. One checks that opening the main screen schedules one
 * seeded reminder; the other checks that scheduling an AlarmItem sets its next trigger at its hour
 * and minute. reminderAlarms reads the pending alarms from the shadow AlarmManager, keeps those
 * whose intent targets AlarmReceiver, and keys them by the "alarmId" extra. nextTime computes the
 * trigger time each test expects.
 */
package app.data;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.norvelio.homeworkoutchallenge.activities.ActivityMain;
import com.norvelio.homeworkoutchallenge.alarm.AlarmReceiver;
import com.norvelio.homeworkoutchallenge.Waiting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AlarmItemTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** hour:minute today, or 24 hours later when that time has begun. */
    public static long nextTime(int hour, int minute) {
        Calendar time = Calendar.getInstance();
        long now = time.getTimeInMillis();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        // For example, at 18:30 nextTime(18, 0) finds today's 18:00 not after now and returns
        // tomorrow's 18:00. At exactly 18:00:00.000 it also returns tomorrow, because the
        // comparison is strict.
        return time.getTimeInMillis() > now ? time.getTimeInMillis() : time.getTimeInMillis() + AlarmManager.INTERVAL_DAY;
    }

    /** The pending reminder alarms by the id of their reminder. */
    public static Map<Long, ScheduledAlarm> reminderAlarms(Context context) {
        Map<Long, ScheduledAlarm> alarms = new HashMap<>();
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent().getClassName().equals(AlarmReceiver.class.getName())) {
                // A missing extra gives the key -1, and a second alarm with the same id overwrites
                // the first in the map.
                alarms.put(intent.getLongExtra("alarmId", -1), alarm);
            }
        }
        return alarms;
    }

    @Test
    public void seededReminderIsScheduledWhenTheAppFirstOpensItsDatabase() throws Exception {
        // No reminder exists before ActivityMain starts, so the one found later comes from the
        // app's start.
        assertTrue(reminderAlarms(context).isEmpty());
        Robolectric.buildActivity(ActivityMain.class).setup();
        // the tabs' loaders open the database on a background thread
        Waiting.until(() -> !reminderAlarms(context).isEmpty(), 5);
        Map<Long, ScheduledAlarm> alarms = reminderAlarms(context);
        assertEquals(1, alarms.size());
        long id = alarms.keySet().iterator().next();
        assertEquals(AlarmManager.RTC_WAKEUP, alarms.get(id).type);
        // The seeded reminder is expected at the next 18:00, as a wake-up alarm.
        assertEquals(nextTime(18, 0), alarms.get(id).triggerAtTime);
        // The alarm's id leads to a stored reminder that is enabled, which ties the scheduled
        // alarm to the database row.
        assertTrue(AlarmItem.AlarmRepository.getAlarm(context, id).isEnabled());
    }

    @Test
    public void nextAlarmTimeIsTheNextOccurrenceOfItsHourAndMinute() {
        // an hour ago, this minute (already begun), in an hour
        for (int offset = -60; offset <= 60; offset += 60) {
            Calendar time = Calendar.getInstance();
            time.add(Calendar.MINUTE, offset);
            AlarmItem item = new AlarmItem();
            item.setId(100 + offset);
            item.setHour(time.get(Calendar.HOUR_OF_DAY));
            item.setMinute(time.get(Calendar.MINUTE));
            item.scheduleAlarm(context);
            // setting it again replaces the pending alarm
            item.scheduleAlarm(context);
            // At offset 0 the current minute has already begun, so nextTime expects tomorrow. This
            // passes only if scheduleAlarm also treats a begun minute as past.
            assertEquals(nextTime(item.getHour(), item.getMinute()), reminderAlarms(context).get(item.getId()).triggerAtTime);
        }
        // Six scheduleAlarm calls leave three alarms, because each second call replaced the first.
        assertEquals(3, reminderAlarms(context).size());
    }
}
