package com.norvelio.homeworkoutchallenge.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvelio.homeworkoutchallenge.workers.WorkerResetAlarms;

/**
 * Alarms do not survive a reboot: once the device has booted, the stored reminders are scheduled
 * again.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WorkerResetAlarms.start();
    }
}
