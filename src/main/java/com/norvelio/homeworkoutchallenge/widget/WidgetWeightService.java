/*
 * Redraws weight home-screen widgets for the ids in the intent. Each widget shows the latest
 * stored weight with its unit label and how long ago the last workout happened. Every widget gets
 * the same content and a tap that opens the main screen. The latest weight and workout are read
 * again for each widget id.
 */
package com.norvelio.homeworkoutchallenge.widget;

import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.text.format.DateUtils;
import android.widget.RemoteViews;

import com.crashlytics.android.Crashlytics;
import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.activities.ActivityMain;
import com.norvelio.homeworkoutchallenge.content.ContentHelper;
import com.norvelio.homeworkoutchallenge.model.Weight;
import com.norvelio.homeworkoutchallenge.model.Workout;

public class WidgetWeightService extends IntentService {

    public WidgetWeightService() {
        super(WidgetWeightService.class.getSimpleName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        int[] allWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);

        for (int widgetId : allWidgetIds) {

            PendingIntent pendingIntent;
            RemoteViews remoteViews;

            Intent mainIntent = new Intent(this, ActivityMain.class);
            // Request code 0 with no flags yields the same PendingIntent for every widget.
            pendingIntent = PendingIntent.getActivity(this, 0, mainIntent, 0);
            remoteViews = new RemoteViews(getPackageName(), R.layout.widget_layout_weight);
            remoteViews.setOnClickPendingIntent(R.id.widget_container, pendingIntent);

            double lastWeightInWidget;

            // Any exception while reading the last weight is logged, sent to Crashlytics and
            // turned into 0.
            try {
                lastWeightInWidget = Weight.Reader.getLast(getApplicationContext()).getValue();
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.log("Failed to get lastWeightInWidget");
                Crashlytics.logException(e);
                lastWeightInWidget = 0;
            }

            // A weight of 0, whether stored or from a failed read, is shown as a dash.
            remoteViews.setTextViewText(R.id.tv_weight, lastWeightInWidget == 0 ? "-" : Weight.Formatter.format(this, lastWeightInWidget));
            remoteViews.setTextViewText(R.id.tv_weightLabel, ContentHelper.WeightLabels.getWeightLabel(this, false));

            Workout lastWorkout = Workout.Reader.getLast(getApplicationContext());

            String relativeTime = "-";
            if (lastWorkout != null) {
                long date = lastWorkout.getDate();
                // The time is measured from now, with minutes as the smallest unit and abbreviated
                // wording, and it stays a dash when no workout exists.
                relativeTime = DateUtils.getRelativeTimeSpanString(
                        date,
                        System.currentTimeMillis(),
                        DateUtils.MINUTE_IN_MILLIS,
                        DateUtils.FORMAT_ABBREV_RELATIVE
                ).toString();
            }

            remoteViews.setTextViewText(R.id.tv_workoutDate, relativeTime);

            appWidgetManager.updateAppWidget(widgetId, remoteViews);
        }

    }
}
