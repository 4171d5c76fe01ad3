/*
 * Handles the retention alarm broadcast by rescheduling the alarm. An intent without the expected
 * extra is reported to Crashlytics and otherwise ignored.
 */
package com.norvelio.homeworkoutchallenge.managers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import retention.UserRetentionAlarmScheduler

class UserRetentionAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent throws NullPointerException here rather than being reported.
        if (!intent!!.hasExtra("KeyExtraUserRetentionAlarm")) {
            FirebaseCrashlytics.getInstance()
                .recordException(IllegalArgumentException("No user retention alarm id provided"))
            return
        }

        UserRetentionAlarmScheduler.cancel(context)
        UserRetentionAlarmScheduler.scheduleAlarm(context)
    }
}
