/*
 * Checks the retention alarm's life cycle. Starting ActivityMain schedules it three days ahead,
 * and a second start replaces it rather than adding another. Firing it makes
 * UserRetentionAlarmReceiver set it again no earlier. After UserRetentionAlarmScheduler cancels
 * it, a bare broadcast to the receiver schedules nothing. retentionAlarms picks these alarms out
 * of all scheduled ones by their target class.
 */
package com.norvelio.homeworkoutchallenge.managers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.norvelio.homeworkoutchallenge.activities.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.List;

import retention.UserRetentionAlarmScheduler;

@RunWith(RobolectricTestRunner.class)
public class UserRetentionAlarmReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarmManager = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    private List<ScheduledAlarm> retentionAlarms() {
        List<ScheduledAlarm> alarms = new ArrayList<>();
        for (ScheduledAlarm alarm : alarmManager.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Only alarms aimed at UserRetentionAlarmReceiver count, and each of them must carry
            // the extra the receiver looks for.
            if (intent.getComponent().getClassName().equals(UserRetentionAlarmReceiver.class.getName())) {
                assertTrue(intent.hasExtra("KeyExtraUserRetentionAlarm"));
                alarms.add(alarm);
            }
        }
        return alarms;
    }

    @Test
    public void appStartPushesTheAlarmBackAndTheReceiverSetsItAgain() {
        // two starts of the app leave one alarm, three days on
        Robolectric.buildActivity(ActivityMain.class).setup();
        Robolectric.buildActivity(ActivityMain.class).setup();
        List<ScheduledAlarm> alarms = retentionAlarms();
        assertEquals(1, alarms.size());
        long first = alarms.get(0).triggerAtTime;
        // Three days is 259,200,000 ms; the 60000 ms delta allows one minute between scheduling
        // and this clock reading.
        assertEquals(3 * AlarmManager.INTERVAL_DAY, first - System.currentTimeMillis(), 60000);

        alarmManager.fireAlarm(alarms.get(0));
        // Running the looper delivers the fired alarm's broadcast to the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        alarms = retentionAlarms();
        assertEquals(1, alarms.size());
        // Comparing with >= also accepts a new trigger equal to the first one.
        assertTrue(alarms.get(0).triggerAtTime >= first);

        UserRetentionAlarmScheduler.INSTANCE.cancel(context);
        assertTrue(retentionAlarms().isEmpty());
        // a broadcast without the alarm's extra is ignored
        context.sendBroadcast(new Intent(context, UserRetentionAlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(retentionAlarms().isEmpty());
    }
}
