package com.norvelio.homeworkoutchallenge.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.norvelio.homeworkoutchallenge.workers.WorkerWidgetUpdateWeight;

/**
 * The weight widget: latest weight and time of the last workout, drawn by
 * WorkerWidgetUpdateWeight.
 */
public class WidgetWeightProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WorkerWidgetUpdateWeight.start();
    }
}
