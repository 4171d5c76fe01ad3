/*
 * Sets and cancels a single wake-up alarm that fires UserRetentionAlarmReceiver three days after
 * scheduleAlarm is called. Both paths build the same PendingIntent, so cancel removes exactly the
 * alarm that scheduleAlarm set.
 */
package retention

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.norvelio.homeworkoutchallenge.managers.UserRetentionAlarmReceiver

/**
 * The alarm that fires UserRetentionAlarmReceiver when the app has not been opened for a few days.
 */
object UserRetentionAlarmScheduler {

    private const val ALARM_ID = 1
    /**
     * 3 × 86,400,000 ms = 259,200,000 ms.
     */
    private const val DELAY_MILLIS = 3 * AlarmManager.INTERVAL_DAY

    fun scheduleAlarm(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Calling this again replaces the pending alarm, since the PendingIntent matches, so each
        // call moves the trigger to three days from now. The time is inexact on newer Android
        // versions.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + DELAY_MILLIS, createPendingIntent(context))
    }

    fun cancel(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(createPendingIntent(context))
    }

    private fun createPendingIntent(context: Context): PendingIntent {
        val intent = Intent(context, UserRetentionAlarmReceiver::class.java)
        intent.putExtra("KeyExtraUserRetentionAlarm", ALARM_ID)
        // Extras do not count when PendingIntents are matched, so the component and request code
        // identify this one. FLAG_UPDATE_CURRENT reuses it and refreshes its extras.
        return PendingIntent.getBroadcast(context, ALARM_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
