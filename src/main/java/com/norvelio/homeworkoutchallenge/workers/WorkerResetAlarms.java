/*
 * Re-schedules every stored reminder alarm from a background worker. doWork queries all rows of
 * the reminders provider, turns the cursor into AlarmItem objects and asks each one to schedule
 * itself with the application context. start() enqueues a one-time run.
 */
package com.norvelio.homeworkoutchallenge.workers;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.data.AlarmItem;

import com.crashlytics.android.Crashlytics;
import com.norvelio.homeworkoutchallenge.content.RemindersUri;

import java.util.List;

/**
 * 更新闹钟
 */

public final class WorkerResetAlarms extends Worker {

    public final static Companion Companion = new Companion();
    private final Context context;
    private final WorkerParameters params;

    public WorkerResetAlarms(Context context, WorkerParameters params) {
        super(context, params);
        this.context = context;
        this.params = params;
    }

    public static final void start() {
        Companion.start();
    }

    @Override
    public ListenableWorker.Result doWork() {
        ListenableWorker.Result result;

        try {
            Context applicationContext = this.getApplicationContext();
            ContentResolver resolver = applicationContext.getContentResolver();
            Cursor cursor = resolver.query(RemindersUri.CONTENT_URI, null, null, null, null);
            // Crashlytics.log only adds a breadcrumb, which is sent with later crash or exception
            // reports.
            Crashlytics.log("cursor is " + cursor);

            List<AlarmItem> alarms = AlarmItem.AlarmRepository.readAlarms(cursor);
            // A null list is tolerated and schedules nothing. The size breadcrumb then reads null.
            if (alarms != null) {
                for (AlarmItem alarm : alarms) {
                    alarm.scheduleAlarm(getApplicationContext());
                }
            }
            Crashlytics.log("all alarms set  - alrms size " + (alarms != null ? alarms.size() : null));

            result = ListenableWorker.Result.success();
        } catch (Exception e) {
            // An exception from any alarm stops the loop, so the alarms after it stay unscheduled
            // in this run and the work ends as failure.
            Crashlytics.logException(e);
            result = ListenableWorker.Result.failure();
        }

        return result;
    }

    public static final class Companion {
        private Companion() {
        }

        public final void start() {
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(WorkerResetAlarms.class)
                    .build();
            // Each call queues another separate run.
            WorkManager.getInstance().enqueue(request);
        }
    }
}
