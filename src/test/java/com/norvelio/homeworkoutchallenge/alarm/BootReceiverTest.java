package com.norvelio.homeworkoutchallenge.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.norvelio.homeworkoutchallenge.Work;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.HashMap;
import java.util.Map;

import app.data.AlarmItem;
import app.data.AlarmItemTest;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    @Rule
    public final AlarmItemTest.Utc utc = new AlarmItemTest.Utc();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void bootSchedulesEveryEnabledStoredReminderAgain() throws Exception {
        Work.start();
        AlarmItem morning = new AlarmItem();
        morning.setHour(7);
        morning.setMinute(30);
        long morningId = ContentUris.parseId(AlarmItem.AlarmRepository.insertAlarm(context, morning));
        long seededId = AlarmItemTest.alarmId(AlarmItemTest.reminderAlarms(context).get(0));
        // the device restarts: its alarms are gone
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : AlarmItemTest.reminderAlarms(context)) {
            alarmManager.cancel(alarm.operation);
        }
        assertTrue(AlarmItemTest.reminderAlarms(context).isEmpty());

        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Work.awaitIdle();

        Map<Long, Long> times = new HashMap<>();
        for (ScheduledAlarm alarm : AlarmItemTest.reminderAlarms(context)) {
            times.put(AlarmItemTest.alarmId(alarm), alarm.triggerAtTime);
        }
        assertEquals(2, times.size());
        assertEquals(AlarmItemTest.nextTime(18, 0), (long) times.get(seededId));
        assertEquals(AlarmItemTest.nextTime(7, 30), (long) times.get(morningId));
    }
}
