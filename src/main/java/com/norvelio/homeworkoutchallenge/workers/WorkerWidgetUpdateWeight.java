/*
 * Redraws every placed weight widget with the latest logged weight, its unit label and how long
 * ago the last workout was. doWork collects the widget ids of WidgetWeightProvider and calls
 * updateWidget for each one. updateWidget builds the RemoteViews from the weight store and workout
 * records and pushes it. start() enqueues a one-time run.
 */
package com.norvelio.homeworkoutchallenge.workers;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.widget.RemoteViews;

import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.data.WeightLog;
import app.data.WeightLog.WeightLogStore;
import app.data.WorkoutRecord;
import app.data.WorkoutRecord.WorkoutRecordRepository;

import com.crashlytics.android.Crashlytics;
import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.activities.ActivityMain;
import com.norvelio.homeworkoutchallenge.content.BodyMetrics.ProfileUnitLabels;
import com.norvelio.homeworkoutchallenge.widget.WidgetWeightProvider;

public final class WorkerWidgetUpdateWeight extends Worker {

    public final static Companion Companion = new Companion();
    private final Context context;
    private final WorkerParameters params;

    public WorkerWidgetUpdateWeight(Context context, WorkerParameters params) {
        super(context, params);
        this.context = context;
        this.params = params;
    }

    public static final void start() {
        Companion.start();
    }

    private final void updateWidget(int appWidgetId, AppWidgetManager appWidgetManager) {
        Intent intent = new Intent(context, ActivityMain.class);
        // With request code 0 and no flags, every weight widget shares one PendingIntent that
        // opens the main screen.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout_weight);
        views.setOnClickPendingIntent(R.id.widget_container, pendingIntent);

        double weight = 0;

        // A failed weight lookup is logged and leaves the weight at 0, so the widget still draws.
        try {
            WeightLog weightLog = WeightLogStore.getLatest(context);
            weight = weightLog.getWeight();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.log("Failed to get lastWeightInWidget");
            Crashlytics.logException(e);
        }

        String lastWeightStr;

        // 0 doubles as "no weight" and is shown as a dash. Any other value is turned into display
        // text by WeightUnits.formatWeight.
        if (weight == 0) {
            lastWeightStr = "-";
        } else {
            lastWeightStr = WeightLog.WeightUnits.formatWeight(context, weight);
        }
        views.setTextViewText(R.id.tv_weight, lastWeightStr);
        views.setTextViewText(R.id.tv_weightLabel, ProfileUnitLabels.getWeightUnitLabel(context, false));


        // Unlike the weight lookup, a failure here is not caught locally, so it ends the whole
        // doWork loop.
        WorkoutRecord lastWorkoutRecord = WorkoutRecordRepository.getLatestRecord(context);
        if (lastWorkoutRecord == null) {
            //set no workout
            views.setTextViewText(R.id.tv_workoutDate, "-");
        } else {
            long lastWorkoutDate = lastWorkoutRecord.getTimestamp();
            long now = System.currentTimeMillis();
            // Shows the last workout time relative to now in abbreviated form; a timestamp three
            // hours back, for example, reads as a short "hours ago" phrase. Minutes are the
            // smallest unit shown.
            String dateRelative = DateUtils.getRelativeTimeSpanString(lastWorkoutDate, now, DateUtils.MINUTE_IN_MILLIS,
                    DateUtils.FORMAT_ABBREV_RELATIVE).toString();

            views.setTextViewText(R.id.tv_workoutDate, dateRelative);
        }
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public ListenableWorker.Result doWork() {
        ListenableWorker.Result result;
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetWeightProvider.class));

            // An exception for one widget stops the loop, so later widgets keep their old content
            // and the run ends as failure.
            for (int widgetId : widgetIds) {
                updateWidget(widgetId, appWidgetManager);
            }

            result = ListenableWorker.Result.success();
        } catch (Exception e) {
            Crashlytics.logException(e);
            result = ListenableWorker.Result.failure();
        }
        return result;
    }

    public static final class Companion {
        private Companion() {
        }

        public final void start() {
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(WorkerWidgetUpdateWeight.class)
                    .build();
            WorkManager.getInstance().enqueue(request);
        }
    }
}
