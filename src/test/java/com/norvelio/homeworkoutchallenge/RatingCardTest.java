package com.norvelio.homeworkoutchallenge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.norvelio.homeworkoutchallenge.activities.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The rating card of the Workouts tab: each start of the app counts; from the third start, or three
 * days after the first, the card asks whether the user enjoys the app.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingCardTest {

    @Test
    public void theThirdStartShowsTheCardAndRatingOpensTheStorePageForGood() {
        assertEquals(View.GONE, card(start()).getVisibility());
        assertEquals(View.GONE, card(start()).getVisibility());
        ActivityMain main = start();
        View card = card(main);
        assertEquals(View.VISIBLE, card.getVisibility());

        card.findViewById(R.id.btnEnjoyingYes).performClick();
        card.findViewById(R.id.btnRateYes).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, card.getVisibility());
        assertEquals("it does not come back", View.GONE, card(start()).getVisibility());
    }

    @Test
    public void threeDaysAfterTheFirstStartItShowsAndNoLeadsToFeedbackForGood() {
        ActivityMain first = start();
        // The first start is dated by the wall clock, which Robolectric does not drive: date it
        // back three days.
        SharedPreferences rater = first.getSharedPreferences("apprater", 0);
        rater.edit().putLong("date_firstlaunch", rater.getLong("date_firstlaunch", 0) - Duration.ofDays(3).toMillis()).commit();
        ActivityMain main = start();
        View card = card(main);
        assertEquals(View.VISIBLE, card.getVisibility());

        card.findViewById(R.id.btnEnjoyingNo).performClick();
        card.findViewById(R.id.btnFeedbackYes).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(main.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, card.getVisibility());
        assertEquals("it does not come back", View.GONE, card(start()).getVisibility());
    }

    /** A start of the app, waited on until the Workouts tab has checked for the card. */
    private static ActivityMain start() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The first start also opens the intro; only what the card starts matters here.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        return main;
    }

    private static View card(ActivityMain main) {
        return main.findViewById(R.id.containerForRater);
    }
}
