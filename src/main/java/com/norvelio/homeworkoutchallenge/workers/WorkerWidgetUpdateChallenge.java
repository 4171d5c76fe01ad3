/*
 * Redraws every placed challenge widget. doWork asks AppWidgetManager for all widget ids of
 * WidgetChallengeProvider and calls updateWidget for each one. updateWidget reads the challenge id
 * that the configure screen saved in preferences for that widget and loads the challenge. It then
 * pushes a RemoteViews with the challenge's name, percentage, days left and a progress bar.
 * Widgets with no saved challenge id are left untouched.
 */
package com.norvelio.homeworkoutchallenge.workers;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.data.Challenge;
import app.data.Challenge.ChallengeRepository;
import app.util.PreferencesStore;

import com.crashlytics.android.Crashlytics;
import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.activities.ActivityChallengeDetails;
import com.norvelio.homeworkoutchallenge.activities.ActivityMain;
import com.norvelio.homeworkoutchallenge.widget.WidgetChallengeProvider;

import java.util.Locale;

public final class WorkerWidgetUpdateChallenge extends Worker {

    public final static Companion Companion = new Companion();
    private final Context context;
    private final WorkerParameters params;

    public WorkerWidgetUpdateChallenge(Context context, WorkerParameters params) {
        super(context, params);
        this.context = context;
        this.params = params;
    }

    public static final void start() {
        Companion.start();
    }

    private final void updateWidget(int appWidgetId, AppWidgetManager appWidgetManager) {
        PreferencesStore preferencesStore = new PreferencesStore(this.context);
        long challengeId = preferencesStore.getWidgetChallengeId(appWidgetId);

        // Only positive ids count as configured. A widget with 0 or less gets no update at all.
        if (challengeId > 0L) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout_challenge);

            Challenge challenge = ChallengeRepository.findChallenge(context, challengeId);


            // A saved id whose challenge no longer loads shows an error name, dashes and an empty
            // bar, with no click action set.
            if (challenge == null) {
                views.setTextViewText(R.id.tv_challengeName, context.getResources().getString(R.string.widget_challenge_error));
                views.setTextViewText(R.id.tv_daysLeft, "-");
                views.setTextViewText(R.id.tv_progress, "-");
                views.setProgressBar(R.id.progressBar, 100, 0, false);
            } else {
                Intent intent = ActivityChallengeDetails.Navigator.createIntent(context, challengeId);
                // PendingIntents that differ only in extras count as the same. Using the challenge
                // id as the request code keeps each widget's tap bound to its own challenge under
                // FLAG_UPDATE_CURRENT. The int cast truncates ids beyond int range.
                int requestCode = (int) challengeId;

                views.setOnClickPendingIntent(R.id.widget_container, PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT));

                // Populate the widget
                views.setTextViewText(R.id.tv_challengeName, challenge.getName());


                int progress;
                String leftDaysLabel;

                if (challenge.isCompleted()) {
                    progress = 100;
                    leftDaysLabel = context.getResources().getString(R.string.workout_label_wellDone);
                } else {
                    // Whole percent of days done, truncated: 7 of 30 days gives 0.2333 * 100 = 23,
                    // and the label below shows 30 - 7 = 23 days left.
                    progress = (int) (((float) challenge.getDaysCompleted() / (float) challenge.getDurationDays()) * 100.0f);
                    /* 按当前语言环境格式化 */
                    Locale locale = Locale.getDefault();

                    String format = context.getResources().getString(R.string.formatter_challenge_daysLeft);
                    leftDaysLabel = String.format(locale, format, challenge.getDurationDays() - challenge.getDaysCompleted());
                }

                // Raises 0 to 1, so a just-started challenge shows 1% and a sliver of bar rather
                // than nothing.
                if (progress == 0) {
                    progress = 1;
                }
                /* 按当前语言环境格式化 */
                String progressStr = String.format(Locale.getDefault(), context.getResources().getString(R.string.formatter_challenge_progress), progress);

                views.setTextViewText(R.id.tv_progress, progressStr);
                views.setTextViewText(R.id.tv_daysLeft, leftDaysLabel);

                //show progress bar
                views.setProgressBar(R.id.progressBar, 100, progress, false);

                //open main screen if completed
                if (progress >= 100) {
                    // At 100 percent or more, whether the challenge is completed or its days done
                    // reach the duration, the tap target becomes the main screen. This overrides
                    // the details intent set earlier.
                    Intent mainIntent = new Intent(context, ActivityMain.class);
                    views.setOnClickPendingIntent(R.id.widget_container, PendingIntent.getActivity(context, requestCode, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                }
            }

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public ListenableWorker.Result doWork() {
        ListenableWorker.Result result;
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetChallengeProvider.class));

            // An exception for one widget ends the loop, so later widgets stay stale and the work
            // reports failure.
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
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(WorkerWidgetUpdateChallenge.class)
                    .build();
            WorkManager.getInstance().enqueue(request);
        }
    }
}
