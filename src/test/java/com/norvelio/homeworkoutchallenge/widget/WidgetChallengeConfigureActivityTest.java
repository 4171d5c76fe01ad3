package com.norvelio.homeworkoutchallenge.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.Purchases;
import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.Work;
import com.norvelio.homeworkoutchallenge.activities.ActivityChallengeDetails;
import com.norvelio.homeworkoutchallenge.premium.PremiumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.data.Challenge;
import app.util.PreferencesStore;

@RunWith(RobolectricTestRunner.class)
public class WidgetChallengeConfigureActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));

    static long addChallenge(Context context, String name, int daysCompleted, int durationDays) {
        Challenge challenge = new Challenge();
        challenge.setName(name);
        challenge.setWorkoutId(1);
        challenge.setDaysCompleted(daysCompleted);
        challenge.setDurationDays(durationDays);
        return Challenge.ChallengeRepository.insertChallenge(context, challenge);
    }

    /** What the launcher does: places the widget and opens its configure screen. */
    private Activity configure(int widgetId) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(context, WidgetChallengeConfigureActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        return Robolectric.buildActivity(WidgetChallengeConfigureActivity.class, intent).setup().get();
    }

    static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void premiumUserPicksAChallengeAndTheWidgetShowsIt() throws Exception {
        Purchases.markOwned(context, "no_ads");
        Work.start();
        addChallenge(context, "Plank month", 0, 30);
        long challengeId = addChallenge(context, "Squat weeks", 7, 20);
        int widgetId = widgets.createWidget(WidgetChallengeProvider.class, R.layout.widget_layout_challenge);
        Activity activity = configure(widgetId);

        RecyclerView list = activity.findViewById(R.id.recyclerChallenges);
        for (int i = 0; i < 100 && list.getChildCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getChildCount());
        assertEquals("Squat weeks", text(list.getChildAt(1), R.id.tv_name));
        list.getChildAt(1).findViewById(R.id.challengeCard).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(widgetId, shadow.getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertEquals(challengeId, new PreferencesStore(context).getWidgetChallengeId(widgetId));

        Work.awaitIdle();
        View widget = widgets.getViewFor(widgetId);
        assertEquals("Squat weeks", text(widget, R.id.tv_challengeName));
        assertEquals("35%", text(widget, R.id.tv_progress));
        assertEquals("13 days left", text(widget, R.id.tv_daysLeft));
        widget.findViewById(R.id.widget_container).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityChallengeDetails.class.getName(), opened.getComponent().getClassName());
        assertEquals(challengeId, opened.getLongExtra("keyExtraChallengeId", -1));
    }

    @Test
    public void freeUserIsSentToPremiumAndTheWidgetIsNotAdded() {
        Work.start();
        addChallenge(context, "Plank month", 0, 30);
        int widgetId = widgets.createWidget(WidgetChallengeProvider.class, R.layout.widget_layout_challenge);
        Activity activity = configure(widgetId);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(PremiumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(-1, new PreferencesStore(context).getWidgetChallengeId(widgetId));
    }
}
