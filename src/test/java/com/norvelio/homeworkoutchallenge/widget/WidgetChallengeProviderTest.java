package com.norvelio.homeworkoutchallenge.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.Work;
import com.norvelio.homeworkoutchallenge.activities.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.util.PreferencesStore;

@RunWith(RobolectricTestRunner.class)
public class WidgetChallengeProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));

    @Test
    public void widgetFollowsItsChallengeAndForgetsItWhenRemoved() throws Exception {
        Work.start();
        long challengeId = WidgetChallengeConfigureActivityTest.addChallenge(context, "Squat weeks", 7, 20);
        int widgetId = widgets.createWidget(WidgetChallengeProvider.class, R.layout.widget_layout_challenge);
        // as WidgetChallengeConfigureActivity stores the pick
        new PreferencesStore(context).setWidgetChallengeId(widgetId, challengeId);

        // a day's workout of the challenge
        WidgetWeightProviderTest.finishWorkout(context, challengeId);
        Work.awaitIdle();
        View widget = widgets.getViewFor(widgetId);
        assertEquals("40%", WidgetChallengeConfigureActivityTest.text(widget, R.id.tv_progress));
        assertEquals("12 days left", WidgetChallengeConfigureActivityTest.text(widget, R.id.tv_daysLeft));

        // reset, then delete, from the card's menu on the Challenges tab
        Activity main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottomBar)).setSelectedItemId(R.id.tab_challenges);
        chooseFromCardMenu(main, 0);
        Work.awaitIdle();
        widget = widgets.getViewFor(widgetId);
        assertEquals("20 days left", WidgetChallengeConfigureActivityTest.text(widget, R.id.tv_daysLeft));

        chooseFromCardMenu(main, 1);
        Work.awaitIdle();
        widget = widgets.getViewFor(widgetId);
        assertEquals(context.getString(R.string.widget_challenge_error), WidgetChallengeConfigureActivityTest.text(widget, R.id.tv_challengeName));

        // the user removes the widget from the home screen
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setClass(context, WidgetChallengeProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, new PreferencesStore(context).getWidgetChallengeId(widgetId));
    }

    private static void chooseFromCardMenu(Activity main, int item) throws Exception {
        RecyclerView list = main.findViewById(R.id.recyclerChallenges);
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.getChildAt(0).findViewById(R.id.btn_cardMenu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        menu.performItemClick(menu.getAdapter().getView(item, null, menu), item, menu.getAdapter().getItemId(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
