/*
 * Tests the challenge home-screen widget end to end under Robolectric. Before each test Work is
 * started, one challenge with 7 of its 20 days completed is stored, and a widget is created
 * through the shadow AppWidgetManager; configure() then opens the configure activity as a launcher
 * would. The tests cover a premium user's pick and the widget's text and click target, the
 * redirect of a free user, and the widget's response to a finished workout, a reset, a delete and
 * its own removal. Work.awaitIdle is called before each read of widget views, and lists filled off
 * the main thread are polled through card().
 */
package com.norvelio.homeworkoutchallenge.widget;

import static com.norvelio.homeworkoutchallenge.widget.WidgetWeightProviderTest.text;
import static org.junit.Assert.*;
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

import com.anjlab.android.iab.v3.Purchases;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.Work;
import com.norvelio.homeworkoutchallenge.activities.ActivityChallengeDetails;
import com.norvelio.homeworkoutchallenge.activities.ActivityMain;
import com.norvelio.homeworkoutchallenge.premium.PremiumActivity;
import com.norvelio.homeworkoutchallenge.Waiting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.data.Challenge;
import app.util.PreferencesStore;

@RunWith(RobolectricTestRunner.class)
public class WidgetChallengeProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The shadow of the application's AppWidgetManager creates the widgets and renders their views
     * for the assertions.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
    private long challengeId;
    private int widgetId;

    @Before
    public void placeWidget() {
        Work.start();
        Challenge challenge = new Challenge();
        challenge.setName("Squat weeks");
        challenge.setWorkoutId(1);
        // 7 completed of 20 days gives the 35% and "13 days left" asserted in the premium test.
        challenge.setDaysCompleted(7);
        challenge.setDurationDays(20);
        // The id returned by the repository is kept to check the widget's click extra and the
        // stored widget mapping.
        challengeId = Challenge.ChallengeRepository.insertChallenge(context, challenge);
        widgetId = widgets.createWidget(WidgetChallengeProvider.class, R.layout.widget_layout_challenge);
    }

    /** As the launcher does after placing the widget. */
    private Activity configure() {
        // The widget id extra tells the configure activity which widget it is setting up; it must
        // come back in the result.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        return Robolectric.buildActivity(WidgetChallengeConfigureActivity.class, intent).setup().get();
    }

    /** The first card of a list that a loader fills on a background thread. */
    private static View card(Activity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.recyclerChallenges);
        // Waits until the RecyclerView has at least one child, with 5 as the limit given to
        // Waiting.until; the first child is the first challenge card.
        Waiting.until(() -> list.getChildCount() > 0, 5);
        return list.getChildAt(0);
    }

    @Test
    public void premiumUserPicksAChallengeAndTheWidgetShowsIt() throws Exception {
        // Records the no_ads product as owned for this context, which the test treats as a premium
        // user.
        Purchases.markOwned(context, "no_ads");
        Activity activity = configure();
        card(activity).findViewById(R.id.challengeCard).performClick();

        // A configure activity must return RESULT_OK with the same widget id for the launcher to
        // keep the widget.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(widgetId, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        Work.awaitIdle();
        View widget = widgets.getViewFor(widgetId);
        assertEquals("Squat weeks", text(widget, R.id.tv_challengeName));
        // 7 / 20 = 0.35, shown as "35%".
        assertEquals("35%", text(widget, R.id.tv_progress));
        // 20 - 7 = 13 days remain.
        assertEquals("13 days left", text(widget, R.id.tv_daysLeft));
        widget.findViewById(R.id.widget_container).performClick();
        // Read from the application's shadow, since the widget's click is not started by any
        // activity.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityChallengeDetails.class.getName(), opened.getComponent().getClassName());
        // The extra key must match the one ActivityChallengeDetails reads; -1 as default makes a
        // missing extra fail.
        assertEquals(challengeId, opened.getLongExtra("keyExtraChallengeId", -1));
    }

    @Test
    public void freeUserIsSentToPremiumAndTheWidgetIsNotAdded() {
        Activity activity = configure();
        // No premium purchase is marked here, so the activity is expected to finish at once.
        assertTrue(activity.isFinishing());
        // RESULT_CANCELED tells the launcher not to add the widget.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(PremiumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void widgetFollowsItsChallengeAndForgetsItWhenRemoved() throws Exception {
        // as WidgetChallengeConfigureActivity stores the pick
        new PreferencesStore(context).setWidgetChallengeId(widgetId, challengeId);

        // One workout for this challenge is expected to raise completion from 7 to 8 days: 8 / 20
        // = 40%.
        WidgetWeightProviderTest.finishWorkout(context, challengeId);
        Work.awaitIdle();
        assertEquals("40%", text(widgets.getViewFor(widgetId), R.id.tv_progress));

        // reset, then delete, from the card's menu on the Challenges tab
        Activity main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottomBar)).setSelectedItemId(R.id.tab_challenges);
        // Menu positions are fixed here: 0 is expected to reset the challenge and 1 to delete it.
        chooseFromCardMenu(main, 0);
        // After the reset no day counts as completed, so 20 - 0 = 20 days are left.
        assertEquals("20 days left", text(widgets.getViewFor(widgetId), R.id.tv_daysLeft));
        chooseFromCardMenu(main, 1);
        // Once its challenge is deleted, the widget shows the error string in the name field.
        assertEquals(context.getString(R.string.widget_challenge_error), text(widgets.getViewFor(widgetId), R.id.tv_challengeName));

        // the user removes the widget from the home screen
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setClass(context, WidgetChallengeProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        // The deleted broadcast reaches the provider only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        // -1 is what the test expects once the widget's stored challenge is forgotten.
        assertEquals(-1, new PreferencesStore(context).getWidgetChallengeId(widgetId));
    }

    /**
     * Opens the first card's popup menu, clicks the item at the given position and waits for the
     * work it starts.
     */
    private static void chooseFromCardMenu(Activity main, int item) throws Exception {
        card(main).findViewById(R.id.btn_cardMenu).performClick();
        // The popup content wraps the menu's ListView; the loop follows first children down to it,
        // and a view that is neither a ListView nor a ViewGroup would end it with a
        // ClassCastException.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        while (!(popup instanceof ListView)) {
            popup = ((ViewGroup) popup).getChildAt(0);
        }
        ListView menu = (ListView) popup;
        // The position is also passed as the item id; the row is built fresh by the menu's
        // adapter.
        menu.performItemClick(menu.getAdapter().getView(item, null, menu), item, item);
        Work.awaitIdle();
    }
}
