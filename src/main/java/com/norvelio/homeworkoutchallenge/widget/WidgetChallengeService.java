/*
 * Redraws challenge home-screen widgets for the widget ids passed in the intent. Preferences maps
 * each widget id to a stored challenge id, and widgets with an id of 0 or less are skipped without
 * an update. For each mapped widget the challenge is looked up, and its name, days left and
 * percent progress go into a RemoteViews pushed to AppWidgetManager. A tap opens the challenge
 * details, or the main screen once progress reaches 100, and a challenge that cannot be found
 * shows error text instead.
 */
package com.norvelio.homeworkoutchallenge.widget;

import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViews;

import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.activities.ActivityChallengeDetails;
import com.norvelio.homeworkoutchallenge.activities.ActivityMain;
import com.norvelio.homeworkoutchallenge.preferences.Preferences;
import com.norvelio.homeworkoutchallenge.model.Challenge;

import java.util.Locale;

public class WidgetChallengeService extends IntentService {

    /**
     * Set in onCreate, which runs before any onHandleIntent call.
     */
    private Preferences prefs;

    public WidgetChallengeService() {
        super(WidgetChallengeService.class.getSimpleName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = new Preferences(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        int[] allWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);

        // The intent must carry EXTRA_APPWIDGET_IDS, because the array is iterated without a null
        // check.
        for (int widgetId : allWidgetIds) {

            long challengeId = prefs.getChallengeId(widgetId);

            if (challengeId <= 0) {
                continue;
            }

            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.widget_layout_challenge);

            Challenge challenge = Challenge.Finder.find(this, challengeId);

            int progress;
            String daysLeftString;

            // With no challenge found, the widget shows error text, dashes and an empty bar, and
            // no tap target is set.
            if (challenge == null) {
                remoteViews.setTextViewText(R.id.tv_challengeName, getResources().getString(R.string.widget_challenge_error));
                remoteViews.setTextViewText(R.id.tv_daysLeft, "-");
                remoteViews.setTextViewText(R.id.tv_progress, "-");
                remoteViews.setProgressBar(R.id.progressBar, 100, 0, false);
            } else {
                Intent launchIntent = ActivityChallengeDetails.Launcher.create(this, challengeId);
                // Using the challenge id as the request code keeps one PendingIntent per
                // challenge, and FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) challengeId, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                remoteViews.setOnClickPendingIntent(R.id.widget_container, pendingIntent);

                remoteViews.setTextViewText(R.id.tv_challengeName, challenge.getName());

                if (challenge.isDone()) {
                    daysLeftString = getResources().getString(R.string.workout_label_wellDone);
                    progress = 100;
                } else {
                    int daysPassed = challenge.getDaysPassed();
                    int totalDays = challenge.getTotalDays();
                    daysLeftString = String.format(Locale.getDefault(), getResources().getString(R.string.formatter_challenge_daysLeft), totalDays - daysPassed);
                    // For example, 7 of 30 days passed gives 7 / 30 * 100 = 23.33, which truncates
                    // to 23.
                    progress = (int) ((float) daysPassed / (float) totalDays * 100);
                }
                // Show at least 1% so a started challenge never looks empty
                if (progress == 0) {
                    progress = 1;
                }

                remoteViews.setTextViewText(R.id.tv_progress, String.format(Locale.getDefault(), getResources().getString(R.string.formatter_challenge_progress), progress));
                remoteViews.setTextViewText(R.id.tv_daysLeft, daysLeftString);
                remoteViews.setProgressBar(R.id.progressBar, 100, progress, false);
                // This holds for a finished challenge or when daysPassed reaches totalDays, and it
                // replaces the details tap target set above with the main screen.
                if (progress >= 100) {
                    Intent mainIntent = new Intent(this, ActivityMain.class);
                    remoteViews.setOnClickPendingIntent(R.id.widget_container, PendingIntent.getActivity(this, (int) challengeId, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                }
            }
            appWidgetManager.updateAppWidget(widgetId, remoteViews);
        }
    }

}
