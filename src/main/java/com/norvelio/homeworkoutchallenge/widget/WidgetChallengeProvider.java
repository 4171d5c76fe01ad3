package com.norvelio.homeworkoutchallenge.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import app.util.PreferencesStore;

import com.norvelio.homeworkoutchallenge.workers.WorkerWidgetUpdateChallenge;

/**
 * The challenge widget. WorkerWidgetUpdateChallenge draws every instance from the challenge that
 * WidgetChallengeConfigureActivity stored for its widget id.
 */
public class WidgetChallengeProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WorkerWidgetUpdateChallenge.start();
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        PreferencesStore preferencesStore = new PreferencesStore(context);
        for (int appWidgetId : appWidgetIds) {
            // -1 is what getWidgetChallengeId returns for a widget with no challenge.
            preferencesStore.setWidgetChallengeId(appWidgetId, -1);
        }
    }
}
