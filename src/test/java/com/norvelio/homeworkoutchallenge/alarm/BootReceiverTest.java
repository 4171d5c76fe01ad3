/*
 * Checks that a boot-completed broadcast schedules the stored reminders again: a reminder is added
 * next to the one the database already holds, every reminder alarm is cancelled as after a
 * restart, and the broadcast must bring both back with their next trigger times.
 */
package com.norvelio.homeworkoutchallenge.alarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.norvelio.homeworkoutchallenge.Work;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Map;

import app.data.AlarmItem;
import app.data.AlarmItemTest;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void bootSchedulesEveryEnabledStoredReminderAgain() throws Exception {
        Work.start();
        AlarmItem morning = new AlarmItem();
        morning.setHour(7);
        morning.setMinute(30);
        long morningId = ContentUris.parseId(AlarmItem.AlarmRepository.insertAlarm(context, morning));
        // The first id in the reminder map is taken as the database's own reminder, and the checks
        // below expect it to be due at 18:00.
        long seededId = AlarmItemTest.reminderAlarms(context).keySet().iterator().next();
        // the device restarts without its alarms
        for (ScheduledAlarm alarm : AlarmItemTest.reminderAlarms(context).values()) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        }

        // The main looper runs the receiver, then Work.awaitIdle waits for any work it started, so
        // the alarms are set before they are read.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Work.awaitIdle();

        Map<Long, ScheduledAlarm> alarms = AlarmItemTest.reminderAlarms(context);
        assertEquals(2, alarms.size());
        assertEquals(AlarmItemTest.nextTime(18, 0), alarms.get(seededId).triggerAtTime);
        assertEquals(AlarmItemTest.nextTime(7, 30), alarms.get(morningId).triggerAtTime);
    }
}
