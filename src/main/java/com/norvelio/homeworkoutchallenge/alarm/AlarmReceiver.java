/*
 * Handles a broadcast that carries an alarm id. It loads the stored alarm and, if that alarm is
 * enabled, posts a reminder notification when today's weekday is one of the alarm's selected days.
 * It then asks the alarm to schedule itself again. The day check maps Calendar's weekday constants
 * onto the alarm's Sunday-first day array, and showAlarmNotification builds a notification whose
 * tap opens ActivityMain.
 */
package com.norvelio.homeworkoutchallenge.alarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.activities.ActivityMain;

import java.util.Calendar;

import app.data.AlarmItem;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // The id extra is required here, so the -1 default on the next line is never used.
        if (!intent.hasExtra("alarmId")) throw new IllegalArgumentException("Where the fuck is alarm object");
        AlarmItem alarmItem = AlarmItem.AlarmRepository.getAlarm(context, intent.getLongExtra("alarmId", -1));

        // A disabled alarm returns before the rescheduling at the end, so this receiver does not
        // schedule it again.
        if (!alarmItem.isEnabled()) return;

        // getDays() is indexed from Sunday (0) to Saturday (6)
        Calendar calendar = Calendar.getInstance();
        // Each case reads days[DAY_OF_WEEK - 1]; for example, WEDNESDAY is 4 in Calendar, so it
        // checks days[3]. A day that is not selected skips the notification but still reaches the
        // rescheduling below.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                if (alarmItem.getDays()[0]) showAlarmNotification(context);
                break;
            case Calendar.MONDAY:
                if (alarmItem.getDays()[1]) showAlarmNotification(context);
                break;
            case Calendar.TUESDAY:
                if (alarmItem.getDays()[2]) showAlarmNotification(context);
                break;
            case Calendar.WEDNESDAY:
                if (alarmItem.getDays()[3]) showAlarmNotification(context);
                break;
            case Calendar.THURSDAY:
                if (alarmItem.getDays()[4]) showAlarmNotification(context);
                break;
            case Calendar.FRIDAY:
                if (alarmItem.getDays()[5]) showAlarmNotification(context);
                break;
            case Calendar.SATURDAY:
                if (alarmItem.getDays()[6]) showAlarmNotification(context);
                break;
        }

        // Runs on every delivery for an enabled alarm, whether or not a notification was shown
        // today.
        alarmItem.scheduleAlarm(context);
    }


    private void showAlarmNotification(Context context) {
        Intent intent = new Intent(context, ActivityMain.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_CANCEL_CURRENT drops any earlier matching PendingIntent with request code 0 before
        // this one is created.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        // Notification channels exist only from Android O. There the channel's LOW importance
        // governs, while PRIORITY_HIGH below applies on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "Reminders";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
                    context.getResources().getString(R.string.notification_label_reminder),
                    NotificationManager.IMPORTANCE_LOW);
            builder = new NotificationCompat.Builder(context.getApplicationContext(), CHANNEL_ID);
            notificationManager.createNotificationChannel(notificationChannel);
        } else {
            builder = new NotificationCompat.Builder(context.getApplicationContext());
        }
        builder.setContentTitle(context.getResources().getString(R.string.app_name));
        builder.setContentText(context.getResources().getString(R.string.notification_msg));
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        Notification notification = builder.build();
        // The fixed id 1 makes each reminder replace the previous one rather than stack.
        notificationManager.notify(1, notification);
    }
}
