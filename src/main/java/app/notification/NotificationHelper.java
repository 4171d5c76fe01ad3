/*
 * Builds the notification shown for a workout, choosing its title and the activity it opens from
 * the in-progress flag; posting it is left to the caller. On Android O and later it first
 * registers a low-importance channel with its sound removed, so the notification arrives quietly.
 * The text is the same in both states.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.activities.ActivityPostWorkout;
import com.norvelio.homeworkoutchallenge.activities.ActivityTimer;

public class NotificationHelper {

    public static Notification createWorkoutNotification(Context context, boolean isInProgress) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "WorkoutInProgressChanel";
        NotificationCompat.Builder builder;


        // Android O and later need a channel before a notification can be built for it; older
        // versions use the channel-less builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            CharSequence name = context.getResources().getString(R.string.notification_msg_workout_progress);
            NotificationChannel notificationChannel;
            notificationChannel = new NotificationChannel(channelId, name, importance);
            notificationChannel.setSound(null, null);
            builder = new NotificationCompat.Builder(context.getApplicationContext(), channelId);
            notificationManager.createNotificationChannel(notificationChannel);
        } else {
            builder = new NotificationCompat.Builder(context.getApplicationContext());
        }
        String title;
        String text;
        Intent resultIntent;
        // false gives the "workout ended" title and opens ActivityPostWorkout; true gives the "in
        // progress" title and opens ActivityTimer.
        if (!isInProgress) {
            title = context.getResources().getString(R.string.notification_msg_workout_end);
            text = context.getResources().getString(R.string.notification_msg_workout_return);
            resultIntent = new Intent(context, ActivityPostWorkout.class);
        } else {
            title = context.getResources().getString(R.string.notification_msg_workout_progress);
            text = context.getResources().getString(R.string.notification_msg_workout_return);
            resultIntent = new Intent(context, ActivityTimer.class);
        }

        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setSmallIcon(R.drawable.ic_notification);
        // With FLAG_UPDATE_CURRENT a matching PendingIntent that already exists is kept and its
        // extras are replaced rather than a new one being made.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);

        return builder.build();
    }

}
