package com.norvelio.homeworkoutchallenge.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.activities.ActivityMain;
import com.norvelio.homeworkoutchallenge.content.RemindersUri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.List;

import app.data.AlarmItem;
import app.data.AlarmItemTest;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Rule
    public final AlarmItemTest.Utc utc = new AlarmItemTest.Utc();

    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

    /** Opens the database, which seeds and schedules the reminder, and returns that alarm. */
    private ScheduledAlarm seededAlarm() {
        context.getContentResolver().query(RemindersUri.CONTENT_URI, null, null, null, null).close();
        List<ScheduledAlarm> scheduled = AlarmItemTest.reminderAlarms(context);
        assertEquals(1, scheduled.size());
        return scheduled.get(0);
    }

    @Test
    public void reminderNotificationOpensTheMainScreenAndTheAlarmIsSetAgain() throws Exception {
        alarms.fireAlarm(seededAlarm());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, notifications.getAllNotifications().size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals(context.getString(R.string.app_name), shadowOf(notification).getContentTitle());
        assertEquals(context.getString(R.string.notification_msg), shadowOf(notification).getContentText());
        notification.contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), opened.getComponent().getClassName());

        List<ScheduledAlarm> next = AlarmItemTest.reminderAlarms(context);
        assertEquals(1, next.size());
        assertEquals(AlarmItemTest.nextTime(18, 0), next.get(0).triggerAtTime);
    }

    @Test
    public void onlyTheEnabledWeekdaysFire() {
        long id = AlarmItemTest.alarmId(seededAlarm());
        // getDays() runs from Sunday (0) to Saturday (6)
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        AlarmItem item = AlarmItem.AlarmRepository.getAlarm(context, id);
        for (int day = 0; day < 7; day++) {
            item.setDayEnabled(day, day == today);
        }
        AlarmItem.AlarmRepository.updateAlarm(context, item);
        fire(id);
        assertEquals(1, notifications.size());
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

        for (int day = 0; day < 7; day++) {
            item.setDayEnabled(day, day != today);
        }
        AlarmItem.AlarmRepository.updateAlarm(context, item);
        fire(id);
        assertEquals(0, notifications.size());
        // the alarm still comes back for the next day
        assertEquals(1, AlarmItemTest.reminderAlarms(context).size());

        // a switched-off reminder neither notifies nor sets itself again
        item.setDayEnabled(today, true);
        item.setEnabled(false);
        AlarmItem.AlarmRepository.updateAlarm(context, item);
        fire(id);
        assertEquals(0, notifications.size());
        assertTrue(AlarmItemTest.reminderAlarms(context).isEmpty());
    }

    /** The broadcast the alarm sends, after AlarmManager has dropped the fired alarm. */
    private void fire(long id) {
        for (ScheduledAlarm alarm : AlarmItemTest.reminderAlarms(context)) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        }
        context.sendBroadcast(new Intent(context, AlarmReceiver.class).putExtra("alarmId", id));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
