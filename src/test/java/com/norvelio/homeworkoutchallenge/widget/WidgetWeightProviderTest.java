/*
 * Tests the weight widget and holds two helpers that WidgetChallengeProviderTest imports: text,
 * which reads a TextView from a widget's rendered view, and finishWorkout, which drives
 * ServiceTimer through a whole workout. The test places the widget, checks its placeholders and
 * unit label, logs a weight in the Health tab's dialog, finishes a workout outside any challenge
 * and checks that tapping the widget opens ActivityMain.
 */
package com.norvelio.homeworkoutchallenge.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.Work;
import com.norvelio.homeworkoutchallenge.activities.ActivityMain;
import com.norvelio.homeworkoutchallenge.services.ServiceTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import app.data.Workout;
import app.util.PreferencesStore;

@RunWith(RobolectricTestRunner.class)
public class WidgetWeightProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));

    static String text(View widget, int id) {
        // Throws if the id is missing (NullPointerException) or is not a TextView
        // (ClassCastException).
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /** Runs the first workout (for the challenge when its id is above 0), skipping every exercise. */
    static void finishWorkout(Context context, long challengeId) {
        // Workout 1 is the one the challenge in WidgetChallengeProviderTest points to.
        Workout workout = Workout.WorkoutRepository.getWorkout(context, 1);
        // Clearing first makes getNextStartedService return the intent started by this call, not
        // one left from earlier.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // Only a positive id starts a challenge workout; the weight test passes -1 for a plain
        // one.
        if (challengeId > 0) {
            ServiceTimer.startChallengeWorkout(context, workout, challengeId);
        } else {
            ServiceTimer.startWorkout(context, workout);
        }
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Builds ServiceTimer with that same intent and delivers it through onStartCommand (flags
        // 0, start id 1).
        ServiceController<ServiceTimer> timer = Robolectric.buildService(ServiceTimer.class, start).create().startCommand(0, 1);
        // One nextExercise call per exercise moves the timer past the last one; destroy then runs
        // onDestroy.
        for (int i = 0; i < workout.getExercises(true).size(); i++) {
            timer.get().nextExercise();
        }
        timer.destroy();
    }

    @Test
    public void showsTheLatestWeightInTheUsersUnitAndTheLastWorkout() throws Exception {
        Work.start();
        new PreferencesStore(context).setUnitsForWeight(104);
        int widgetId = widgets.createWidget(WidgetWeightProvider.class, R.layout.widget_layout_weight);
        Work.awaitIdle();
        // "-" is the placeholder before any weight or workout is stored.
        assertEquals("-", text(widgets.getViewFor(widgetId), R.id.tv_weight));
        assertEquals("lb", text(widgets.getViewFor(widgetId), R.id.tv_weightLabel));
        assertEquals("-", text(widgets.getViewFor(widgetId), R.id.tv_workoutDate));

        // the user logs a weight on the Health tab
        Activity main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottomBar)).setSelectedItemId(R.id.tab_health);
        // Lets the Health tab's content be shown before its button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btn_logWeight).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_weight)).setText("176.4");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Work.awaitIdle();
        // The entered text is expected to appear unchanged.
        assertEquals("176.4", text(widgets.getViewFor(widgetId), R.id.tv_weight));

        // a workout outside any challenge ends
        finishWorkout(context, -1);
        Work.awaitIdle();
        View widget = widgets.getViewFor(widgetId);
        // Only checks that the placeholder is gone; the date text itself is not pinned.
        assertNotEquals("-", text(widget, R.id.tv_workoutDate));

        widget.findViewById(R.id.widget_container).performClick();
        // Read from the application's shadow, since the widget's click is not started by any
        // activity.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), opened.getComponent().getClassName());
    }
}
