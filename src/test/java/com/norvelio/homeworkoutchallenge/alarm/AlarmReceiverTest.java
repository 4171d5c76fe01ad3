/*
 * Tests the reminder alarm path end to end. Querying the reminders URI opens the database, which
 * seeds one reminder and schedules its alarm. The tests deliver that alarm to `AlarmReceiver`,
 * then check the notifications it posts and the alarm it schedules again.
 * `AlarmItemTest.reminderAlarms` reads the scheduled reminder alarms keyed by reminder id.
 */
package com.norvelio.homeworkoutchallenge.alarm;

import static org.junit.Assert.*;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;

import app.data.AlarmItem;
import app.data.AlarmItemTest;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Opens the database, which seeds and schedules the reminder, and returns its id. */
    private long seededReminder() {
        // The query is made only to open the database; its cursor is closed at once.
        context.getContentResolver().query(RemindersUri.CONTENT_URI, null, null, null, null).close();
        // The seeded reminder is taken as the first scheduled one.
        return AlarmItemTest.reminderAlarms(context).keySet().iterator().next();
    }

    @Test
    public void reminderNotificationOpensTheMainScreenAndTheAlarmIsSetAgain() throws Exception {
        long id = seededReminder();
        // Firing runs the alarm's pending intent, which reaches the receiver.
        shadowOf(alarmManager).fireAlarm(AlarmItemTest.reminderAlarms(context).get(id));
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> notifications = shadowOf(notificationManager).getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals(context.getString(R.string.notification_msg), shadowOf(notifications.get(0)).getContentText());
        // Sending the notification's content intent starts the main screen.
        notifications.get(0).contentIntent.send();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), opened.getComponent().getClassName());
        // After firing, the alarm is scheduled again for the next 18:00.
        assertEquals(AlarmItemTest.nextTime(18, 0), AlarmItemTest.reminderAlarms(context).get(id).triggerAtTime);
    }

    @Test
    public void onlyTheEnabledWeekdaysFire() {
        AlarmItem item = AlarmItem.AlarmRepository.getAlarm(context, seededReminder());
        // getDays() runs from Sunday (0) to Saturday (6)
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        for (int day = 0; day < 7; day++) {
            item.setDayEnabled(day, day == today);
        }
        assertEquals(1, fire(item));
        notificationManager.cancelAll();

        for (int day = 0; day < 7; day++) {
            item.setDayEnabled(day, day != today);
        }
        // With today disabled, no notification is posted.
        assertEquals(0, fire(item));
        // still set again, for the next day
        assertEquals(1, AlarmItemTest.reminderAlarms(context).size());

        // a switched-off reminder neither notifies nor sets itself again
        item.setDayEnabled(today, true);
        // Today is enabled again, so only the switched-off flag explains the silence below.
        item.setEnabled(false);
        assertEquals(0, fire(item));
        assertTrue(AlarmItemTest.reminderAlarms(context).isEmpty());
    }

    /** Stores the reminder, delivers its alarm's broadcast and counts the notifications. */
    private int fire(AlarmItem item) {
        AlarmItem.AlarmRepository.updateAlarm(context, item);
        for (ScheduledAlarm alarm : AlarmItemTest.reminderAlarms(context).values()) {
            // Cancelling every scheduled reminder alarm first means any alarm found afterwards was
            // set by the receiver.
            alarmManager.cancel(alarm.operation);
        }
        // The broadcast names the reminder by id.
        context.sendBroadcast(new Intent(context, AlarmReceiver.class).putExtra("alarmId", item.getId()));
        shadowOf(Looper.getMainLooper()).idle();
        // The count includes every notification still posted, which is why the test clears them
        // between cases.
        return shadowOf(notificationManager).size();
    }
}
